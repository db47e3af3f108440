/*
 * Holds the game's graphics and screen-dependent layout values as static fields, with methods that
 * load, paint and hit-test them. applyScreenSize picks per-resolution enemy position tables and
 * margins. Each load method fills Image and Sprite fields for one screen (menu, HUD, game, shop,
 * map), and the matching release method nulls them and calls System.gc. The paint helpers tile
 * three-frame sprites as a left cap, repeated middles and a right cap, and paintMenu records the
 * touch rectangle that isInHitArea and getHitRow later test. layoutText splits dialog text into
 * lines kept in the shared RichText object, which scrollUp, scrollDown and paintTextLines then
 * read. Call order matters: applyScreenSize before loadEnemy, loadMenuResources before the menu,
 * window and text methods, and a game or shop load before paintNumber.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Resources
{
	/**
	 * Set only by applyScreenSize. It stays 0 on a screen size that none of that method's branches
	 * match.
	 */
	public static int iconMargin; // offset od rohu pre ikony menu
	public static int bottomMargin; // offset od spodného okraja obrazovky
	public static int lineSpacing;
	// interné mapovacie tabuľky – aktuálne vybrané veľkosti
	private static int[] ENEMY_X_MAP = new int[22]; // x-ová poloha nepriateľov pre daný layout
	private static int[] ENEMY_Y_MAP = new int[22]; // y-ová poloha nepriateľov pre daný layout
	// layout 176x220
	private static final int[] ENEMY_X_176x220 = { 100, 110, 100, 104, 105,
			109, 104, 101, 101, 87, 110, 95, 108, 108, 95, 106, 105, 100, 101,
			101, 110, 100 };
	/**
	 * In the 176x220 and 320x240 layouts the Y tables hold the same values, so the wider screen
	 * moves enemies only along X.
	 */
	private static final int[] ENEMY_Y_176x220 = { 15, 12, 24, 28, 25, 7,
			25, 13, 13, 23, 16, 10, 14, 25, 10, 33, 8, 24, 13, 13, 15, 25 };
	// layout 320x240
	private static final int[] ENEMY_X_320x240 = { 172, 182, 172, 176, 177,
			181, 176, 173, 173, 159, 182, 167, 190, 190, 177, 178, 177, 172,
			173, 173, 182, 172 };
	/**
	 * These are identical to the 176x220 Y values. In the matching X table most entries are the
	 * 176x220 ones plus 72; for example type 0 goes from 100 to 172.
	 */
	private static final int[] ENEMY_Y_320x240 = { 15, 12, 24, 28, 25, 7,
			25, 13, 13, 23, 16, 10, 14, 25, 10, 33, 8, 24, 13, 13, 15, 25 };
	// layout 240x320
	private static final int[] ENEMY_X_240x320 = { 145, 140, 135, 140, 135,
			135, 135, 145, 145, 130, 140, 135, 140, 140, 135, 140, 135, 135,
			137, 137, 140, 135 };
	private static final int[] ENEMY_Y_240x320 = { 35, 15, 35, 30, 25, 12,
			30, 15, 15, 40, 10, 15, 10, 35, 15, 50, 12, 35, 15, 15, 10, 30 };
	// layout 240x400
	private static final int[] ENEMY_X_240x400 = { 145, 140, 135, 140, 135,
			135, 135, 145, 145, 130, 140, 135, 140, 140, 135, 140, 135, 135,
			137, 137, 140, 135 };
	/**
	 * The X table for this layout equals the 240x320 one, and most Y entries are the 240x320
	 * values plus 60, for example 35 becomes 95. The taller screen therefore shifts enemies down
	 * without moving them sideways.
	 */
	private static final int[] ENEMY_Y_240x400 = { 95, 75, 95, 90, 85, 72,
			90, 75, 75, 100, 67, 75, 67, 95, 75, 110, 72, 95, 75, 75, 67, 90 };
	// layout 320x480
	private static final int[] ENEMY_X_320x480 = { 176, 182, 159, 171, 172,
			183, 160, 170, 178, 155, 179, 160, 175, 182, 160, 162, 183, 159,
			170, 173, 179, 160 };
	private static final int[] ENEMY_Y_320x480 = { 45, 29, 67, 62, 53, 34,
			60, 34, 39, 65, 17, 34, 29, 62, 34, 77, 38, 67, 29, 28, 17, 60 };
	// layout 360x640
	private static final int[] ENEMY_X_360x640 = { 197, 211, 195, 199, 195,
			195, 190, 203, 211, 190, 207, 190, 210, 210, 190, 192, 205, 195,
			203, 203, 207, 190 };
	private static final int[] ENEMY_Y_360x640 = { 87, 67, 113, 103, 97,
			70, 102, 73, 77, 110, 56, 72, 77, 110, 72, 119, 72, 113, 73, 73,
			56, 102 };
	// layout 480x640
	private static final int[] ENEMY_X_480x640 = { 272, 272, 245, 256, 261,
			268, 244, 261, 267, 222, 272, 244, 264, 264, 244, 248, 269, 245,
			264, 247, 272, 244 };
	private static final int[] ENEMY_Y_480x640 = { 84, 59, 113, 106, 94,
			59, 101, 65, 72, 110, 52, 67, 62, 107, 67, 123, 62, 113, 61, 61,
			52, 101 };
	// layout 480x800
	private static final int[] ENEMY_X_480x800 = { 272, 272, 245, 256, 261,
			268, 244, 261, 267, 222, 272, 244, 264, 264, 244, 228, 269, 245,
			264, 247, 272, 244 };
	/**
	 * Most entries are the 480x640 Y values plus 5, for example 59 becomes 64. The X table differs
	 * from the 480x640 one only at index 15.
	 */
	private static final int[] ENEMY_Y_480x800 = { 84, 64, 118, 111, 99,
			64, 106, 70, 77, 115, 57, 72, 67, 112, 72, 128, 67, 118, 66, 66,
			57, 106 };
	// layout 480x854
	private static final int[] ENEMY_X_480x854 = { 272, 272, 245, 256, 261,
			268, 244, 261, 267, 222, 272, 244, 264, 264, 244, 248, 269, 245,
			264, 247, 272, 244 };
	/**
	 * Most entries are the 480x640 Y values plus 20, for example 84 becomes 104. The X table above
	 * has the same values as the 480x640 one.
	 */
	private static final int[] ENEMY_Y_480x854 = { 104, 79, 133, 126,
			114, 79, 121, 85, 92, 130, 72, 87, 82, 127, 87, 143, 82, 133, 81,
			81, 72, 121 };

	// globálny zoznam riadkov textu pre okno dialógu / info
	private static Vector textLines = null;
	// posun (scroll) textového okna
	private static int scrollOffset = 0;
	// loading splash

	public static Image splashImage;

	/**
	 * Assigned only by loadGameOverImage when its flag is true; otherwise it keeps whatever was
	 * loaded before.
	 */
	public static Image gameOverImage;
	// menu grafiky

	private static Image menuUpImage;

	/**
	 * Drawn by paintMenuBackground directly below menuUpImage, at menuTopY plus menuUpHeight.
	 */
	private static Image menuDownImage;

	/**
	 * Vertical offset at which menuDownImage is drawn under the top menu image.
	 */
	private static int menuUpHeight;

	/**
	 * Top edge of the stacked menu images, chosen so that the pair is centred vertically. It is
	 * computed in loadMenuResources.
	 */
	private static int menuTopY;

	private static int menuX;

	/**
	 * Left edge of the eight-tile menu row, centred on the screen. paintMenuItem draws from here,
	 * and paintMenu copies it into hitAreaX.
	 */
	private static int menuItemX;

	/**
	 * bottomBarX centres the bar horizontally, and bottomBarY places it flush with the screen's
	 * bottom edge. Both are computed in loadHudImages.
	 */
	private static int bottomBarX;

	private static int bottomBarY;

	public static Image gamePlaneImage;

	public static Image backgroundImage;

	// nastavenie tabuliek a okrajov podľa rozlíšenia obrazovky
	public static void applyScreenSize(int width, int height) {
	    // aktuálne nastavenie veľkosti obrazovky (kvôli rôznym modelom mobilov)
	    if (width == 176 && height == 220) {
	        // Each branch is a separate exact width-and-height test, so only the listed pairs
	        // match and portrait and landscape sizes count as distinct. An unmatched size leaves
	        // the maps and margins at their previous values, which are zero before any match. The
	        // tables are assigned by reference, not copied.
	        ENEMY_X_MAP = ENEMY_X_176x220;
	        ENEMY_Y_MAP = ENEMY_Y_176x220;
	        lineSpacing = 15;
	        iconMargin = 4;
	        bottomMargin = 3;
	    }
	    if (width == 240 && height == 320) {
	        ENEMY_X_MAP = ENEMY_X_240x320;
	        ENEMY_Y_MAP = ENEMY_Y_240x320;
	        lineSpacing = 15;
	        iconMargin = 6;
	        bottomMargin = 4;
	    }
	    if (width == 240 && height == 400) {
	        ENEMY_X_MAP = ENEMY_X_240x400;
	        ENEMY_Y_MAP = ENEMY_Y_240x400;
	        lineSpacing = 15;
	        iconMargin = 5;
	        bottomMargin = 4;
	    }
	    if (width == 320 && height == 240) {
	        ENEMY_X_MAP = ENEMY_X_320x240;
	        ENEMY_Y_MAP = ENEMY_Y_320x240;
	        lineSpacing = 15;
	        // On the 320x240 layout the right icon therefore sits at x = 320 - iconsWidth - 70,
	        // well in from the screen edge.
	        iconMargin = 70;
	        bottomMargin = 3;
	    }
	    if (width == 320 && height == 480) {
	        ENEMY_X_MAP = ENEMY_X_320x480;
	        ENEMY_Y_MAP = ENEMY_Y_320x480;
	        lineSpacing = 50;
	        iconMargin = 6;
	        bottomMargin = 5;
	    }
	    if (width == 360 && height == 640) {
	        ENEMY_X_MAP = ENEMY_X_360x640;
	        ENEMY_Y_MAP = ENEMY_Y_360x640;
	        lineSpacing = 70;
	        iconMargin = 12;
	        bottomMargin = 6;
	    }
	    if (width == 480 && height == 640) {
	        ENEMY_X_MAP = ENEMY_X_480x640;
	        ENEMY_Y_MAP = ENEMY_Y_480x640;
	        lineSpacing = 50;
	        iconMargin = 12;
	        bottomMargin = 8;
	    }
	    if (width == 480 && height == 800) {
	        ENEMY_X_MAP = ENEMY_X_480x800;
	        ENEMY_Y_MAP = ENEMY_Y_480x800;
	        lineSpacing = 100;
	        iconMargin = 12;
	        bottomMargin = 8;
	    }
	    if (width == 480 && height == 854) {
	        ENEMY_X_MAP = ENEMY_X_480x854;
	        ENEMY_Y_MAP = ENEMY_Y_480x854;
	        lineSpacing = 100;
	        iconMargin = 12;
	        bottomMargin = 8;
	    }
	}
	// player attack/hit varianty podľa vybranej postavy (0,1,2)

	public static void loadPlayerSprites(int hero) {
		// A hero value outside 0..2 matches no branch, and playerAttackSprite and playerHitSprite
		// keep their previous sheets.
		if (hero == 0) {
			playerAttackSprite = ImageLoader.loadSprite("/player_attack_1.png",
					2, 1);
			playerHitSprite = ImageLoader.loadSprite("/player_hit_1.png", 4, 1);
		}

		if (hero == 1) {

			playerAttackSprite = ImageLoader.loadSprite("/player_attack_2.png",
					2, 1);
			playerHitSprite = ImageLoader.loadSprite("/player_hit_2.png", 4, 1);
		}

		if (hero == 2) {

			playerAttackSprite = ImageLoader.loadSprite("/player_attack_3.png",
					2, 1);
			playerHitSprite = ImageLoader.loadSprite("/player_hit_3.png", 4, 1);
		}
	}
	// grafika menu a výberu postavy
    public static void loadMenuImages() {
		// Unlike loadMenuResources, this always loads the second top image and does not recompute
		// menuUpHeight, menuTopY or menuX. Menu placement therefore still comes from the last
		// loadMenuResources call.
		menuUpImage = ImageLoader.loadImage("/menuUP2.png");
		 charBackImage = ImageLoader.loadImage("/charBack.png");
        charBackWidth = charBackImage.getWidth();
		charBackHeight = charBackImage.getHeight();
        playerHit1Sprite = ImageLoader.loadSprite("/player_hit_1.png", 4, 1);
		playerHit2Sprite = ImageLoader.loadSprite("/player_hit_2.png", 4, 1);
		playerHit3Sprite = ImageLoader.loadSprite("/player_hit_3.png", 4, 1);
     	charSprite1 = ImageLoader.loadSprite("/postava1.png",2,1);
		charSprite2 = ImageLoader.loadSprite("/postava2.png",2,1);
		charSprite3 = ImageLoader.loadSprite("/postava3.png",2,1);
       ImageLoader.loadImage("/player_hit_1.png").getWidth();
      ImageLoader.loadImage("/player_hit_1.png").getHeight();
    }

    /**
     * Maps 0, 1 and 2 to the three character sheets and any other index to null. All three sheets
     * are null until loadMenuImages has run.
     */
    public static Sprite getCharSprite(int i) {
		return i==0?charSprite1:(i==1?charSprite2:(i==2?charSprite3:null));
	}


	
	/*
	 * Načíta grafiku a parametre nepriateľa podľa typu.
	 */
	public static boolean loadEnemy(int type) {
	    // načítanie grafiky a parametrov pre daný typ nepriateľa
	    if (type == 0) {
                // Every branch reads its position from the current ENEMY maps, so applyScreenSize
                // must run first or the positions are zero. A type with no branch, below 0 or
                // above 21, changes nothing and leaves every enemy field from the previous call.
                enemyX = ENEMY_X_MAP[type];
                enemyY = ENEMY_Y_MAP[type];
            // načítanie grafiky a parametrov pre typ 0 (poloha, dosah útoku, animácie)
			enemyWalkFrames = 6;
			enemyAttackFrames = 10;
			enemyRange = 5;
			// Across the branches, enemyType is 0 for types 8, 10 and 20, which also load
			// enemySpecialSprite. It is 2 for types 11 and 14 and 3 for type 12, which loads
			// enemySphereSprite. Every other type uses 1.
			enemyType = 1;
			enemyStandSprite = ImageLoader.loadSprite(
					"/enemy_bug_stand.png", 3, 1);
			enemyAttackSprite = ImageLoader.loadSprite(
					"/enemy_bug_attack.png", 2, 1);
			// Clearing both extra sheets keeps a special or sphere sheet from an earlier enemy
			// from being reused by this one.
			enemySpecialSprite = null;
			enemySphereSprite = null;
		}
		if (type == 1) {
                enemyX = ENEMY_X_MAP[type];
                enemyY = ENEMY_Y_MAP[type];
            // načítanie grafiky a parametrov pre typ 1 (poloha, dosah útoku, animácie)
			enemyWalkFrames = 6;
			enemyAttackFrames = 10;
			enemyRange = 5;
			enemyType = 1;
			enemyStandSprite = ImageLoader.loadSprite(
					"/enemy_skeleton_stand.png", 3, 1);
			enemyAttackSprite = ImageLoader.loadSprite(
					"/enemy_skeleton_attack.png", 2, 1);
			enemySpecialSprite = null;
			enemySphereSprite = null;
		}
		if (type == 2) {
                enemyX = ENEMY_X_MAP[type];
                enemyY = ENEMY_Y_MAP[type];
            // načítanie grafiky a parametrov pre typ 2 (poloha, dosah útoku, animácie)
			enemyWalkFrames = 10;
			enemyAttackFrames = 14;
			enemyRange = 5;
			enemyType = 1;
			enemyStandSprite = ImageLoader.loadSprite("/enemy_frog_stand.png",
					4, 1);
			enemyAttackSprite = ImageLoader.loadSprite(
					"/enemy_frog_attack.png", 2, 1);
			enemySpecialSprite = null;
			enemySphereSprite = null;
		}
		if (type == 3) {
                enemyX = ENEMY_X_MAP[type];
                enemyY = ENEMY_Y_MAP[type];
            // načítanie grafiky a parametrov pre typ 3 (poloha, dosah útoku, animácie)
			enemyWalkFrames = 6;
			enemyAttackFrames = 10;
			enemyRange = 5;
			enemyType = 1;
			enemyStandSprite = ImageLoader.loadSprite(
					"/enemy_hyena_stand.png", 3, 1);
			enemyAttackSprite = ImageLoader.loadSprite(
					"/enemy_hyena_attack.png", 2, 1);
			enemySpecialSprite = null;
			enemySphereSprite = null;
		}
		if (type == 4) {
            enemyX = ENEMY_X_MAP[type];
            enemyY = ENEMY_Y_MAP[type];
            // načítanie grafiky a parametrov pre typ 4 (poloha, dosah útoku, animácie)
			enemyWalkFrames = 6;
			enemyAttackFrames = 10;
			enemyRange = 5;
			enemyType = 1;
			enemyStandSprite = ImageLoader.loadSprite(
					"/enemy_gargoil_stand.png", 3, 1);
			enemyAttackSprite = ImageLoader.loadSprite(
					"/enemy_gargoil_attack.png", 2, 1);
			enemySpecialSprite = null;
			enemySphereSprite = null;
		}
		if (type == 5) {
                enemyX = ENEMY_X_MAP[type];
                enemyY = ENEMY_Y_MAP[type];
            // načítanie grafiky a parametrov pre typ 5 (poloha, dosah útoku, animácie)
			enemyWalkFrames = 10;
			enemyAttackFrames = 14;
			enemyRange = 5;
			enemyType = 1;
			enemyStandSprite = ImageLoader.loadSprite(
					"/enemy_glutinous_stand.png", 4, 1);
			enemyAttackSprite = ImageLoader.loadSprite(
					"/enemy_glutinous_attack.png", 2, 1);
			enemySpecialSprite = null;
			enemySphereSprite = null;
		}
		if (type == 6) {
                enemyX = ENEMY_X_MAP[type];
                enemyY = ENEMY_Y_MAP[type];
            // načítanie grafiky a parametrov pre typ 6 (poloha, dosah útoku, animácie)
			enemyWalkFrames = 6;
			enemyAttackFrames = 10;
			enemyRange = 5;
			enemyType = 1;
			enemyStandSprite = ImageLoader.loadSprite(
					"/enemy_spider_stand.png", 3, 1);
			enemyAttackSprite = ImageLoader.loadSprite(
					"/enemy_spider_attack.png", 2, 1);
			enemySpecialSprite = null;
			enemySphereSprite = null;
		}
		if (type == 7) {
                enemyX = ENEMY_X_MAP[type];
                enemyY = ENEMY_Y_MAP[type];
            // načítanie grafiky a parametrov pre typ 7 (poloha, dosah útoku, animácie)
			enemyWalkFrames = 6;
			enemyAttackFrames = 10;
			enemyRange = 5;
			enemyType = 1;
			enemyStandSprite = ImageLoader.loadSprite(
					"/enemy_orc_stand.png", 3, 1);
			enemyAttackSprite = ImageLoader.loadSprite(
					"/enemy_orc_attack.png", 2, 1);
			enemySpecialSprite = null;
			enemySphereSprite = null;
		}
		if (type == 8) {
                enemyX = ENEMY_X_MAP[type];
                enemyY = ENEMY_Y_MAP[type];
            // načítanie grafiky a parametrov pre typ 8 (poloha, dosah útoku, animácie)
			enemyWalkFrames = 10;
			enemyAttackFrames = 14;
			enemyRange = 5;
			enemyType = 0;
			enemyStandSprite = ImageLoader.loadSprite(
					"/enemy_mudman_stand.png", 4, 1);
			enemyAttackSprite = ImageLoader.loadSprite(
					"/enemy_mudman_attack.png", 2, 1);
			// This type alone among the regular enemies loads a special-attack sheet into
			// enemySpecialSprite, with 2 passed to the loader.
			enemySpecialSprite = ImageLoader.loadSprite("/mud_attack.png", 2, 1);
			enemySphereSprite = null;
		}
		if (type == 9) {
                enemyX = ENEMY_X_MAP[type];
                enemyY = ENEMY_Y_MAP[type];
            // načítanie grafiky a parametrov pre typ 9 (poloha, dosah útoku, animácie)
			enemyWalkFrames = 6;
			enemyAttackFrames = 10;
			enemyRange = 5;
			enemyType = 1;
			enemyStandSprite = ImageLoader.loadSprite(
					"/enemy_snake_stand.png", 3, 1);
			enemyAttackSprite = ImageLoader.loadSprite(
					"/enemy_snake_attack.png", 2, 1);
			enemySpecialSprite = null;
			enemySphereSprite = null;
		}
		if (type == 10) {
                enemyX = ENEMY_X_MAP[type];
                enemyY = ENEMY_Y_MAP[type];
            // boss
			enemyWalkFrames = 10;
			enemyAttackFrames = 14;
			enemyRange = 5;
			// The boss shares enemyType 0 with type 8 and uses its special sheet for its own extra
			// attack.
			enemyType = 0;
			enemyStandSprite = ImageLoader.loadSprite(
					"/n_boss_pohupkava_zasah.png", 4, 1);
			enemyAttackSprite = ImageLoader.loadSprite("/n_boss_utok.png", 2, 1);
			enemySpecialSprite = ImageLoader.loadSprite(
					"/n_boss_utok_ohniva_gula.png", 2, 1);
			enemySphereSprite = null;
		}
		if (type == 11) {

                enemyX = ENEMY_X_MAP[type];
                enemyY = ENEMY_Y_MAP[type];

			enemyWalkFrames = 6;
			enemyAttackFrames = 10;
			enemyRange = 5;
			enemyType = 2;
			enemyStandSprite = ImageLoader.loadSprite(
					"/enemy_golem_stand.png", 3, 1);
			enemyAttackSprite = ImageLoader.loadSprite(
					"/enemy_golem_attack.png", 2, 1);
			enemySpecialSprite = null;
		}
		if (type == 12) {
                enemyX = ENEMY_X_MAP[type];
                enemyY = ENEMY_Y_MAP[type];
				// načítanie grafiky a parametrov pre typ 12 (poloha, dosah útoku, animácie)
			enemyWalkFrames = 10;
			enemyAttackFrames = 14;
			enemyRange = 5;
			enemyType = 3;
			enemyStandSprite = ImageLoader.loadSprite(
					"/enemy_wizard_stand.png", 4, 1);
			enemyAttackSprite = ImageLoader.loadSprite(
					"/enemy_wizard_attack.png", 2, 1);
			enemySpecialSprite = null;
			enemySphereSprite = ImageLoader.loadSprite("/sphere_4.png", 8, 1);
		}
		if (type == 13) {
                enemyX = ENEMY_X_MAP[type];
                enemyY = ENEMY_Y_MAP[type];
				// načítanie grafiky a parametrov pre typ 13 (poloha, dosah útoku, animácie)
			enemyWalkFrames = 6;
			enemyAttackFrames = 10;
			enemyRange = 5;
			enemyType = 1;
			enemyStandSprite = ImageLoader.loadSprite("/enemy_worm_stand.png",
					3, 1);
			enemyAttackSprite = ImageLoader.loadSprite(
					"/enemy_worm_attack.png", 2, 1);
			enemySpecialSprite = null;
			enemySphereSprite = null;
		}
		if (type == 14) {
                enemyX = ENEMY_X_MAP[type];
                enemyY = ENEMY_Y_MAP[type];
            // načítanie grafiky a parametrov pre typ 14 (poloha, dosah útoku, animácie)
			enemyWalkFrames = 6;
			enemyAttackFrames = 10;
			enemyRange = 5;
			enemyType = 2;
			enemyStandSprite = ImageLoader.loadSprite(
					"/enemy_golem2_stand.png", 3, 1);
			enemyAttackSprite = ImageLoader.loadSprite(
					"/enemy_golem2_attack.png", 2, 1);
			enemySpecialSprite = null;
		}
		if (type == 15) {
                enemyX = ENEMY_X_MAP[type];
                enemyY = ENEMY_Y_MAP[type];
            // načítanie grafiky a parametrov pre typ 15 (poloha, dosah útoku, animácie)
			enemyWalkFrames = 6;
			enemyAttackFrames = 10;
			// Range here is 10 instead of the usual 5, and the attack sheet is loaded with 3
			// rather than 2.
			enemyRange = 10;
			enemyType = 1;
			enemyStandSprite = ImageLoader.loadSprite(
					"/enemy_caterpillar_stand.png", 3, 1);
			enemyAttackSprite = ImageLoader.loadSprite(
					"/enemy_caterpillar_attack.png", 3, 1);
			enemySpecialSprite = null;
			enemySphereSprite = null;
		}
		if (type == 16) {
                enemyX = ENEMY_X_MAP[type];
                enemyY = ENEMY_Y_MAP[type];
				// načítanie grafiky a parametrov pre typ 16 (poloha, dosah útoku, animácie)
			enemyWalkFrames = 6;
			// This is the one type that pairs 6 walk frames with 14 attack frames.
			enemyAttackFrames = 14;
			enemyRange = 5;
			enemyType = 1;
			enemyStandSprite = ImageLoader.loadSprite(
					"/enemy_hornet_stand.png", 4, 1);
			enemyAttackSprite = ImageLoader.loadSprite(
					"/enemy_hornet_attack.png", 2, 1);
			enemySpecialSprite = null;
			enemySphereSprite = null;
		}
		if (type == 17) {
                enemyX = ENEMY_X_MAP[type];
                enemyY = ENEMY_Y_MAP[type];
				// načítanie grafiky a parametrov pre typ 17 (poloha, dosah útoku, animácie)
			enemyWalkFrames = 10;
			enemyAttackFrames = 14;
			enemyRange = 5;
			enemyType = 1;
			enemyStandSprite = ImageLoader.loadSprite(
					"/enemy_frog2_stand.png", 4, 1);
			enemyAttackSprite = ImageLoader.loadSprite(
					"/enemy_frog2_attack.png", 2, 1);
			enemySpecialSprite = null;
			enemySphereSprite = null;
		}
		if (type == 18) {
                enemyX = ENEMY_X_MAP[type];
                enemyY = ENEMY_Y_MAP[type];
				// načítanie grafiky a parametrov pre typ 18 (poloha, dosah útoku, animácie)
			enemyWalkFrames = 6;
			enemyAttackFrames = 10;
			enemyRange = 5;
			enemyType = 1;
			enemyStandSprite = ImageLoader.loadSprite(
					"/enemy_orc2_stand.png", 3, 1);
			enemyAttackSprite = ImageLoader.loadSprite(
					"/enemy_orc2_attack.png", 2, 1);
			enemySpecialSprite = null;
			enemySphereSprite = null;
		}
		if (type == 19) {
                enemyX = ENEMY_X_MAP[type];
                enemyY = ENEMY_Y_MAP[type];
				// načítanie grafiky a parametrov pre typ 19 (poloha, dosah útoku, animácie)
			enemyWalkFrames = 10;
			enemyAttackFrames = 14;
			enemyRange = 5;
			enemyType = 1;
			enemyStandSprite = ImageLoader.loadSprite(
					"/enemy_wood_stand.png", 4, 1);
			enemyAttackSprite = ImageLoader.loadSprite(
					"/enemy_wood_attack.png", 2, 1);
			enemySpecialSprite = null;
			enemySphereSprite = null;
		}
		if (type == 20) {
                enemyX = ENEMY_X_MAP[type];
                enemyY = ENEMY_Y_MAP[type];
			enemyWalkFrames = 10;
			enemyAttackFrames = 14;
			enemyRange = 5;
			// Same parameters as type 10, but loaded from the second set of boss sheets.
			enemyType = 0;
			enemyStandSprite = ImageLoader.loadSprite(
					"/n_boss_pohupkava_zasah2.png", 4, 1);
			enemyAttackSprite = ImageLoader.loadSprite("/n_boss_utok2.png", 2, 1);
			enemySpecialSprite = ImageLoader.loadSprite(
					"/n_boss_utok_ohniva_gula2.png", 2, 1);
			enemySphereSprite = null;
		}
		if (type == 21) {
                enemyX = ENEMY_X_MAP[type];
                enemyY = ENEMY_Y_MAP[type];
				// načítanie grafiky a parametrov pre typ 21 (poloha, dosah útoku, animácie)
			enemyWalkFrames = 6;
			enemyAttackFrames = 10;
			enemyRange = 5;
			enemyType = 1;
			enemyStandSprite = ImageLoader.loadSprite(
					"/enemy_spider2_stand.png", 3, 1);
			enemyAttackSprite = ImageLoader.loadSprite(
					"/enemy_spider2_attack.png", 2, 1);
			enemySpecialSprite = null;
			enemySphereSprite = null;
		}
		// The method returns true for every type, including ones that match no branch.
		return true;
	}

	// HUD loading

	/*
	 * Načíta splash, zvuk, spodnú lištu, selektor a kúzla.
	 */
	public static void loadHudImages() {
        // The old splash reference is dropped before the new one loads, so the old image is not
        // held while the new one is read. The path is GameCanvasHost.splashPath with "s.png"
        // appended.
        splashImage =  null;
		splashImage = ImageLoader.loadImage(GameCanvasHost.splashPath+"s.png");
		soundSprite = ImageLoader.loadSprite("/snd.png", 2, 1);
		soundWidth = soundSprite.getWidth();
		soundHeight = soundSprite.getHeight();


		ornamentImage = ImageLoader.loadImage("/ornament.png");
		ornamentWidth = ornamentImage.getWidth();
		ornamentImage.getHeight(); // nevyužité ďalej, ale ponechané
		bottomBarImage = ImageLoader.loadImage("/bottomBar.png");
		bottomBarWidth = bottomBarImage.getWidth();
		bottomBarHeight = bottomBarImage.getHeight();
		selectorSprite = ImageLoader.loadSprite("/selector.png", 4, 1);
		selectorWidth = selectorSprite.getWidth();
		selectorHeight = selectorSprite.getHeight();
		// Shift binds looser than subtraction, so this is (screenWidth - bottomBarWidth) / 2. For
		// example, a 240-wide screen and a 200-wide bar give x = 20.
		bottomBarX = ScreenSize.screenWidth - bottomBarWidth >> 1;
		bottomBarY = ScreenSize.screenHeight - bottomBarHeight;
		// loadGameResources reloads this same sheet and overwrites spellSprite, spellWidth and
		// spellHeight.
		spellSprite = ImageLoader.loadSprite("/hracia_kuzla.png", 11,
				1);
		spellWidth = spellSprite.getWidth();
		spellHeight = spellSprite.getHeight();
	}

	/*
	 * Uvoľní HUD grafiky a spustí System.gc().
	 */
	public static void releaseHudImages() {
		// Only the splash and sound sheet are cleared. The bottom bar, ornament, selector and
		// spell sheets stay loaded for paintBottomBar and other callers.
		splashImage = null;
		soundSprite = null;
		soundWidth = 0;
		soundHeight = 0;
		System.gc();
	}

	// Game over obrázok

	public static void loadGameOverImage(boolean saved) {
		// With saved false, gameOverImage keeps whatever it referenced before.
		if (saved) {
			gameOverImage = ImageLoader.loadImage("/game_over.png");
		}
	}
	// shop (obchod)

	public static void loadShopResources() {
		// The begin and end trace calls bracket the whole load so its duration can be traced.
		Trace.begin("> Resources.loadShopResources()");
		shopSelectorSprite = ImageLoader
				.loadSprite("/shop_selector.png", 4, 1);
		shopHighlightSprite = ImageLoader.loadSprite("/shop_highlited.png", 2,
				1);
		// loadMenuImages loads these three hit sheets too, and these calls replace those
		// references with fresh sprites.
		playerHit1Sprite = ImageLoader.loadSprite("/player_hit_1.png", 4, 1);
		playerHit2Sprite = ImageLoader.loadSprite("/player_hit_2.png", 4, 1);
		playerHit3Sprite = ImageLoader.loadSprite("/player_hit_3.png", 4, 1);
		ImageLoader.loadImage("/shop_selector.png");

		leftPanelImage = ImageLoader.loadImage("/left.png");
		rightPanelImage = ImageLoader.loadImage("/right.png");
		plusSprite = ImageLoader.loadSprite("/plus.png", 2, 1);
		plusSprite.getWidth();
		plusSprite.getHeight();
		spellLevelSprite = ImageLoader.loadSprite("/spell_level.png", 3, 1);
		spellLevelWidth = spellLevelSprite.getWidth();
		spellLevelSprite.getHeight();
		// Loads the number sheet that paintNumber needs on the shop screen.
		loadDigits();
		Trace.end("< Resources.loadShopResources()");
	}

	public static void releaseShopResources() {
		Trace.begin("> Resources.releaseShopResources()");
		// The left and right panels and the number sheet are not cleared here, so they outlive the
		// shop screen.
		shopSelectorSprite = null;
		shopHighlightSprite = null;
		playerHit1Sprite = null;
		playerHit2Sprite = null;
		playerHit3Sprite = null;
		plusSprite = null;
		spellLevelSprite = null;
		System.gc();
		Trace.end("< Resources.releaseShopResources()");
	}

	/*
	 * Vykreslí rám okna zo spritesheetu window_frame (ľavý kraj, stred, pravý kraj).
	 */
	public static void paintWindowFrame(int x, int y, int width, Graphics g) {
		// Returns without drawing until loadGameResources has loaded the frame sheet. The method
		// draws width plus 2 tiles. For example, width 3 with 10-pixel tiles puts the left cap at
		// x, middles at x+10, x+20 and x+30, and the right cap at x+40.
		if (windowFrameSprite == null) {
			return;
		}
		windowFrameSprite.setFrame(0);
		windowFrameSprite.setPosition(x, y);
		windowFrameSprite.paint(g);
		for (int i = 0; i < width; i++) {
			windowFrameSprite.setFrame(1);
			windowFrameSprite.setPosition(x + (i + 1) * windowFrameWidth, y);
			windowFrameSprite.paint(g);
		}
		windowFrameSprite.setFrame(2);
		windowFrameSprite.setPosition(x + (width + 1) * windowFrameWidth, y);
		windowFrameSprite.paint(g);
	}

	/*
	 * Vykreslí lištu okna zo spritesheetu window.png, vycentrovanú na šírku
	 * obrazovky.
	 */
	public static void paintWindowBar(int y, Graphics g) {
		// The clip is reset to the full screen because paintNumber leaves it narrowed to a single
		// digit cell. The bar is 8 tiles wide: a left cap, six middles and a right cap. For
		// example, a 240-pixel screen with 25-pixel tiles gives totalWidth 200, startX 20 and the
		// right cap at 195. windowSprite is loaded only in loadMenuResources.
		g.setClip(0, 0, ScreenSize.screenWidth, ScreenSize.screenHeight);
		int totalWidth = (windowWidth << 3);
		int startX = ScreenSize.screenWidth - totalWidth >> 1;
		windowSprite.setFrame(0);
		windowSprite.setPosition(startX, y);
		windowSprite.paint(g);
		for (int i = 0; i < 6; i++) {
			windowSprite.setFrame(1);
			windowSprite.setPosition(startX + (i + 1) * windowWidth, y);
			windowSprite.paint(g);
		}
		windowSprite.setFrame(2);
		windowSprite.setPosition(startX + 7 * windowWidth, y);
		windowSprite.paint(g);
	}

	// hlavné herné resources

	/*
	 * Načíta grafiky hernej plochy.
	 */
	public static void loadGameResources() {
		Trace.begin("> Resources.loadGameResources()");
		// This replaces any earlier game sheets. The getWidth and getHeight results that are not
		// stored have no further effect.
		gamePlaneImage = ImageLoader.loadImage("/hracia_plocha.png");
		explosionSprite = ImageLoader.loadSprite("/explosion.png", 3, 1);
		explosionSprite.getWidth();
		explosionSprite.getHeight();
		windowFrameSprite = ImageLoader.loadSprite("/window_frame.png", 3, 1);
		windowFrameWidth = windowFrameSprite.getWidth();
		windowFrameSprite.getHeight();


		timeClockSprite = ImageLoader.loadSprite("/hracie_hodiny_malo_casu.png", 2, 1);
		holeSprite = ImageLoader.loadSprite("/hole_1_1.png", 4, 1);
		sphereSprite = ImageLoader.loadSprite("/sphere.png", 8, 1);
		lifeIconSprite = ImageLoader.loadSprite("/k_zivot.png", 4, 1);
		shieldIconSprite = ImageLoader.loadSprite("/k_shield.png", 4, 1);
		attackIconSprite = ImageLoader.loadSprite("/k_utok.png", 4, 1);
		manaIconSprite = ImageLoader.loadSprite("/k_mana.png", 4, 1);
		bookIconSprite = ImageLoader.loadSprite("/k_knizka.png", 4, 1);
		experienceIconSprite = ImageLoader.loadSprite("/k_experience.png", 4,
				1);
		lockItemImage = ImageLoader.loadImage("/lock_item.png");
		lifeIconSprite.getWidth();
		lifeIconSprite.getHeight();
		shieldSprite = ImageLoader.loadSprite("/shield.png", 6, 1);
		enemyShieldSprite = ImageLoader.loadSprite("/enemy_shield.png", 6, 1);
		playerSelectorSprite = ImageLoader.loadSprite("/hracia_selektor.png",
				4, 1);
		// Overwrites the spell sheet and sizes set by loadHudImages with a fresh copy.
		spellSprite = ImageLoader.loadSprite("/hracia_kuzla.png", 11,
				1);
		spellsSprite = ImageLoader.loadSprite("/spells.png", 7, 1);
		spellWidth = spellSprite.getWidth();
		spellHeight = spellSprite.getHeight();
			barImage = ImageLoader.loadImage("/bar.png");
			gameBottomBarImage = ImageLoader.loadImage("/game_bottom_bar.png");
		// If the bottom-bar image is null, its width and height fields keep their previous values.
		if (gameBottomBarImage != null) {
			gameBottomBarWidth = gameBottomBarImage.getWidth();
			gameBottomBarHeight = gameBottomBarImage.getHeight();
		}
		// The digit sheet is needed here for paintNumber during play.
		loadDigits();
		Trace.end("< Resources.loadGameResources()");
	}

	/*
	 * Uvoľní grafiky hernej plochy.
	 */
	public static void releaseGameResources() {
		Trace.begin("> Resources.releaseGameResources()");
		// The player selector, spell sheets, window frame, bars and digit sheet are not cleared,
		// so paintWindowFrame still draws after this release.
		gamePlaneImage = null;
		lockItemImage = null;
		timeClockSprite = null;
		explosionSprite = null;
		holeSprite = null;
		sphereSprite = null;
		lifeIconSprite = null;
		shieldIconSprite = null;
		attackIconSprite = null;
		manaIconSprite = null;
		bookIconSprite = null;
		experienceIconSprite = null;
		shieldSprite = null;
		enemyShieldSprite = null;
		System.gc();
		Trace.end("< Resources.releaseGameResources()");
	}

	// background podľa úrovne

	public static void loadBackground(int level) {
		// Level 0 loads background_1, up through level 9, which loads background_10. Any other
		// level leaves backgroundImage unchanged.
		if (level == 0) {
			backgroundImage = ImageLoader.loadImage("/background_1.png");
		}
		if (level == 1) {

			backgroundImage = ImageLoader.loadImage("/background_2.png");
		}
		if (level == 2) {

		 backgroundImage = ImageLoader.loadImage("/background_3.png");
		}
		if (level == 3) {
			backgroundImage = ImageLoader.loadImage("/background_4.png");
		}
		if (level == 4) {
			backgroundImage = ImageLoader.loadImage("/background_5.png");
		}
		if (level == 5) {
			backgroundImage = ImageLoader.loadImage("/background_6.png");
		}
		if (level == 6) {
			backgroundImage = ImageLoader.loadImage("/background_7.png");
		}
		if (level == 7) {
			backgroundImage = ImageLoader.loadImage("/background_8.png");
		}
		if (level == 8) {
			backgroundImage = ImageLoader.loadImage("/background_9.png");
		}

		if (level == 9) {
			backgroundImage = ImageLoader.loadImage("/background_10.png");
		}
	}

	// mapa sveta – načítanie / uvoľnenie

	public static void loadMapResources() {
		mapImage = ImageLoader.loadImage("/map.png");
		mapLegendImage = ImageLoader.loadImage("/map_legend.png");
		mapHoleSprite = ImageLoader.loadSprite("/map_hole.png", 3, 1);
		mapPointsSprite = ImageLoader.loadSprite("/map_points.png", 9, 1);
		mapSelectorSprite = ImageLoader.loadSprite("/map_selector.png", 4, 1);
	}

	public static void releaseMapResources() {
		// Dropping all five map references before System.gc lets their images be collected.
		mapImage = null;
		mapLegendImage = null;
		mapHoleSprite = null;
		mapPointsSprite = null;
		mapSelectorSprite = null;
		System.gc();
	}

	/*
	 * Vyčistí obrazovku na čierno a vykreslí loading obrázok v strede.
	 */
	public static void paintSplash(Graphics g) {
        // The screen is always cleared to black first, so with no splash loaded the result is a
        // blank black screen. Centering uses integer division; for example, (240 - 100) / 2 puts
        // the image at x = 70.
        g.setClip(0, 0, ScreenSize.screenWidth, ScreenSize.screenHeight);
        g.setColor(0);
        g.fillRect(0, 0, ScreenSize.screenWidth, ScreenSize.screenHeight);
        if (splashImage == null) {
            return;
        }
        int x = (  (ScreenSize.screenWidth - splashImage.getWidth()) / 2);
        int y = ((ScreenSize.screenHeight - splashImage.getHeight()) / 2);
        g.drawImage(splashImage, x, y, Graphics.TOP | Graphics.LEFT);
    }
	/*
	 * Vykreslí pozadie hlavného menu.
	 */
	public static void paintMenuBackground(Graphics g) {
		// Either menu image may be null, and then only the black fill shows in its place.
		g.setColor(0);
		g.setClip(0, 0, ScreenSize.screenWidth, ScreenSize.screenHeight);
		g.fillRect(0, 0, ScreenSize.screenWidth, ScreenSize.screenHeight);
		if (menuUpImage != null) {
			g.drawImage(menuUpImage, menuX, menuTopY, 0);
		}
		if (menuDownImage != null) {
			g.drawImage(menuDownImage, menuX, menuTopY + menuUpHeight, 0);
		}
	}

	/*
	 * Načíta grafiky menu; pre hero != -1 aj animácie vybranej postavy.
	 */
	public static void loadMenuResources(int hero) {
		// A hero value of -1 selects menuUP1 and loads no player sprites. Any other value loads
		// menuUP2 and calls loadPlayerSprites, which only acts for 0..2.
		if (hero != -1) {
			loadPlayerSprites(hero);
		}
		if (hero == -1) {
			menuUpImage = ImageLoader.loadImage("/menuUP1.png");
		}
		if (hero != -1) {
			menuUpImage = ImageLoader.loadImage("/menuUP2.png");
		}

		menuDownImage = ImageLoader.loadImage("/menuDown.png");

		menuUpImage.getWidth();
		menuUpHeight = menuUpImage.getHeight();
		menuTopSprite = ImageLoader.loadSprite("/menuTop.png", 2, 1);
		menuTopWidth = menuTopSprite.getWidth();
		menuTopHeight = menuTopSprite.getHeight();
		windowSprite = ImageLoader.loadSprite("/window.png", 3, 1);
		windowWidth = windowSprite.getWidth();
		windowHeight = windowSprite.getHeight();
		// This is (screenHeight - (up + down)) / 2. For example, 320 - (100 + 120) gives 100, so
		// menuTopY is 50. If the images are taller than the screen the result is negative, and the
		// arithmetic shift keeps that sign.
		menuTopY = ScreenSize.screenHeight
				- (menuUpImage.getHeight() + menuDownImage.getHeight()) >> 1;
		menuX = ScreenSize.screenWidth - menuUpImage.getWidth() >> 1;
		menuArrowsUdSprite = ImageLoader.loadSprite("/menu_arrows_UD.png", 2, 1);
		// Size lookups run only when the arrows sheet loaded. Their results are not stored.
		if (menuArrowsUdSprite != null) {
			menuArrowsUdSprite.getWidth();
			menuArrowsUdSprite.getHeight();
		}
		menuItemSprite = ImageLoader.loadSprite("/menuItm.png", 3, 1);
		menuItemWidth = menuItemSprite.getWidth();
		menuItemHeight = menuItemSprite.getHeight();
		selectedSprite = ImageLoader.loadSprite("/selected.png", 3, 1);
		selectedSprite.getWidth();
		selectedSprite.getHeight();
		arrowButtonSprite = ImageLoader.loadSprite("/arrow_button.png", 4, 1);
		arrowButtonWidth = arrowButtonSprite.getWidth();
		arrowButtonHeight = arrowButtonSprite.getHeight();
		menuSelectionImage = ImageLoader.loadImage("/menu_selection.png");
		// charBackImage and its sizes are loaded here as well as in loadMenuImages, and whichever
		// runs last wins.
		charBackImage = ImageLoader.loadImage("/charBack.png");
		charBackWidth = charBackImage.getWidth();
		charBackHeight = charBackImage.getHeight();
		iconsSprite = ImageLoader.loadSprite("/icons.png", 6, 1);
		iconsWidth = iconsSprite.getWidth();
		iconsHeight = iconsSprite.getHeight();
		optionsIconsSprite = ImageLoader.loadSprite("/options_icons.png", 4, 1);
		optionsIconsWidth = optionsIconsSprite.getWidth();
		optionsIconsHeight = optionsIconsSprite.getHeight();
		levelImage = ImageLoader.loadImage("/hracia_level.png");
		levelWidth = levelImage.getWidth();
		levelImage.getHeight();
		menuArrowsSprite = ImageLoader.loadSprite("/menu_arrows.png", 2, 1);
		menuArrowsWidth = menuArrowsSprite.getWidth();
		menuArrowsHeight = menuArrowsSprite.getHeight();
		hitPointLeftImage = ImageLoader.loadImage("/hit_point_left.png");
		hitPointRightImage = ImageLoader.loadImage("/hit_point_right.png");

        // Must follow the menuItemWidth assignment above. It works out to (screenWidth - 8 tiles)
        // / 2; for example, 240 - 8 × 25 = 40 gives x = 20.
        menuItemX = ScreenSize.screenWidth - menuItemWidth * 8>>1;
		hitPointLeftWidth = hitPointLeftImage.getWidth();
		hitPointLeftHeight = hitPointLeftImage.getHeight();
	}

	/*
	 * Vykreslí jednu položku menu, pri ok aj so zvýraznením.
	 */
	private static void paintMenuItem(Graphics g, int y, boolean ok) {
			// Draws the same 8-tile layout as paintWindowBar. When ok is set, each highlight frame
			// is painted right after its base tile at the same spot, so it lies on top. Both
			// sprites step by menuItemWidth, so the highlight frames line up only if they share
			// that width.
			menuItemSprite.setFrame(0);
		menuItemSprite.setPosition(menuItemX, y);
			menuItemSprite.paint(g);
		   if (ok) {
				selectedSprite.setFrame(0);

				selectedSprite.setPosition(menuItemX, y);
			   selectedSprite.paint(g);
		   }
		for (int i = 0; i < 6; i++) {
			menuItemSprite.setFrame(1);

			menuItemSprite.setPosition(menuItemX + (i + 1) * menuItemWidth, y);

			menuItemSprite.paint(g);
			if (ok) {
				selectedSprite.setFrame(1);

				selectedSprite.setPosition(
						menuItemX + (i + 1) * menuItemWidth, y);

				selectedSprite.paint(g);
			}
		}
		menuItemSprite.setFrame(2);

		menuItemSprite.setPosition(menuItemX + 7 * menuItemWidth, y);

		menuItemSprite.paint(g);
		if (ok) {
			selectedSprite.setFrame(2);


				selectedSprite.setPosition(menuItemX + 7 * menuItemWidth, y);

			selectedSprite.paint(g);
		}
	}

	/*
	 * Vykreslí menu s daným počtom položiek a zapamätá si jeho dotykovú
	 * oblasť.
	 */
	public static boolean paintMenu(Graphics g, int itemCount, int top, int selected) {
		// The touch rectangle is stored before painting and matches the 8-tile row width. For
		// example, 3 items of height 30 at top 100 cover y 100 to 190. A selected index outside
		// 0..itemCount-1 highlights nothing. The method returns true in every case.
		int centerX = ScreenSize.screenWidth - menuTopWidth >> 1;
		hitAreaX = menuItemX;
		hitAreaY = top;
		hitAreaWidth = menuItemWidth * 8;
		hitAreaHeight = itemCount * menuItemHeight;
		for (int i = 0; i < itemCount; i++) {
			if (i == selected) {
				paintMenuItem(g, top + i * menuItemHeight, true);
			}
			if (i != selected) {
				paintMenuItem(g, top + i * menuItemHeight, false);
			}
		}
		menuTopSprite.setFrame(0);

		// Frame 0 of the cap sheet sits directly above the first item, offset by its own height,
		// and frame 1 sits directly below the last item.
		menuTopSprite.setPosition(centerX, top - menuTopSprite.getHeight());

		menuTopSprite.paint(g);
		menuTopSprite.setFrame(1);

		menuTopSprite.setPosition(centerX, top + itemCount * menuItemHeight);

		menuTopSprite.paint(g);
		return true;
	}

	/*
	 * Ľavá ikona v spodnej lište.
	 */
	public static void paintLeftIcon(int index, Graphics g) {
		// The icon is anchored to the bottom-left. For example, a 320-high screen with 20-pixel
		// icons and bottomMargin 4 gives y = 296.
		iconsSprite.setFrame(index);
		iconsSprite.setPosition(iconMargin, ScreenSize.screenHeight
				- iconsHeight - bottomMargin);
		iconsSprite.paint(g);
	}

	/*
	 * Pravá ikona v spodnej lište.
	 */
	public static void paintRightIcon(int index, Graphics g) {
		// Mirrors paintLeftIcon: x is measured from the right edge, minus the icon width and
		// iconMargin.
		iconsSprite.setFrame(index);
		iconsSprite.setPosition(ScreenSize.screenWidth - iconsWidth - iconMargin,
				ScreenSize.screenHeight - iconsHeight - bottomMargin);
		iconsSprite.paint(g);
	}

	/*
	 * Spodná lišta, s ornamentom ak flag.
	 */
	public static void paintBottomBar(Graphics g, boolean flag) {
		// The ornament is centred horizontally on the screen and drawn 2 pixels below the bar's
		// top edge.
		g.drawImage(bottomBarImage, bottomBarX, bottomBarY, 0);
		if (flag) {
			g.drawImage(ornamentImage, (ScreenSize.screenWidth - ornamentWidth) >> 1,
					bottomBarY + 2, 0);
		}
	}

	/*
	 * Rozdelí text dialógu na riadky podľa šírky okna a uloží ich do
	 * `textLines`. Posledné dva prvky sú reťazce s počtami medzier a šírkami
	 * značiek pre jednotlivé riadky.
	 */
	public static void layoutText(String text) {
		// The shared RichText buffers are emptied first so that parts of the previous text do not
		// leak into this layout. The old textLines reference and the scroll position are also
		// reset.
		RichText richText = GameMidlet.richText;
		// resetuj stav parsovača
		RichText.sharedBuffer.setLength(0);
		richText.tokens.setSize(0);
		richText.lines.setSize(0);
		richText.colorStack.setSize(0);
		richText.currentLine.setLength(0);
		richText.spaceCounts.setLength(0);
		richText.tagWidths.setLength(0);
		richText.strippedBuffer.setLength(0);
		textLines = null; // zruš staré riadky
		scrollOffset = 0; // scroll tam vráť
		// The text area is the six middle tiles of the window bar, so loadMenuResources must have
		// set windowWidth before this runs.
		int maxWidth = 6 * windowWidth;
		richText.width = maxWidth;
		int length = text.length();
		int pos = 0;
		int segmentStart = 0;
		int wordEnd = 0;
		int spaceCount = 0;
		int lastWordEnd = 0;
		int lineSpaces = 0;
		int lineTagWidth = 0;
		int tagWidth = 0;
		boolean lineBreak = false;
		// The marker widths are measured once and later subtracted, so formatting markers do not
		// count toward the line width. The width measured for the ~p marker is discarded.
		int tagWidthB = TextFonts.primaryFont.measureWidth("~b");
		int tagWidthU = TextFonts.primaryFont.measureWidth("~u");
		int tagWidthD = TextFonts.primaryFont.measureWidth("~d");
		int tagWidthL = TextFonts.primaryFont.measureWidth("~l");
		int tagWidthC = TextFonts.primaryFont.measureWidth("~c");
		TextFonts.primaryFont.measureWidth("~p");
		richText.currentLine.setLength(0);
		// For empty text the loop and the two trailing summary entries are skipped, so textLines
		// ends up empty. paintTextLines returns early on that, but getLineCount returns -2.
		if (length != 0) {
			while (pos < length) {
				// Character 10 is newline and 32 is space. The nearer of the two ends the current
				// word, lineBreak is set when a newline comes first, and spaceCount counts the
				// spaces consumed on the current line.
				int newlineIndex = text.indexOf(10, pos);
				int spaceIndex = text.indexOf(32, pos);
				if (newlineIndex == -1 && spaceIndex == -1) {
					wordEnd = length;
				} else if (newlineIndex != -1 && spaceIndex != -1) {
					if (newlineIndex < spaceIndex) {
						wordEnd = newlineIndex;
						lineBreak = true;
					}
					if (newlineIndex > spaceIndex) {
						wordEnd = spaceIndex;
						spaceCount++;
					}
				}
				if (newlineIndex != -1 && spaceIndex == -1) {
					wordEnd = newlineIndex;
					lineBreak = true;
				}
				if (newlineIndex == -1 && spaceIndex != -1) {
					wordEnd = spaceIndex;
					spaceCount++;
				}
				// After the last delimiter the substring runs to the end of the text. Otherwise it
				// includes the delimiter itself, so the line buffer keeps its trailing space or
				// newline.
				if (newlineIndex == -1 && spaceIndex == -1) {
					richText.currentLine.append(text.substring(segmentStart, wordEnd));
				} else {
					richText.currentLine.append(text.substring(segmentStart, wordEnd + 1));
				}
				// šírka formátovacích značiek v aktuálnom riadku
				tagWidth = 0;
				int searchFrom = 0;
				while (richText.currentLine.toString().indexOf("~", searchFrom) != -1) {
					int tagIndex = richText.currentLine.toString().indexOf("~", searchFrom);
					char tag = richText.currentLine.toString().charAt(tagIndex + 1);
					if (tagIndex != -1) {
						switch (tag) {
						case 'b':
							tagWidth += tagWidthB;
							searchFrom = tagIndex + 1;
							continue;
						case 'c': {
							String colorCode = richText.currentLine.toString().substring(tagIndex + 2, tagIndex + 10);
							tagWidth += tagWidthC + TextFonts.primaryFont.measureWidth(colorCode);
							searchFrom = tagIndex + 1;
							continue;
						}
						case 'd':
							tagWidth += tagWidthD;
							searchFrom = tagIndex + 1;
							continue;
						case 'l':
							tagWidth += tagWidthL;
							searchFrom = tagIndex + 1;
							continue;
						// A ~p marker clears lineBreak and the underline flag, parses three digits
						// after it and discards them, then removes every 7-character ~p sequence
						// from the line. For example, "ab" followed by a 7-character ~p marker and
						// "cd" becomes "abcd".
						case 'p': {
							lineBreak = false;
							richText.underlined = false;
							Integer.parseInt(richText.currentLine.toString().substring(tagIndex + 3, tagIndex + 6));
							// odstráni z riadku všetky značky ~p (7 znakov)
							String lineText = richText.currentLine.toString();
							int from = 0;
							int copyFrom = 0;
							richText.strippedBuffer.setLength(0);
							// 126 is '~'. copyFrom moves only on 'p', so every other marker is
							// copied into the result unchanged.
							while (lineText.indexOf(126, from) != -1) {
								int markIndex = lineText.indexOf(126, from);
								char mark = lineText.charAt(markIndex + 1);
								from = markIndex + 1;
								switch (mark) {
								case 'p': {
									richText.strippedBuffer.append(lineText.substring(copyFrom, markIndex));
									copyFrom = markIndex + 7;
									continue;
								}
								default:
									continue;
								}
							}
							if (copyFrom < lineText.length()) {
								richText.strippedBuffer.append(lineText.substring(copyFrom, lineText.length()));
							}
							String stripped = richText.strippedBuffer.toString();
							richText.currentLine.setLength(0);
							richText.currentLine.append(stripped);
							searchFrom = tagIndex + 1;
							continue;
						}
						case 'u':
							tagWidth += tagWidthU;
							searchFrom = tagIndex + 1;
							continue;
						default:
							searchFrom = tagIndex + 1;
							continue;
						}
					}
				}
				String line = richText.currentLine.toString();
				// This handles a line holding at most one word that is already too wide. The
				// trailing space is discounted, and the word is emitted whole as its own line
				// instead of being split, using lineSpaces and lineTagWidth from the last fit.
				if (TextFonts.primaryFont.measureWidth(line) - tagWidth > maxWidth && (spaceCount == 0 || spaceCount == 1)) {
					if (richText.currentLine.toString().charAt(richText.currentLine.toString().length() - 1) == ' ') {
						spaceCount--;
					}
					if (spaceCount == 0) {
						richText.lines.addElement(richText.currentLine.toString());
						richText.spaceCounts.append(" ").append(Integer.toString(lineSpaces));
						richText.tagWidths.append(" ").append(Integer.toString(lineTagWidth));
						if (richText.underlined) {
							richText.lineFlags.addElement(Integer.toString(1));
							richText.lineOffsets.addElement(Integer.toString(0));
						} else {
							richText.lineFlags.addElement(Integer.toString(0));
							richText.lineOffsets.addElement(Integer.toString(0));
						}
						richText.underlined = false;
						richText.currentLine.setLength(0);
						spaceCount = 0;
					}
				}
				String fitted = richText.currentLine.toString();
				// When the line fits, it is remembered as the last fitting text. A leading space
				// left over from a wrap is removed, and a trailing space is not counted as a gap
				// between words.
				if (TextFonts.primaryFont.measureWidth(fitted) - tagWidth <= maxWidth) {
					richText.text = richText.currentLine.toString();
					lineSpaces = spaceCount;
					lineTagWidth = tagWidth;
					if (richText.text.length() > 1 && richText.text.charAt(0) == ' ') {
						richText.text = richText.text.substring(1, richText.text.length());
						lineSpaces--;
					}
					if (richText.text.length() != 0 && richText.text.charAt(richText.text.length() - 1) == ' ') {
						lineSpaces--;
					}
					// The trailing newline is dropped before the line is stored, and that line
					// records 0 spaces and 0 tag width. A lone newline is first turned into " "
					// and then cut to "", producing an empty line.
					if (lineBreak) {
						if (richText.text.length() - 1 == 0) {
							richText.text = " ";
						}
						richText.text = richText.text.substring(0, richText.text.length() - 1);
						richText.lines.addElement(richText.text);
						if (richText.underlined) {
							richText.lineFlags.addElement(Integer.toString(1));
							richText.lineOffsets.addElement(Integer.toString(0));
						} else {
							richText.lineFlags.addElement(Integer.toString(0));
							richText.lineOffsets.addElement(Integer.toString(0));
						}
						richText.underlined = false;
						richText.spaceCounts.append(" ").append(Integer.toString(0));
						richText.tagWidths.append(" ").append(Integer.toString(0));
						lineBreak = false;
						richText.currentLine.setLength(0);
						spaceCount = 0;
					}
					// lastWordEnd marks where the last fitting word ended, so an overflow can
					// rewind to it.
					lastWordEnd = wordEnd;
					segmentStart = wordEnd + 1;
					pos = wordEnd + 1;
					continue;
				}
				// riadok pretiekol – uloží posledný vyhovujúci a pokračuje za ním
				richText.lines.addElement(richText.text);
				richText.spaceCounts.append(" ").append(Integer.toString(lineSpaces));
				richText.tagWidths.append(" ").append(Integer.toString(lineTagWidth));
				if (richText.underlined) {
					richText.lineFlags.addElement(Integer.toString(1));
					richText.lineOffsets.addElement(Integer.toString(0));
				} else {
					richText.lineFlags.addElement(Integer.toString(0));
					richText.lineOffsets.addElement(Integer.toString(0));
				}
				richText.underlined = false;
				richText.currentLine.setLength(0);
				spaceCount = 0;
				segmentStart = lastWordEnd + 1;
				pos = lastWordEnd + 1;
			}
			// Any text still in the buffer is stored from the last fitting snapshot, and its space
			// count and tag width are recorded.
			if (richText.currentLine.length() > 0) {
				richText.lines.addElement(richText.text);
				if (richText.underlined) {
					richText.lineFlags.addElement(Integer.toString(1));
					richText.lineOffsets.addElement(Integer.toString(0));
				} else {
					richText.lineFlags.addElement(Integer.toString(0));
					richText.lineOffsets.addElement(Integer.toString(0));
				}
				richText.underlined = false;
				if (richText.text.length() != 0 && richText.text.charAt(richText.text.length() - 1) == ' ') {
					spaceCount--;
				}
				richText.spaceCounts.append(" ").append(Integer.toString(spaceCount));
				richText.tagWidths.append(" ").append(Integer.toString(tagWidth));
				richText.currentLine.setLength(0);
			}
			// The last two elements are the space-prefixed lists of per-line space counts and tag
			// widths, for example " 2 0 1". getLineCount and paintTextLines rely on text lines
			// being everything except these two.
			richText.lines.addElement(richText.spaceCounts.toString());
			richText.lines.addElement(richText.tagWidths.toString());
		}
		// textLines references the same Vector that RichText owns, so the next layoutText call
		// empties it through setSize(0).
		textLines = richText.lines;
	}

	// riadky textu

	public static int getLineCount() {
		// The two trailing summary entries are excluded from the count. layoutText must have run
		// first, because textLines starts as null.
		return textLines.size() - 2;
	}

	public static void scrollUp() {
		// The offset is clamped so it never drops below the first line.
		scrollOffset--;
		if (scrollOffset < 0) {
			scrollOffset = 0;
		}
	}

	public static void scrollDown() {
		// Two font heights are taken off the window for padding. For example, windowHeight 100
		// with a 15-pixel font gives (100 - 30) / 15 = 4 visible lines. With 10 lines, maxScroll
		// is then 6, and it is never negative.
		int visibleLines = (windowHeight - (TextFonts.primaryHeight << 1))
				/ TextFonts.primaryHeight;
		int maxScroll = getLineCount() - visibleLines;
		if (maxScroll < 0) {
			maxScroll = 0;
		}
		scrollOffset++;
		if (scrollOffset > maxScroll) {
			scrollOffset = maxScroll;
		}
	}

	/*
	 * Vykreslí viditeľné riadky textu do okna od aktuálneho posunu.
	 */
	public static void paintTextLines(Graphics g, int x, int y) {
		// Returns early only when layoutText received empty text and stored no summary entries.
		if (textLines.size() < 1) {
			return;
		}
		// dirty is set before the loops, so the indent branch runs unless drawing changes the
		// flag. It is cleared again at the end.
		GameMidlet.richText.dirty = true;
		RichText richText = GameMidlet.richText;
		Vector lines = textLines;
		int offset = scrollOffset;
		int areaWidth = 6 * windowWidth;
		int areaHeight = windowHeight - (TextFonts.primaryHeight << 1);
		int lineY = y;
		int lineHeight = TextFonts.primaryFont.glyphHeight;
		richText.visibleLines = areaHeight / lineHeight;
		int lineCount = lines.size() - 2;
		// The last element holds the tag widths, which are added back because the measured width
		// includes the marker characters. For example, areaWidth 150, a measured width of 110 and
		// tags of 10 give indent 50, so the line is drawn at x + 25, centred.
		String tagWidths = lines.elementAt(lines.size() - 1).toString();
		// When the lines fill the window, at most visibleLines lines are drawn starting at
		// scrollOffset, stopping at the last text line. Otherwise every text line is drawn.
		if (lineCount >= richText.visibleLines) {
			for (int i = 0; i < richText.visibleLines && i + offset < lineCount; i++) {
				int indent;
				if (richText.dirty) {
					String lineText = lines.elementAt(offset + i).toString();
					indent = areaWidth - TextFonts.primaryFont.measureWidth(lineText) + RichText.parseFieldInt(tagWidths, offset + i);
				} else {
					indent = 0;
				}
				if (richText.richMode) {
					richText.drawMarkup(lines.elementAt(offset + i).toString(), x + indent / 2, lineY, i - offset, i, offset, g);
				} else if (!richText.richMode) {
					RichText.drawString(lines.elementAt(offset + i).toString(), x + indent / 2, lineY, g);
				}
				lineY += lineHeight;
			}
		} else {
			for (int i = 0; i < lineCount; i++) {
				int indent;
				if (richText.dirty) {
					String lineText = lines.elementAt(i).toString();
					indent = areaWidth - TextFonts.primaryFont.measureWidth(lineText) + RichText.parseFieldInt(tagWidths, i);
				} else {
					indent = 0;
				}
				if (richText.richMode) {
					richText.drawMarkup(lines.elementAt(offset + i).toString(), x + indent / 2, lineY, i - offset, i, offset, g);
				} else if (!richText.richMode) {
					RichText.drawString(lines.elementAt(offset + i).toString(), x + indent / 2, lineY, g);
				}
				lineY += lineHeight;
			}
		}
		// Resets the flag that was raised at the start of this method.
		GameMidlet.richText.dirty = false;
	}
	// číslice / HUD numbers
	private static Image numbersImage;

	private static String digitChars;

	private static int digitFrames;

	public static int digitWidth;

	public static int digitHeight;

	/**
	 * The sheet is 11 columns wide, matching "0123456789/", and 4 rows high, one row per style.
	 * For example, a 220 × 64 sheet gives 20 × 16 cells.
	 */
	private static void loadDigits() {
		numbersImage = ImageLoader.loadImage("/img_numbers.png");
		digitChars = "0123456789/";
		digitFrames = 11;
		digitWidth = numbersImage.getWidth() / digitFrames;
		digitHeight = numbersImage.getHeight() / 4;
	}

	/*
	 * Vykreslí číslo z obrázka číslic; row vyberá riadok (štýl) číslic.
	 */
	public static void paintNumber(int x, int y, String text, int spacing,
			int row, Graphics g) {
		// Each character is drawn by clipping to one cell and offsetting the whole sheet so the
		// wanted cell lands at penX. For example, '7' in row 2 with 20 × 16 cells draws the sheet
		// at (penX - 140, y - 32). The clip is left on the last cell afterwards.
		int length = text.length();
		int penX = x;
		int advance = digitWidth + spacing;
		int srcYOffset = row * digitHeight;
		for (int i = 0; i < length; i++) {
			char ch = text.charAt(i);
			int charIndex = digitChars.indexOf(ch);
			int col = charIndex % digitFrames;
			int rowIdx = charIndex / digitFrames;
			// klip okolo konkrétneho znaku
			g.setClip(penX, y, digitWidth, digitHeight);
			g.drawImage(numbersImage, penX - col * digitWidth, y - rowIdx
					* digitHeight - srcYOffset, Graphics.TOP | Graphics.LEFT);
			penX += advance;
		}
	}
	// hover + touch súradnice pre menu

