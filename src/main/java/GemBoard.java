/*
 * Keeps a match-three board of 8 columns by 9 rows in static state; row 0 is a spawn row drawn
 * above the clipped board area, and only rows 1 to 8 take part in matching. A swap started by
 * beginSwap slides two gems over several updateGame ticks. checkMatchAt then collects runs of
 * three or more into matchedCells, and clearMatched empties them into fading effect slots.
 * refreshFallOffsets and the fall step in updateGame drop gems and refill row 0 until the board
 * settles. planMove lists every one-step swap that would make a run and scores them, executeMove
 * feeds the chosen one back into beginSwap, and the phase field tells callers which stage is
 * running.
 */
import javax.microedition.lcdui.Graphics;

/**
 * All state is static, so there is one board per running program. initBoard must run before the
 * first update or mark call, because it creates the effects object that the fall step,
 * unmarkMatches and toggleCellMark use.
 */
public final class GemBoard
{
    /**
     * Pixel size of one cell. applyScreenLayout replaces these and the offsets and speeds below
     * for the screen sizes it knows.
     */
    private static int tileWidth = 19;
    private static int tileHeight = 18;
    /**
     * Horizontal pixel nudge per gem type 0 to 5, added to the cell's x position when paintBoard
     * draws that type's sprite.
     */
    private static int pieceOffset0 = 2;
    private static int pieceOffset1 = 2;
    private static int pieceOffset2 = 1;
    private static int pieceOffset3 = 2;
    private static int pieceOffset4 = 2;
    private static int pieceOffset5 = 2;
    /**
     * Pixels per tick for the swap slide and for the fall. Both start at zero, and only
     * applyScreenLayout assigns them.
     */
    private static int slideSpeed = 0;
    private static int fallSpeed = 0;
    private static boolean fallPending = false;
    /**
     * Per-direction flags for checkMatchAt's outward walk. Each turns false at the first board
     * edge or differing gem, and stays false until the next call resets it.
     */
    private static boolean scanLeft = true;
    private static boolean scanRight = true;
    private static boolean scanUp = true;
    private static boolean scanDown = true;
    /**
     * Matching cells found so far in each direction by checkMatchAt, not counting the centre cell.
     */
    private static byte countUp;
    private static byte countDown;
    private static byte countLeft;
    private static byte countRight;
    /**
     * Cell highlighted by selectCell. paintBoard animates its sprite while it is not falling; -1
     * in both means nothing is selected.
     */
    private static int cursorCol = 0;
    private static int cursorRow = 0;

    // -1979 marks an empty cell
    static int[][] gemGrid = new int[8][9];
    /**
     * For each non-empty cell, the number of empty cells below it in its column, which is how many
     * rows it still has to fall. refreshFallOffsets fills it, and each completed fall step moves
     * the value down one row and lowers it by one.
     */
    private static int[][] cellOffsets = new int[8][9];
    /**
     * One-entry pair array, so the cascade check can call checkMatchAt on a single cell using the
     * same {col, row, ...} layout that a swap pair uses.
     */
    private static int[][] scratchPath = new int[1][3];
    /**
     * Up to 30 swap candidates from planMove: [0] gem type, [1] direction code (0 to col-1, 1 to
     * row-1, 2 to col+1, 3 to row+1), [2] col, [3] row, [4] score. Entries [5] to [8] hold farRun,
     * lineRun, sideLo and sideHi as they stood when the entry was written.
     */
    private static int[][] matchList = new int[30][10];
    /**
     * Explosion effect slots, each {col, row, tick}. -1979 in the col field marks a free slot, and
     * effectCount bounds how many slots painting and updating visit.
     */
    private static int[][] fadingCells = new int[64][3];
    /**
     * Per-column vertical run summary built by the type 3 planner: [0] run count, [1] summed run
     * lengths, [2] gem type of the last run recorded, [3] largest row index that run covers.
     */
    private static int[][] columnRuns = new int[8][4];
    /**
     * For each column, the first empty row refreshFallOffsets met while scanning from row 8
     * upward, which is the lowest gap. The cascade check starts there and walks up to row 1; -1979
     * means the column has no recorded gap.
     */
    private static int[] columnTop = new int[8];
    /**
     * Cells to clear, each encoded as col * 9 + row and read up to the first -1979 entry.
     * checkMatchAt adds to it, and clearMatched consumes it.
     */
    private static int[] matchedCells = new int[64];
    /**
     * Encoded cells that one checkMatchAt call found along the row index (hitsHorizontal) and
     * across columns (hitsVertical).
     */
    private static int[] hitsHorizontal = new int[8];
    private static int[] hitsVertical = new int[8];

    /**
     * Running count of cleared gems per type. clearMatched raises the bonus flag from it, and
     * nothing in this class lowers it.
     */
    static int[] clearedCounts = new int[6];
    /**
     * Copies of each type still to deal while initBoard fills the grid. Each deal drains it back
     * to zero.
     */
    private static int[] gemPool = new int[6];
    /**
     * Counts cleared cells of each type, but only during clears where that type had not appeared
     * since the last successful player swap. Both this and typeSeen are zeroed when a player swap
     * produces a match.
     */
    static int[] newlyCleared = new int[6];
    /**
     * Counts how many clearMatched calls included each type since the last successful player swap.
     */
    static int[] typeSeen = new int[6];

    /**
     * Next free matchList entry during one planMove scan pass.
     */
    private static int matchCount = 0;

    /**
     * Stage marker read through getPhase. It is 1 when a swap or a plan starts, 3 while a slide or
     * fall runs, 0 after a swap lands or a fall stops, and 2 when a cascade check finds nothing
     * more to clear.
     */
    private static int phase = 0;

    /**
     * Full run lengths through the centre cell, computed by checkMatchAt once every direction has
     * stopped.
     */
    private static int horizontalRun = 0;
    private static int verticalRun = 0;
    /**
     * animTick cycles from 0 to animPeriod and drives the selected sprite's frame; animPeriod
     * depends on the selected gem's type.
     */
    private static int animTick = 0;
    private static int animPeriod = 0;

    /**
     * How many cells away from the centre checkMatchAt is currently testing.
     */
    private static int runDistance = 0;
    /**
     * Pixel offsets applied to the two swapping sprites. updateGame sets them from swapProgress
     * and the direction on every tick.
     */
    private static int swapDx1 = 0;
    private static int swapDy1 = 0;
    private static int swapDx2 = 0;
    private static int swapDy2 = 0;
    /**
     * Pixels slid so far. The swap completes once this reaches tileWidth, which is used for
     * vertical swaps too.
     */
    private static int swapProgress = 0;
    /**
     * Slide direction of the first cell: 2 toward a higher column, 0 toward a lower column, 3
     * toward a higher row, 1 toward a lower row.
     */
    private static int swapDirection = -1;
    /**
     * Grid positions of the two cells being swapped; -1979 before any swap has started.
     */
    private static int swapCol1 = -1979;
    private static int swapRow1 = -1979;
    private static int swapCol2 = -1979;
    private static int swapRow2 = -1979;

    /**
     * swapping is true while the slide runs. swapPending marks that the gems have been exchanged
     * but not yet checked.
     */
    private static boolean swapping = false;
    private static boolean swapPending = false;
    /**
     * When true, the landed swap is checked and slid back if it makes no run.
     */
    private static boolean swapRevertable = true;
    /**
     * Copy of the current pair as {col, row, gem} rows. updateGame exchanges the gem fields after
     * the slide, so they then describe the new positions.
     */
    private static int[][] swapPair = new int[2][3];
    /**
     * Highest candidate score in the current planMove scan and the index of its entry; on equal
     * scores the later candidate wins.
     */
    private static int bestScore = 0;
    private static int bestIndex = 0;

    /**
     * candidateCount is how many matchList entries are valid. chosenMove is the entry that
     * executeMove and the selection use.
     */
    private static int candidateCount = 0;
    private static int chosenMove = 0;
    /**
     * updateGame counts idleTicks while hintReady is set. consumeIdleTimeout reports true once the
     * count passes 10, and then clears both.
     */
    private static int idleTicks = 0;
    private static boolean hintReady = false;
    /**
     * Raised by clearMatched during a player-swap clear, at most once while bonusCount is zero.
     * This class only ever sets bonusTriggered to true.
     */
    static boolean bonusTriggered = false;
    static int bonusCount = 0;
    /**
     * Pixels moved so far in the current one-row fall step. The same value is added to the y of
     * every cell with a nonzero offset.
     */
    private static int fallPixels = 0;
    private static int effectCount = 0;
    /**
     * When false, the next finished fall skips the cascade match check. removeGem and clearTypeTwo
     * clear it, and the end of a fall restores it.
     */
    private static boolean autoMatch = true;
    /**
     * Cell last marked by toggleCellMark. The fall step moves the row down along with the gem.
     */
    private static int lastTapCol = -1;
    private static int lastTapRow = -1;
    /**
     * Incremented by each clearMatched call and zeroed on a successful player swap, so it counts
     * the clears caused by that one move.
     */
    private static int movesMade = 0;
    /**
     * Created by initBoard. It is told about marked cells and about each cell moved by the fall,
     * and it lists cells for unmarkMatches.
     */
    private static Board effects;
    /**
     * Set by planMove and read through isHintShown and isHintHidden.
     */
    private static boolean hintActive = false;
    private static boolean hintSuppressed = false;
    /**
     * Position, age, colour choice and text of the transient message. showMessage sets them, and
     * updateMessage ages them.
     */
    private static int msgX;
    private static int msgY;
    private static int msgTicks;
    private static int msgColor = 0;
    private static String msgText;
    private static boolean msgVisible = false;
    /**
     * planMove only runs while this is set, and clears it. markBoardIdle sets it again.
     */
    private static boolean boardIdle = true;

