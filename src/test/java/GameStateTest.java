/*
 * Tests GameState directly, without the emulator: the level rise at the first experience threshold
 * and the caps on upgrades 2 and 5.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// the player's rules the upgrades rest on: levels at the experience thresholds, upgrade caps
public class GameStateTest {

    @Test
    public void experienceRaisesTheLevelAndTheMaximaAtTheThreshold() {
        GameState.setClassType(0);
        GameState.reset(0);
        int life = GameState.getCapFirst();
        int mana = GameState.getCapSecond();
        // 1999 plus 11 makes 2010; at level 2 with 10 left over, the first threshold works out to
        // 2000, and the next one is 3100.
        GameState.addXp(1999);
        assertEquals(1, GameState.getLevel());
        GameState.addXp(11);
        assertEquals(2, GameState.getLevel());
        assertEquals(10, GameState.getXp());
        assertEquals(3100, GameState.getXpThreshold());
        assertEquals(2, GameState.getBonus());
        assertTrue(GameState.getCapFirst() > life);
        assertTrue(GameState.getCapSecond() > mana);
    }

    @Test
    public void upgradesStopAtTheirCaps() {
        GameState.reset(0);
        // Adding 60 to upgrade 2 stops at 50, and getBoostA reports the same 50.
        GameState.addUpgrade(2, 60);
        assertEquals(50, GameState.getUpgrade(2));
        assertEquals(50, GameState.getBoostA());
        assertFalse(GameState.canUpgrade(2));
        // 98 still leaves room, and adding 4 more stops at 100 rather than 102.
        GameState.addUpgrade(5, 98);
        assertTrue(GameState.canUpgrade(5));
        GameState.addUpgrade(5, 4);
        assertEquals(100, GameState.getUpgrade(5));
        assertFalse(GameState.canUpgrade(5));
    }
}
