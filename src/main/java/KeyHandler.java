/*
 * Turns MIDP canvas key events into static flags for soft keys, fire and the four directions,
 * which other code reads after each event. keyPressed and keyReleased both look up the canvas game
 * action for the raw code, skipping the two soft-key codes, then call updateActions to recompute
 * every flag from that single key. Numeric keys 2, 4, 5, 6 and 8 count the same as their game
 * actions. A private bitmask also records held directions, with keys 1, 3, 7 and 9 acting as
 * diagonals. All state is static, so the constructor resets it for whichever canvas is passed in.
 */
import javax.microedition.lcdui.Canvas;

public final class KeyHandler {

    private Canvas canvas;
    /**
     * 9999 means "no game action"; it is used for soft keys and is reset before each lookup.
     */
    private static int gameAction = 9999;
    private static int keyBits = 0;
    static boolean anyKeyDown = false;
    private static int lastKey = 0;
    static boolean softLeft;
    static boolean softRight;
    static boolean fire;
    static boolean left;
    static boolean right;
    static boolean up;
    static boolean down;

    /**
     * The constructor sets these to -6 and -7, so keys with those codes count as the soft keys.
     */
    static int softLeftCode;
    static int softRightCode;

    KeyHandler(Canvas canvas) {
        this.canvas = canvas;
        gameAction = 9999;
        keyBits = 0;
        anyKeyDown = false;
        lastKey = 0;
        softLeftCode = -6;
        softRightCode = -7;
    }

    /**
     * Each flag reflects only the key just handled, so a second key held at the same time is not
     * remembered. Because anyKeyDown is false after a release, every flag turns false then.
     */
    private static void updateActions(int currentKey) {
        softLeft = anyKeyDown && softLeftCode == currentKey;
        softRight = anyKeyDown && softRightCode == currentKey;
        fire = anyKeyDown && (currentKey == Canvas.KEY_NUM5 || gameAction == Canvas.FIRE);
        left = anyKeyDown && (currentKey == Canvas.KEY_NUM4 || gameAction == Canvas.LEFT);
        right = anyKeyDown && (currentKey == Canvas.KEY_NUM6 || gameAction == Canvas.RIGHT);
        up = anyKeyDown && (currentKey == Canvas.KEY_NUM2 || gameAction == Canvas.UP);
        down = anyKeyDown && (currentKey == Canvas.KEY_NUM8 || gameAction == Canvas.DOWN);
    }

    public final void keyPressed(int keyCode) {
        anyKeyDown = true;
        lastKey = keyCode;
        gameAction = 9999;
        // Soft keys are kept out of the game-action lookup so they can never also count as a
        // direction or fire.
        if (lastKey != softLeftCode && lastKey != softRightCode) {
            gameAction = canvas.getGameAction(lastKey);
        }

        updateActions(keyCode);

        // Bits: 2 up, 4 left, 32 right, 64 down, 256 fire, 512 and 1024 soft keys. Each diagonal
        // sets its two bits and clears the opposite pair; for example, 9 sets 64|32 and clears 6,
        // which is up and left.
        if (keyCode == Canvas.KEY_NUM9) { // 9
            keyBits = (keyBits | 64 | 32) & ~6;
        } else if (keyCode == Canvas.KEY_NUM3) { // 3
            keyBits = (keyBits | 2 | 32) & ~68;
        } else if (keyCode == Canvas.KEY_NUM7) { // 7
            keyBits = (keyBits | 64 | 4) & ~34;
        } else if (keyCode == Canvas.KEY_NUM1) { // 1
            keyBits = (keyBits | 2 | 4) & ~96;
        } else if (keyCode == Canvas.KEY_NUM8 || gameAction == Canvas.DOWN) { // 8, down
            keyBits |= 64;
        } else if (keyCode == Canvas.KEY_NUM2 || gameAction == Canvas.UP) { // 2, up
            keyBits |= 2;
        } else if (keyCode == Canvas.KEY_NUM4 || gameAction == Canvas.LEFT) { // 4, left
            // Left and right clear each other when pressed; up and down are only added.
            keyBits = (keyBits | 4) & ~32;
        } else if (keyCode == Canvas.KEY_NUM6 || gameAction == Canvas.RIGHT) { // 6, right
            keyBits = (keyBits | 32) & ~4;
        } else if (keyCode == Canvas.KEY_NUM5 || gameAction == Canvas.FIRE) { // 5, fire
            keyBits |= 256;
        } else {
            if (keyCode == softLeftCode) {// LEFT SOFT
                keyBits |= 512;
            } else if (keyCode == softRightCode) {
                keyBits |= 1024;
            }
        }
    }

    public final void keyReleased(int keyCode) {
        gameAction = 9999;

        if (softLeftCode != keyCode && softRightCode != keyCode) {
            gameAction = canvas.getGameAction(keyCode);
        }

        // Each mask is the complement of the bits set on press; for example, -97 is ~96, which
        // clears down and right for key 9.
        if (keyCode == Canvas.KEY_NUM9) { // 9
            keyBits &= -97;
        } else if (keyCode == Canvas.KEY_NUM3) { // 3
            keyBits &= -35;
        } else if (keyCode == Canvas.KEY_NUM7) { // 7
            keyBits &= -69;
        } else if (keyCode == Canvas.KEY_NUM1) {  // 1
            keyBits &= -7;
        } else if (keyCode == Canvas.KEY_NUM8 || gameAction == Canvas.DOWN) { // 8, down
            keyBits &= -65;
        } else if (keyCode == Canvas.KEY_NUM2 || gameAction == Canvas.UP) { // 2, up
            keyBits &= -3;
        } else if (keyCode == Canvas.KEY_NUM4 || gameAction == Canvas.LEFT) { // 4, left
            keyBits &= -5;
        } else if (keyCode == Canvas.KEY_NUM6 || gameAction == Canvas.RIGHT) { // 6, right
            keyBits &= -33;
        } else if (keyCode == Canvas.KEY_NUM5 || gameAction == Canvas.FIRE) { // 5, fire
            keyBits &= -257;
        }
        // This is cleared before updateActions so that every recomputed flag reads false.
        anyKeyDown = false;

        updateActions(keyCode);
    }
}
