/**
 * Keeps an 8-row by 9-column grid where 0 means empty and 1 means occupied. placePiece marks a
 * cell as occupied whatever its type, listPieces reports the occupied cells in row-major order,
 * and shiftRight moves one cell's value a column to the right; the counters are static, so they
 * are shared by all boards and reset by each constructor.
 */
public final class Board {
    private int[][] cells = new int[8][9];
    private static int stepCount = 0;
    private static int pieceCount = 0;

    Board() {
        stepCount = 0;
        pieceCount = 0;
        int i = 0;
        while (i < 8) {
            int j = 0;
            while (j < 9) {
                cells[i][j] = 0;
                j++;
            }
            i++;
        }
    }

    final void placePiece(int row, int col, int type) {
        cells[row][col] = 1;
        pieceCount++;
    }

    /**
     * Fills out[k] with {row, col} for the k-th occupied cell; out needs a row for each occupied
     * cell, and rows past the count are left unchanged.
     */
    final int[][] listPieces(int[][] out) {
        int count = 0;
        int r = 0;
        while (r < 8) {
            int c = 0;
            while (c < 9) {
                if (cells[r][c] == 1) {
                    out[count][0] = r;
                    out[count][1] = c;
                    count++;
                }
                c++;
            }
            r++;
        }
        return out;
    }

    /**
     * col must be at most 7, since the value goes to col + 1; whatever was in that cell is
     * overwritten.
     */
    final void shiftRight(int row, int col) {
        if (cells[row][col] != 0) {
            int val = cells[row][col];
            cells[row][col + 1] = val;
            cells[row][col] = 0;
        }
    }
}
