import static org.junit.Assert.assertEquals;

import org.junit.Test;

// job 11: the upgrades screen buys with bonus points (rows 0-3) or stamina (rows 4-6);
// right soft saves and returns to the map, left soft drops the purchases
public class UpgradesTest {

    @Test
    public void upgradesAreBoughtSavedOrDropped() {
        GameHarness.newGame("EGG", 0);
        GameHarness.key(GameHarness.SOFT_RIGHT);
        GameHarness.waitForState(BoardScreen.class, 1);
        GameHarness.paint();
        // a tap in the panel above the first row selects no row
        GameHarness.tap(150, 5);
        GameHarness.paint();
        assertEquals(0, GameHarness.field(BoardScreen.class, "selectedRow"));

        // The new game's starting bonus pays for one level of row 0.
        GameHarness.key(GameHarness.FIRE);
        assertEquals(1, GameState.getUpgrade(0));
        // One more bonus point buys exactly one more level; the third FIRE, with no bonus left,
        // buys nothing.
        GameState.adjustBonus(1);
        GameState.adjustStamina(15);
        GameHarness.key(GameHarness.FIRE);
        assertEquals(2, GameState.getUpgrade(0));
        assertEquals(0, GameState.getBonus());
        GameHarness.key(GameHarness.FIRE);
        assertEquals(2, GameState.getUpgrade(0));

        // UP from row 0 reaches row 6, which costs stamina; the 15 points added buy it up to level
        // 4.
        GameHarness.key(GameHarness.UP);
        GameHarness.key(GameHarness.FIRE);
        assertEquals(4, GameState.getUpgrade(6));
        assertEquals(0, GameState.getStamina());
        GameHarness.paint();
        // Right soft saves the purchases and returns to the map.
        GameHarness.key(GameHarness.SOFT_RIGHT);
        GameHarness.waitForState(MapScreen.class, 1);

        GameHarness.key(GameHarness.SOFT_RIGHT);
        GameHarness.waitForState(BoardScreen.class, 1);
        GameState.adjustBonus(1);
        // The assertions show these two DOWN presses land on row 1.
        GameHarness.key(GameHarness.DOWN);
        GameHarness.key(GameHarness.DOWN);
        GameHarness.key(GameHarness.FIRE);
        assertEquals(2, GameState.getUpgrade(1));
        // Left soft drops only this visit's purchase; the levels saved earlier remain.
        GameHarness.key(GameHarness.SOFT_LEFT);
        GameHarness.waitForState(MapScreen.class, 1);
        assertEquals(1, GameState.getUpgrade(1));
        assertEquals(2, GameState.getUpgrade(0));
        assertEquals(4, GameState.getUpgrade(6));
    }
}
