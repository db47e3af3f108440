/*
 * Boots the game once per test JVM and gives tests blocking steps. key and tap send a press and a
 * release on the emulator's event thread and then wait 60 ms, and waitFor polls a condition every
 * 20 ms for up to 10 seconds. waitForState reads a screen's private state field by reflection and
 * waits until GameCanvasHost.screen is that class in that state. startToMenu, newGame and
 * newProfile chain these steps to reach the main menu or a fresh profile's map.
 */
import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

// Runs the suite in MicroEmulator's Headless inside the test JVM and drives it
// through GameCanvasHost's key and pointer handlers, as the emulator's window does.
final class GameHarness {
    static final int SOFT_LEFT = -6;
    static final int SOFT_RIGHT = -7;
    static final int UP = 50;
    static final int LEFT = 52;
    static final int FIRE = 53;
    static final int RIGHT = 54;
    static final int DOWN = 56;

    /**
     * Set once by start; any later start returns at once, so all tests share one running emulator
     * and its static game state.
     */
    static GameCanvasHost host;
    private static Image frame;

    static synchronized void start() {
        if (host != null) {
            return;
        }
        // The system class loader lets tests read and set the same static game fields the running
        // game uses, and the 240x320 device is the size the tests' coordinates assume.
        Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320", "GameMidlet"});
        waitFor("the canvas", () -> GameMidlet.instance != null
                && Display.getDisplay(GameMidlet.instance).getCurrent() instanceof GameCanvasHost);
        host = (GameCanvasHost) Display.getDisplay(GameMidlet.instance).getCurrent();
        frame = Image.createImage(host.getWidth(), host.getHeight());
    }

    // launch, splash skipped, sound question answered with sound off: the main menu
    static MenuScreen startToMenu() {
        start();
        waitForState(SplashScreen.class, 1);
        key(FIRE);
        key(FIRE);
        waitForState(SplashScreen.class, 0);
        key(SOFT_RIGHT);
        return waitForState(MenuScreen.class, 1);
    }

    // from the main menu, NEW GAME: a profile in slot 0: the world map
    static MapScreen newGame(String name, int hero) {
        startToMenu();
        // Fire on the first menu row, then fire on slot 0, the list's initial selection.
        key(FIRE);
        waitForState(OptionsLayout.class, 1);
        key(FIRE);
        return newProfile(name, hero);
    }

    // on the profile screen's letter reel: the name spelt, the hero chosen: the world map
    static MapScreen newProfile(String name, int hero) {
        waitForState(OptionsLayout.class, 2);
        for (int i = 0; i < name.length(); i++) {
            // Each right key moves the reel one step, and its letter is read again only after the
            // reel has stopped.
            while (ReelWheel.currentLetter() != name.charAt(i)) {
                key(RIGHT);
                waitFor("the reel to stop", () -> ReelWheel.stopped);
            }
            key(FIRE);
        }
        key(SOFT_RIGHT);
        // Hero choice starts at 0, so hero right presses reach it before fire creates the profile.
        for (int i = 0; i < hero; i++) {
            key(RIGHT);
        }
        key(FIRE);
        return waitForState(MapScreen.class, 1);
    }

    static void key(final int code) {
        onEventThread(() -> host.keyPressed(code));
        onEventThread(() -> host.keyReleased(code));
        pause(60);
    }

    static void tap(final int x, final int y) {
        onEventThread(() -> host.pointerPressed(x, y));
        onEventThread(() -> host.pointerReleased(x, y));
        pause(60);
    }

    // input reaches the canvas on the emulator's event thread, between its paints
    static void onEventThread(Runnable event) {
        final java.util.concurrent.atomic.AtomicBoolean done = new java.util.concurrent.atomic.AtomicBoolean();
        Display.getDisplay(GameMidlet.instance).callSerially(() -> {
            try {
                event.run();
            } finally {
                // Set in finally, so an event that throws still ends the wait instead of running
                // into the timeout.
                done.set(true);
            }
        });
        waitFor("the event thread", done::get);
    }

    // one frame drawn as the emulator draws it
    static void paint() {
        // Draws into an offscreen image the size of the canvas, so a test runs the paint code
        // without a window.
        host.paint(frame.getGraphics());
    }

    static int state(Object screen) {
        return ((Integer) field(screen, "state")).intValue();
    }

    static Object field(Object owner, String name) {
        try {
            // A Class owner reads a static field with null as the target; an instance owner reads
            // its own class's field.
            Class type = owner instanceof Class ? (Class) owner : owner.getClass();
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner instanceof Class ? null : owner);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static <T> T waitForState(Class<T> type, int state) {
        waitFor(type.getName() + " in state " + state, () -> type.isInstance(GameCanvasHost.screen)
                && state(GameCanvasHost.screen) == state);
        pause(60);
        return type.cast(GameCanvasHost.screen);
    }

    interface Condition {
        boolean holds();
    }

    static void waitFor(String what, Condition condition) {
        // Ten-second limit; the failure names what was awaited and the screen current at that
        // moment.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + ", screen " + GameCanvasHost.screen);
            }
            pause(20);
        }
    }

    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
