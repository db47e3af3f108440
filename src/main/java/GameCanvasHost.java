/*
 * Runs the game's full-screen canvas. It owns the frame thread and forwards ticks, painting, key,
 * pointer and visibility events to whichever Screen is current. The constructor picks one layout
 * profile from the real canvas width and height, passes it to the layout classes, then installs
 * the splash screen. Assigning the static screen field switches which object receives every later
 * callback. run calls update on its own thread, while paint and the input methods arrive through
 * the platform's event thread.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

final class GameCanvasHost extends GameCanvas implements Runnable {

	/**
	 * The frame loop keeps running only while this field refers to the thread executing it, so
	 * assigning any other value here ends run.
	 */
	static Thread thread;
	private static KeyHandler keyHandler;
	/**
	 * Time at which the last frame finished; run compares it with frameDelay.
	 */
	private long lastTime;
	/**
	 * Minimum gap in milliseconds between frames, and also the fixed step handed to Screen.update.
	 */
	private int frameDelay;
	private long frameCount;
	/**
	 * Set on the first paint, once ScreenSize has been filled from the canvas size.
	 */
	private boolean sized;
	private static boolean started = false;
	static boolean enabled = false;

	/**
	 * Path prefixes chosen by the resolution branch below; the constructor does not set them when
	 * no branch matches.
	 */
	static String resPrefix;
	/**
	 * Current screen receiving every forwarded callback; the named screen fields let showNotify
	 * tell which one is current.
	 */
	static Screen screen;
	static SplashScreen splashScreen;
	static MenuScreen menuScreen;
	static MapScreen mapScreen;
	static BoardScreen boardScreen;
	static OptionsLayout optionsScreen;
	static GameScreen gameScreen;
	static String splashPath;
	static String othersPath;

	public GameCanvasHost() {
		// Passing false keeps ordinary key events flowing to keyPressed and keyReleased.
		super(false);
		setFullScreenMode(true);
		// The thread starts before frameDelay, the key handler and the screen are set, so early
		// passes of run can find a null screen, which its null check skips.
		thread = new Thread(this);
		thread.start();
		sized = false;
		lastTime = 0L;
		frameDelay = 8;
		keyHandler = new KeyHandler(this);

		int width = getWidth();
		int height = getHeight();
		System.out.println("iRealWidth: " + width);
		System.out.println("iRealHeight: " + height);

		// Branches are tested in order and the first match wins. 176x208 takes this one, 176x220
		// the next, 240x320 the third, 320x240 the fourth and 240x400 the fifth, since 400 fails
		// height < 400. 480x640, 480x800 and 480x854 take the last three. Any other size matches
		// nothing.
		if (width == 176 && height <= 210) {
			resPrefix = "";
			splashPath = "/";
			othersPath = "";
			TextFonts.init(176, 220);
			// In this branch only the menu and ScreenSize get the 208 height; the other classes
			// use the 176x220 settings.
			MenuScreen.configureForResolution(176, 208);
			MapScreen.configureForScreen(176, 220);
			GameScreen.applyScreenLayout(176, 220);
			ScreenSize.configureForResolution(176, 208);
			GemBoard.applyScreenLayout(176, 220);
			GameState.applyScreenSize(176, 220);
			Resources.applyScreenSize(176, 220);
			OptionsLayout.configureLayout(176, 220);
			BoardScreen.applyLayout(176, 220);
			ReelWheel.applyScale(176, 220);
		} else if (width == 176 && height <= 220) {
			resPrefix = "";
			splashPath = "/";
			othersPath = "";
			TextFonts.init(176, 220);
			MenuScreen.configureForResolution(176, 220);
			MapScreen.configureForScreen(176, 220);
			GameScreen.applyScreenLayout(176, 220);
			ScreenSize.configureForResolution(176, 220);
			GemBoard.applyScreenLayout(176, 220);
			GameState.applyScreenSize(176, 220);
			Resources.applyScreenSize(176, 220);
			OptionsLayout.configureLayout(176, 220);
			BoardScreen.applyLayout(176, 220);
			ReelWheel.applyScale(176, 220);
		} else if (width == 240 && height < 400) {
			resPrefix = "/";
			splashPath = "/";
			othersPath = "/";
			TextFonts.init(240, 320);
			MenuScreen.configureForResolution(240, 320);
			MapScreen.configureForScreen(240, 320);
			GameScreen.applyScreenLayout(240, 320);
			ScreenSize.configureForResolution(240, 320);
			GemBoard.applyScreenLayout(240, 320);
			GameState.applyScreenSize(240, 320);
			Resources.applyScreenSize(240, 320);
			OptionsLayout.configureLayout(240, 320);
			BoardScreen.applyLayout(240, 320);
			ReelWheel.applyScale(240, 320);
		} else if (width == 320 && height < 245) {
			resPrefix = "/";
			splashPath = "/";
			othersPath = "/";
			// This landscape branch keeps the 240x320 fonts and reel scale while the other classes
			// get 320x240.
			TextFonts.init(240, 320);
			Resources.applyScreenSize(320, 240);
			MenuScreen.configureForResolution(320, 240);
			MapScreen.configureForScreen(320, 240);
			GameScreen.applyScreenLayout(320, 240);
			ScreenSize.configureForResolution(320, 240);
			GemBoard.applyScreenLayout(320, 240);
			GameState.applyScreenSize(320, 240);
			OptionsLayout.configureLayout(320, 240);
			BoardScreen.applyLayout(320, 240);
			ReelWheel.applyScale(240, 320);
		} else if (width == 240 && height <= 435) {
			resPrefix = "/xxl_240x320";
			splashPath = "/SPLASH/240x400/";
			othersPath = "/OTHERS/240x400";
			TextFonts.init(240, 400);
			MenuScreen.configureForResolution(240, 400);
			MapScreen.configureForScreen(240, 400);
			GameScreen.applyScreenLayout(240, 400);
			ScreenSize.configureForResolution(240, 400);
			GemBoard.applyScreenLayout(240, 400);
			GameState.applyScreenSize(240, 400);
			Resources.applyScreenSize(240, 400);
			OptionsLayout.configureLayout(240, 400);
			BoardScreen.applyLayout(240, 400);
			ReelWheel.applyScale(240, 400);
		} else if (width == 320 && height == 480) {
			resPrefix = "/xxl_320x480";
			splashPath = "/SPLASH/320x480/";
			othersPath = "/OTHERS/320x480";
			TextFonts.init(320, 480);
			MenuScreen.configureForResolution(320, 480);
			MapScreen.configureForScreen(320, 480);
			GameScreen.applyScreenLayout(320, 480);
			ScreenSize.configureForResolution(320, 480);
			GemBoard.applyScreenLayout(320, 480);
			GameState.applyScreenSize(320, 480);
			Resources.applyScreenSize(320, 480);
			OptionsLayout.configureLayout(320, 480);
			BoardScreen.applyLayout(320, 480);
			ReelWheel.applyScale(320, 480);
		} else if (width == 360 && height <= 640) {
			resPrefix = "/xxl_360x640";
			splashPath = "/SPLASH/360x640/";
			othersPath = "/OTHERS/360x640";
			TextFonts.init(360, 640);
			MenuScreen.configureForResolution(360, 640);
			MapScreen.configureForScreen(360, 640);
			GameScreen.applyScreenLayout(360, 640);
			ScreenSize.configureForResolution(360, 640);
			GemBoard.applyScreenLayout(360, 640);
			GameState.applyScreenSize(360, 640);
			Resources.applyScreenSize(360, 640);
			OptionsLayout.configureLayout(360, 640);
			BoardScreen.applyLayout(360, 640);
			ReelWheel.applyScale(360, 640);
		} else if (width == 480 && height <= 640) {
			resPrefix = "/xxl_480x800";
			splashPath = "/SPLASH/480x800/";
			othersPath = "/OTHERS/480x640";
			TextFonts.init(480, 800);
			MenuScreen.configureForResolution(480, 640);
			OptionsLayout.configureLayout(480, 640);
			MapScreen.configureForScreen(480, 640);
			GameScreen.applyScreenLayout(480, 640);
			ScreenSize.configureForResolution(480, 640);
			GemBoard.applyScreenLayout(480, 640);
			GameState.applyScreenSize(480, 640);
			Resources.applyScreenSize(480, 640);
			BoardScreen.applyLayout(480, 640);
			ReelWheel.applyScale(480, 640);
		} else if (width == 480 && height == 800) {
			resPrefix = "/xxl_480x800";
			splashPath = "/SPLASH/480x800/";
			othersPath = "/OTHERS/480x800";
			TextFonts.init(480, 800);
			MenuScreen.configureForResolution(480, 800);
			OptionsLayout.configureLayout(480, 800);
			MapScreen.configureForScreen(480, 800);
			GameScreen.applyScreenLayout(480, 800);
			ScreenSize.configureForResolution(480, 800);
			GemBoard.applyScreenLayout(480, 800);
			GameState.applyScreenSize(480, 800);
			Resources.applyScreenSize(480, 800);
			BoardScreen.applyLayout(480, 800);
			// The reel scale here uses the 480x640 values, while the rest of this branch uses
			// 480x800.
			ReelWheel.applyScale(480, 640);
		} else if (width == 480 && height <= 854) {
			resPrefix = "/xxl_480x800";
			splashPath = "/SPLASH/480x800/";
			othersPath = "/OTHERS/480x854";
			TextFonts.init(480, 854);
			MenuScreen.configureForResolution(480, 854);
			OptionsLayout.configureLayout(480, 854);
			MapScreen.configureForScreen(480, 854);
			GameScreen.applyScreenLayout(480, 854);
			ScreenSize.configureForResolution(480, 854);
			GemBoard.applyScreenLayout(480, 854);
			GameState.applyScreenSize(480, 854);
			Resources.applyScreenSize(480, 854);
			BoardScreen.applyLayout(480, 854);
			ReelWheel.applyScale(480, 854);
		}

		// Runs after whichever branch was taken, so the metrics reflect the fonts initialised
		// above.
		TextFonts.refreshMetrics();

		// The splash screen becomes both the current screen and the stored splash reference.
		GameCanvasHost.screen = GameCanvasHost.splashScreen = new SplashScreen(this);
	}

	public final void run() {
		// Each frame passes the fixed frameDelay of 8 to update, not the measured time. With the
		// 35 ms sleep, a frame whose update takes 5 ms lasts about 40 ms yet still reports 8.
		while (Thread.currentThread() == thread) {
			if (System.currentTimeMillis() - lastTime >= frameDelay) {
				Thread.yield();

				Screen s;
				// The field is read once into a local, so a screen switch made on another thread
				// cannot slip in between the check and the call.
				if ((s = screen) != null) {
					s.update(frameDelay);
				}

				frameCount++;
				lastTime = System.currentTimeMillis();

				try {
					// The sleep is longer than frameDelay, so the elapsed-time test nearly always
					// passes on the next loop; interruptions are ignored.
					Thread.sleep(35L);
				} catch (Exception ex) {
				}
			}
		}
	}

	public final void paint(Graphics g) {
		// ScreenSize is copied from the canvas on the first paint only.
		if (!sized) {
			ScreenSize.screenHeight = getHeight();
			ScreenSize.screenWidth = getWidth();
			sized = true;
		}
		g.setColor(0x000000);
		// The black fill covers 10 pixels beyond the recorded size on each axis before the screen
		// draws over it.
		g.fillRect(0, 0, ScreenSize.screenWidth + 10, ScreenSize.screenHeight + 10);

		if (screen != null) {
			screen.paint(g);
		}
	}

	protected final void keyPressed(int keyCode) {
		// The handler sees the press before the screen does and the release after the screen does.
		// Both screen callbacks therefore run before the handler has seen the release.
		keyHandler.keyPressed(keyCode);
		if (screen != null) {
			screen.onKeyPressed();
		}
	}

	protected final void keyReleased(int keyCode) {
		if (screen != null) {
			screen.onKeyReleased();
		}

		keyHandler.keyReleased(keyCode);
	}

	protected final void pointerPressed(int x, int y) {
		if (screen != null) {
			screen.onPointerPressed(x, y);
		}
	}

	protected final void pointerReleased(int x, int y) {
		if (screen != null) {
			// Only the x coordinate is forwarded on release.
			screen.onPointerReleased(x);
		}
	}

	static void vibrate(int duration) {
		// Vibrates only while Settings.musicEnabled is true; any Throwable from the display call
		// is swallowed.
		if (Settings.musicEnabled) {
			try {
				Display.getDisplay(GameMidlet.instance).vibrate(duration);
			} catch (Throwable t) {
			}
		} else {
			return;
		}
	}

	protected final void showNotify() {
		// On becoming visible, the game or menu track restarts depending on the current screen;
		// other screens start no sound here.
		if (screen == gameScreen) {
			GameMidlet.sound.play(GameMidlet.SOUND_GAME, -1);
		}

		if (screen == menuScreen) {
			GameMidlet.sound.play(GameMidlet.SOUND_MENU, -1);
		}
	}

	protected final void hideNotify() {
		try {
			// Sound is stopped before the screen is told. An Exception from either call, including
			// one from a null screen, is swallowed.
			GameMidlet.sound.stopAll();
			screen.onHide();
		} catch (Exception ex) {
		}
	}

	/**
	 * Empty, so ScreenSize keeps the size captured on the first paint.
	 */
	protected final void sizeChanged(int w, int h) {
	}
}