    /**
     * Toggled by enableHints and disableHints. When false, planMove always leaves the hint hidden.
     */
    private static boolean hintsEnabled = true;

    /**
     * Matches the exact screen size against a fixed list and copies that size's cell size, sprite
     * offsets and speeds into the static fields; any other size leaves every value as it was.
     * Example: 240x320 gives 27x25 cells, so a swap at 3 pixels per tick takes 9 ticks (3 * 9 =
     * 27) and a one-row fall at 7 pixels takes 4 ticks (28 >= 25).
     */
    public static void applyScreenLayout(int width, int height) {
        if (width == 176 && height == 220) {
            tileWidth = 19;
            tileHeight = 18;
            pieceOffset0 = 2;
            pieceOffset1 = 2;
            pieceOffset2 = 1;
            pieceOffset3 = 2;
            pieceOffset4 = 2;
            pieceOffset5 = 2;
            slideSpeed = 3;
            fallSpeed = 7;
        }

        if (width == 240 && height == 320) {
            tileWidth = 27;
            tileHeight = 25;
            pieceOffset0 = 2;
            pieceOffset1 = 1;
            pieceOffset2 = 0;
            pieceOffset3 = 2;
            pieceOffset4 = 2;
            pieceOffset5 = 2;
            slideSpeed = 3;
            fallSpeed = 7;
        }

        if (width == 240 && height == 400) {
            tileWidth = 27;
            tileHeight = 25;
            pieceOffset0 = 2;
            pieceOffset1 = 1;
            pieceOffset2 = 0;
            pieceOffset3 = 2;
            pieceOffset4 = 2;
            pieceOffset5 = 2;
            slideSpeed = 3;
            fallSpeed = 7;
        }

        if (width == 320 && height == 240) {
            tileWidth = 20;
            tileHeight = 20;
            pieceOffset0 = 2;
            pieceOffset1 = 2;
            pieceOffset2 = 1;
            pieceOffset3 = 2;
            pieceOffset4 = 2;
            pieceOffset5 = 2;
            slideSpeed = 3;
            fallSpeed = 7;
        }

        // The larger layouts use negative offsets for types 4 and 5, which draws those sprites
        // slightly left of the cell edge.
        if (width == 320 && height == 480) {
            tileWidth = 36;
            tileHeight = 36;
            pieceOffset0 = 0;
            pieceOffset1 = 0;
            pieceOffset2 = 0;
            pieceOffset3 = 2;
            pieceOffset4 = -1;
            pieceOffset5 = -2;
            slideSpeed = 5;
            fallSpeed = 10;
        }

        if (width == 360 && height == 640) {
            tileWidth = 40;
            tileHeight = 40;
            pieceOffset0 = 0;
            pieceOffset1 = 0;
            pieceOffset2 = 0;
            pieceOffset3 = 2;
            pieceOffset4 = -1;
            pieceOffset5 = -4;
            slideSpeed = 8;
            fallSpeed = 10;
        }

        if (width == 480 && height == 640) {
            tileWidth = 54;
            tileHeight = 54;
            pieceOffset0 = 2;
            pieceOffset1 = 1;
            pieceOffset2 = 0;
            pieceOffset3 = 2;
            pieceOffset4 = 3;
            pieceOffset5 = -4;
            slideSpeed = 8;
            fallSpeed = 10;
        }

        if (width == 480 && height == 800) {
            tileWidth = 54;
            tileHeight = 54;
            pieceOffset0 = 2;
            pieceOffset1 = 1;
            pieceOffset2 = 0;
            pieceOffset3 = 2;
            pieceOffset4 = 3;
            pieceOffset5 = -4;
            slideSpeed = 8;
            fallSpeed = 10;
        }

        if (width == 480 && height == 854) {
            tileWidth = 54;
            tileHeight = 54;
            pieceOffset0 = 2;
            pieceOffset1 = 1;
            pieceOffset2 = 0;
            pieceOffset3 = 2;
            pieceOffset4 = 3;
            pieceOffset5 = -4;
            slideSpeed = 8;
            fallSpeed = 10;
        }
    }

    /**
     * Re-arms planMove, which clears this flag after each plan.
     */
    static void markBoardIdle() {
        boardIdle = true;
    }

    /**
     * Hides the message on the update where its tick count reaches 12, so it stays up for 12
     * updates after showMessage.
     */
    static void updateMessage() {
        if (!msgVisible) {
            return;
        }
        if (++msgTicks >= 12) {
            msgVisible = false;
        }
    }

    /**
     * Looks the key up in the string table and picks colour 1 while GameScreen reports the enemy's
     * turn. It then centres the text horizontally, and vertically within the 8 visible board rows.
     */
    static void showMessage(String text) {
        msgText = GameMidlet.strings.get(text);
        if (GameScreen.enemyTurn) {
            msgColor = 1;
        } else {
            msgColor = 0;
        }

        // Shift binds looser than subtraction, so this is (screen width - text width) / 2. For
        // example, a 240-pixel screen and 100-pixel text give x = 70.
        msgX = ScreenSize.screenWidth - TextFonts.stringWidth(msgText, 1) >> 1;
        // Centred vertically in a band 8 cells of GameScreen.cellHeight tall, starting at the
        // board's top edge.
        msgY = (8 * GameScreen.cellHeight - TextFonts.secondaryHeight >> 1) + ScreenSize.layoutHeight;
        msgVisible = true;
        msgTicks = 0;
    }

    /**
     * Paints a full-width coloured band behind the message text, then draws the text.
     */
    static void paintMessage(Graphics graphics) {
        if (!msgVisible) {
            return;
        }

        if (msgColor == 0) {
            graphics.setColor(11352);
        }
        if (msgColor == 1) {
            graphics.setColor(8454144);
        }

        // The two font heights cancel, so halfHeight is always (4 >> 1) = 2. The band therefore
        // starts at msgY and is the font height plus 4 pixels tall.
        int halfHeight = TextFonts.secondaryHeight + 4 - TextFonts.secondaryHeight >> 1;
        // The clip is left at this band when the method returns.
        graphics.setClip(0, msgY - halfHeight + 2, ScreenSize.screenWidth, TextFonts.secondaryHeight + 4);
        graphics.fillRect(0, msgY - halfHeight + 2, ScreenSize.screenWidth, TextFonts.secondaryHeight + 4);
        TextFonts.drawText(msgText, msgX, msgY, 1, graphics);
    }

