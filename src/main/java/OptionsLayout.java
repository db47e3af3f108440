/*
 * Runs the five-slot profile screen as a state machine on state: 0 loads the slot labels, 1 shows
 * the list, 2 spells a name on the ReelWheel letter reel, and 3 picks one of three heroes, after
 * which createProfile saves the profile and opens the map. update does the loading and turns the
 * reel before each repaint, onKeyReleased reads the KeyHandler flags to move between states, and
 * paint draws the current state. Pointer presses set the same flags and call onKeyReleased, so
 * touch and keys share one path.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

// The profile screen: mode 0 new game, mode 1 profiles, mode 2 continue.
public final class OptionsLayout implements Screen {
    /**
     * Top y of the list and of the name and hero windows; it is static, so configureLayout sets it
     * for all instances, and it stays 0 until a listed size is configured.
     */
    private static int listTop = 0;
    private static int nameLength = 8;
    private Canvas canvas;
    private int mode;
    private int state;
    private int selectedSlot = 0;
    private int hero = 0;
    /**
     * -1 after left, 1 after right, 0 before either; update scrolls the reel that way on every
     * frame of state 2.
     */
    private int spin = 0;
    /**
     * Runs 0..15; animTick >> 3 picks hero frame 0 for ticks 0-7 and frame 1 for ticks 8-15.
     */
    private int animTick = 0;
    private String[] slotNames = new String[5];
    private StringBuffer name = new StringBuffer();

    OptionsLayout(Canvas canvas, int mode) {
        this.canvas = canvas;
        this.mode = mode;
        state = 0;
        Resources.resetHover();
    }

    /**
     * Only exact sizes match, and any other size leaves listTop as it was; at 240x320 it becomes
     * 130, so the first row starts at y 130.
     */
    public static void configureLayout(int w, int h) {
        if (w == 176 && h == 220) { listTop = 100; }
        if (w == 240 && h == 320) { listTop = 130; }
        if (w == 240 && h == 400) { listTop = 200; }
        if (w == 320 && h == 240) { listTop = 100; }
        if (w == 320 && h == 480) { listTop = 200; }
        if (w == 360 && h == 640) { listTop = 340; }
        if (w == 480 && h == 640) { listTop = 300; }
        if (w == 480 && h == 800) { listTop = 420; }
        if (w == 480 && h == 854) { listTop = 420; }
    }

    @Override
    public final void update(long t) {
        if (++animTick > 15) animTick = 0;
        switch (state) {
            case 0:
                // Continue mode skips the list: it loads the remembered slot and opens the map,
                // and the return skips the repaint.
                if (mode == 2) {
                    SaveManager.loadSlot(MenuScreen.continueSlot);
                    GameState.setSelected(MenuScreen.continueSlot);
                    openMap();
                    return;
                }
                Resources.loadMenuImages();
                // a slot that holds no profile keeps the label EMPTY
                for (int i = 0; i < 5; i++) {
                    // The label is reset before every load, so a slot that loads nothing cannot
                    // show the previous slot's name.
                    GameState.setLabel("EMPTY");
                    SaveManager.loadSlot(i);
                    slotNames[i] = GameState.getLabel();
                }
                // The reel is six windows wide and sits three text lines below listTop, under the
                // name line.
                ReelWheel.initReel(6 * Resources.windowWidth);
                ReelWheel.setBaseY(listTop + 3 * TextFonts.primaryHeight);
                state = 1;
                break;
            case 2:
                ReelWheel.scroll(spin < 0, spin > 0);
                break;
            default:
                break;
        }
        canvas.repaint();
    }

    private boolean isEmpty(int slot) {
        return slotNames[slot].equals("EMPTY");
    }

    private void openMap() {
        GameCanvasHost.screen = GameCanvasHost.mapScreen = new MapScreen(canvas, false);
        GameCanvasHost.menuScreen = null;
    }

    /**
     * The name, class, slot and zeroed counters are set after reset and before saveSlot, so the
     * saved record holds them; the slot's old map save is deleted, and the profile record is saved
     * with this slot and hero so a later CONTINUE loads it.
     */
    private void createProfile() {
        GameState.reset(hero);
        GameState.setLabel(name.toString());
        GameState.setClassType(hero);
        GameState.setSelected(selectedSlot);
        GameState.setPoints(0);
        GameState.setSlotValue(0, 0);
        GameState.setSlotValue(1, 0);
        GameState.kills = 0;
        MapScreen.deleteSave(selectedSlot);
        SaveManager.saveSlot(selectedSlot);
        MenuScreen.continueSlot = selectedSlot;
        MenuScreen.profileHero = hero;
        SaveManager.saveProfile();
        openMap();
    }

    @Override
    public final void onKeyPressed() {
    }

    @Override
    public final void onKeyReleased() {
        switch (state) {
            case 1:
                // Up from 0 wraps to 4, and down from 4 wraps to 0.
                if (KeyHandler.up && --selectedSlot < 0) selectedSlot = 4;
                if (KeyHandler.down && ++selectedSlot > 4) selectedSlot = 0;
                if (KeyHandler.softLeft) {
                    GameCanvasHost.screen = GameCanvasHost.menuScreen = new MenuScreen(canvas);
                    return;
                }
                // Fire and right soft load or delete only in profiles mode on an occupied slot,
                // and the return keeps fire from also starting a name; in new-game mode, or on an
                // empty slot, fire goes to name entry and that slot is later overwritten.
                if (mode == 1 && !isEmpty(selectedSlot)) {
                    if (KeyHandler.fire) {
                        SaveManager.loadSlot(selectedSlot);
                        GameState.setSelected(selectedSlot);
                        MenuScreen.continueSlot = selectedSlot;
                        MenuScreen.profileHero = GameState.getClassType();
                        SaveManager.saveProfile();
                        openMap();
                    }
                    if (KeyHandler.softRight) {
                        SaveManager.deleteSlot(selectedSlot);
                        MapScreen.deleteSave(selectedSlot);
                        slotNames[selectedSlot] = "EMPTY";
                        // Deleting the continue slot also saves -1 for slot and hero in the
                        // profile record, so CONTINUE stops pointing at it.
                        if (MenuScreen.continueSlot == selectedSlot) {
                            MenuScreen.continueSlot = -1;
                            MenuScreen.profileHero = -1;
                            SaveManager.saveProfile();
                        }
                    }
                    return;
                }
                if (KeyHandler.fire) {
                    name.setLength(0);
                    ReelWheel.reset();
                    state = 2;
                }
                break;
            case 2:
                if (KeyHandler.left || KeyHandler.right) {
                    // Left or right restarts the reel and asks it to stop, and spin keeps the
                    // direction for update.
                    ReelWheel.reset();
                    ReelWheel.requestStop();
                    spin = KeyHandler.left ? -1 : 1;
                }
                // A letter is added only while the name has fewer than 8 letters; later fires are
                // ignored.
                if (KeyHandler.fire && name.length() < nameLength) name.append(ReelWheel.currentLetter());
                if (KeyHandler.softLeft) {
                    // Left soft deletes the last letter, and on an empty name it returns to the
                    // list.
                    if (name.length() == 0) state = 1;
                    else name.setLength(name.length() - 1);
                }
                if (KeyHandler.softRight && name.length() > 0) state = 3;
                break;
            case 3:
                // The hero wraps: left from 0 gives 2, and right from 2 gives 0.
                if (KeyHandler.left && --hero < 0) hero = 2;
                if (KeyHandler.right && ++hero > 2) hero = 0;
                if (KeyHandler.softLeft) state = 2;
                if (KeyHandler.fire || KeyHandler.softRight) createProfile();
                break;
            default:
                break;
        }
    }

    @Override
    public final void paint(Graphics g) {
        switch (state) {
            case 0:
                Resources.paintSplash(g);
                break;
            case 1: {
                Resources.paintMenuBackground(g);
                Resources.paintMenu(g, 5, listTop, selectedSlot);
                // Subtraction binds before the shift, so this is half a row's spare height: a
                // 30-pixel row and a 16-pixel font give 7, which centres each label vertically.
                int pad = Resources.menuItemHeight - TextFonts.primaryHeight >> 1;
                for (int i = 0; i < 5; i++) {
                    TextFonts.drawText(slotNames[i], ScreenSize.screenWidth - TextFonts.stringWidth(slotNames[i], 0) >> 1,
                            listTop + i * Resources.menuItemHeight + pad, 0, g);
                }
                Resources.paintBottomBar(g, true);
                Resources.paintLeftIcon(2, g);
                if (mode == 1 && !isEmpty(selectedSlot)) Resources.paintRightIcon(0, g);
                break;
            }
            case 2: {
                Resources.paintMenuBackground(g);
                Resources.paintWindowBar(listTop, g);
                String label = name.toString();
                TextFonts.drawText(label, ScreenSize.screenWidth - TextFonts.stringWidth(label, 0) >> 1, listTop + TextFonts.primaryHeight, 0, g);
                ReelWheel.paintReel(g, true);
                Resources.paintBottomBar(g, false);
                Resources.paintLeftIcon(0, g);
                Resources.paintRightIcon(1, g);
                break;
            }
            case 3: {
                Resources.paintMenuBackground(g);
                Resources.paintWindowBar(listTop, g);
                Sprite character = Resources.getCharSprite(hero);
                int x = ScreenSize.screenWidth - character.getWidth() >> 1;
                int y = listTop + (Resources.windowHeight - character.getHeight() >> 1);
                character.setFrame(animTick >> 3);
                character.setPosition(x, y);
                character.paint(g);
                // The arrows are centred on the hero's height; frame 1 goes 5 pixels left of the
                // hero and frame 0 goes 5 pixels right of it.
                int arrowY = y + (character.getHeight() - Resources.menuArrowsHeight >> 1);
                Resources.menuArrowsSprite.setFrame(1);
                Resources.menuArrowsSprite.setPosition(x - Resources.menuArrowsWidth - 5, arrowY);
                Resources.menuArrowsSprite.paint(g);
                Resources.menuArrowsSprite.setFrame(0);
                Resources.menuArrowsSprite.setPosition(x + character.getWidth() + 5, arrowY);
                Resources.menuArrowsSprite.paint(g);
                Resources.paintBottomBar(g, false);
                Resources.paintLeftIcon(2, g);
                Resources.paintRightIcon(1, g);
                break;
            }
            default:
                break;
        }
    }

    public final void onHide() {
    }

    public final void onPointerPressed(int x, int y) {
        // All flags are cleared first, so only the one this tap sets reaches onKeyReleased and
        // none is left over from an earlier key.
        KeyHandler.softLeft = false;
        KeyHandler.softRight = false;
        KeyHandler.up = false;
        KeyHandler.down = false;
        KeyHandler.left = false;
        KeyHandler.fire = false;
        KeyHandler.right = false;
        // Soft-key areas are tested first, so a tap there never also selects a row or moves the
        // reel.
        if (Resources.isInLeftArea(x, y)) {
            KeyHandler.softLeft = true;
            onKeyReleased();
            return;
        }
        if (Resources.isInRightArea(x, y)) {
            KeyHandler.softRight = true;
            onKeyReleased();
            return;
        }
        switch (state) {
            case 1:
                // A tap on a row selects it, and fire is sent only when isSameHover returns true
                // for that row.
                if (Resources.isInHitArea(x, y)) {
                    selectedSlot = Resources.getHitRow(x, y);
                    if (Resources.isSameHover(selectedSlot)) {
                        KeyHandler.fire = true;
                        onKeyReleased();
                    }
                }
                break;
            case 2:
            case 3:
                // left third turns back, right third turns on, the middle takes
                KeyHandler.left = x < ScreenSize.screenWidth / 3;
                // At width 240, x below 80 is left, x above 160 is right, and 80 to 160 is fire;
                // left and right turn the reel in state 2 and change the hero in state 3.
                KeyHandler.right = x > ScreenSize.screenWidth * 2 / 3;
                KeyHandler.fire = !KeyHandler.left && !KeyHandler.right;
                onKeyReleased();
                break;
            default:
                break;
        }
    }

    public final void onPointerReleased(int x) {
    }
}
