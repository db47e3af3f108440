import static org.junit.Assert.assertEquals;

import org.junit.Test;

// job 10: a won boss battle shows the boss text, which a tap leaves too; the experience is added once
// and the slot is saved, after the first boss and after both
public class BossBattleTest {

    /**
     * Wins the battle at the cursor's node and returns the bonus shown in state 4.
     */
    private static int winTheBattleAtTheNode() {
        GameHarness.key(GameHarness.FIRE);
        GameHarness.waitForState(GameScreen.class, 1);
        // Taking all of HeroLogic's health ends the battle without a swap.
        GameHarness.onEventThread(() -> HeroLogic.takeDamage(HeroLogic.getHealth()));
        GameHarness.waitForState(GameScreen.class, 2);
        GameHarness.key(GameHarness.FIRE);
        GameHarness.key(GameHarness.FIRE);
        GameHarness.waitForState(GameScreen.class, 4);
        GameHarness.paint();
        return ((Integer) GameHarness.field(GameScreen.class, "bonusPoints")).intValue();
    }

    @Test
    public void bossTextIsLeftAndTheExperienceIsAddedOnceAndSaved() {
        GameHarness.newGame("EGG", 0);
        GameState.slots[0][0] = 0;
        int bonus = winTheBattleAtTheNode();
        // A tap leaves the boss text just as fire does.
        GameHarness.tap(120, 160);
        GameHarness.waitForState(MapScreen.class, 1);
        assertEquals(1, GameState.getLevel());
        assertEquals(bonus, GameState.getXp());

        GameState.slots[1][0] = 0;
        bonus += winTheBattleAtTheNode();
        GameHarness.key(GameHarness.FIRE);
        GameHarness.waitForState(MapScreen.class, 1);
        assertEquals(2, GameState.getLevel());
        // The second bonus crosses the 2000 threshold, so level 2 keeps only the remainder as
        // experience.
        assertEquals(bonus - 2000, GameState.getXp());
        GameState.stats[3] = 0;
        SaveManager.loadSlot(0);
        assertEquals(bonus - 2000, GameState.getXp());
    }
}
