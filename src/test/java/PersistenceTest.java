/*
 * Fills every persisted field of the shared static GameState with distinct values and saves them
 * to profile slot 3. It then overwrites them and loads slot 3 back. Each field is checked against
 * what was saved. Values differ per index (10+i, 20+i, i%4, 30+i), so a swapped or shifted array
 * shows up as a mismatch.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

// job 12: a profile slot written by SaveManager.saveSlot reads back whole with loadSlot
public class PersistenceTest {

    @Test
    public void aSavedSlotReadsBackWhole() {
        GameHarness.start();
        GameState.reset(1);
        GameState.setLabel("ZED");
        GameState.setClassType(1);
        GameState.level = 7;
        for (int i = 0; i < 7; i++) {
            GameState.stats[i] = 10 + i;
            GameState.stash[i] = 20 + i;
            GameState.tiers[i] = i % 4;
            GameState.prices[i] = 30 + i;
            // Each upgrade row is a new three-int array holding i, 40+i and 50+i, so row 2 is {2,
            // 42, 52}.
            GameState.upgrades[i] = new int[] {i, 40 + i, 50 + i};
        }
        GameState.capFirst = 61;
        GameState.capSecond = 62;
        GameState.setPoints(63);
        GameState.slots[0][1] = 1;
        GameState.slots[1][1] = 2;
        GameState.kills = 2;
        // The expected rows are copied before saving, so they stay apart from the
        // GameState.upgrades rows that loading may overwrite.
        int[][] upgrades = new int[7][];
        for (int i = 0; i < 7; i++) {
            upgrades[i] = GameState.upgrades[i].clone();
        }
        SaveManager.saveSlot(3);

        // These values differ from the saved ones, so a load that left GameState untouched would
        // fail the checks below.
        GameState.reset(0);
        GameState.setLabel("EMPTY");
        GameState.setClassType(0);
        GameState.setPoints(0);
        GameState.slots[0][1] = 0;
        GameState.slots[1][1] = 0;
        GameState.kills = 0;
        SaveManager.loadSlot(3);

        assertEquals("ZED", GameState.getLabel());
        assertEquals(1, GameState.getClassType());
        assertEquals(7, GameState.getLevel());
        assertArrayEquals(new int[] {10, 11, 12, 13, 14, 15, 16}, GameState.stats);
        assertArrayEquals(new int[] {20, 21, 22, 23, 24, 25, 26}, GameState.stash);
        // Tiers were set to i % 4, so index 4 wraps back to 0, giving {0, 1, 2, 3, 0, 1, 2}.
        assertArrayEquals(new int[] {0, 1, 2, 3, 0, 1, 2}, GameState.tiers);
        assertArrayEquals(new int[] {30, 31, 32, 33, 34, 35, 36}, GameState.prices);
        // For int[][], assertArrayEquals compares the contents of each row, not whether the rows
        // are the same objects.
        assertArrayEquals(upgrades, GameState.upgrades);
        assertEquals(61, GameState.getCapFirst());
        assertEquals(62, GameState.getCapSecond());
        assertEquals(63, GameState.getPoints());
        // slots[0][1] and slots[1][1] were written directly; getSlotValue(0) and getSlotValue(1)
        // must read them back.
        assertEquals(1, GameState.getSlotValue(0));
        assertEquals(2, GameState.getSlotValue(1));
        assertEquals(2, GameState.getKills());
    }
}
