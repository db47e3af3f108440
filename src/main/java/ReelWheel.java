/*
 * Drives a horizontal letter picker. It keeps a row of slots, each holding an index into A-Z, and
 * moves them in 5 px steps, shifting every slot by one letter once a full cell has scrolled.
 * initReel must run first to size the slots from the font height and the reel width, and setBaseY
 * places the row. After that, scroll runs each tick and paintReel each frame. requestStop makes
 * scrolling end at the next cell boundary, and stopped stays true until reset.
 */
import javax.microedition.lcdui.Graphics;

public final class ReelWheel {
    private static int arrowOffsetY = 0;
    private static char[] letters = new char[]{'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
    /**
     * Letter index for each slot. All slots shift together, so neighbouring slots always stay
     * consecutive modulo 26.
     */
    private static int[] letterIndices;
    private static int slotCount;
    private static int baseY = 0;
    private static int scrollOffset = 0;
    private static int reelLeft = 0;
    private static int selectorInset;
    private static int letterSpacing = 30;
    private static int cellHeight = 30;
    private static int firstLetterX = 0;
    private static int reelWidth;
    /**
     * Checked only when a cell boundary is crossed, so the reel halts with the letters aligned to
     * cells.
     */
    private static boolean stopRequested = false;
    static boolean stopped = false;

    /**
     * Only the vertical offset of the arrows and selector depends on resolution. Sizes not listed,
     * such as 320x240, keep the previous value, which is zero at start.
     */
    public static void applyScale(int screenWidth, int screenHeight) {
        if (screenWidth == 176 && screenHeight == 220) {
            arrowOffsetY = 2;
        }

        if (screenWidth == 240 && screenHeight == 320) {
            arrowOffsetY = 2;
        }

        if (screenWidth == 240 && screenHeight == 400) {
            arrowOffsetY = 2;
        }

        if (screenWidth == 320 && screenHeight == 480) {
            arrowOffsetY = 2;
        }

        if (screenWidth == 360 && screenHeight == 640) {
            arrowOffsetY = 2;
        }

        if (screenWidth == 480 && screenHeight == 640) {
            arrowOffsetY = -10;
        }

        if (screenWidth == 480 && screenHeight == 800) {
            arrowOffsetY = -7;
        }

        if (screenWidth == 480 && screenHeight == 854) {
            arrowOffsetY = -7;
        }

    }

    /**
     * Cells are twice the font height wide and tall. With primaryHeight 10 and width 160, the
     * spacing is 20, there are 160/20+4 = 12 slots and halfSlots is 4, so firstLetterX lies 80 px
     * left of screen centre. The slot count must stay at most 26 for the starting indices to be
     * letters.
     */
    public static void initReel(int width) {
        Resources.selectorTick = 0;
        letterSpacing = TextFonts.primaryHeight << 1;
        cellHeight = TextFonts.primaryHeight << 1;
        reelWidth = width;
        letterIndices = new int[slotCount = width / letterSpacing + 4];
        int halfSlots = (width >> 1) / letterSpacing;
        TextFonts.stringWidth("W", 0);
        firstLetterX = (ScreenSize.screenWidth >> 1) - halfSlots * letterSpacing;
        // Centres the font inside a cell vertically. For example, (20-10)>>1 = 5.
        selectorInset = cellHeight - TextFonts.primaryHeight >> 1;

        for (int index = 0; index < slotCount; ++index) {
            letterIndices[index] = index;
        }

        reelLeft = ScreenSize.screenWidth - reelWidth >> 1;
    }

    public static void setBaseY(int y) {
        baseY = y;
    }

    public static char currentLetter() {
        // Takes the middle slot's index minus one, wrapping 0 to 25. With 12 slots, slot 6 holding
        // 6 returns letters[5], which is 'F'.
        int index = letterIndices[slotCount >> 1] - 1 < 0 ? 25 : letterIndices[slotCount >> 1] - 1;
        return letters[index];
    }

    public static void scroll(boolean forward, boolean backward) {
        // selectorTick is shared with Resources and cycles 0 to 6 on every call, even after the
        // reel has stopped, so the selector keeps animating.
        ++Resources.selectorTick;
        if (Resources.selectorTick > 6) {
            Resources.selectorTick = 0;
        }

        if (!stopped) {
            if (forward) {
                scrollOffset += 5;
            }

            if (backward) {
                scrollOffset += -5;
            }

            // a full cell scrolled: shift every slot by one letter
            if (Math.abs(scrollOffset) >= letterSpacing - 1) {
                // A negative offset moves each slot to the next letter and a positive one to the
                // previous letter, wrapping at Z and A. With spacing 20 the threshold is 19, which
                // four 5 px steps reach.
                if (scrollOffset < 0) {
                    for (int slot = 0; slot < slotCount; ++slot) {
                        letterIndices[slot] = letterIndices[slot] + 1 > 25 ? 0 : letterIndices[slot] + 1;
                    }
                }

                if (scrollOffset > 0) {
                    for (int slot = 0; slot < slotCount; ++slot) {
                        letterIndices[slot] = letterIndices[slot] - 1 < 0 ? 25 : letterIndices[slot] - 1;
                    }
                }

                // Resetting the offset after shifting by one letter keeps the letters in the same
                // place on screen.
                scrollOffset = 0;
                if (stopRequested) {
                    stopped = true;
                }

            }
        }
    }

    /**
     * Each letter's x is (slot-1)*letterSpacing + scrollOffset + firstLetterX. While the reel is
     * moving, the slot at the end the letters move toward is left out: the last slot when the
     * offset is positive, the first when it is negative.
     */
    public static void paintReel(Graphics g, boolean focused) {
        if (scrollOffset > 0) {
            for (int slot = 1; slot < slotCount - 4; ++slot) {
                TextFonts.drawText("" + letters[letterIndices[slot]] + "", (slot - 1) * letterSpacing + scrollOffset + firstLetterX, baseY, 0, g);
            }
        }

        if (scrollOffset < 0) {
            for (int slot = 2; slot < slotCount - 3; ++slot) {
                TextFonts.drawText("" + letters[letterIndices[slot]] + "", (slot - 1) * letterSpacing + scrollOffset + firstLetterX, baseY, 0, g);
            }
        }

        if (scrollOffset == 0) {
            for (int slot = 1; slot < slotCount - 3; ++slot) {
                TextFonts.drawText("" + letters[letterIndices[slot]] + "", (slot - 1) * letterSpacing + scrollOffset + firstLetterX, baseY, 0, g);
            }
        }

        g.setClip(0, 0, ScreenSize.screenWidth, ScreenSize.screenHeight);
        // Frame 1 goes at the reel's left end and frame 0 at its right end, both lowered by
        // arrowOffsetY.
        Resources.menuArrowsSprite.setFrame(1);
        Resources.menuArrowsSprite.setPosition(reelLeft, baseY + arrowOffsetY);
        Resources.menuArrowsSprite.paint(g);
        Resources.menuArrowsSprite.setFrame(0);
        Resources.menuArrowsSprite.setPosition(reelLeft + reelWidth - Resources.menuArrowsWidth, baseY + arrowOffsetY);
        Resources.menuArrowsSprite.paint(g);
        // When focused, the animated selector is drawn over the centre cell with frame
        // selectorTick>>1 (0 to 3). When unfocused, a grey outline the size of the selector is
        // drawn at the same spot.
        if (focused) {
            Resources.selectorSprite.setFrame(Resources.selectorTick >> 1);
            Resources.selectorSprite.setPosition(reelLeft + (reelWidth >> 1) - (letterSpacing - 1 >> 1), baseY - selectorInset + arrowOffsetY);
            Resources.selectorSprite.paint(g);
        }

        if (!focused) {
            g.setColor(11184810);
            g.drawRect(reelLeft + (reelWidth >> 1) - (letterSpacing - 1 >> 1), baseY - selectorInset + arrowOffsetY, Resources.selectorWidth, Resources.selectorHeight);
        }

    }

    public static void requestStop() {
        stopRequested = true;
    }

    /**
     * Must be called before the reel spins again. Otherwise stopped stays true and scroll ignores
     * input.
     */
    public static void reset() {
        stopRequested = false;
        stopped = false;
    }
}