public static void resetHover() {
    // After this reset, the next isSameHover call with any index of 0 or more returns false.
    hoverIndex = -1;
}

	public static boolean isInHitArea(int x, int y) {
		// The inequalities are strict, so points on the rectangle's edges count as outside. The
		// rectangle is the one recorded by the last paintMenu call.
		if (x > hitAreaX && x < hitAreaX + hitAreaWidth && y > hitAreaY
				&& y < hitAreaY + hitAreaHeight) {
			return true;
		}
		return false;
	}

	public static int getHitRow(int x, int y) {
		int row = -1;
		if (x > hitAreaX && x < hitAreaX + hitAreaWidth && y > hitAreaY
				&& y < hitAreaY + hitAreaHeight) {
            // For example, with top 100, rows 30 high and y = 165, the row is (165 - 100) / 30 =
            // 2. Points outside the area give -1.
            row = (y - hitAreaY)/ menuItemHeight;
		}
		return row;
	}

	/*
	 * Porovná s uloženým hoverIndex a uloží nový.
	 */
	public static boolean isSameHover(int index) {
		// Returns true only when the index is unchanged; otherwise it stores the new index. The
		// caller can therefore react once per change of hovered item.
		if (hoverIndex == index) {
			return true;
		}
		hoverIndex = index;
		return false;
	}
	// dotykové plochy ľavá/pravá strana dole (bottomBar)

	public static boolean isInLeftArea(int x, int y) {
		// Integer division runs first. For example, 240 / 7 = 34, then × 3 gives 102, so the left
		// zone spans x 1 to 101 within the bottom-bar height. bottomBarHeight comes from
		// loadHudImages.
		int threshold = ScreenSize.screenWidth / 7 * 3;
		if (x > 0 && x < threshold && y > ScreenSize.screenHeight - bottomBarHeight
				&& y < ScreenSize.screenHeight) {
			return true;
		}
		return false;
	}

	public static boolean isInRightArea(int x, int y) {
		// Uses the same threshold as the left zone. For example, on a 240-pixel screen the right
		// zone spans x 139 to 239.
		int threshold = ScreenSize.screenWidth / 7 * 3;
		if (x > ScreenSize.screenWidth - threshold && x < ScreenSize.screenWidth
				&& y > ScreenSize.screenHeight - bottomBarHeight
				&& y < ScreenSize.screenHeight) {
			return true;
		}
		return false;
	}
	// loading / sound assets

	public static Sprite soundSprite;

	public static Sprite menuArrowsSprite;

	public static int menuArrowsWidth;

	public static int menuArrowsHeight;

	public static Sprite menuArrowsUdSprite;

	public static Image menuSelectionImage;

	private static Sprite iconsSprite;

	private static int iconsWidth;

	private static int iconsHeight;

	public static int soundWidth;

	public static int soundHeight;


	public static int selectorWidth;

	public static int selectorHeight;

	public static Sprite selectorSprite;


	public static int selectorTick;

	// explosion.png
	public static Sprite explosionSprite;

	// window_frame.png (používané v paintWindowFrame)
	private static Sprite windowFrameSprite;

	/**
	 * Tile width of the frame sheet, which paintWindowFrame uses as the step between tiles.
	 */
	private static int windowFrameWidth;

	// hracie_hodiny_malo_casu.png
	public static Sprite timeClockSprite;

	// hit_point_left / right.png
	public static Image hitPointLeftImage;

	public static Image hitPointRightImage;

	public static int hitPointLeftWidth;

	public static int hitPointLeftHeight;

	private static Sprite menuItemSprite;

	/**
	 * Width of one menu tile. A full menu row is 8 of these, both when drawing and when
	 * hit-testing.
	 */
	private static int menuItemWidth;

	/**
	 * Row height, used to step between menu items and to turn a touch y into a row index in
	 * getHitRow.
	 */
	public static int menuItemHeight;

	private static Sprite selectedSprite;

	private static Sprite menuTopSprite;

	/**
	 * Used only to centre the cap pieces that paintMenu draws above and below the item rows.
	 */
	private static int menuTopWidth;

	public static int menuTopHeight;

	private static Image bottomBarImage;

	private static int bottomBarWidth;

	/**
	 * Sets both where the bottom bar is drawn and how high the two bottom touch zones reach.
	 */
	public static int bottomBarHeight;

	private static Image ornamentImage;

	private static int ornamentWidth;

	public static Image charBackImage;

	public static int charBackWidth;

	public static int charBackHeight;

	private static Sprite charSprite1;

	private static Sprite charSprite2;

	private static Sprite charSprite3;

	public static Sprite statIconSprite;

	public static Sprite lifeIconSprite;

	public static Sprite shieldIconSprite;

	public static Sprite attackIconSprite;

	public static Sprite manaIconSprite;

	public static Sprite bookIconSprite;

	public static Sprite experienceIconSprite;

	public static Image lockItemImage;

	public static Sprite playerSelectorSprite;

	public static Sprite arrowButtonSprite;

	public static int arrowButtonWidth;

	public static int arrowButtonHeight;

	public static Sprite spellSprite; // hracia_kuzla.png

	public static int spellWidth;

	public static int spellHeight;

	public static Sprite effectSprite;
	// nepriatelia

	public static Sprite enemyStandSprite;

	public static Sprite enemyAttackSprite;

	public static Sprite enemySpecialSprite; // mud_attack.png, ohnivá guľa bossa

	public static Sprite enemySphereSprite; // sphere_4.png pre wizarda

	/**
	 * These values are set by loadEnemy for the current enemy type and are not used anywhere in
	 * this class.
	 */
	public static int enemyWalkFrames;

	public static int enemyAttackFrames;

	public static int enemyRange;

	/**
	 * enemyX and enemyY are copied from the ENEMY maps for the current type, so they depend on the
	 * layout chosen by applyScreenSize.
	 */
	public static int enemyX;

	public static int enemyY;

	/**
	 * One of the values 0 to 3 assigned in loadEnemy, as grouped there.
	 */
	public static int enemyType;
	// hráč

	public static Sprite playerIdleSprite;

	public static Sprite playerAttackSprite;

	public static Sprite playerHitSprite;

	public static Sprite holeSprite;

	public static Sprite trapSprite;

	public static Sprite sphereSprite;

	public static Sprite spareSprite;

	public static Sprite shieldSprite;

	public static Sprite enemyShieldSprite; // enemy_shield.png

	public static Image mapImage;

	public static Image mapLegendImage;

	public static Sprite mapHoleSprite;

	public static Sprite mapPointsSprite;

	public static Sprite mapSelectorSprite;
	// level HUD

	public static Image levelImage;

	public static int levelWidth;
	// shop

	public static Sprite spellsSprite; // spells.png

	public static Sprite shopSelectorSprite;

	public static Sprite shopHighlightSprite; // shop_highlited.png

	/**
	 * Tile width of window.png. Six of these make up the text area's width in layoutText,
	 * scrollDown and paintTextLines.
	 */
	public static int windowWidth;

	/**
	 * Height of the window tile. After subtracting two font heights it gives the text area's
	 * height.
	 */
	public static int windowHeight;

	public static Image leftPanelImage;

	public static Image rightPanelImage;

	public static Sprite plusSprite;

	public static Sprite playerHit1Sprite;

	public static Sprite playerHit2Sprite;

	public static Sprite playerHit3Sprite;

	public static Sprite playerSprite;

	public static Image barImage;
	// ikony nastavení
	public static Sprite optionsIconsSprite;

	public static int optionsIconsWidth;

	public static int optionsIconsHeight;

	public static Sprite spellLevelSprite;

	public static int spellLevelWidth;

	public static Image gameBottomBarImage;

	public static int gameBottomBarHeight;

	public static int gameBottomBarWidth;

	/**
	 * hitAreaX, hitAreaY, hitAreaWidth and hitAreaHeight are written only by paintMenu and read by
	 * isInHitArea and getHitRow. All four are zero until the first paintMenu call.
	 */
	private static int hitAreaX;

	private static int hitAreaY;

	private static int hitAreaWidth;

	private static int hitAreaHeight;

	/**
	 * Starts at -1, so the first isSameHover call with any valid index reports a change.
	 */
	private static int hoverIndex = -1;

	/**
	 * Loaded in loadMenuResources. Its size is the basis for the width of the window bar and the
	 * dialog text area.
	 */
	private static Sprite windowSprite;

}