    /**
     * Deals a fresh board with exactly 12 gems of each of the 6 types. The first loop spreads 72
     * counts round-robin over gemPool, and each of the 72 cells then draws random types until it
     * gets one with copies left. Each deal uses up every count, so the pool is back to zero when
     * this runs again. The deal does not look at runs already formed.
     */
    static void initBoard() {
        effects = new Board();
        int idx = 0;

        for (int n = 72; n > 0; n--) {
            gemPool[idx]++;
            if (++idx > 5) {
                idx = 0;
            }
        }

        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 9; y++) {
                int[] line = gemGrid[x];
                int cell = y;
                int gem;
                // Types with no copies left are drawn again, so the last cell always gets the
                // single remaining type.
                do {
                    gem = ImageLoader.nextRandom(6);
                } while (gemPool[gem] == 0);

                gemPool[gem]--;
                line[cell] = gem;
            }
        }

        // Only the coordinates are reset. Tick fields and effectCount keep their values, because a
        // slot counts as free from its col field alone.
        for (int k = 0; k < 64; k++) {
            fadingCells[k][0] = -1979;
            fadingCells[k][1] = -1979;
        }
    }

    /**
     * Resets columnTop through SlotTable; beginSwap and the end of each cascade check use the same
     * reset before new gaps are recorded.
     */
    static void resetColumnTops() {
        SlotTable.clearSlots(columnTop);
    }

    /**
     * Drops any slide or fall in progress and zeroes the bonus and move counters. The grid,
     * offsets and effects are left unchanged.
     */
    static void resetGame() {
        swapping = false;
        fallPending = false;
        swapping = false;
        swapPending = false;
        swapRevertable = true;
        bonusCount = 0;
        movesMade = 0;
    }

    /**
     * Draws every non-empty cell with one shared sprite, switching in the image for the cell's
     * type, then draws the explosion frames on top. Each cell's y is its row times tileHeight
     * minus one row, so row 0 lies above the clip and newly spawned gems slide into view.
     */
    static void paintBoard(Graphics graphics) {
        int spriteOffset = 0;
        // Clips to the board area below the layout header.
        graphics.setClip(0, ScreenSize.layoutHeight, ScreenSize.screenWidth, ScreenSize.screenHeight - ScreenSize.layoutHeight);

        for (int x = 0; x < 8; x++) {
                for (int y = 0; y < 9; y++) {
                    int bonusFlag = 0;
                    int gem;

                    // values above 9 carry the lock mark
                    if ((gem = gemGrid[x][y]) > 9) {
                        // The lock mark is stripped only to pick the sprite; bonusFlag makes the
                        // lock image be drawn on top later.
                        gem -= 10;
                        bonusFlag = 1;
                    }

                    if (gem == 0) {
                        Resources.statIconSprite = Resources.lifeIconSprite;
                        spriteOffset = pieceOffset0;
                    }

                    if (gem == 1) {
                        Resources.statIconSprite = Resources.shieldIconSprite;
                        spriteOffset = pieceOffset1;
                    }

                    if (gem == 2) {
                        Resources.statIconSprite = Resources.attackIconSprite;
                        spriteOffset = pieceOffset2;
                    }

                    if (gem == 3) {
                        Resources.statIconSprite = Resources.manaIconSprite;
                        spriteOffset = pieceOffset3;
                    }

                    if (gem == 4) {
                        Resources.statIconSprite = Resources.bookIconSprite;
                        spriteOffset = pieceOffset4;
                    }

                    if (gem == 5) {
                        Resources.statIconSprite = Resources.experienceIconSprite;
                        spriteOffset = pieceOffset5;
                    }

                    // Empty cells pass through the type checks above without matching any and are
                    // skipped here. The shared sprite then keeps the last type that was set.
                    if (gemGrid[x][y] != -1979) {
                        // Only the selected cell animates, and only while it is not falling. The
                        // frame is animTick >> 2, so an animPeriod of 12 gives frames 0 to 3.
                        if (x == cursorCol && y == cursorRow && cellOffsets[x][y] == 0) {
                            Resources.statIconSprite.setFrame(animTick >> 2);
                        } else {
                            Resources.statIconSprite.setFrame(0);
                        }

                        // A falling cell is shifted down by fallPixels. Every cell with a gap
                        // below it uses the same fallPixels, so they all move together.
                        if (cellOffsets[x][y] != 0) {
                            Resources.statIconSprite.setPosition(ScreenSize.layoutMargin + x * tileWidth + spriteOffset, ScreenSize.layoutHeight + y * tileHeight + fallPixels - 1 * tileHeight);
                        }

                        if (cellOffsets[x][y] == 0) {
                            if (!swapping) {
                                Resources.statIconSprite.setPosition(ScreenSize.layoutMargin + x * tileWidth + spriteOffset, ScreenSize.layoutHeight + y * tileHeight - 1 * tileHeight);
                            }

                            // During a slide the two swapping cells get their own pixel offsets,
                            // and every other settled cell is drawn in place.
                            if (swapping) {
                                if ((swapCol1 != x || swapRow1 != y) && (swapCol2 != x || swapRow2 != y)) {
                                    Resources.statIconSprite.setPosition(ScreenSize.layoutMargin + x * tileWidth + spriteOffset, ScreenSize.layoutHeight + y * tileHeight - 1 * tileHeight);
                                }

                                if (swapCol1 == x && swapRow1 == y) {
                                    Resources.statIconSprite.setPosition(ScreenSize.layoutMargin + x * tileWidth + spriteOffset + swapDx1, ScreenSize.layoutHeight + y * tileHeight - 1 * tileHeight + swapDy1);
                                }

                                if (swapCol2 == x && swapRow2 == y) {
                                    Resources.statIconSprite.setPosition(ScreenSize.layoutMargin + x * tileWidth + spriteOffset + swapDx2, ScreenSize.layoutHeight + y * tileHeight - 1 * tileHeight + swapDy2);
                                }
                            }
                        }

                        Resources.statIconSprite.paint(graphics);

                        // The lock image is drawn 1 pixel left of and 1 pixel below the sprite,
                        // following the same fall and slide offsets.
                        if (bonusFlag != 0) {
                            if (cellOffsets[x][y] != 0) {
                                graphics.drawImage(Resources.lockItemImage, ScreenSize.layoutMargin + x * tileWidth + spriteOffset - 1, ScreenSize.layoutHeight + y * tileHeight + fallPixels - 1 * tileHeight + 1, 0);
                            }

                            if (cellOffsets[x][y] == 0) {
                                if (!swapping) {
                                    graphics.drawImage(Resources.lockItemImage, ScreenSize.layoutMargin + x * tileWidth + spriteOffset - 1, ScreenSize.layoutHeight + y * tileHeight - 1 * tileHeight + 1, 0);
                                }

                                if (swapping) {
                                    if ((swapCol1 != x || swapRow1 != y) && (swapCol2 != x || swapRow2 != y)) {
                                        graphics.drawImage(Resources.lockItemImage, ScreenSize.layoutMargin + x * tileWidth + spriteOffset - 1, ScreenSize.layoutHeight + y * tileHeight - 1 * tileHeight + 1, 0);
                                    }

                                    if (swapCol1 == x && swapRow1 == y) {
                                        graphics.drawImage(Resources.lockItemImage, ScreenSize.layoutMargin + x * tileWidth + spriteOffset + swapDx1 - 1, ScreenSize.layoutHeight + y * tileHeight - 1 * tileHeight + swapDy1 + 1, 0);
                                    }

                                    if (swapCol2 == x && swapRow2 == y) {
                                        graphics.drawImage(Resources.lockItemImage, ScreenSize.layoutMargin + x * tileWidth + spriteOffset + swapDx2 - 1, ScreenSize.layoutHeight + y * tileHeight - 1 * tileHeight + swapDy2 + 1, 0);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            Graphics graphics1 = graphics;
            // Each active effect slot shows frame tick / 3, so ticks 0 to 7 give frames 0, 0, 0,
            // 1, 1, 1, 2, 2.
            if (Resources.explosionSprite != null) {
                for (int i = 0; i < effectCount; i++) {
                    if (fadingCells[i][0] != -1979) {
                        Resources.explosionSprite.setFrame(fadingCells[i][2] / 3);
                        Resources.explosionSprite.setPosition(ScreenSize.layoutMargin + fadingCells[i][0] * tileWidth, ScreenSize.layoutHeight + fadingCells[i][1] * tileHeight - 1 * tileHeight);
                        Resources.explosionSprite.paint(graphics1);
                    }
                }
            }

            // Restores the full-screen clip for later drawing.
            graphics.setClip(0, 0, ScreenSize.screenWidth, ScreenSize.screenHeight);
    }

    /**
     * Advances one tick in a fixed order: the swap slide, the fall, the explosion timers, the
     * post-swap match check, the selection animation and the idle counter. Because the match check
     * comes after the slide, a swap that lands on this tick is judged on the same tick.
     */
    static void updateGame() {
        if (swapping) {
            // The swap completes when the progress reaches tileWidth. For example, at 19 pixels
            // and a speed of 3 it completes on the 7th tick (21 >= 19).
            if ((swapProgress += slideSpeed) >= tileWidth) {
                swapProgress = 0;
                // The grid values are exchanged only at the end. During the slide the grid stays
                // as it was and only the sprites are offset.
                int tmp = gemGrid[swapCol1][swapRow1];
                gemGrid[swapCol1][swapRow1] = gemGrid[swapCol2][swapRow2];
                gemGrid[swapCol2][swapRow2] = tmp;
                swapPending = true;
                swapping = false;

                phase = 0;
            }

            // On the completing tick swapProgress is already 0, so these offsets return the
            // sprites to their cells.
            if (swapDirection == 2) {
                swapDx1 = swapProgress;
                swapDx2 = -swapProgress;
            }

            if (swapDirection == 0) {
                swapDx1 = -swapProgress;
                swapDx2 = swapProgress;
            }

            if (swapDirection == 1) {
                swapDy1 = -swapProgress;
                swapDy2 = swapProgress;
            }

            if (swapDirection == 3) {
                swapDy1 = swapProgress;
                swapDy2 = -swapProgress;
            }
        }

        if (fallPending) {
            int moved = 0;

            // One fall step moves every gem with a gap below it down by one row once fallPixels
            // reaches a whole row.
            if ((fallPixels += fallSpeed) >= tileHeight) {
                fallPixels = 0;

                // Each column is walked from row 8 upward, so the lower gem moves first and the
                // cell each gem moves into has already been emptied. A cell with a nonzero offset
                // always has a gap below it, which keeps row + 1 within 8, and each gem moves at
                // most one row per step.
                for (int col = 7; col >= 0; col--) {
                    for (int row = 8; row >= 0; row--) {
                        if (cellOffsets[col][row] != 0) {
                            effects.shiftRight(col, row);
                            // The remaining fall distance moves down with the gem, one less than
                            // before.
                            cellOffsets[col][row]--;
                            cellOffsets[col][row + 1] = cellOffsets[col][row];
                            gemGrid[col][row + 1] = gemGrid[col][row];
                            gemGrid[col][row] = -1979;
                            cellOffsets[col][row] = 0;
                            // Keeps the marked cell's row pointing at the gem as it falls.
                            if (col == lastTapCol && row == lastTapRow) {
                                lastTapRow++;
                            }
                            moved++;
                        }
                    }
                }

                // A step that moved nothing means every column has stopped. The cascade check then
                // runs, unless autoMatch was cleared.
                if (moved == 0) {
                    fallPending = false;

                    phase = 0;
                    if (autoMatch) {
                        int[] tops = columnTop;

                        int matched = 0;
                        for (int x = 0; x < 8; x++) {
                            int top;
                            if ((top = tops[x]) != -1979) {
                                // Only rows from the column's lowest gap up to row 1 are checked,
                                // because cells below that gap did not move.
                                for (int y = top; y >= 1; y--) {
                                    scratchPath[0][0] = x;
                                    scratchPath[0][1] = y;
                                    if (checkMatchAt(scratchPath, 0, gemGrid[x][y])) {
                                        matched = 1;
                                    }
                                }
                            }
                        }
                        // A found run is cleared without the bonus. The refill and
                        // refreshFallOffsets below then start the next fall, so cascades repeat
                        // until a check finds nothing and phase becomes 2.
                        if (matched != 0) {
                            clearMatched(false);
                        }

                        if (matched == 0) {
                            phase = 2;
                        }

                        SlotTable.clearSlots(columnTop);
                    }

                    autoMatch = true;
                }

                // Every step refills an empty spawn row with a random type, ignoring gemPool, so
                // gems keep arriving above each gap until it is filled.
                for (int col = 7; col >= 0; col--) {
                    if (gemGrid[col][0] == -1979) {
                        gemGrid[col][0] = ImageLoader.nextRandom(6);
                    }
                }

                // This re-arms fallPending whenever any cell is empty, so falling continues. It
                // never clears the flag; only the no-movement branch above does.
                refreshFallOffsets();
            }
        }

        // An effect slot is freed once its tick passes 7, that is after 8 updates.
        for (int i = 0; i < effectCount; i++) {
            if (fadingCells[i][0] != -1979 && ++fadingCells[i][2] > 7) {
                fadingCells[i][0] = -1979;
                fadingCells[i][1] = -1979;
                fadingCells[i][2] = 0;
            }
        }

        int[][] pair = swapPair;
        // The stored gem values are exchanged first, so each pair row holds the gem now at its
        // position. checkMatchAt takes that value as a parameter rather than reading the centre
        // cell from the grid.
        if (swapPending && swapRevertable) {
            swapPending = false;
            int tmpRow = pair[0][2];
            pair[0][2] = pair[1][2];
            pair[1][2] = tmpRow;
            boolean matchA = checkMatchAt(pair, 0, pair[0][2]);
            boolean matchB = checkMatchAt(pair, 1, pair[1][2]);

            // no match: swap the pieces back
            if (!matchA && !matchB) {
                // The slide back is not revertable, so it is not checked again. swapPending stays
                // set after it lands but is ignored until beginSwap clears it.
                beginSwap(pair, false);
            } else {
                // On a match, the per-move tallies are reset, and the runs through both cells are
                // cleared in one pass with the bonus allowed.
                for (int k = 0; k < 6; k++) {
                    newlyCleared[k] = 0;
                    typeSeen[k] = 0;
                }

                movesMade = 0;
                clearMatched(true);
                fallPixels = 0;
                refreshFallOffsets();
            }
        }

        // The comparison happens before the increment, so with animPeriod 12 the tick runs 0, 1,
        // ..., 12 and wraps to 0 on the next update.
        if (animTick++ >= animPeriod) {
            animTick = 0;
        }

        if (hintReady) {
            idleTicks++;
        }
    }

    /**
     * Asks effects to list up to 6 cell coordinates and removes the lock mark (a value above 9)
     * from each listed cell. Slots left at -1979 are skipped.
     */
    static void unmarkMatches() {
        int[][] marks = new int[6][2];

        for (int i = 0; i < 6; i++) {
            marks[i][0] = -1979;
            marks[i][1] = -1979;
        }

        effects.listPieces(marks);
        for (int i = 5; i >= 0; i--) {
            if (marks[i][0] != -1979 && marks[i][1] != -1979 && gemGrid[marks[i][0]][marks[i][1]] > 9) {
                gemGrid[marks[i][0]][marks[i][1]] -= 10;
            }
        }
    }

    /**
     * Walks from (col, row) in steps of (dCol, dRow) and returns how many consecutive cells hold
     * gem, or -1 when the first cell is off the board (columns 0 to 7, rows 1 to 8) or different.
     * Called with acc = 1, two matching cells followed by a different one return 2: the third call
     * returns -1, and the second returns its own acc of 2 back up the chain.
     */
    private static int countRun(int acc, int gem, int col, int row, int dCol, int dRow) {
        int base = acc;

        if (col < 0) {
            return -1;
        }

        if (col > 7) {
            return -1;
        }

        if (row < 1) {
            return -1;
        }

        if (row > 8) {
            return -1;
        }

        if (gem != gemGrid[col][row]) {
            return -1;
        }

        int next;
        int best;
        return best = (next = countRun(base + 1, gem, col + dCol, row + dRow, dCol, dRow)) > acc ? next : acc;
    }

    /**
     * Moves the cursor and picks the animation period from the selected gem's type. A locked or
     * empty cell keeps the previous period, and (-1, -1) clears the selection without reading the
     * grid.
     */
    static void selectCell(int col, int row) {
        cursorCol = col;
        cursorRow = row;
        animTick = 0;
        if (col == -1 && row == -1) {
            return;
        }

        int gem;
        if ((gem = gemGrid[col][row]) == 0) {
            animPeriod = 12;
        }

        if (gem == 1) {
            animPeriod = 8;
        }

        if (gem == 2) {
            animPeriod = 12;
        }

        if (gem == 3) {
            animPeriod = 12;
        }

        if (gem == 4) {
            animPeriod = 12;
        }

        if (gem == 5) {
            animPeriod = 8;
        }
    }

    /**
     * Starts sliding pair[0] into pair[1]'s place. Pair rows are {col, row, gem}, and the two
     * cells are expected to be adjacent. If a slide is already running, only phase and the cleared
     * match and gap lists change.
     */
    static void beginSwap(int[][] pair, boolean revertable) {
            phase = 1;

            SlotTable.clearSlots(matchedCells);
            SlotTable.clearSlots(columnTop);
            if (!swapping) {
                swapCol1 = pair[0][0];
                swapRow1 = pair[0][1];
                swapCol2 = pair[1][0];
                swapRow2 = pair[1][1];

                // The row comparisons come last, so they decide the direction if both coordinates
                // differ.
                if (swapCol1 < swapCol2) {
                    swapDirection = 2;
                }

                if (swapCol1 > swapCol2) {
                    swapDirection = 0;
                }

                if (swapRow1 < swapRow2) {
                    swapDirection = 3;
                }

                if (swapRow1 > swapRow2) {
                    swapDirection = 1;
                }

                // The pair is copied, so the caller may reuse its array. updateGame passes
                // swapPair itself, which makes this a self-copy.
                for (int i = 0; i < 2; i++) {
                    swapPair[i][0] = pair[i][0];
                    swapPair[i][1] = pair[i][1];
                    swapPair[i][2] = pair[i][2];
                }

                swapRevertable = revertable;
                swapPending = false;
                swapping = true;

                phase = 3;
            }
    }

    /**
     * Empties every cell listed in matchedCells, in order, up to the first -1979 entry, resetting
     * each entry as it goes so the list is empty afterwards. Each cleared cell gets a free
     * explosion slot and is tallied per type. The vibration and the movesMade increment happen
     * once per call, even when the list was empty.
     */
    private static void clearMatched(boolean allowBonus) {
        int slot = 0;

        int[] hit = new int[6];
        while (matchedCells[slot] != -1979) {
            // The index decodes as col * 9 + row; for example, 32 gives col 3 and row 5.
            int x = matchedCells[slot] / 9;
            int y = matchedCells[slot] % 9;

            int gem = gemGrid[x][y];
            clearedCounts[gemGrid[x][y]]++;

            // The bonus can fire only during a player-swap clear and only while bonusCount is
            // zero. For example, with clearedCounts[2] at 3 before this cell, clearing one more
            // type-2 gem makes it 4 and raises the bonus once.
            if (bonusCount == 0 && allowBonus && clearedCounts[gem] >= 4) {
                bonusTriggered = true;
                bonusCount++;
            }

            gemGrid[x][y] = -1979;
            int row = y;
            int col = x;
            int fx;
            // Takes the first free effect slot; the 64 slots equal the 64 cells in rows 1 to 8.
            for (fx = 0; fadingCells[fx][0] != -1979; fx++) {
            }

            fadingCells[fx][0] = col;
            fadingCells[fx][1] = row;
            fadingCells[fx][2] = 0;
            // effectCount is a high-water mark that only ever grows here, so painting and updating
            // visit every slot ever used.
            if (effectCount <= fx) {
                effectCount = fx + 1;
            }

            matchedCells[slot] = -1979;
            slot++;
            hit[gem] = 1;
            // The type is counted only while typeSeen is still zero for it.
            if (typeSeen[gem] == 0) {
                newlyCleared[gem]++;
            }
        }

        // typeSeen rises once per type per call, after the loop, so every cell of a type in this
        // call counts toward newlyCleared.
        for (int i = 0; i < 6; i++) {
            if (hit[i] == 1) {
                typeSeen[i]++;
            }
        }

        GameCanvasHost.vibrate(50);

        movesMade++;
    }

    /**
     * Scans each column from row 8 upward, counting empty cells, and sets each non-empty cell's
     * offset to the number of gaps below it. Any empty cell sets fallPending and phase 3, and
     * records the column's lowest gap in columnTop if none is recorded yet. Example: a column with
     * rows 8 and 6 empty gives row 7 offset 1, rows 5 to 0 offset 2, and columnTop 8.
     */
    private static void refreshFallOffsets() {
        for (int x = 0; x < 8; x++) {
            int gapCount = 0;

            for (int y = 8; y >= 0; y--)
            {
                if (gemGrid[x][y] != -1979) {
                    cellOffsets[x][y] = gapCount;
                } else {
                    if (columnTop[x] == -1979) {
                        columnTop[x] = y;
                    }

                    gapCount++;
                    fallPending = true;

                    phase = 3;
                }
            }
        }
    }

    /**
     * Tests whether the cell at pairs[which] holding gem would be part of a run of 3 or more. It
     * steps outward one cell per loop in four directions at once. When every direction has
     * stopped, it adds the centre and that run's cells to matchedCells for each run that reaches
     * 3. Matches from earlier calls stay in matchedCells, so several checks can be gathered before
     * one clearMatched.
     */
    private static boolean checkMatchAt(int[][] pairs, int which, int gem) {
        scanLeft = true;
        scanRight = true;
        scanUp = true;
        scanDown = true;
        countUp = 0;
        countDown = 0;
        countLeft = 0;
        countRight = 0;
        horizontalRun = 0;
        verticalRun = 0;
        runDistance = 0;
        SlotTable.clearSlots(hitsHorizontal);
        SlotTable.clearSlots(hitsVertical);

        boolean keepGoing;
        do {
            int gemVal = gem;
            int idx = which;
            int[][] cur = pairs;
            if (scanLeft || scanRight || scanUp || scanDown) {
                runDistance++;
            }

            // These two walks move along the row index within the column and stay within rows 1 to
            // 8. The other two walks move across columns 0 to 7.
            if (cur[idx][1] - runDistance >= 1 && scanLeft) {
                if (gemGrid[cur[idx][0]][cur[idx][1] - runDistance] == gemVal) {
                    countLeft++;
                    // (col << 3) + col is col * 9, the same cell encoding that clearMatched
                    // decodes.
                    SlotTable.addValue(hitsHorizontal, (cur[idx][0] << 3) + cur[idx][0] + (cur[idx][1] - runDistance));
                } else {
                    scanLeft = false;
                }
            } else {
                scanLeft = false;
            }

            if (cur[idx][1] + runDistance <= 8 && scanRight) {
                if (gemGrid[cur[idx][0]][cur[idx][1] + runDistance] == gemVal) {
                    countRight++;
                    SlotTable.addValue(hitsHorizontal, (cur[idx][0] << 3) + cur[idx][0] + (cur[idx][1] + runDistance));
                } else {
                    scanRight = false;
                }
            } else {
                scanRight = false;
            }

            if (cur[idx][0] - runDistance >= 0 && scanUp) {
                if (gemGrid[cur[idx][0] - runDistance][cur[idx][1]] == gemVal) {
                    countUp++;
                    SlotTable.addValue(hitsVertical, (cur[idx][0] - runDistance << 3) + (cur[idx][0] - runDistance) + cur[idx][1]);
                } else {
                    scanUp = false;
                }
            } else {
                scanUp = false;
            }

            if (cur[idx][0] + runDistance <= 7 && scanDown) {
                if (gemGrid[cur[idx][0] + runDistance][cur[idx][1]] == gemVal) {
                    countDown++;
                    SlotTable.addValue(hitsVertical, (cur[idx][0] + runDistance << 3) + (cur[idx][0] + runDistance) + cur[idx][1]);
                } else {
                    scanDown = false;
                }
            } else {
                scanDown = false;
            }

            // Example: a centre at row 4 with the same gem at rows 3 and 5, but not at rows 2 or
            // 6, gives countLeft 1 and countRight 1, a run of 3, so the centre and both neighbours
            // are listed.
            if (!scanLeft && !scanRight && !scanUp && !scanDown) {
                horizontalRun = countLeft + countRight + 1;
                verticalRun = countUp + countDown + 1;
                // cell index = col * 9 + row
                int cellIdx = (cur[idx][0] << 3) + cur[idx][0] + cur[idx][1];
                if (horizontalRun >= 3) {
                    SlotTable.addValue(matchedCells, cellIdx);
                    // The hits list holds run - 1 cells, so the loop reads one slot past them; the
                    // >= 0 test copies only entries that hold a cell index.
                    for (int k = 0; k < horizontalRun; k++) {
                        if (hitsHorizontal[k] >= 0) {
                            SlotTable.addValue(matchedCells, hitsHorizontal[k]);
                        }
                    }
                }

                if (verticalRun >= 3) {
                    SlotTable.addValue(matchedCells, cellIdx);
                    for (int k = 0; k < verticalRun; k++) {
                        if (hitsVertical[k] >= 0) {
                            SlotTable.addValue(matchedCells, hitsVertical[k]);
                        }
                    }
                }
                keepGoing = false;
            } else {
                keepGoing = true;
            }
        } while (keepGoing);
        if (horizontalRun < 3 && verticalRun < 3) {
            return false;
        }
        return true;
    }

    final static void setPhase(int value) {
        phase = value;
    }

    final static int getPhase() {
        return phase;
    }

    /**
     * Plans a swap when the board is idle and in phase 0. It lists every single-gem move that
     * would form a run, dealing a new board until at least one exists. It then picks one with the
     * heuristic chosen by HeroLogic.type (6 or 3), and stores the pick in chosenMove and in
     * GameScreen's selected cell. Any other type keeps chosenMove at 0, the first candidate found.
     * Setting hintReady starts the idle count that consumeIdleTimeout reports.
     */
    static void planMove() {
        if (!boardIdle) {
            return;
        }

        if (phase != 0) {
            return;
        }
        int[] columnCounts = new int[6];
        int prevMoves = 0;
        bestScore = 0;
        bestIndex = 0;
        chosenMove = 0;
        candidateCount = 0;
        do {
            matchCount = 0;
            for (int idx = 0; idx < 30; idx++) {
                matchList[idx][0] = -1979;
            }

            System.out.println("cyklus");
            for (int gemType = 0; gemType < 6; gemType++) {
                int gemVal = gemType;
                int lineRun = 0;
                int farRun = 0;
                int sideLo = 0;
                int sideHi = 0;
                int spare = 0;

                // Cells are visited from column 7 and row 8 backward. Only rows 1 to 8 are
                // considered, so the spawn row never moves.
                for (int col = 7; col >= 0; col--) {
                    for (int row = 8; row >= 1; row--) {
                        int cell = gemVal;
                        if (gemGrid[col][row] == cell) {
                            // Moving to col + 1 (code 2): in the target column the gem would join
                            // farRun cells further across columns, and sideLo and sideHi cells
                            // above and below it along the row index. The neighbour must differ,
                            // because swapping equal gems changes nothing.
                            if (col < 7 && gemGrid[col][row] != gemGrid[col + 1][row]) {
                                farRun = countRun(1, cell, col + 2, row, 1, 0);
                                sideLo = countRun(1, cell, col + 1, row - 1, 0, -1);
                                sideHi = countRun(1, cell, col + 1, row + 1, 0, 1);
                                int score = 0;
                                // countRun gives -1 when there is no neighbour, so >= 1 on both
                                // sides means the moved gem sits between them in a run of at least
                                // 3; otherwise an arm needs 2 cells of its own. Example: sideLo 1,
                                // sideHi 1 and farRun 2 score 1 + 1 + 2 = 4, while sideLo 2 alone
                                // scores 2.
                                if (sideLo >= 1 && sideHi >= 1) {
                                    score = sideLo + sideHi;
                                    if (farRun > 1) {
                                        score += farRun;
                                    }
                                } else {
                                    if (farRun > 1) {
                                        score = farRun + 0;
                                    }

                                    if (sideLo > 1) {
                                        score += sideLo;
                                    }

                                    if (sideHi > 1) {
                                        score += sideHi;
                                    }
                                }

                                if (score != 0) {
                                    matchList[matchCount][0] = cell;
                                    matchList[matchCount][1] = 2;
                                    matchList[matchCount][2] = col;
                                    matchList[matchCount][3] = row;
                                    matchList[matchCount][4] = score;
                                    matchList[matchCount][5] = farRun;
                                    matchList[matchCount][6] = lineRun;
                                    matchList[matchCount][7] = sideLo;
                                    matchList[matchCount][8] = sideHi;
                                    // With <=, a later candidate with an equal score replaces the
                                    // earlier best.
                                    if (bestScore <= score)
                                    {
                                        bestScore = score;
                                        bestIndex = matchCount;
                                    }

                                    candidateCount = matchCount + 1;
                                    matchCount++;
                                }
                            }

                            // Moving to col - 1 (code 0), scored the same way with lineRun taking
                            // farRun's place.
                            if (col > 0 && gemGrid[col][row] != gemGrid[col - 1][row]) {
                                lineRun = countRun(1, cell, col - 2, row, -1, 0);
                                sideLo = countRun(1, cell, col - 1, row - 1, 0, -1);
                                sideHi = countRun(1, cell, col - 1, row + 1, 0, 1);
                                int score = 0;
                                if (sideLo >= 1 && sideHi >= 1) {
                                    score = sideLo + sideHi;
                                    if (lineRun > 1) {
                                        score += lineRun;
                                    }
                                } else {
                                    if (lineRun > 1) {
                                        score = lineRun + 0;
                                    }

                                    if (sideLo > 1) {
                                        score += sideLo;
                                    }

                                    if (sideHi > 1) {
                                        score += sideHi;
                                    }
                                }

                                if (score >= 1) {
                                    matchList[matchCount][0] = cell;
                                    matchList[matchCount][1] = 0;
                                    matchList[matchCount][2] = col;
                                    matchList[matchCount][3] = row;
                                    matchList[matchCount][4] = score;
                                    matchList[matchCount][5] = farRun;
                                    matchList[matchCount][6] = lineRun;
                                    matchList[matchCount][7] = sideLo;
                                    matchList[matchCount][8] = sideHi;
                                    if (bestScore <= score) {
                                        bestScore = score;
                                        bestIndex = matchCount;
                                    }

                                    candidateCount = matchCount + 1;
                                    matchCount++;
                                }
                            }

                            // Moving to row + 1 (code 3): lineRun and farRun count across columns
                            // on both sides of the target, and sideHi continues further along the
                            // row index.
                            if (row < 8 && gemGrid[col][row] != gemGrid[col][row + 1]) {
                                lineRun = countRun(1, cell, col - 1, row + 1, -1, 0);
                                farRun = countRun(1, cell, col + 1, row + 1, 1, 0);
                                sideHi = countRun(1, cell, col, row + 2, 0, 1);
                                int score = 0;
                                if (lineRun >= 1 && farRun >= 1) {
                                    score = lineRun + farRun;
                                    if (sideHi > 1) {
                                        score += sideHi;
                                    }
                                } else {
                                    if (lineRun > 1) {
                                        score = lineRun + 0;
                                    }

                                    if (farRun > 1) {
                                        score += farRun;
                                    }

                                    if (sideHi > 1) {
                                        score += sideHi;
                                    }
                                }

                                if (score != 0) {
                                    matchList[matchCount][0] = cell;
                                    matchList[matchCount][1] = 3;
                                    matchList[matchCount][2] = col;
                                    matchList[matchCount][3] = row;
                                    matchList[matchCount][4] = score;
                                    matchList[matchCount][5] = farRun;
                                    matchList[matchCount][6] = lineRun;
                                    matchList[matchCount][7] = sideLo;
                                    matchList[matchCount][8] = sideHi;
                                    if (bestScore <= score) {
                                        bestScore = score;
                                        bestIndex = matchCount;
                                    }

                                    candidateCount = matchCount + 1;
                                    matchCount++;
                                }
                            }

                            // Moving to row - 1 (code 1): the same as code 3, mirrored, with
                            // sideLo continuing upward.
                            if (row > 1 && gemGrid[col][row] != gemGrid[col][row - 1]) {
                                lineRun = countRun(1, cell, col - 1, row - 1, -1, 0);
                                farRun = countRun(1, cell, col + 1, row - 1, 1, 0);
                                sideLo = countRun(1, cell, col, row - 2, 0, -1);
                                int score = 0;
                                if (lineRun >= 1 && farRun >= 1) {
                                    score = lineRun + farRun;
                                    if (sideLo > 1) {
                                        score += sideLo;
                                    }
                                } else {
                                    if (lineRun > 1) {
                                        score = lineRun + 0;
                                    }

                                    if (farRun > 1) {
                                        score += farRun;
                                    }

                                    if (sideLo > 1) {
                                        score += sideLo;
                                    }
                                }

                                if (score != 0) {
                                    matchList[matchCount][0] = cell;
                                    matchList[matchCount][1] = 1;
                                    matchList[matchCount][2] = col;
                                    matchList[matchCount][3] = row;
                                    matchList[matchCount][4] = score;
                                    matchList[matchCount][5] = farRun;
                                    matchList[matchCount][6] = lineRun;
                                    matchList[matchCount][7] = sideLo;
                                    matchList[matchCount][8] = sideHi;
                                    if (bestScore <= score) {
                                        bestScore = score;
                                        bestIndex = matchCount;
                                    }

                                    candidateCount = matchCount + 1;
                                    matchCount++;
                                }
                            }
                        }
                    }
                }

                // Records the candidates found for this type. After the sixth type, prevMoves is
                // the pass total, and the loop deals a new board and repeats when it is zero.
                columnCounts[gemType] = matchCount - prevMoves;
                prevMoves = matchCount;
            }

            // no possible move: deal a new board
            if (prevMoves == 0) {
                initBoard();
            }
        } while (prevMoves == 0);

        boardIdle = false;
        hintActive = false;
        hintSuppressed = true;

        phase = 1;

        // Gives each gem type a weight from the hero's and the game state's figures, picks the
        // type with the highest weight, then picks that type's best-scoring candidate. gemStats
        // holds, per type, the candidate count and the top score; the calc* calls receive that top
        // score plus 1.
        if (HeroLogic.type == 6) {
            int[][] gemStats = new int[6][2];
            int[] gemHits = new int[6];

            for (int g = 0; g < 6; g++) {
                gemHits[g] = 0;
            }

            for (int m = 0; m < candidateCount; m++) {
                int gem = matchList[m][0];
                gemStats[gem][0]++;
                if (gemStats[gem][1] <= matchList[m][4]) {
                    gemStats[gem][1] = matchList[m][4];
                }
            }

            int topScore = matchList[bestIndex][4];
            int bestGemScore = 0;
            int bestGemMove = 0;
            int power = HeroLogic.getPower();
            int health = HeroLogic.getHealth();
            int healthPct = HeroLogic.getHealthPercent();
            int powerPct = HeroLogic.getPowerPercent();
            int gauge = HeroLogic.getGauge();
            int damageAt2 = HeroLogic.calcDamage(gemStats[2][1] + 1);
            int gainAt1 = HeroLogic.calcGain(gemStats[1][1] + 1);
            int hp = GameState.getHealth();
            int rage = GameState.getRage();
            int yieldAt2 = GameState.calcYield(gemStats[2][1] + 1);
            int rageGainAt1 = GameState.calcRageGain(gemStats[1][1] + 1);
            int weight2 = 4;
            int weight1 = 3;
            int weight0 = 2;
            int weight3 = 1;
            int weight4 = 0;
            int weight5 = 0;
            int special = 0;
            // Conditions on the two sides' figures add 100 to a type's weight, which normally
            // outweighs every smaller boost.
            if (hp <= damageAt2 && rage < 100) {
                weight2 += 100;
            }

            if (health <= yieldAt2 && gauge < 100 && gauge + gainAt1 >= 100) {
                weight1 += 100;
            }

            if (health <= yieldAt2 && gauge + rageGainAt1 < 100) {
                weight0 += 100;
            }

            if (power <= HeroLogic.getLimit()) {
                weight3 += 100;
            }

            if (rage >= 100) {
                weight2 += 50;
            }

            if (gauge < 100 && gauge + gainAt1 >= 100) {
                weight1 += 50;
            }

            for (int m = 0; m < candidateCount; m++) {
                gemHits[matchList[m][0]]++;
            }

            hintActive = false;
            hintSuppressed = false;
            // When the best candidate scores more than 2, types whose own top score equals it get
            // a further boost, some only below 80 percent.
            if (topScore > 2) {
                if (gemHits[2] != 0) {
                    weight2 += 25;
                }

                for (int gem = 0; gem < 6; gem++) {
                    if (topScore == gemStats[gem][1]) {
                        if (gem == 0 && healthPct < 80) {
                            weight0 += 25;
                        }

                        if (gem == 1) {
                            weight1 += 25;
                        }

                        if (gem == 2) {
                            weight2 += 10;
                        }

                        if (gem == 3 && powerPct < 80) {
                            weight3 += 25;
                        }
                    }
                }
            }
            if (powerPct < 50) {
                weight3 += 15;
            }

            // Example with no forced roll and no +100 rule firing: healthPct 40 and an available
            // type-0 move give weight0 = 2 + 30 + 5 + 15 = 52 before any top-score boost. That is
            // well above weight1 = 3 + 15 = 18 for an available type-1 move.
            if (healthPct < 50) {
                weight0 += 30;
            }
            // Counts type-2 gems in rows 1 to 8; the hint decision below uses the total.
            int twoCount = 0;
            for (int col = 7; col >= 0; col--)
            {
                for (int row = 8; row >= 1; row--)
                {
                        if (gemGrid[col][row] == 2) {
                            twoCount++;
                        }
                    }
                }

            int twoTotal = twoCount;
            if (gemHits[0] != 0) {
                weight0 += 5;
                if (healthPct < 90) {
                    weight0 += 15;
                }
            }

            if (gemHits[2] == 0 && HeroLogic.canAfford() && hp <= damageAt2 && rage < 100) {
                special += 90;
            }
            // A rank-dependent roll can replace the weights of types 1, 0 and 3, and of type 2
            // below rank 5, with fresh random values, discarding the boosts above. Lower ranks
            // pass with higher rolls: 60 or less below rank 5, down to 1 or less below rank 40.
            int roll = ImageLoader.nextRandom(100);
            boolean forced = false;
            if (HeroLogic.getRank() < 5 && roll <= 60 || HeroLogic.getRank() < 10 && roll <= 40 || HeroLogic.getRank() < 20 && roll <= 15 || HeroLogic.getRank() < 30 && roll <= 5 || HeroLogic.getRank() < 40 && roll <= 1) {
                if (HeroLogic.getRank() < 5) {
                    weight2 = ImageLoader.nextRandom(10);
                }

                weight1 = ImageLoader.nextRandom(10);
                weight0 = ImageLoader.nextRandom(10);
                weight3 = ImageLoader.nextRandom(10);
                forced = true;
            }

            // Types with at least one candidate get +15 for types 1 and 2 normally, and +5 for
            // every type after a forced roll.
            if (!forced) {
                if (gemHits[1] != 0) {
                    weight1 += 15;
                }

                if (gemHits[2] != 0) {
                    weight2 += 15;
                }

                if (gemHits[3] != 0) {
                    weight3 += 5;
                }

                if (gemHits[4] != 0) {
                    weight4 += 5;
                }

                if (gemHits[5] != 0) {
                    weight5 += 5;
                }
            } else {
                if (gemHits[1] != 0) {
                    weight1 += 5;
                }

                if (gemHits[2] != 0) {
                    weight2 += 5;
                }

                if (gemHits[3] != 0) {
                    weight3 += 5;
                }

                if (gemHits[4] != 0) {
                    weight4 += 5;
                }

                if (gemHits[5] != 0) {
                    weight5 += 5;
                }
            }

            // Types are compared in the order 0, 3, 2, 1, 4, 5 with <=, so on equal weights the
            // later type wins. The first test makes type 0 the starting choice whenever weight0 is
            // at least -1.
            int bestWeight = -1;
            int bestGem = -1;
            if (-1 <= weight0) {
                bestWeight = weight0;
                bestGem = 0;
            }

            if (bestWeight <= weight3) {
                bestWeight = weight3;
                bestGem = 3;
            }

            if (bestWeight <= weight2) {
                bestWeight = weight2;
                bestGem = 2;
            }

            if (bestWeight <= weight1) {
                bestWeight = weight1;
                bestGem = 1;
            }

            if (bestWeight <= weight4) {
                bestWeight = weight4;
                bestGem = 4;
            }

            if (bestWeight <= weight5) {
                bestWeight = weight5;
                bestGem = 5;
            }

            // If the winning type has no candidate, bestGemMove stays 0 and the first candidate is
            // used.
            for (int m = 0; m < candidateCount; m++) {
                if (matchList[m][0] == bestGem && bestGemScore <= matchList[m][4]) {
                    bestGemScore = matchList[m][4];
                    bestGemMove = m;
                }
            }

            // The hint shows when every weight stayed near its base and some type-2 gem is on the
            // board, or when special beats the winning weight. A rank below 5,
            // HeroLogic.canAfford() returning false, or hints being disabled each hide it
            // afterwards.
            if (weight2 <= 4 && weight0 <= 15 && weight1 <= 50 && weight3 <= 20) {
                if (twoTotal != 0) {
                    hintActive = true;
                    hintSuppressed = false;
                }

                if (twoTotal == 0) {
                    hintActive = false;
                    hintSuppressed = true;
                }
            } else {
                hintActive = false;
                hintSuppressed = true;
            }

            if (special > bestWeight) {
                hintActive = true;
                hintSuppressed = false;
            }

            if (hintActive && HeroLogic.getRank() < 5) {
                hintActive = false;
                hintSuppressed = true;
            }

            if (!HeroLogic.canAfford()) {
                hintActive = false;
                hintSuppressed = true;
            }

            if (!hintsEnabled) {
                hintActive = false;
                hintSuppressed = true;
            }

            chosenMove = bestGemMove;
        }

        // Scores every candidate directly instead of choosing a type first. Each score adds a base
        // for the move's own score, a per-type weight, a bonus for the shape of the run it makes,
        // and extra for recorded column runs lying in rows above the cleared area.
        if (HeroLogic.type == 3)
        {
            byte gem2Weight = 1;
            byte gem3Weight = 1;
            int gem1Weight = 1;
            int gem0Weight = 1;
            int lowX = 0;
            int highX = 0;
            int lowY = 0;
            int highY = 0;
            int unusedA = 0;
            int unusedB = 0;
            int unusedC = 0;
            int unusedD = 0;
            int unusedE = 0;
            int unusedF = 0;
            int heroPct = HeroLogic.getHealthPercent();
            int gamePct = GameState.getHealthPercent();
            int bestScoreT = 0;
            int bestMoveT = 0;
            int unusedG = 0;
            int runCount = 0;
            int runLength = 0;
            boolean anyRun = false;
            int[][] moveScores = new int[candidateCount][2];

            for (int x = 0; x < 8; x++) {
                columnRuns[x][0] = 0;
                columnRuns[x][1] = 0;
                columnRuns[x][2] = 0;
                columnRuns[x][3] = 0;
                // Compares each row with the one above it, from row 7 up to row 0, so runLength
                // counts equal neighbour pairs and 2 pairs mean 3 equal gems; row 8 is not part of
                // this scan. Example: rows 2, 3 and 4 equal, with rows 1 and 5 different, give
                // runLength 2 at the break at row 2. That records type gemGrid[x][3] and bottom
                // row 2 + 2 = 4.
                for (int y = 7; y >= 1; y--) {
                    if (gemGrid[x][y] == gemGrid[x][y - 1]) {
                        runLength++;
                    } else {
                        if (runLength >= 2) {
                            runCount++;
                            columnRuns[x][1] += runLength;
                            columnRuns[x][2] = gemGrid[x][y + 1];
                            columnRuns[x][3] = y + runLength;
                            anyRun = true;
                        }

                        runLength = 0;
                    }
                }

                // A run still open at the top reaches row 0, so its bottom row equals its length.
                if (runLength >= 2) {
                    runCount++;
                    columnRuns[x][1] += runLength;
                    columnRuns[x][2] = gemGrid[x][1];
                    columnRuns[x][3] = runLength;
                    anyRun = true;
                }

                columnRuns[x][0] = runCount;
                runCount = 0;
                runLength = 0;
            }

            boolean hasRuns = anyRun;
            if (heroPct < 50) {
                gem0Weight = 3;
            }

            if (gamePct < 101) {
                gem2Weight = 2;
                gem1Weight = 2;
            }

            if (gamePct < 50) {
                gem2Weight += 2;
            }

            if (heroPct > 75) {
                gem0Weight = 0;
            }

            // Each tier for which GameState.trySpend returns true raises the weight of type 3, or
            // of type 2 at tier 3.
            for (int tier = 2; tier < 7; tier++) {
                if (tier == 2 && GameState.trySpend(tier)) {
                    gem3Weight++;
                }

                if (tier == 3 && GameState.trySpend(tier)) {
                    gem2Weight += 5;
                }

                if (tier == 4 && GameState.trySpend(tier)) {
                    gem3Weight++;
                }

                if (tier == 5 && GameState.trySpend(tier)) {
                    gem3Weight++;
                }

                if (tier == 6 && GameState.trySpend(tier)) {
                    gem3Weight++;
                }
            }

            for (int cand = 0; cand < candidateCount; cand++) {
                moveScores[cand][0] = cand;
                // Candidates scoring above 2 start at 5 and the rest at 2. Types 4 and 5 add no
                // type weight.
                if (matchList[cand][4] > 2) {
                    moveScores[cand][1] += 5;
                } else {
                    moveScores[cand][1] += 2;
                }

                if (matchList[cand][0] == 0) {
                    moveScores[cand][1] += gem0Weight;
                }

                if (matchList[cand][0] == 1) {
                    moveScores[cand][1] += gem1Weight;
                }

                if (matchList[cand][0] == 2) {
                    moveScores[cand][1] += gem2Weight;
                }

                if (matchList[cand][0] == 3) {
                    moveScores[cand][1] += gem3Weight;
                }

                if (matchList[cand][0] == 4) {
                    int[] scoreRow = moveScores[cand];
                    scoreRow[1] = scoreRow[1];
                }

                if (matchList[cand][0] == 5) {
                    int[] scoreRow = moveScores[cand];
                    scoreRow[1] = scoreRow[1];
                }

                // -1 means no neighbour and becomes 0. An arm pair adding up to less than 2 cannot
                // complete a run, so it is dropped before the span is computed.
                int farLen = matchList[cand][5];
                int lineLen = matchList[cand][6];
                int sideLoLen = matchList[cand][7];
                int sideHiLen = matchList[cand][8];
                if (farLen == -1) {
                    farLen = 0;
                }

                if (lineLen == -1) {
                    lineLen = 0;
                }

                if (sideLoLen == -1) {
                    sideLoLen = 0;
                }

                if (sideHiLen == -1) {
                    sideHiLen = 0;
                }

                int lineSum = farLen + lineLen;
                int sideSum = sideLoLen + sideHiLen;
                if (lineSum < 2) {
                    farLen = 0;
                    lineLen = 0;
                }

                if (sideSum < 2) {
                    sideLoLen = 0;
                    sideHiLen = 0;
                }

                // Builds the column span lowX to highX and the row span lowY to highY of the run
                // at the destination cell, shifted by the move's direction code.
                if (matchList[cand][1] == 0) {
                    lowX = Math.abs(matchList[cand][2] - 1 - farLen);
                    highX = Math.abs(matchList[cand][2] - 1 + lineLen);
                    lowY = Math.abs(matchList[cand][3] - sideLoLen);
                    highY = Math.abs(matchList[cand][3] + sideHiLen);
                }

                if (matchList[cand][1] == 1) {
                    lowX = Math.abs(matchList[cand][2] - farLen);
                    highX = Math.abs(matchList[cand][2] + lineLen);
                    lowY = Math.abs(matchList[cand][3] - 1 - sideLoLen);
                    highY = Math.abs(matchList[cand][3] - 1 + sideHiLen);
                }

                if (matchList[cand][1] == 2) {
                    lowX = Math.abs(matchList[cand][2] + 1 - farLen);
                    highX = Math.abs(matchList[cand][2] + 1 + lineLen);
                    lowY = Math.abs(matchList[cand][3] - sideLoLen);
                    highY = Math.abs(matchList[cand][3] + sideHiLen);
                }

                if (matchList[cand][1] == 3) {
                    lowX = Math.abs(matchList[cand][2] - farLen);
                    highX = Math.abs(matchList[cand][2] + lineLen);
                    lowY = Math.abs(matchList[cand][3] + 1 - sideLoLen);
                    highY = Math.abs(matchList[cand][3] + 1 + sideHiLen);
                }

                // The score gets +5 when the run spans both columns and rows, and +1 when it spans
                // columns only; a run along the row index alone gets nothing.
                if (lowX != highX && lowY != highY) {
                    moveScores[cand][1] += 5;
                }

                if (lowX != highX && lowY == highY) {
                    moveScores[cand][1]++;
                }

                // Columns inside the span whose recorded run ends above lowY add that column's
                // total run length times a per-type multiplier: 3 for types 1 and 2, 2 for types 0
                // and 3, 1 for types 4 and 5.
                if (hasRuns) {
                    for (int fx = 0; fx < 8; fx++) {
                        if (columnRuns[fx][0] != 0 && fx >= lowX && fx <= highX && columnRuns[fx][3] < lowY) {
                            int mult = 0;
                            if (columnRuns[fx][2] == 0) {
                                mult = 2;
                            }

                            if (columnRuns[fx][2] == 1) {
                                mult = 3;
                            }

                            if (columnRuns[fx][2] == 2) {
                                mult = 3;
                            }

                            if (columnRuns[fx][2] == 3) {
                                mult = 2;
                            }

                            if (columnRuns[fx][2] == 4) {
                                mult = 1;
                            }

                            if (columnRuns[fx][2] == 5) {
                                mult = 1;
                            }

                            moveScores[cand][1] += columnRuns[fx][1] * mult;
                        }
                    }
                }

                // With <=, the later candidate wins ties.
                if (bestScoreT <= moveScores[cand][1]) {
                    bestScoreT = moveScores[cand][1];
                    bestMoveT = cand;
                }
            }

            chosenMove = bestMoveT;
        }

        // Shows the selection on the chosen candidate's cell.
        GameScreen.selectedCol = matchList[chosenMove][2];
        GameScreen.selectedRow = matchList[chosenMove][3];

        hintReady = true;
    }

    /**
     * Turns the chosen candidate into a swap pair: the candidate's cell plus the neighbour in its
     * direction code. It starts a revertable swap, so a move that makes no run slides back, and is
     * skipped when that matchList entry holds no candidate.
     */
    static void executeMove() {
        if (matchList[chosenMove][0] != -1979)
        {
            GameScreen.selectedCol = -1;
            GameScreen.selectedRow = -1;

            int col = matchList[chosenMove][2];
            int row = matchList[chosenMove][3];
            int dir = matchList[chosenMove][1];
            int rowCopy = row;
            int colCopy = col;
            int[][] pair = new int[2][3];
            pair[0][0] = colCopy;
            pair[0][1] = rowCopy;
            pair[0][2] = gemGrid[pair[0][0]][pair[0][1]];
            if (dir == 0) {
                pair[1][0] = colCopy - 1;
                pair[1][1] = rowCopy;
            }

            if (dir == 2) {
                pair[1][0] = colCopy + 1;
                pair[1][1] = rowCopy;
            }

            if (dir == 1) {
                pair[1][0] = colCopy;
                pair[1][1] = rowCopy - 1;
            }

            if (dir == 3) {
                pair[1][0] = colCopy;
                pair[1][1] = rowCopy + 1;
            }

            pair[1][2] = gemGrid[pair[1][0]][pair[1][1]];
            beginSwap(pair, true);
        }
    }

    /**
     * After planMove has run once, exactly one of isHintHidden and isHintShown returns true, since
     * every plan leaves one of the two flag combinations they test.
     */
    static boolean isHintHidden() {
        if (!hintActive && hintSuppressed) {
            return true;
        }
        return false;
    }

    static boolean isHintShown() {
        if (hintActive && !hintSuppressed) {
            return true;
        }
        return false;
    }

    /**
     * Returns true on the first call after idleTicks passes 10, which takes 11 updates with
     * hintReady set. It then clears the count and hintReady, so it fires once per plan.
     */
    static boolean consumeIdleTimeout() {
        if (idleTicks > 10) {
            idleTicks = 0;
            hintReady = false;
            return true;
        }
        return false;
    }

    static void disableHints() {
        hintsEnabled = false;
    }

    static void enableHints() {
        hintsEnabled = true;
    }

    /**
     * Empties one cell and starts a fall. The finished fall returns to phase 0 without checking
     * for runs.
     */
    static void removeGem(int col, int row) {
        gemGrid[col][row] = -1979;
        autoMatch = false;
        refreshFallOffsets();
    }

    /**
     * Empties every unmarked type-2 gem in rows 1 to 8 and returns how many were removed. Marked
     * ones hold 12 and are kept, and the fall that follows skips the run check.
     */
    static int clearTypeTwo() {
        int removed = 0;
        for (int col = 7; col >= 0; col--) {
            for (int row = 8; row >= 1; row--) {
                if (gemGrid[col][row] == 2) {
                    gemGrid[col][row] = -1979;
                    removed++;
                }
            }
        }

        autoMatch = false;
        refreshFallOffsets();
        return removed;
    }

    /**
     * Adds or removes the lock mark by shifting the cell value by 10. Marking also records the
     * cell in lastTapCol and lastTapRow, which the fall step keeps tracking, and tells effects
     * about it.
     */
    static void toggleCellMark(int col, int row) {
        int cell;
        if ((cell = gemGrid[col][row]) > 9) {
            gemGrid[col][row] -= 10;
            return;
        }

        if (cell < 9) {
            gemGrid[col][row] += 10;
            lastTapCol = col;
            lastTapRow = row;
            effects.placePiece(col, row, 1);
        }
    }
}
