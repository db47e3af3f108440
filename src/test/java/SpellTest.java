import static org.junit.Assert.assertEquals;

import org.junit.Test;

// job 10: an aimed spell: taps off the board aim at no cell; two taps on a gem cast it there
public class SpellTest {

    @Test
    public void anAimedSpellIsCastOnlyOnTheBoard() {
        GameHarness.newGame("EGG", 1);
        GameState.setTier(6, 1);
        GameHarness.key(GameHarness.FIRE);
        GameHarness.waitForState(GameScreen.class, 1);
        // The player gets exactly the spell's price, so stat 1 ending at 0 shows it was paid once.
        GameState.stats[1] = GameState.prices[6];
        GameHarness.key(GameHarness.SOFT_LEFT);
        GameHarness.key(GameHarness.RIGHT);
        GameHarness.key(GameHarness.FIRE);
        GameHarness.waitFor("the spell to be aimed", () -> GameHarness.field(GameScreen.class, "selectMode").equals(2));

        // This point lies off the board; the taps aim at no cell and aiming mode 2 stays on.
        GameHarness.tap(120, 20);
        GameHarness.tap(120, 20);
        GameHarness.paint();
        assertEquals(2, GameHarness.field(GameScreen.class, "selectMode"));
        // Both taps hit the same gem cell, which casts the spell and returns to mode 0.
        GameHarness.tap(133, 169);
        GameHarness.tap(133, 169);
        assertEquals(0, GameHarness.field(GameScreen.class, "selectMode"));
        assertEquals(0, GameState.stats[1]);
    }
}
