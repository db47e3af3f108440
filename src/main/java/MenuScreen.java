/*
 * Runs the main menu as a small state machine: state 0 loads resources, 1 shows the item list, 4
 * shows the sound and music options, and 5 shows scrolling instructions. update advances a
 * back-and-forth animation counter and performs the one-time load step, onKeyReleased acts on the
 * static KeyHandler flags, and paint draws whatever the current state needs. Touch input is turned
 * into those same flags and then passed through onKeyReleased, so keys and the pointer share one
 * path. Layout values are static and must be set by configureForResolution before painting.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class MenuScreen implements Screen {
    /**
     * These layout values stay 0 unless configureForResolution matches the screen size exactly.
     */
    private static int menuTop = 0;
    private static int itemGap = 0;
    private static int titleOffset = 0;
    private int itemCount = 0;

    private int selectedIndex = 0;
    /**
     * Holds 0 until the first update, then 1, 4 or 5; no other value is ever assigned.
     */
    private int state;
    /**
     * In the options state, 0 selects the sound row and 1 selects the music row.
     */
    private int subSelection = 0;
    /**
     * -1 means there is no game to continue; SaveManager.loadProfile fills this from the stored
     * profile and saveProfile writes it back.
     */
    public static int continueSlot = -1;
    public static int profileHero = -1;
    /**
     * animTick bounces between 0 and 14: it climbs by 1, reverses after reaching 14, falls to 0,
     * then reverses again; drawCursor divides it by 5 to pick sprite frames 0 to 2.
     */
    private static int animTick = 0;
    private static int animDirection = 1;
    private Canvas canvas;
    /**
     * The labels are looked up when the screen is created, so GameMidlet.strings must already be
     * loaded at that point.
     */
    private String[] menuLabels = new String[]{
        GameMidlet.strings.get("NEW_GAME"),
        GameMidlet.strings.get("PROFILES"),
        GameMidlet.strings.get("OPTIONS"),
        GameMidlet.strings.get("INSTRUCTIONS"),
        GameMidlet.strings.get("QUIT")
    };

    MenuScreen(Canvas canvas) {
        this.canvas = canvas;
        state = 0;
        itemCount = menuLabels.length;
        Resources.resetHover();
        // The profile has to load before continueSlot is read below; otherwise the first item
        // would not switch to the continue label for a saved game.
        SaveManager.loadProfile();
        GameState.setSelected(continueSlot);
        if (continueSlot != -1) menuLabels[0] = GameMidlet.strings.get("CONTINUE");
    }

    /**
     * Only these exact width and height pairs change the layout; any other size keeps the previous
     * values.
     */
    public static void configureForResolution(int w, int h) {
        if (w == 176 && h == 208) { menuTop = 90; itemGap = 19; titleOffset = 10; }
        if (w == 176 && h == 220) { menuTop = 100; itemGap = 9; titleOffset = 0; }
        if (w == 240 && h == 320) { menuTop = 130; itemGap = 9; titleOffset = 0; }
        if (w == 240 && h == 400) { menuTop = 200; itemGap = 9; titleOffset = 0; }
        if (w == 320 && h == 240) { menuTop = 100; itemGap = 9; titleOffset = 0; }
        if (w == 320 && h == 480) { menuTop = 200; itemGap = 9; titleOffset = 0; }
        if (w == 360 && h == 640) { menuTop = 340; itemGap = 30; titleOffset = 0; }
        if (w == 480 && h == 640) { menuTop = 300; itemGap = 100; titleOffset = 70; }
        if (w == 480 && h == 800) { menuTop = 420; itemGap = 30; titleOffset = 0; }
        if (w == 480 && h == 854) { menuTop = 420; itemGap = 30; titleOffset = 0; }
    }

    @Override
    public final void update(long t) {
        animTick += animDirection;
        if (animTick > 13) animDirection = -animDirection;
        if (animTick <= 0) animDirection = -animDirection;

        // State 0 runs once: it loads the menu art for profileHero, starts the menu sound and
        // moves to the list state.
        switch (state) {
            case 0:
                Resources.loadMenuResources(profileHero);
                GameMidlet.sound.play(GameMidlet.SOUND_MENU, -1);
                state = 1;
                canvas.repaint();
                break;
            default:
                break;
        }
        this.canvas.repaint();
    }

    @Override
    public final void onKeyPressed() {
    }

    @Override
    public final void onKeyReleased() {
        switch (this.state) {
            case 1:
                // Up and down wrap around the list; with 5 items, up from item 0 selects item 4
                // and down from item 4 selects item 0.
                if (KeyHandler.up && --this.selectedIndex < 0) {
                    this.selectedIndex = this.itemCount - 1;
                }
                if (KeyHandler.down && ++this.selectedIndex > this.itemCount - 1) {
                    this.selectedIndex = 0;
                }
                if (KeyHandler.fire) {
                    switch (this.selectedIndex) {
                        case 0:
                            // The first item opens an OptionsLayout in mode 0 when no saved game
                            // exists and in mode 2 when one does; after the assignment, only
                            // GameCanvasHost.screen keeps a reference to the new screen.
                            if (continueSlot == -1) {
                                GameCanvasHost.screen = GameCanvasHost.optionsScreen = new OptionsLayout(this.canvas, 0);
                                GameCanvasHost.optionsScreen = null;
                            }
                            if (continueSlot != -1) {
                                GameCanvasHost.screen = GameCanvasHost.optionsScreen = new OptionsLayout(this.canvas, 2);
                                GameCanvasHost.optionsScreen = null;
                            }
                            break;
                        case 1:
                            GameCanvasHost.screen = GameCanvasHost.optionsScreen = new OptionsLayout(this.canvas, 1);
                            GameCanvasHost.optionsScreen = null;
                            break;
                        case 2:
                            this.state = 4;
                            break;
                        case 3:
                            Resources.layoutText(GameMidlet.strings.get("INSTRUCTIONS_TEXT"));
                            this.state = 5;
                            break;
                        case 4:
                            // Falls through into default, which only breaks.
                            GameMidlet.exit();
                        default:
                            break;
                    }
                }
                break;
            case 4:
                // The left soft key reloads the stored Settings, dropping changes made here, while
                // the right soft key saves them; both reapply the sound flag and go back to the
                // list.
                if (KeyHandler.softLeft) {
                    Settings.load();
                    GameMidlet.sound.setEnabled(Settings.soundEnabled);
                    GameMidlet.sound.play(GameMidlet.SOUND_MENU, -1);
                    this.state = 1;
                }
                if (KeyHandler.softRight) {
                    Settings.save();
                    GameMidlet.sound.setEnabled(Settings.soundEnabled);
                    GameMidlet.sound.play(GameMidlet.SOUND_MENU, -1);
                    this.state = 1;
                }
                if (KeyHandler.down && ++this.subSelection > 1) this.subSelection = 0;
                if (KeyHandler.up && --this.subSelection < 0) this.subSelection = 1;
                if (this.subSelection == 0) {
                    // On the sound row, left and right both flip sound on or off and copy the new
                    // value into Settings.
                    if (KeyHandler.left) {
                        GameMidlet.sound.setEnabled(!GameMidlet.sound.isEnabled());
                        Settings.soundEnabled = GameMidlet.sound.isEnabled();
                        GameMidlet.sound.play(GameMidlet.SOUND_MENU, -1);
                    }
                    if (KeyHandler.right) {
                        GameMidlet.sound.setEnabled(!GameMidlet.sound.isEnabled());
                        Settings.soundEnabled = GameMidlet.sound.isEnabled();
                        GameMidlet.sound.play(GameMidlet.SOUND_MENU, -1);
                    }
                }
                // The music row only flips the Settings flag; no sound call is made here.
                if (this.subSelection == 1 && (KeyHandler.left || KeyHandler.right)) {
                    Settings.musicEnabled = !Settings.musicEnabled;
                }
                break;
            case 5:
                // The left soft key leaves the instructions, and up or down scroll the laid-out
                // text.
                if (KeyHandler.softLeft) this.state = 1;
                System.out.println("sme tu");
                if (KeyHandler.up) Resources.scrollUp();
                if (KeyHandler.down) Resources.scrollDown();
                this.canvas.repaint();
                break;
            default:
                break;
        }
    }

    @Override
    public final void paint(Graphics g) {
        switch (this.state) {
            case 0:
                Resources.paintSplash(g);
                break;
            case 1: {
                Resources.paintMenuBackground(g);
                Resources.paintMenu(g, 5, menuTop, this.selectedIndex);
                drawCursor(g);
                // pad centres a text line inside a menu row; a 30-pixel row with a 20-pixel font
                // gives (30 - 20) >> 1 = 5. The subtraction binds tighter than the shift.
                int pad = Resources.menuItemHeight - TextFonts.primaryHeight >> 1;
                for (int i = 0; i < this.itemCount; i++) {
                    String label = this.menuLabels[i];
                    // x centres each label by the width of its upper-case form, although the label
                    // is drawn as stored.
                    TextFonts.drawText(this.menuLabels[i],
                            ScreenSize.screenWidth - TextFonts.stringWidth(label.toUpperCase(), 0) >> 1,
                            menuTop + i * Resources.menuItemHeight + pad, 0, g);
                }

                Resources.paintBottomBar(g, true);
                break;
            }
            case 4:
                Resources.paintMenuBackground(g);
                Resources.paintBottomBar(g, false);
                Resources.paintWindowBar(menuTop, g);
                drawCursor(g);
                Resources.paintLeftIcon(0, g);
                Resources.paintRightIcon(1, g);
                int sel = this.subSelection;
                // The two icon rows, 15 pixels apart, are centred in the window; with windowHeight
                // 100 and 30-pixel icons, the block is 75 tall, y1 = menuTop + 12 and y2 = y1 +
                // 45.
                int stepY = Resources.optionsIconsHeight + 15;
                int y1 = menuTop + (Resources.windowHeight - (Resources.optionsIconsHeight * 2 + 15) >> 1);
                int y2 = menuTop + (Resources.windowHeight - (Resources.optionsIconsHeight * 2 + 15) >> 1) + stepY;
                int x = ScreenSize.screenWidth - Resources.optionsIconsWidth >> 1;
                int arrowOffsetY = Resources.optionsIconsHeight - Resources.menuArrowsHeight >> 1;
                // Icon frames 0 and 1 show sound on and off, and frames 2 and 3 show music on and
                // off.
                if (GameMidlet.sound.isEnabled()) {
                    Resources.optionsIconsSprite.setFrame(0);
                }
                if (!GameMidlet.sound.isEnabled()) {
                    Resources.optionsIconsSprite.setFrame(1);
                }
                Resources.optionsIconsSprite.setPosition(x, y1);
                Resources.optionsIconsSprite.paint(g);
                if (Settings.musicEnabled) {
                    Resources.optionsIconsSprite.setFrame(2);
                }
                if (!Settings.musicEnabled) {
                    Resources.optionsIconsSprite.setFrame(3);
                }
                Resources.optionsIconsSprite.setPosition(x, y2);
                Resources.optionsIconsSprite.paint(g);
                // Arrows are drawn on both sides of the selected row, 5 pixels from the icon:
                // frame 1 on the left and frame 0 on the right.
                Resources.menuArrowsSprite.setFrame(1);
                Resources.menuArrowsSprite.setPosition(x - Resources.menuArrowsWidth - 5, y1 + arrowOffsetY + sel * stepY);
                Resources.menuArrowsSprite.paint(g);
                Resources.menuArrowsSprite.setFrame(0);
                Resources.menuArrowsSprite.setPosition(x + Resources.optionsIconsWidth + 5, y1 + arrowOffsetY + sel * stepY);
                Resources.menuArrowsSprite.paint(g);
                break;
            case 5:
                Resources.paintMenuBackground(g);
                Resources.paintBottomBar(g, false);
                drawCursor(g);
                Resources.paintWindowBar(menuTop, g);
                Resources.paintLeftIcon(2, g);

                // The line count returned here is not used.
                Resources.getLineCount();

                // The text block is centred using a width of six times windowWidth.
                Resources.paintTextLines(g,
                        (ScreenSize.screenWidth - 6 * Resources.windowWidth) >> 1,
                        menuTop + TextFonts.primaryHeight);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing until playerHitSprite is loaded; otherwise it centres the character backdrop
     * and draws the sprite over it, using the frame chosen by animTick / 5.
     */
    private static void drawCursor(Graphics g) {
        if (Resources.playerHitSprite != null) {
            int x = ScreenSize.screenWidth - Resources.playerHitSprite.getWidth() >> 1;
            g.drawImage(Resources.charBackImage, ScreenSize.screenWidth - Resources.charBackWidth >> 1, Resources.menuTopHeight + 2 + Resources.menuItemHeight - titleOffset, 0);
            int y = Resources.menuTopHeight + Resources.menuItemHeight + Resources.charBackHeight - Resources.playerHitSprite.getWidth() - itemGap;
            Resources.playerHitSprite.setFrame((animTick / 5));
            Resources.playerHitSprite.setPosition(x, y);
            Resources.playerHitSprite.paint(g);
        }
    }

    public final void onHide() {
    }

    /**
     * Clears every key flag first, so a tap can only act as the one key it sets. A tap in the left
     * or right soft area acts as that soft key in any state.
     */
    public final void onPointerPressed(int x, int y) {
        KeyHandler.softLeft = false;
        KeyHandler.softRight = false;
        KeyHandler.up = false;
        KeyHandler.down = false;
        KeyHandler.left = false;
        KeyHandler.fire = false;
        KeyHandler.right = false;
        if (Resources.isInLeftArea(x, y)) {
            KeyHandler.softLeft = true;
            KeyHandler.softRight = false;
            onKeyReleased();
            return;
        }
        if (Resources.isInRightArea(x, y)) {
            KeyHandler.softLeft = false;
            KeyHandler.softRight = true;
            onKeyReleased();
            return;
        }
        switch (this.state) {
            case 0:
                break;
            case 1:
                // A tap on a list row selects it; when Resources.isSameHover reports that row,
                // fire is also set and the item is activated.
                if (Resources.isInHitArea(x, y)) {
                    this.selectedIndex = Resources.getHitRow(x, y);
                    if (Resources.isSameHover(this.selectedIndex)) {
                        KeyHandler.fire = true;
                        onKeyReleased();
                    }
                }
                break;
            case 4:
                int stepY = Resources.optionsIconsHeight + 15;
                // y2 is the top of the music row. A tap on a row that is not selected only moves
                // the selection there.
                int y2 = menuTop + (Resources.windowHeight - (Resources.optionsIconsHeight * 2 + 15) >> 1) + stepY;
                if (y < y2 && this.subSelection != 0) {
                    this.subSelection = 0;
                    break;
                }
                if (y > y2 && this.subSelection != 1) {
                    this.subSelection = 1;
                    break;
                }
                // Once a row is selected, a tap in the left or right half of the screen flips that
                // row's setting. Turning sound off this way also stops every sound that is
                // playing.
                if (x > 0 && x < ScreenSize.screenWidth >> 1) {
                    if (this.subSelection == 0) {
                        GameMidlet.sound.setEnabled(!GameMidlet.sound.isEnabled());
                        Settings.soundEnabled = GameMidlet.sound.isEnabled();
                        GameMidlet.sound.play(GameMidlet.SOUND_MENU, -1);
                        if (!Settings.soundEnabled) {
                            System.out.println("stop sound");
                            GameMidlet.sound.stopAll();
                            GameMidlet.sound.setEnabled(false);
                        }
                        break;
                    }
                    if (this.subSelection == 1) {
                        Settings.musicEnabled = !Settings.musicEnabled;
                        break;
                    }
                }
                // The right half also stops all sounds before the menu sound is played again.
                if (x > ScreenSize.screenWidth >> 1 && x < ScreenSize.screenWidth) {
                    if (this.subSelection == 0) {
                        GameMidlet.sound.setEnabled(!GameMidlet.sound.isEnabled());
                        Settings.soundEnabled = GameMidlet.sound.isEnabled();
                        GameMidlet.sound.stopAll();
                        GameMidlet.sound.play(GameMidlet.SOUND_MENU, -1);
                        if (!Settings.soundEnabled) {
                            System.out.println("stop sound");
                            GameMidlet.sound.stopAll();
                            GameMidlet.sound.setEnabled(false);
                        }
                    } else if (this.subSelection == 1) {
                        Settings.musicEnabled = !Settings.musicEnabled;
                    }
                }
                break;
            case 5:
                // In the instructions, a tap above the middle scrolls up and a tap below it
                // scrolls down; a tap exactly on the middle line does neither.
                if (y < ScreenSize.screenHeight >> 1) {
                    KeyHandler.softLeft = false;
                    KeyHandler.softRight = false;
                    KeyHandler.up = true;
                    KeyHandler.down = false;
                    onKeyReleased();
                }
                if (y > ScreenSize.screenHeight >> 1) {
                    KeyHandler.softLeft = false;
                    KeyHandler.softRight = false;
                    KeyHandler.up = false;
                    KeyHandler.down = true;
                    onKeyReleased();
                    break;
                }
            default:
                break;
        }
    }

    @Override
    public final void onPointerReleased(int code) {
    }
}
