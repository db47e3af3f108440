/*
 * Runs the start-up sequence: two timed splash images, then a sound on/off prompt, then hand-off
 * to the menu. update counts down a timer for each image and calls advanceState when it runs out,
 * while fire or a tap skips ahead. At the prompt, the left soft key or a tap on the left half
 * turns sound on, and the right soft key or right half turns it off. Either choice saves the
 * setting and moves to the menu. The current image is kept in Resources.splashImage, which
 * advanceState replaces before paint draws it.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class SplashScreen implements Screen {

    private Canvas canvas;
    private int state;
    private long timer;

    SplashScreen(Canvas canvas) {
        Resources.splashImage = ImageLoader.loadImage("/inl.png");
        this.canvas = canvas;
        // At 3000 ms and 50 ms per update, the first image shows for 60 updates before advancing.
        timer = 3000L;
        state = SHOW_SPLASH;
    }

    public final void onHide() {
    }

    private static final int SHOW_MENU = 0;
    private static final int SHOW_SPLASH = 1;
    private static final int SHOW_POW = 2;
    private static final int LOAD_RESOURCES = 3;

    public final void update(long elapsed) {
        switch (state) {
            case SHOW_SPLASH:
                // While counting down, update returns without repainting.
                if (timer > 0) {
                    timer -= 50L; // fixed step per tick, elapsed time is not used
                    return;
                }
                advanceState();
                break;

            case SHOW_POW:
                if (timer > 0) {
                    timer -= 50L; // fixed step per tick, elapsed time is not used
                    return;
                }
                advanceState();
                break;

            // These states only wait for input, so the update just repaints.
            case LOAD_RESOURCES:
                break;

            case SHOW_MENU:
                break;
        }
        canvas.repaint();
    }

    /**
     * Each case moves one step: first image to second image, second image to prompt, prompt to
     * menu.
     */
    private void advanceState() {
        switch (state) {
            case SHOW_MENU:
                // The HUD images loaded for the prompt are released, the new menu becomes the
                // active screen, and the host drops its reference to this screen.
                Resources.releaseHudImages();
                GameCanvasHost.screen = GameCanvasHost.menuScreen = new MenuScreen(canvas);
                GameCanvasHost.splashScreen = null;
                canvas.repaint();
                break;

            case SHOW_SPLASH:
                Resources.splashImage = ImageLoader.loadImage("/pow.png");
                timer = 3000L;
                state = SHOW_POW;
                canvas.repaint();
                return;

            case SHOW_POW:
                // The HUD images are loaded here because painting the prompt needs the bottom bar
                // and the sound icons.
                Resources.loadHudImages();
                state = SHOW_MENU;
                canvas.repaint();
                break;
        }
    }

    public final void paint(Graphics graphics) {
        switch (state) {
            case SHOW_MENU:
                Resources.paintSplash(graphics);
                Resources.paintBottomBar(graphics, false);
                // Frame 0 is drawn at the bottom-right corner and frame 1 at the bottom-left, each
                // inset by iconMargin and bottomMargin.
                Resources.soundSprite.setFrame(0);
                Resources.soundSprite.setPosition(ScreenSize.screenWidth - Resources.soundWidth - Resources.iconMargin, ScreenSize.screenHeight - Resources.soundHeight - Resources.bottomMargin);
                Resources.soundSprite.paint(graphics);
                Resources.soundSprite.setFrame(1);
                Resources.soundSprite.setPosition(Resources.iconMargin, ScreenSize.screenHeight - Resources.soundHeight - Resources.bottomMargin);
                Resources.soundSprite.paint(graphics);
                break;

            case SHOW_SPLASH:
                Resources.paintSplash(graphics);
                break;

            case SHOW_POW:
                Resources.paintSplash(graphics);
                break;
        }

    }

    public final void onKeyPressed() {
        canvas.repaint();
    }

    public final void onKeyReleased() {
        canvas.repaint();
        switch (state) {
            case SHOW_MENU:
                // Only the soft-key flags act here; any other key leaves the prompt showing.
                if (KeyHandler.softLeft) {
                    Settings.soundEnabled = true;
                    Settings.save();
                    GameMidlet.sound.setEnabled(true);
                    advanceState();
                } else if (KeyHandler.softRight) {
                    Settings.soundEnabled = false;
                    Settings.save();
                    GameMidlet.sound.setEnabled(false);
                    advanceState();
                }
                break;
            case SHOW_SPLASH:
            case SHOW_POW:
            case LOAD_RESOURCES:
                // Fire skips whatever time is left on the current image.
                if (KeyHandler.fire) {
                    advanceState();
                }
                break;
        }
    }

    public final void onPointerPressed(int x, int y) {
    }

    public final void onPointerReleased(int x) {
        switch (state) {
            case SHOW_MENU:
                // The screen splits at half its width: on a 240-pixel screen, x 119 enables sound
                // and x 120 disables it.
                if (x < ScreenSize.screenWidth / 2) {
                    Settings.soundEnabled = true;
                    Settings.save();
                    GameMidlet.sound.setEnabled(true);
                    advanceState();
                } else {
                    Settings.soundEnabled = false;
                    Settings.save();
                    GameMidlet.sound.setEnabled(false);
                    advanceState();
                }
                break;
            case SHOW_SPLASH:
            case SHOW_POW:
            case LOAD_RESOURCES:
                // A tap is treated as a fire release by raising the flag around the call. The flag
                // is then cleared so no later key handling sees it.
                KeyHandler.fire = true;
                onKeyReleased();
                KeyHandler.fire = false;
                break;
        }
    }

}
