/*
 * Drives GemBoard without the emulator. Each test starts from a fixed 8-by-9 board with no run,
 * makes a swap or removal, and steps updateGame by hand to check undoing, clearing, falling and
 * refilling.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

// the matching rules the battle rests on
public class GemBoardTest {

    @Before
    public void dealABoardWithNoRun() {
        GemBoard.applyScreenLayout(240, 320);
        GemBoard.initBoard();
        GemBoard.resetGame();
        for (int col = 0; col < 8; col++) {
            for (int row = 0; row < 9; row++) {
                // Kind is (col + 2*row) % 6 with 2 turned into 3; down a column the kinds cycle
                // through three distinct values (column 0 reads 0, 3, 4, 0, 3, 4...), and across a
                // row at most two neighbours share kind 3, so no run of three exists.
                GemBoard.gemGrid[col][row] = (col + 2 * row) % 6 == 2 ? 3 : (col + 2 * row) % 6;
            }
            GemBoard.resetColumnTops();
        }
        for (int i = 0; i < 6; i++) {
            // Counts are zeroed so each test sees only its own clears.
            GemBoard.clearedCounts[i] = 0;
        }
    }

    private static void swap(int col1, int row1, int col2, int row2) {
        GemBoard.beginSwap(new int[][] {{col1, row1, GemBoard.gemGrid[col1][row1]}, {col2, row2, GemBoard.gemGrid[col2][row2]}}, true);
    }

    private static int[][] copy() {
        int[][] grid = new int[8][];
        for (int col = 0; col < 8; col++) {
            // Each column array is cloned, so the snapshot does not change with the board.
            grid[col] = GemBoard.gemGrid[col].clone();
        }
        return grid;
    }

    @Test
    public void aSwapWithNoRunIsUndone() {
        int[][] before = copy();
        swap(3, 4, 4, 4);
        for (int i = 0; i < 100; i++) {
            GemBoard.updateGame();
        }
        assertArrayEquals(before, GemBoard.gemGrid);
        assertEquals(0, GemBoard.getPhase());
        assertEquals(0, GemBoard.clearedCounts[0] + GemBoard.clearedCounts[1] + GemBoard.clearedCounts[3]);
    }

    @Test
    public void aRunOfThreeClearsAndTheColumnFallsAndRefills() {
        // Column 0 rows 2 and 3 hold kind 2, and so does (1,1); swapping (0,1) with (1,1) makes a
        // vertical run of three 2s in rows 1-3 and leaves kind 0 at (1,1).
        GemBoard.gemGrid[0][1] = 0;
        GemBoard.gemGrid[1][1] = 2;
        GemBoard.gemGrid[0][2] = 2;
        GemBoard.gemGrid[0][3] = 2;
        int top = GemBoard.gemGrid[0][0];
        int[] below = {GemBoard.gemGrid[0][4], GemBoard.gemGrid[0][5], GemBoard.gemGrid[0][6]};
        swap(0, 1, 1, 1);

        boolean topFell = false;
        for (int i = 0; i < 300 && GemBoard.getPhase() != 2; i++) {
            GemBoard.updateGame();
            topFell |= GemBoard.gemGrid[0][3] == top && GemBoard.gemGrid[0][0] != -1979
                    && GemBoard.gemGrid[0][4] == below[0];
        }
        assertEquals(2, GemBoard.getPhase());
        assertTrue(GemBoard.clearedCounts[2] >= 3);
        assertEquals(0, GemBoard.gemGrid[1][1]);
        assertTrue(topFell);
        for (int col = 0; col < 8; col++) {
            for (int row = 0; row < 9; row++) {
                assertTrue(GemBoard.gemGrid[col][row] >= 0 && GemBoard.gemGrid[col][row] < 6);
            }
        }
    }

    @Test
    public void aMarkedGemFallsInTheSameStepAsTheOtherColumns() {
        GemBoard.toggleCellMark(6, 2);
        int marked = GemBoard.gemGrid[6][2];
        int left = GemBoard.gemGrid[4][2];
        GemBoard.removeGem(6, 3);
        GemBoard.removeGem(4, 3);
        // The loop stops on the step the marked gem reaches row 3, so the column 4 gem must
        // already be at row 3 by then.
        for (int i = 0; i < 100 && GemBoard.gemGrid[6][3] != marked; i++) {
            GemBoard.updateGame();
        }
        assertEquals(marked, GemBoard.gemGrid[6][3]);
        assertEquals(left, GemBoard.gemGrid[4][3]);
    }
}
