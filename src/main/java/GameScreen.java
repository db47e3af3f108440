/*
 * Runs one battle of a turn-based gem-swapping match between the player and a computer opponent,
 * where gems cleared on the board change each side's health, mana, rage and score. A numeric state
 * field drives every entry point, and update, paint and the key and pointer handlers each switch
 * on it: 0 loads resources on the first update, 1 is live play, 2 shows the match result, 3 the
 * pause menu, and 4 a text window after a boss stage. Most play data lives in static fields that
 * GemBoard, GameState and HeroLogic read or change, and their phase, flag and pending values
 * decide when input may act and when a turn may end. applyScreenLayout must run before drawing,
 * because every pixel offset used by drawBoard comes from it. Touch input is turned into
 * KeyHandler flags and passed through onKeyPressed or onKeyReleased.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameScreen implements Screen {

   /**
    * Vertical offset of the background image, so taller screens can push the scene down; drawBoard
    * adds the shake offset to it.
    */
   private static int bgBaseY = 0;
   private static int cellWidth = 0;
   /**
    * Package-visible, unlike most layout fields; board rows are placed at layoutHeight + (row - 1)
    * * cellHeight because cursor rows count from 1.
    */
   static int cellHeight = 0;
   private static int cursorX = 0;
   private static int cursorOffsetY = 0;
   private static int slotWidth = 0;
   private static int slotStartX = 0;
   private static int slotOffsetY = 0;
   private static int statsX = 0;
   private static int statsY = 0;
   private static int infoX = 0;
   private static int infoY = 0;
   private static int infoWidth = 0;
   private static int bonusX = 0;
   private static int bonusY = 0;
   private static int barX = 0;
   private static int barY = 0;
   private static int barMaxWidth = 0;
   private static int barHeight = 0;
   private static int timerY = 0;
   private static int timerX = 0;
   private static int hudY = 0;
   private static int hudX = 0;
   private static int nameY = 0;
   private static int leftStatX = 0;
   private static int rightStatX = 0;
   private static int valueY = 0;
   private static int scoreX = 0;
   private static int scoreY = 0;
   private static int leftNameX = 0;
   private static int rightNameX = 0;
   private static int clockX = 0;
   private static int clockY = 0;
   private static int enemyY = 0;
   private static int enemyX = 0;
   private static int playerY = 0;
   private static int playerX = 0;
   /**
    * Set only by the 480x640 layout; it moves the bottom bar down by that many pixels, and every
    * other layout leaves it at its current value.
    */
   private static int bottomOffset = 0;
   private static int expBarX = 0;
   private static int healthBarX = 0;
   private static int healthBarY = 0;
   /**
    * Pixel length of each rage bar; a rage or gauge value out of 100 is scaled by it, e.g. rage 50
    * with barScale 26 gives 13 one-pixel columns.
    */
   private static int barScale = 0;
   /**
    * Left x of the result-screen labels; the numbers are right-aligned against screenWidth -
    * textMargin.
    */
   private static int textMargin = 0;
   /**
    * Used as a turn count, not a time: nextTurn shortens the turn clock each time turnCounter
    * reaches a multiple of it. The constructor sets it to 20, 25, 30 or 35 from the tier of
    * upgrade 4.
    */
   private static int turnSeconds = 20;
   /**
    * -1 before any move, 1 once a move or enemy turn is under way, 2 when the board has gone idle
    * again; update turns 2 into 0 and ends the turn.
    */
   private static int turnPhase = -1;
   /**
    * 0 moves the board cursor and swaps gems, 1 chooses between the two item slots, 2 aims an item
    * at a board cell; mode 2 is entered only by update once the slide animation finishes.
    */
   private static int selectMode = 0;
   /**
    * Uses left for the active item, taken from the slot's tier when it is bought; useItem counts
    * it down and the bottom bar shows it in the message.
    */
   private static int useCount = 0;
   /**
    * Ticks waited during the enemy turn; the enemy acts when it reaches 15, and 0 marks the start
    * of a wait.
    */
   private static int enemyTick = 0;
   /**
    * Counts frames of the background jitter while HeroLogic reports a pending reset.
    */
   private static int animTick = 0;
   private static int bgOffsetX = 0;
   private static int bgShakeY = 0;
   private static int turnCounter = 0;
   /**
    * Length of a turn in seconds; starts at 30 and nextTurn lowers it by 5 down to a floor of 10.
    */
   private static int turnSecondsMax = 30;
   /**
    * Board column 0..7 with wraparound; cursorRow below runs 1..8, not 0..7.
    */
   private static int cursorCol = 0;
   private static int cursorRow = 1;
   /**
    * Cell drawn in red during the enemy turn; -1 in either coordinate means nothing is drawn.
    * Package-visible and cleared by nextTurn.
    */
   static int selectedCol = -1;
   static int selectedRow = -1;
   private static boolean shaking = false;
   /**
    * enemyTurn and myTurn are flipped together in nextTurn, and every place that forces the
    * player's turn sets both, so they stay opposite.
    */
   static boolean enemyTurn = false;
   private static boolean myTurn = true;
   /**
    * Set when the clock runs out or when certain items are used; the turn then ends on the first
    * tick when the board, HeroLogic and GameState are all idle.
    */
   private static boolean timeUp = false;
   /**
    * Initialised from turnSecondsMax when the class loads, so it starts at 30; the constructor
    * sets it again.
    */
   private static int secondsLeft = turnSecondsMax;
   /**
    * Bar values are in pixels or clip heights, recomputed each tick by refreshStats from
    * percentages held in GameState and HeroLogic.
    */
   private static int playerHealthBar = 0;
   private static int playerManaBar = 0;
   private static int playerRageBar = 0;
   private static int enemyRageBar = 0;
   private static int enemyHealthBar = 0;
   private static int enemyPowerBar = 0;
   /**
    * Last cell tapped; tapping the same cell again counts as fire, so the first tap only moves the
    * cursor.
    */
   private static int lastCol = 0;
   private static int lastRow = 0;
   private boolean won = false;
   private Canvas canvas;
   private int state;
   /**
    * Row 0 is the first chosen gem and row 1 the second, each holding column, row and gem value;
    * -9999 in every slot marks a row as empty.
    */
   private static int[][] selectedTiles = new int[2][3];
   /**
    * Pause-menu labels, fetched from the string table when the instance is created.
    */
   private String[] menuItems = new String[]{GameMidlet.strings.get("CONTINUE"), GameMidlet.strings.get("MAIN_MENU")};
   private static int cursorFrame = 0;
   private static int animFrame = 0;
   /**
    * Wall-clock seconds; the countdown drops by one each time the whole-second value changes,
    * whatever the frame rate.
    */
   private static long currentSecond = 0L;
   private static long lastSecond = 0L;
   /**
    * Counts ticks while shaking is set; shaking clears on the 26th tick because the test uses the
    * value before the increment.
    */
   private static int shakeTimer = 0;
   /**
    * Which of the two item slots the selector is on, 0 or 1, i.e. upgrade slot 5 or 6.
    */
   private static int itemIndex = 0;
   /**
    * Bounces between 0 and 15 one step per tick; drawBoard uses pulseOffset >> 2 as the arrow
    * sprite frame, so frames 0 to 3.
    */
   private static int pulseOffset;
   private static int pulseStep = 1;
   /**
    * While set, the active item icon is drawn at slideX instead of in its slot.
    */
   private static boolean aiming = false;
   /**
    * slidingDown moves the icon toward slotStartX; slidingUp then opens the window frame. With
    * negative speeds both run in reverse.
    */
   private static boolean slidingDown = false;
   private static boolean slidingUp = false;
   private static boolean showingMessage = false;
   /**
    * Upgrade slot (5 or 6) of the attack item being aimed.
    */
   private static int targetSlot;
   private static int slideX;
   /**
    * Current width of the window frame drawn beside the slots, capped at 3 * slotWidth - 3.
    */
   private static int slideProgress = 0;
   /**
    * Pixels per tick for the slide; resetSelection sets both to -10 to play the animation
    * backwards.
    */
   private static int slideSpeed = 10;
   private static int slideSpeedBack = 10;
   /**
    * Seven-digit score string shown in the HUD, rebuilt only after a player's matches are applied.
    */
   private static String scoreText = "0000000";
   /**
    * Reused buffers, cleared with setLength(0) before each use.
    */
   private static StringBuffer scoreBuffer = new StringBuffer();
   private static StringBuffer statusBuffer = new StringBuffer();
   private static StringBuffer messageBuffer = new StringBuffer();
   /**
    * Experience counter shown on the result screen, raised by one per tick in state 2 until it
    * equals bonusPoints.
    */
   private static int expGained = 0;
   private static boolean paused = false;
   /**
    * Set by the constructor; while set, nextTurn hands the turn back to the player instead of the
    * enemy. Any board fire or item use clears it.
    */
   private static boolean firstTurn = false;
   /**
    * Pause-menu row: 0 continues, 1 returns to the main menu.
    */
   private static int menuIndex = 0;
   /**
    * Stage played, compared against the two boss slot ids when the match is won.
    */
   private static int stageId = 0;
   private static int expBarWidth = 0;
   /**
    * Experience award computed when the match ends; 0 when the player's level exceeds the enemy's
    * rank by more than 4.
    */
   private static int bonusPoints = 0;
   /**
    * Counts how many times nextTurn has found the turn clock at its 10-second floor; from the
    * second time on, score multipliers double.
    */
   private static int berserkLevel = 0;
   /**
    * Item slot tapped last in mode 1, -1 when none; a second tap on the same slot counts as fire.
    */
   private static int lastTappedSlot = -1;
   /**
    * Horizontal positions that centre the plane and background images; computed in update state 0
    * from the image widths.
    */
   private static int bgX = 0;
   private static int bgYOffset = 0;
   private static int bgCenterX = 0;


   // Positions of the HUD elements for each supported screen resolution.
   public static void applyScreenLayout(int width, int height) {
      // Each block matches one exact resolution only; for any other size every field keeps its
      // current value, which is 0 if no layout has run. Some blocks set fewer fields than others;
      // e.g. this one and 320x240 do not set barX, barY, barMaxWidth or barHeight.
      if(width == 176 && height == 220) {
         bgBaseY = 0;
         scoreX = 50;
         scoreY = 2;
         // Shifts bind looser than minus, so this is half the screen width minus 6. update state 0
         // later overwrites clockX to centre the clock sprite.
         clockX = (ScreenSize.screenWidth >> 1) - 6;
         timerY = 2;
         timerX = (ScreenSize.screenWidth >> 1) + 20;
         expBarX = 142;
         healthBarX = 14;
         healthBarY = 2;
         barScale = 20;
         cursorX = 49;
         cursorOffsetY = 1;
         slotWidth = 18;
         slotStartX = 50;
         slotOffsetY = 2;
         cellWidth = 19;
         cellHeight = 18;
         hudY = 16;
         hudX = 2;
         leftStatX = 4;
         rightStatX = 148;
         valueY = 49;
         nameY = 28;
         leftNameX = 2;
         rightNameX = 145;
         statsX = 15;
         statsY = 5;
         enemyY = 16;
         enemyX = 145;
         playerY = 16;
         playerX = 199;
         infoX = 87;
         infoY = 5;
         infoWidth = 82;
         bonusX = 15;
         bonusY = 5;
         textMargin = 35;
      }

      if(width == 240 && height == 320) {
         bgBaseY = 0;
         cellWidth = 27;
         cellHeight = 25;
         cursorX = 61;
         cursorOffsetY = 1;
         slotWidth = 24;
         slotStartX = 63;
         slotOffsetY = 3;
         statsX = 15;
         statsY = 6;
         infoX = 113;
         infoY = 6;
         infoWidth = 111;
         bonusX = 20;
         bonusY = 5;
         barX = 112;
         barY = 4;
         barMaxWidth = 111;
         barHeight = 10;
         clockX = (ScreenSize.screenWidth >> 1) - 6;
         timerY = 4;
         timerX = (ScreenSize.screenWidth >> 1) + 20;
         hudY = 23;
         hudX = 3;
         nameY = 38;
         leftStatX = 4;
         rightStatX = 201;
         valueY = 67;
         scoreX = 74;
         scoreY = 3;
         leftNameX = 3;
         rightNameX = 198;
         enemyY = 23;
         enemyX = 199;
         playerY = 23;
         playerX = 199;
         expBarX = 193;
         healthBarX = 20;
         healthBarY = 2;
         barScale = 26;
         textMargin = 35;
      }

      // The 240x400 block moves most elements down by 56 pixels from the 240x320 values (scoreY 3
      // to 59, hudY 23 to 79) and sets no clockX.
      if(width == 240 && height == 400) {
         bgBaseY = 56;
         cellWidth = 27;
         cellHeight = 25;
         cursorX = 61;
         cursorOffsetY = 1;
         slotWidth = 24;
         slotStartX = 63;
         slotOffsetY = 3;
         statsX = 15;
         statsY = 6;
         infoX = 113;
         infoY = 6;
         barX = 112;
         barY = 4;
         infoWidth = 111;
         bonusX = 20;
         bonusY = 5;
         barX = 112;
         barY = 4;
         barMaxWidth = 111;
         barHeight = 10;
         timerY = 60;
         timerX = (ScreenSize.screenWidth >> 1) + 20;
         hudY = 79;
         hudX = 4;
         nameY = 94;
         leftStatX = 4;
         rightStatX = 204;
         valueY = 123;
         scoreX = 74;
         scoreY = 59;
         leftNameX = 3;
         rightNameX = 200;
         enemyY = 79;
         enemyX = 199;
         playerY = 79;
         playerX = 199;
         expBarX = 193;
         healthBarX = 20;
         healthBarY = 58;
         barScale = 26;
         textMargin = 35;
      }

      if(width == 320 && height == 240) {
         bgBaseY = 0;
         scoreX = 122;
         scoreY = 3;
         clockX = (ScreenSize.screenWidth >> 1) - 6;
         timerY = 3;
         timerX = (ScreenSize.screenWidth >> 1) + 20;
         expBarX = 284;
         healthBarX = 17;
         healthBarY = 2;
         barScale = 20;
         hudY = 18;
         hudX = 4;
         enemyY = 18;
         enemyX = 282;
         playerY = 18;
         playerX = 282;
         nameY = 33;
         leftNameX = 4;
         rightNameX = 283;
         leftStatX = 4;
         rightStatX = 282;
         valueY = 58;
         cellWidth = 20;
         cellHeight = 20;
         cursorX = 102;
         cursorOffsetY = 1;
         slotWidth = 24;
         slotStartX = 104;
         slotOffsetY = 3;
         bonusX = 15;
         bonusY = 10;
         statsX = 53;
         statsY = 5;
         infoX = 152;
         infoY = 5;
         infoWidth = 111;
         textMargin = 100;
      }

      if(width == 320 && height == 480) {
         bgBaseY = 10;
         cellWidth = 36;
         cellHeight = 36;
         cursorX = 69;
         cursorOffsetY = 7;
         slotWidth = 36;
         slotStartX = 73;
         slotOffsetY = 11;
         statsX = 15;
         statsY = 15;
         bonusX = 20;
         bonusY = 15;
         timerY = 5;
         timerX = 186;
         scoreX = 98;
         scoreY = 5;
         leftStatX = 8;
         rightStatX = 265;
         valueY = 109;
         nameY = 70;
         leftNameX = 0;
         rightNameX = 267;
         enemyY = 48;
         enemyX = 263;
         playerY = 48;
         playerX = 263;
         hudY = 48;
         hudX = 3;
         healthBarX = 26;
         healthBarY = 4;
         expBarX = 258;
         barScale = 35;
         barX = 147;
         barY = 12;
         barMaxWidth = 154;
         barHeight = 19;
         infoX = 147;
         infoY = 15;
         infoWidth = 154;
         textMargin = 50;
      }

      if(width == 360 && height == 640) {
         bgBaseY = 34;
         cellWidth = 40;
         cellHeight = 40;
         cursorX = 64;
         cursorOffsetY = 4;
         slotWidth = 40;
         slotStartX = 68;
         slotOffsetY = 12;
         statsX = 15;
         statsY = 15;
         infoX = 147;
         infoY = 15;
         infoWidth = 189;
         bonusX = 10;
         bonusY = 15;
         timerY = 10;
         timerX = 217;
         scoreX = 108;
         scoreY = 10;
         leftStatX = 8;
         rightStatX = 303;
         valueY = 173;
         nameY = 128;
         leftNameX = 5;
         rightNameX = 297;
         enemyY = 104;
         enemyX = 296;
         playerY = 104;
         playerX = 296;
         hudY = 104;
         hudX = 4;
         healthBarX = 31;
         healthBarY = 8;
         expBarX = 291;
         barScale = 38;
         barX = 147;
         barY = 8;
         barMaxWidth = 189;
         barHeight = 26;
         textMargin = 55;
      }

      // The only block that sets bottomOffset; because the field is static, its value stays until
      // another assignment.
      if(width == 480 && height == 640) {
         bgBaseY = 15;
         cellWidth = 54;
         cellHeight = 54;
         cursorX = 88;
         cursorOffsetY = 6;
         slotWidth = 54;
         slotStartX = 91;
         slotOffsetY = 8;
         statsX = 15;
         statsY = 15;
         infoY = 15;
         infoWidth = 189;
         bonusX = 20;
         bonusY = 15;
         timerY = 10;
         timerX = 276;
         scoreX = 160;
         scoreY = 10;
         leftStatX = 8;
         rightStatX = 390;
         valueY = 158;
         nameY = 100;
         leftNameX = 0;
         rightNameX = 400;
         enemyY = 63;
         enemyX = 395;
         playerY = 63;
         playerX = 395;
         hudY = 64;
         hudX = 5;
         healthBarX = 41;
         healthBarY = 11;
         expBarX = 387;
         barScale = 52;
         infoX = 230;
         barX = 197;
         barY = 7;
         barMaxWidth = 250;
         barHeight = 34;
         textMargin = 110;
         bottomOffset = 4;
      }

      if(width == 480 && height == 800) {
         bgBaseY = 34;
         cellWidth = 54;
         cellHeight = 54;
         cursorX = 88;
         cursorOffsetY = 6;
         slotWidth = 54;
         slotStartX = 91;
         slotOffsetY = 8;
         statsX = 15;
         statsY = 18;
         infoY = 15;
         infoWidth = 189;
         bonusX = 20;
         bonusY = 15;
         timerY = 15;
         timerX = 275;
         scoreX = 160;
         scoreY = 15;
         leftStatX = 10;
         rightStatX = 390;
         valueY = 192;
         nameY = 130;
         leftNameX = 6;
         rightNameX = 394;
         enemyY = 99;
         enemyX = 395;
         playerY = 99;
         playerX = 395;
         hudY = 99;
         hudX = 5;
         healthBarX = 41;
         healthBarY = 11;
         expBarX = 387;
         barScale = 52;
         infoX = 230;
         barX = 197;
         barY = 7;
         barMaxWidth = 250;
         barHeight = 34;
         textMargin = 70;
      }

      if(width == 480 && height == 854) {
         bgBaseY = 34;
         cellWidth = 54;
         cellHeight = 54;
         cursorX = 88;
         cursorOffsetY = 6;
         slotWidth = 54;
         slotStartX = 91;
         slotOffsetY = 8;
         statsX = 15;
         statsY = 15;
         infoY = 15;
         infoWidth = 189;
         bonusX = 20;
         bonusY = 15;
         timerY = 15;
         timerX = 275;
         scoreX = 160;
         scoreY = 15;
         leftStatX = 10;
         rightStatX = 390;
         valueY = 192;
         nameY = 130;
         leftNameX = 0;
         rightNameX = 400;
         enemyY = 99;
         enemyX = 395;
         playerY = 99;
         playerX = 395;
         hudY = 99;
         hudX = 5;
         healthBarX = 41;
         healthBarY = 11;
         expBarX = 387;
         barScale = 52;
         infoX = 230;
         barX = 197;
         barY = 7;
         barMaxWidth = 250;
         barHeight = 34;
         textMargin = 70;
      }

   }

   /**
    * Sets up a new match on the given canvas for the given stage. The static fields outlive any
    * instance, so only the ones assigned here start fresh; others, such as the cursor position,
    * carry over from the previous match.
    */
   GameScreen(Canvas canvas, int stage) {
      Trace.begin("> ScreenGame.ScreenGame()");
      this.canvas = canvas;
      Resources.selectorTick = 0;
      stageId = stage;
      this.won = false;
      this.state = 0;
      berserkLevel = 0;

      // Both selection rows are set to the -9999 empty marker so the first fire press selects a
      // gem instead of trying a swap.
      for(int i = 0; i < 2; ++i) {
         selectedTiles[i][0] = -9999;
         selectedTiles[i][1] = -9999;
         selectedTiles[i][2] = -9999;
      }

      // Resets the board, message, rage bonus and multipliers of the collaborators, then makes the
      // player's turn active with all three idle markers at 0 so input is accepted at once.
      GemBoard.resetGame();
      GameState.hideMessage();
      GameState.resetRageBonus();
      GameState.resetMultiplier();
      GameState.resume();
      HeroLogic.resetMultiplier();
      enemyTurn = false;
      myTurn = true;
      GemBoard.showMessage("YOUR_TURN");
      GemBoard.setPhase(0);
      HeroLogic.setFlag(0);
      GameState.setPending(0);
      // While set, nextTurn gives the turn back to the player; this keeps a first turn that times
      // out with no move on the player's side.
      firstTurn = true;
      refreshStats();
      turnCounter = 0;
      turnSecondsMax = 30;
      secondsLeft = 30;
      int tier;
      // Maps the tier of upgrade 4 to the turn-count interval: 0 gives 20, 1 gives 25, 2 gives 30,
      // 3 gives 35. Any other tier keeps the previous static value.
      if((tier = GameState.getTier(4)) == 0) {
         turnSeconds = 20;
      }

      if(tier == 1) {
         turnSeconds = 25;
      }

      if(tier == 2) {
         turnSeconds = 30;
      }

      if(tier == 3) {
         turnSeconds = 35;
      }

      showingMessage = false;
      Trace.end("< ScreenGame.ScreenGame()");
   }

   /**
    * Called once per frame. State 0 loads and measures resources and moves to state 1 without
    * repainting, state 1 advances play and repaints, and state 2 counts the experience display
    * upward.
    */
   public final void update(long time) {
      switch(this.state) {
      case 0:
         Resources.loadGameResources();
         Resources.loadPlayerSprites(GameState.getClassType());
         System.out.println("hoho 1");
         // Bar values are taken once here, after the sprites are loaded; refreshStats recomputes
         // them on each later tick.
         playerHealthBar = GameState.getPercent(0);
         playerManaBar = GameState.getPercent(1);
         playerRageBar = GameState.getRage() * barScale / 100;
         System.out.println("hoho 2");
         enemyHealthBar = HeroLogic.getHealthBarHeight();
         enemyPowerBar = HeroLogic.getPowerBarHeight();
         System.out.println("hoho 3");
         // (screenWidth - spriteWidth) >> 1 centres the clock; e.g. a 240-pixel screen and a
         // 40-pixel sprite give x = 100.
         clockX = ScreenSize.screenWidth - Resources.timeClockSprite.getWidth() >> 1;
         clockY = 4;
         bgX = ScreenSize.screenWidth - Resources.gamePlaneImage.getWidth() >> 1;
         bgYOffset = 0;
         bgCenterX = ScreenSize.screenWidth - Resources.backgroundImage.getWidth() >> 1;
         GameMidlet.sound.play(GameMidlet.SOUND_GAME, -1);
         this.state = 1;
         return;
      case 1: {
         // Dividing by 1000 gives whole seconds, so secondsLeft drops once per second. When it
         // goes below 0 it is reset to turnSecondsMax and timeUp is set; the turn itself ends
         // later, when everything is idle.
         if((currentSecond = System.currentTimeMillis() / 1000L) != lastSecond) {
            lastSecond = currentSecond;
            if(--secondsLeft < 0) {
               secondsLeft = turnSecondsMax;
               timeUp = true;
            }
         }

         GameState.update();
         HeroLogic.update();
         GemBoard.updateGame();
         // selectorTick cycles 0..6 and the selector sprite frame is selectorTick >> 1, frames 0
         // to 3.
         if(++Resources.selectorTick > 6) {
            Resources.selectorTick = 0;
         }

         // The frame opens by slideSpeedBack each tick; when fully open, the message appears and
         // selectMode becomes 2 for aiming. With slideSpeedBack at -10 it closes instead, and
         // reaching 0 restores the speed and hands over to slidingDown to bring the icon back.
         if(slidingUp) {
            if((slideProgress += slideSpeedBack) > 3 * slotWidth - 3) {
               showingMessage = true;
               slideProgress = 3 * slotWidth - 3;
               selectMode = 2;
            }

            if(slideProgress <= 0) {
               slideSpeedBack = 10;
               slidingUp = false;
               slidingDown = true;
            }
         }

         // The icon moves left by slideSpeed; reaching slotStartX clamps it and opens the frame.
         // Reversed (speed -10), it moves right until it reaches its own slot, e.g. slotStartX 63,
         // slotWidth 24, slot 6: 63, 73, 83, 93, clamped to 87, after which aiming ends.
         if(slidingDown) {
            if((slideX -= slideSpeed) <= slotStartX) {
               slidingDown = false;
               slideX = slotStartX;
               slidingUp = true;
            }

            if(slideX >= slotStartX + (targetSlot - 5) * slotWidth) {
               slideX = slotStartX + (targetSlot - 5) * slotWidth;
               slidingDown = false;
               aiming = false;
               slideSpeed = 10;
            }
         }

         refreshStats();
         if(shaking && shakeTimer++ >= 25) {
            shaking = false;
            shakeTimer = 0;
         }

         // A move started by the player or enemy is marked 1; once the board is back in phase 0 it
         // becomes 2, which the idle check below turns into a turn change.
         if(turnPhase == 1 && GemBoard.getPhase() == 0) {
            turnPhase = 2;
         }

         // Reverses direction after passing 14 and again at 0, so pulseOffset swings between 0 and
         // 15.
         if((pulseOffset += pulseStep) > 14) {
            pulseStep = -pulseStep;
         }

         if(pulseOffset == 0) {
            pulseStep = -pulseStep;
         }

         int phase = GemBoard.getPhase();
         int enemyFlag = HeroLogic.getFlag();
         int pending = GameState.getPending();
         // A turn may end only when the board phase, HeroLogic's flag and GameState's pending
         // value are all 0. A timeout takes priority over a finished move on the same tick.
         if(phase == 0 && enemyFlag == 0 && pending == 0) {
            if(timeUp) {
               timeUp = false;
               nextTurn();
            } else if(turnPhase == 2) {
               turnPhase = 0;
               nextTurn();
            }
         }

         // Read again because nextTurn may have just changed the board and flags.
         phase = GemBoard.getPhase();
         enemyFlag = HeroLogic.getFlag();
         pending = GameState.getPending();
         // The match ends only once everything is idle and one side is dead. won follows the
         // enemy's death, while the message, image, stamina reset and sound follow the player's
         // death.
         if(phase == 0 && enemyFlag == 0 && pending == 0 && (GameState.isDead() || HeroLogic.isDead())) {
            this.won = HeroLogic.isDead();
            boolean playerDead = GameState.isDead();
            GemBoard.showMessage(playerDead?"YOU_LOSE":"LEVEL_DONE");
            Resources.loadGameOverImage(playerDead);
            if(playerDead) {
               GameState.resetStamina();
            }

            expGained = 0;
            GameMidlet.sound.stopAll();
            if(!playerDead) {
               GameMidlet.sound.play(GameMidlet.SOUND_WIN, 1);
            }

            if(playerDead) {
               GameMidlet.sound.play(GameMidlet.SOUND_COMPLETED, 1);
            }

            // Base award grows with the player's level: level 4 gives 1000 + (3000 + 4000) / 2 =
            // 4500. Each rank of difference adds or removes a quarter of it, e.g. rank 6 gives
            // 4500 + 2 * 1125 = 6750 and rank 2 gives 2250.
            int baseBonus = 1000 + (3 * GameState.getLevel() * 250 + 250 * GameState.getLevel() * GameState.getLevel()) / 2;
            if(GameState.getLevel() - HeroLogic.getRank() > 4) {
               bonusPoints = 0;
            } else {
               bonusPoints = baseBonus + (HeroLogic.getRank() - GameState.getLevel()) * (baseBonus >> 2);
            }

            this.state = 2;
         }

         GemBoard.updateMessage();
         // Apply the gems the player has just cleared.
         if(myTurn && GemBoard.getPhase() == 2) {
            // Marks the move as started so the turn ends once the board goes idle again.
            turnPhase = 1;

            for(int type = 0; type < 6; ++type) {
               // Count for a type is newlyCleared + typeSeen - 1 when the type was seen at all,
               // else 0; e.g. typeSeen 2 and newlyCleared 3 give 4. Types 0 to 4 each score twice
               // the count, and type 5 gives count times level as experience instead.
               GemBoard.clearedCounts[type] = GemBoard.typeSeen[type] > 0?GemBoard.newlyCleared[type] + GemBoard.typeSeen[type] - 1:0;
               if(type == 0 && GemBoard.clearedCounts[type] != 0) {
                  GameState.adjustHealth(GemBoard.clearedCounts[type]);
                  playerHealthBar = GameState.getPercent(0);
                  GameState.addPoints(GemBoard.clearedCounts[type] << 1);
               }

               if(type == 1 && GemBoard.clearedCounts[type] != 0) {
                  GameState.adjustRage(GemBoard.clearedCounts[type]);
                  playerRageBar = GameState.getRage() * barScale / 100;
                  GameState.addPoints(GemBoard.clearedCounts[type] << 1);
               }

               if(type == 2 && GemBoard.clearedCounts[type] != 0) {
                  GameState.setFactor(GemBoard.clearedCounts[type]);
                  GameState.setMode(1);
                  GameState.addPoints(GemBoard.clearedCounts[type] << 1);
               }

               if(type == 3 && GemBoard.clearedCounts[type] != 0) {
                  GameState.adjustMana(GemBoard.clearedCounts[type]);
                  playerManaBar = GameState.getPercent(1);
                  GameState.addPoints(GemBoard.clearedCounts[type] << 1);
               }

               // Type 4 also starts the 26-tick shake and adds twice the count to stamina.
               if(type == 4 && GemBoard.clearedCounts[type] != 0) {
                  shaking = true;
                  GameState.adjustStamina(GemBoard.clearedCounts[type] << 1);
                  GameState.addPoints(GemBoard.clearedCounts[type] << 1);
               }

               if(type == 5 && GemBoard.clearedCounts[type] != 0) {
                  GameState.addXp(GemBoard.clearedCounts[type] * GameState.getLevel());
               }

               // All three per-type arrays are zeroed so the next resolution starts counting from
               // nothing.
               GemBoard.clearedCounts[type] = 0;
               GemBoard.typeSeen[type] = 0;
               GemBoard.newlyCleared[type] = 0;
            }

            // Score is shown zero-padded to seven digits.
            int points = GameState.getPoints();
            // Each smaller threshold overwrites the padding, so the last match wins; e.g. 4321
            // passes the 10000 test and gives "000" + "4321" = "0004321". Eight or more digits get
            // no padding.
            String padding = "";
            scoreBuffer.setLength(0);
            if(points < 10000000) {
               padding = "";
            }

            if(points < 1000000) {
               padding = "0";
            }

            if(points < 100000) {
               padding = "00";
            }

            if(points < 10000) {
               padding = "000";
            }

            if(points < 1000) {
               padding = "0000";
            }

            if(points < 100) {
               padding = "00000";
            }

            if(points < 10) {
               padding = "000000";
            }

            scoreBuffer.append(padding);
            scoreBuffer.append(points);
            scoreText = scoreBuffer.toString();
            GemBoard.setPhase(0);
         }

         // The enemy makes its move every 15 ticks during its turn.
         enemyMove: {
            if(enemyTurn) {
               // HeroLogic flag 2 is set at the start of each wait; flag 1 marks a move in
               // progress, during which the tick count stops.
               if(enemyTick == 0) {
                  HeroLogic.setFlag(2);
               }

               if(HeroLogic.getFlag() != 1) {
                  boolean ready;
                  // enemyTick counts ticks 1..15; on the 15th it resets to 0 and the enemy acts.
                  if(++enemyTick >= 15) {
                     enemyTick = 0;
                     ready = true;
                  } else {
                     ready = false;
                  }

                  if(ready) {
                     HeroLogic.setFlag(1);
                     // planMove chooses a move, then the hint state picks the branch: hidden means
                     // make the move once consumeIdleTimeout allows it, and shown means the enemy
                     // may spend on its ability first.
                     GemBoard.planMove();
                     if(GemBoard.isHintHidden()) {
                        if(GemBoard.consumeIdleTimeout()) {
                           GemBoard.executeMove();
                        }

                        if(GemBoard.getPhase() == 2) {
                           applyEnemyMatches();
                           // Phase is put back to 0 so the same resolution is not applied twice.
                           GemBoard.setPhase(0);
                        }
                     } else if(GemBoard.isHintShown()) {
                        // Ability grade from enemy rank: 15 or less gives 3, 16 to 30 gives 4,
                        // above 30 gives 5; e.g. rank 20 gives 4.
                        int grade = 3;
                        if(HeroLogic.getRank() > 15 && HeroLogic.getRank() < 31) {
                           grade = 4;
                        } else if(HeroLogic.getRank() > 30) {
                           grade = 5;
                        }

                        // Kind 0 uses the ability instead of moving when it can afford it;
                        // otherwise it falls back to the planned move. break enemyMove leaves the
                        // whole labelled block when the move has not resolved yet, skipping the
                        // kind 1 check.
                        if(HeroLogic.getKind() == 0) {
                           if(HeroLogic.canAfford()) {
                              HeroLogic.spend();
                              HeroLogic.setGrade(grade);
                              HeroLogic.setMode(0);
                              GemBoard.setPhase(0);
                           } else {
                              if(GemBoard.consumeIdleTimeout()) {
                                 GemBoard.executeMove();
                              }

                              if(GemBoard.getPhase() != 2) {
                                 break enemyMove;
                              }

                              applyEnemyMatches();
                           }
                        }

                        // Kind 1 does the same but also calls clearTypeTwo before setting the
                        // grade.
                        if(HeroLogic.getKind() == 1) {
                           if(HeroLogic.canAfford()) {
                              HeroLogic.spend();
                              GemBoard.clearTypeTwo();
                              HeroLogic.setGrade(grade);
                              HeroLogic.setMode(0);
                              GemBoard.setPhase(0);
                              HeroLogic.setMode(0);
                              GemBoard.setPhase(0);
                           } else {
                              if(GemBoard.consumeIdleTimeout()) {
                                 GemBoard.executeMove();
                              }

                              if(GemBoard.getPhase() == 2) {
                                 applyEnemyMatches();
                              }
                           }
                        }
                     }
                  }
               }
            }
         }

         // For ticks 1 to 14 the background is drawn at random offsets from
         // ImageLoader.nextRandom(2); on the 15th tick the pending reset is cleared and the
         // counter restarts.
         if(HeroLogic.isPendingReset()) {
            if(++animTick < 15) {
               bgOffsetX = ImageLoader.nextRandom(2);
               bgShakeY = ImageLoader.nextRandom(2);
            } else {
               HeroLogic.clearPendingReset();
               animTick = 0;
            }
         }

         this.canvas.repaint();
         return;
      }
      case 2:
         // Raises the shown experience by one per tick and undoes the step once it would pass
         // bonusPoints; with bonusPoints 0 it goes 0, 1, back to 0.
         if(++expGained > bonusPoints) {
            --expGained;
         }

         this.canvas.repaint();
         break;
      default:
         break;
      }
   }

   /**
    * Enemy counterpart of the player's match handling: the same count formula, but types 0 to 3
    * feed HeroLogic, and types 4 and 5 have no effect for the enemy. Clearing the flag to 0 and
    * setting turnPhase to 1 lets update end the enemy turn once the board is idle.
    */
   private static void applyEnemyMatches() {
      HeroLogic.setFlag(0);
      turnPhase = 1;

      for(int type = 0; type < 6; ++type) {
         GemBoard.clearedCounts[type] = GemBoard.typeSeen[type] > 0?GemBoard.newlyCleared[type] + GemBoard.typeSeen[type] - 1:0;
         if(type == 0 && GemBoard.clearedCounts[type] != 0) {
            HeroLogic.addHealth(GemBoard.clearedCounts[type]);
            enemyHealthBar = HeroLogic.getHealthBarHeight();
         }

         if(type == 2 && GemBoard.clearedCounts[type] != 0) {
            HeroLogic.setGrade(GemBoard.clearedCounts[type]);
            HeroLogic.setMode(0);
         }

         if(type == 1 && GemBoard.clearedCounts[type] != 0) {
            HeroLogic.addGauge(GemBoard.clearedCounts[type]);
            enemyRageBar = HeroLogic.getGauge() * barScale / 100;
         }

         if(type == 3 && GemBoard.clearedCounts[type] != 0) {
            HeroLogic.addPower(GemBoard.clearedCounts[type]);
            enemyPowerBar = HeroLogic.getPowerBarHeight();
         }

         GemBoard.clearedCounts[type] = 0;
         GemBoard.typeSeen[type] = 0;
         GemBoard.newlyCleared[type] = 0;
      }

   }

   /**
    * Handles key presses for live play and the result screens; the pause menu (state 3) reacts in
    * onKeyReleased instead. Pointer and hide handlers set KeyHandler flags and call this method.
    */
   public final void onKeyPressed() {
      switch(this.state) {
      case 0:
         return;
      case 1:
         // Soft left toggles item mode (1) and back, but not while GameState is paused; soft right
         // opens the pause menu.
         if(KeyHandler.softLeft && !GameState.isPaused()) {
            selectMode = selectMode == 1?0:1;
         }

         if(KeyHandler.softRight) {
            this.state = 3;
            this.canvas.repaint();
         }

         if(selectMode == 0) {
            // The test uses the value before the change: at column 7 a right press makes it 8 and
            // then wraps to 0. Left and right move only on the player's turn, while up and down
            // work at any time and wrap rows between 1 and 8.
            if(KeyHandler.right && myTurn && cursorCol++ >= 7) {
               cursorCol = 0;
            }

            if(KeyHandler.left && myTurn && cursorCol-- <= 0) {
               cursorCol = 7;
            }

            if(KeyHandler.down && cursorRow++ >= 8) {
               cursorRow = 1;
            }

            if(KeyHandler.up && cursorRow-- <= 1) {
               cursorRow = 8;
            }

            int phase = GemBoard.getPhase();
            int enemyFlag = HeroLogic.getFlag();
            int pending = GameState.getPending();
            // A selection needs the player's turn with all three idle markers at 0. Pressing the
            // selected gem again clears it, the first press on an empty selection picks a gem, and
            // any other press either swaps or reselects.
            if(KeyHandler.fire && myTurn && phase == 0 && pending == 0 && enemyFlag == 0) {
               firstTurn = false;
               if(selectedTiles[0][0] == cursorCol && selectedTiles[0][1] == cursorRow) {
                  selectedTiles[0][0] = -9999;
                  selectedTiles[0][1] = -9999;
                  GemBoard.selectCell(-1, -1);
               } else if(selectedTiles[0][0] == -9999 && selectedTiles[0][1] == -9999) {
                  selectedTiles[0][0] = cursorCol;
                  selectedTiles[0][1] = cursorRow;
                  selectedTiles[0][2] = GemBoard.gemGrid[cursorCol][cursorRow];
                  GemBoard.selectCell(cursorCol, cursorRow);
               } else {
                  GemBoard.selectCell(-1, -1);
                  // If the cell is not an adjacent gem of another value, it becomes the new first
                  // choice. The next test then compares the cell with itself, finds equal gems and
                  // fails, so no swap starts on that same press.
                  if(!areAdjacentDifferent(selectedTiles, cursorCol, cursorRow)) {
                     selectedTiles[0][0] = cursorCol;
                     selectedTiles[0][1] = cursorRow;
                     selectedTiles[0][2] = GemBoard.gemGrid[cursorCol][cursorRow];
                     GemBoard.selectCell(cursorCol, cursorRow);
                  }

                  if(areAdjacentDifferent(selectedTiles, cursorCol, cursorRow)) {
                     selectedTiles[1][0] = cursorCol;
                     selectedTiles[1][1] = cursorRow;
                     selectedTiles[1][2] = GemBoard.gemGrid[cursorCol][cursorRow];
                     // Marks the move as started, pauses GameState and hands both tiles to the
                     // board with the true flag, then empties both rows for the next move.
                     turnPhase = 1;
                     GameState.pause();
                     GemBoard.beginSwap(selectedTiles, true);
                     selectedTiles[0][0] = -9999;
                     selectedTiles[0][1] = -9999;
                     selectedTiles[0][2] = -9999;
                     selectedTiles[1][0] = -9999;
                     selectedTiles[1][1] = -9999;
                     selectedTiles[1][2] = -9999;
                  }
               }
            }
         }

         // In aiming mode the cursor moves freely on any turn; fire uses the aimed item, whose
         // kind is column 0 of its upgrades row, at the cursor cell.
         if(selectMode == 2) {
            if(KeyHandler.right && cursorCol++ >= 7) {
               cursorCol = 0;
            }

            if(KeyHandler.left && cursorCol-- <= 0) {
               cursorCol = 7;
            }

            if(KeyHandler.down && cursorRow++ >= 8) {
               cursorRow = 1;
            }

            if(KeyHandler.up && cursorRow-- <= 1) {
               cursorRow = 8;
            }

            if(KeyHandler.fire) {
               if(targetSlot == 5 && GameState.isTierSet(5)) {
                  useItem(GameState.upgrades[5][0]);
               }

               if(targetSlot == 6 && GameState.isTierSet(6)) {
                  useItem(GameState.upgrades[6][0]);
               }
            }
         }

         if(selectMode == 1) {
            // Two slots, so itemIndex wraps 0 and 1; slot numbers are itemIndex + 5.
            if(KeyHandler.right && itemIndex++ >= 1) {
               itemIndex = 0;
            }

            if(KeyHandler.left && itemIndex-- <= 0) {
               itemIndex = 1;
            }

            if(KeyHandler.fire) {
               int slot = itemIndex + 5;
               // trySpend decides whether the item can be used. Attack items start the slide
               // animation, which ends in aiming mode; other items act at once at the current
               // cursor cell. selectMode returns to 0 either way until update switches it to 2.
               if(GameState.trySpend(slot)) {
                  useCount = GameState.getTier(slot);
                  if(GameState.isAttackType(slot)) {
                     aiming = true;
                     slidingDown = true;
                     slideSpeed = 10;
                     targetSlot = slot;
                     slideX = slotStartX + (slot - 5) * slotWidth;
                  }

                  if(!GameState.isAttackType(slot) && GameState.isTierSet(slot)) {
                     useItem(GameState.upgrades[slot][0]);
                  }
               } else {
                  aiming = false;
                  slidingDown = false;
               }

               selectMode = 0;
            }
         }
         return;
      case 2:
         // First press while the experience is still counting jumps it to its final value; the
         // next press leaves the match.
         if(this.won) {
            if(expGained != bonusPoints) {
               expGained = bonusPoints;
               return;
            }

            Resources.gameOverImage = null;
            System.gc();
            // If the stage is one of the two boss slots, a kill is added for each matching slot. A
            // slot value of 0 is set to the kill count, value 1 shows the first boss text and any
            // other value the second, and state 4 shows that text before returning to the map.
            if(stageId == GameState.getSlotId(0) || stageId == GameState.getSlotId(1)) {
               if(GameState.getSlotId(0) == stageId) {
                  GameState.addKill();
                  if(GameState.getSlotValue(0) == 0) {
                     GameState.setSlotValue(0, GameState.getKills());
                  }

                  if(GameState.getSlotValue(0) == 1) {
                     Resources.layoutText(GameMidlet.strings.get("BOSS1_DEFEATED"));
                  }

                  if(GameState.getSlotValue(0) != 1) {
                     Resources.layoutText(GameMidlet.strings.get("BOSS2_DEFEATED"));
                  }
               }

               if(GameState.getSlotId(1) == stageId) {
                  GameState.addKill();
                  if(GameState.getSlotValue(1) == 0) {
                     GameState.setSlotValue(1, GameState.getKills());
                  }

                  if(GameState.getSlotValue(1) == 1) {
                     Resources.layoutText(GameMidlet.strings.get("BOSS1_DEFEATED"));
                  }

                  if(GameState.getSlotValue(1) != 1) {
                     Resources.layoutText(GameMidlet.strings.get("BOSS2_DEFEATED"));
                  }
               }

               this.state = 4;
               this.canvas.repaint();
               return;
            }

            // Ordinary win: resets GameState, awards bonusPoints, switches the host to a new map
            // screen, frees game resources and saves the selected slot.
            GameState.resetAll();
            GameState.addXp(bonusPoints);
            GameCanvasHost.mapScreen = new MapScreen(this.canvas, this.won);
            GameCanvasHost.screen = GameCanvasHost.mapScreen;
            GameCanvasHost.gameScreen = null;
            Resources.releaseGameResources();
            SaveManager.saveSlot(GameState.getSelected());
            return;
         }

         // Lost match: the same return to the map, but with 0 experience awarded.
         Resources.gameOverImage = null;
         System.gc();
         GameState.resetAll();
         GameState.addXp(0);
         Resources.releaseGameResources();
         GameCanvasHost.mapScreen = new MapScreen(this.canvas, this.won);
         GameCanvasHost.screen = GameCanvasHost.mapScreen;
         GameCanvasHost.gameScreen = null;
         SaveManager.saveSlot(GameState.getSelected());
         break;
      // Leaving the boss text window finishes the steps skipped in state 2: reset, award
      // bonusPoints, switch to the map, release resources and save.
      case 4:
         GameState.resetAll();
         GameState.addXp(bonusPoints);
         GameCanvasHost.mapScreen = new MapScreen(this.canvas, this.won);
         GameCanvasHost.screen = GameCanvasHost.mapScreen;
         GameCanvasHost.gameScreen = null;
         Resources.releaseGameResources();
         SaveManager.saveSlot(GameState.getSelected());
         break;
      default:
         break;
      }

   }

   /**
    * Simulates a soft-right press: during play this opens the pause menu, while in states 2 and 4
    * it advances the result screens as any key would.
    */
   public final void onHide() {
      KeyHandler.fire = false;
      KeyHandler.softLeft = false;
      KeyHandler.softRight = true;
      this.onKeyPressed();
   }

   public final void onKeyReleased() {
      switch(this.state) {
      case 0:
         return;
      case 1:
         return;
      case 2:
         return;
      case 3:
         // Up and down wrap between the two menu rows; fire on row 0 resumes play and on row 1
         // stops all sound and replaces the screen with a new MenuScreen.
         if(KeyHandler.up) {
            --menuIndex;
            if(menuIndex < 0) {
               menuIndex = 1;
            }
         }

         if(KeyHandler.down) {
            ++menuIndex;
            if(menuIndex > 1) {
               menuIndex = 0;
            }
         }

         if(KeyHandler.fire && menuIndex == 0) {
            this.state = 1;
         }

         if(KeyHandler.fire && menuIndex == 1) {
            GameMidlet.sound.stopAll();
            GameCanvasHost.menuScreen = new MenuScreen(this.canvas);
            GameCanvasHost.screen = GameCanvasHost.menuScreen;
            GameCanvasHost.optionsScreen = null;
         }

         this.canvas.repaint();
         break;
      default:
         break;
      }

   }

   /**
    * Recomputes all six HUD bars and the experience width each tick, and advances the two
    * animation counters. Experience width is full at level 40 or higher, otherwise xp *
    * barMaxWidth / nextXp; e.g. 50 of 200 with width 111 gives 27.
    */
   private static void refreshStats() {
      playerHealthBar = GameState.getPercent(0);
      playerManaBar = GameState.getPercent(1);
      enemyHealthBar = HeroLogic.getHealthBarHeight();
      enemyPowerBar = HeroLogic.getPowerBarHeight();
      playerRageBar = GameState.getRage() * barScale / 100;
      enemyRageBar = HeroLogic.getGauge() * barScale / 100;
      expBarWidth = GameState.getLevel() >= 40?barMaxWidth:GameState.getXp() * barMaxWidth / GameState.getNextXp();
      // cursorFrame uses pre-increment and animFrame post-increment, but both cycle 0..7.
      if(++cursorFrame > 7) {
         cursorFrame = 0;
      }

      if(animFrame++ >= 7) {
         animFrame = 0;
      }

   }

   /**
    * State 0 draws nothing, so nothing appears until the resources are loaded; every other state
    * draws the board first and places its overlay on top.
    */
   public final void paint(Graphics g) {
      switch(this.state) {
      case 0:
         return;
      case 1:
         drawBoard(g);
         return;
      case 2:
         // With a game-over image the board and its message are shown; without one, a window bar
         // is drawn instead and filled below with the three result rows.
         if(Resources.gameOverImage != null) {
            drawBoard(g);
            GemBoard.paintMessage(g);
            g.setClip(0, 0, ScreenSize.screenWidth, ScreenSize.screenHeight);
         } else {
            drawBoard(g);
            Resources.paintWindowBar(ScreenSize.screenHeight - Resources.windowHeight >> 1, g);
         }

         Resources.paintBottomBar(g, true);
         Resources.paintLeftIcon(1, g);
         if(Resources.gameOverImage == null) {
            // Centres four lines of text, then moves down one line; e.g. height 320 and line
            // height 16 give top 144, title at 112, bonus at 144, experience at 176, score at 192.
            // Numbers are right-aligned using digitWidth per character.
            int top = (ScreenSize.screenHeight - 4 * TextFonts.primaryHeight >> 1) + TextFonts.primaryHeight;
            int right = ScreenSize.screenWidth - textMargin;
            String title = GameMidlet.strings.get("LEVEL_DONE");
            TextFonts.drawText(title, ScreenSize.screenWidth - TextFonts.stringWidth(title, 0) >> 1, top - (TextFonts.primaryHeight << 1), 0, g);
            String bonusLabel = GameMidlet.strings.get("ENEMY_BONUS");
            String bonusText = Integer.toString(bonusPoints);
            int bonusWidth = bonusText.length() * Resources.digitWidth;
            TextFonts.drawText(bonusLabel, textMargin, top, 0, g);
            Resources.paintNumber(right - bonusWidth, top + 5, bonusText, 0, 1, g);
            String expText = Integer.toString(expGained);
            int expWidth = expText.length() * Resources.digitWidth;
            TextFonts.drawText("TOTAL EXP", textMargin, top + (TextFonts.primaryHeight << 1), 0, g);
            Resources.paintNumber(right - expWidth, top + (TextFonts.primaryHeight << 1) + 5, expText, 0, 1, g);
            String scoreLabel = GameMidlet.strings.get("SCORE_DONE");
            String scoreValue = Integer.toString(GameState.getPoints());
            int scoreWidth = scoreValue.length() * Resources.digitWidth;
            TextFonts.drawText(scoreLabel, textMargin, top + TextFonts.primaryHeight * 3, 0, g);
            Resources.paintNumber(right - scoreWidth, top + TextFonts.primaryHeight * 3 + 5, scoreValue, 0, 1, g);
         }
         return;
      case 3:
         drawBoard(g);
         g.setClip(0, 0, ScreenSize.screenWidth, ScreenSize.screenHeight);
         Resources.paintMenu(g, 2, ScreenSize.screenHeight >> 1, menuIndex);
         // Centres each label vertically inside its menu row, and horizontally on the screen.
         int textOffset = Resources.menuItemHeight - TextFonts.primaryHeight >> 1;

         for(int i = 0; i < 2; ++i) {
            TextFonts.drawText(this.menuItems[i], ScreenSize.screenWidth - TextFonts.stringWidth(this.menuItems[i], 0) >> 1, (ScreenSize.screenHeight >> 1) + i * Resources.menuItemHeight + textOffset, 0, g);
         }
         break;
      case 4:
         drawBoard(g);
         Resources.paintWindowBar(ScreenSize.screenHeight - Resources.windowHeight >> 1, g);
         // Text lines are centred vertically by their count times the line height.
         Resources.paintTextLines(g, ScreenSize.screenWidth - 6 * Resources.windowWidth >> 1, ScreenSize.screenHeight - Resources.getLineCount() * TextFonts.primaryHeight >> 1);
         Resources.paintBottomBar(g, true);
         Resources.paintLeftIcon(1, g);
         return;
      default:
         break;
      }

   }

   /**
    * Paints the full play scene in layers: background with shake offsets, plane, timer, HUD gauges
    * and numbers, selection highlights, board, both characters, rage bars and the bottom bar. Clip
    * rectangles are reset to the full screen between sections because each gauge changes the clip.
    */
   private static void drawBoard(Graphics g) {
      g.setColor(12110);
      g.fillRect(0, 0, ScreenSize.screenWidth, ScreenSize.screenHeight);
      g.drawImage(Resources.backgroundImage, bgCenterX + bgOffsetX, bgShakeY + bgBaseY, 0);
      g.drawImage(Resources.gamePlaneImage, bgX, 0, 20);
      Resources.paintNumber(timerX, timerY, Integer.toString(secondsLeft), 1, 0, g);
      g.setClip(0, 0, ScreenSize.screenWidth, ScreenSize.screenHeight);
      // The clock sprite appears only in the last five seconds, using animFrame >> 2 as its frame
      // (0 or 1).
      if(secondsLeft <= 5) {
         Resources.timeClockSprite.setFrame(animFrame >> 2);
         Resources.timeClockSprite.setPosition(clockX, clockY);
         Resources.timeClockSprite.paint(g);
      }

      // Each gauge is the full image clipped to a shorter height. For the player the bar value is
      // subtracted from the image height, while for the enemy the bar value is used directly as
      // the clip height.
      g.setClip(hudX, hudY, Resources.hitPointLeftWidth, Resources.hitPointLeftHeight - playerManaBar);
      g.drawImage(Resources.hitPointLeftImage, hudX, hudY, 20);
      g.setClip(hudX + Resources.hitPointLeftWidth, hudY, Resources.hitPointLeftWidth, Resources.hitPointLeftHeight - playerHealthBar);
      g.drawImage(Resources.hitPointRightImage, hudX + Resources.hitPointLeftWidth, hudY, 20);
      g.setClip(playerX + Resources.hitPointLeftWidth, playerY, Resources.hitPointLeftWidth, enemyHealthBar);
      g.drawImage(Resources.hitPointRightImage, playerX + Resources.hitPointLeftWidth, playerY, 20);
      g.setClip(enemyX, enemyY, Resources.hitPointLeftWidth, enemyPowerBar);
      g.drawImage(Resources.hitPointLeftImage, enemyX, enemyY, 20);
      // Centres the number over one gauge column: (column width - characters * digitWidth) >> 1;
      // e.g. width 24, three digits of 6 gives an offset of 3.
      int textOffset = Resources.hitPointLeftWidth - GameState.getHealthText().length() * Resources.digitWidth >> 1;
      Resources.paintNumber(leftNameX + textOffset, nameY, GameState.getHealthText(), 0, 0, g);
      textOffset = Resources.hitPointLeftWidth - GameState.getManaText().length() * Resources.digitWidth >> 1;
      Resources.paintNumber(leftNameX + Resources.hitPointLeftWidth + textOffset, nameY, GameState.getManaText(), 0, 0, g);
      textOffset = Resources.hitPointLeftWidth - HeroLogic.getPowerText().length() * Resources.digitWidth >> 1;
      Resources.paintNumber(rightNameX + textOffset, nameY, HeroLogic.getPowerText(), 0, 0, g);
      textOffset = Resources.hitPointLeftWidth - HeroLogic.getHealthText().length() * Resources.digitWidth >> 1;
      Resources.paintNumber(rightNameX + Resources.hitPointLeftWidth + textOffset, nameY, HeroLogic.getHealthText(), 0, 0, g);
      Resources.paintNumber(leftStatX + Resources.levelWidth + 1, valueY, Integer.toString(GameState.getLevel()), 0, 1, g);
      Resources.paintNumber(rightStatX + Resources.levelWidth + 1, valueY, Integer.toString(HeroLogic.getRank()), 0, 1, g);
      Resources.paintNumber(scoreX, scoreY, scoreText, 1, 1, g);
      g.setClip(0, 0, ScreenSize.screenWidth, ScreenSize.screenHeight);
      g.drawImage(Resources.levelImage, leftStatX, valueY, 0);
      g.drawImage(Resources.levelImage, rightStatX, valueY, 0);
      // Board rows are stored from 1, so one cellHeight is subtracted to place row 1 at
      // layoutHeight. The first chosen gem is filled and gets its own selector.
      if(myTurn && selectMode != 1) {
         g.setColor(255);
         Resources.selectorSprite.setFrame(Resources.selectorTick >> 1);
         Resources.selectorSprite.setPosition(ScreenSize.layoutMargin + cursorCol * cellWidth, ScreenSize.layoutHeight + cursorRow * cellHeight - 1 * cellHeight);
         Resources.selectorSprite.paint(g);
         if(selectedTiles[0][0] != -9999) {
            g.setColor(6393528);
            g.fillRect(ScreenSize.layoutMargin + selectedTiles[0][0] * cellWidth, ScreenSize.layoutHeight + selectedTiles[0][1] * cellHeight - 1 * cellHeight, cellWidth, cellHeight);
            Resources.selectorSprite.setFrame(Resources.selectorTick >> 1);
            Resources.selectorSprite.setPosition(ScreenSize.layoutMargin + selectedTiles[0][0] * cellWidth, ScreenSize.layoutHeight + selectedTiles[0][1] * cellHeight - 1 * cellHeight);
            Resources.selectorSprite.paint(g);
         }
      }

      // The enemy's chosen cell is filled red (0xFF0000) during its turn.
      if(enemyTurn && selectedCol != -1 && selectedRow != -1) {
         g.setColor(16711680);
         g.fillRect(ScreenSize.layoutMargin + selectedCol * cellWidth, ScreenSize.layoutHeight + selectedRow * cellHeight - 1 * cellHeight, cellWidth, cellHeight);
         Resources.selectorSprite.setFrame(Resources.selectorTick >> 1);
         Resources.selectorSprite.setPosition(ScreenSize.layoutMargin + selectedCol * cellWidth, ScreenSize.layoutHeight + selectedRow * cellHeight - 1 * cellHeight);
         Resources.selectorSprite.paint(g);
      }

      GemBoard.paintBoard(g);
      GameState.draw(g, myTurn);
      HeroLogic.render(g, enemyTurn);

      // One barImage column per unit: the player's bar grows right from healthBarX, and the
      // enemy's grows left from expBarX + barScale.
      for(int i = 0; i < playerRageBar; ++i) {
         g.drawImage(Resources.barImage, healthBarX + i, healthBarY, 0);
      }

      for(int i = 0; i < enemyRageBar; ++i) {
         g.drawImage(Resources.barImage, expBarX + barScale - i, healthBarY, 0);
      }

      enemyRageBar = HeroLogic.getGauge() * barScale / 100;
      g.setClip(0, 0, ScreenSize.screenWidth, ScreenSize.screenHeight);
      GemBoard.paintMessage(g);
      // The bottom bar is drawn only once its image is loaded; every element inside it is placed
      // relative to barTop.
      int barTop = ScreenSize.screenHeight - Resources.gameBottomBarHeight + bottomOffset;
      if(Resources.gameBottomBarImage != null) {
         int barLeft = ScreenSize.screenWidth - Resources.gameBottomBarImage.getWidth() >> 1;
         g.setClip(0, barTop - 2, ScreenSize.screenWidth, Resources.gameBottomBarHeight + 2);
         g.setColor(11853);
         g.fillRect(0, barTop, ScreenSize.screenWidth, Resources.gameBottomBarHeight);
         g.drawImage(Resources.gameBottomBarImage, barLeft, barTop, 0);
         g.setColor(4091804);
         g.fillRect(barX, barTop + barY, expBarWidth, barHeight);
         statusBuffer.setLength(0);
         statusBuffer.append(GameState.getXp()).append(" ").append("/").append(" ").append(GameState.getXpThreshold());
         // Centres the "xp / threshold" text inside infoWidth using digitWidth per character.
         int infoOffset = infoWidth - Resources.digitWidth * statusBuffer.length() >> 1;
         Resources.paintNumber(infoX + infoOffset, barTop + infoY, statusBuffer.toString(), 0, 1, g);
         Resources.paintNumber(statsX + bonusX, barTop + statsY, Integer.toString(GameState.getStamina()), 0, 1, g);
         g.setClip(barLeft, barTop, Resources.gameBottomBarWidth, Resources.gameBottomBarHeight);

         // Two item slots, upgrade slots 5 and 6. The dim icon shows unless aiming, and the bright
         // one is added when the slot is set and affordable with current mana. While aiming, each
         // set slot's icon is drawn at slideX.
         for(int slot = 0; slot < 2; ++slot) {
            int slotX = slotStartX + slot * slotWidth;
            if(!aiming) {
               Resources.spellsSprite.setFrame(GameState.upgrades[slot + 5][0]);
               Resources.spellsSprite.setPosition(slotX, barTop + slotOffsetY);
               Resources.spellsSprite.paint(g);
            }

            if(GameState.isTierSet(slot + 5)) {
               if(!aiming && GameState.getPrice(slot + 5) <= GameState.getMana()) {
                  Resources.spellSprite.setFrame(GameState.upgrades[slot + 5][0]);
                  Resources.spellSprite.setPosition(slotX, barTop + slotOffsetY);
                  Resources.spellSprite.paint(g);
               }

               if(aiming) {
                  Resources.spellSprite.setFrame(GameState.upgrades[slot + 5][0]);
                  Resources.spellSprite.setPosition(slideX, barTop + slotOffsetY);
                  Resources.spellSprite.paint(g);
               }
            }

            if(slidingUp) {
               Resources.paintWindowFrame(slotStartX + slotWidth - 2, slotOffsetY - 2 + barTop, slideProgress, g);
            }

            if(showingMessage) {
               messageBuffer.setLength(0);
               messageBuffer.append(useCount).append(" ").append(GameMidlet.strings.get("ROCK"));
               int textTop = Resources.gameBottomBarHeight - TextFonts.primaryHeight >> 1;
               TextFonts.drawText(messageBuffer.toString(), ScreenSize.screenWidth - TextFonts.stringWidth(messageBuffer.toString(), 0) >> 1, ScreenSize.screenHeight - Resources.gameBottomBarHeight + textTop, 0, g);
            }
         }

         // In item mode a selector marks the chosen slot, one slotWidth per index.
         if(selectMode == 1) {
            Resources.playerSelectorSprite.setFrame(cursorFrame >> 1);
            Resources.playerSelectorSprite.setPosition(cursorX + itemIndex * slotWidth, barTop + cursorOffsetY);
            Resources.playerSelectorSprite.paint(g);
         }

         if(!GameState.isPaused() && Resources.arrowButtonSprite != null) {
            Resources.arrowButtonSprite.setFrame(pulseOffset >> 2);
            Resources.arrowButtonSprite.setPosition(bonusX, barTop + bonusY);
            Resources.arrowButtonSprite.paint(g);
         }

      }
   }

   // True when the cell differs from the first selected gem and is orthogonally next to it.
   private static boolean areAdjacentDifferent(int[][] tiles, int col, int row) {
      if(GemBoard.gemGrid[tiles[0][0]][tiles[0][1]] == GemBoard.gemGrid[col][row]) {
         return false;
      }

      if(tiles[0][0] == col && (tiles[0][1] - 1 == row || tiles[0][1] + 1 == row)) {
         return true;
      }

      if(tiles[0][1] == row && (tiles[0][0] - 1 == col || tiles[0][0] + 1 == col)) {
         return true;
      }

      return false;
   }

   /**
    * Leaves aiming mode and reverses both slide speeds, so the frame closes and the icon returns
    * to its slot.
    */
   private static void resetSelection() {
      selectMode = 0;
      showingMessage = false;
      slideSpeedBack = -10;
      slideSpeed = -10;
   }

   /**
    * Passes the turn, or grants an extra turn, resets the clock and shows the matching message.
    * Called from update only when the board, HeroLogic and GameState are all idle.
    */
   private static void nextTurn() {
      if(enemyTurn) {
         GemBoard.markBoardIdle();
         GameState.resume();
      }

      ++turnCounter;
      // With turnSeconds 20 the clock shortens at turns 20, 40, 60 and 80 (25, 20, 15, 10). At
      // turn 80 it reaches the floor and berserkLevel goes to 1; at turn 100 it is held at 10 and
      // both multipliers double with the BERSERK message.
      if(turnCounter % turnSeconds == 0) {
         turnSecondsMax -= 5;
         if(turnSecondsMax <= 10) {
            turnSecondsMax = 10;
            if(berserkLevel >= 1) {
               GameState.doubleMultiplier();
               HeroLogic.doubleMultiplier();
               GemBoard.showMessage("BERSERK");
            }

            ++berserkLevel;
         }
      }

      secondsLeft = turnSecondsMax;
      GemBoard.enableHints();
      GemBoard.bonusCount = 0;
      // A bonus keeps the same side on turn with hints disabled; bonusCount is 1 only for that
      // extra turn.
      if(GemBoard.bonusTriggered) {
         GemBoard.bonusTriggered = false;
         GemBoard.bonusCount = 1;
         GemBoard.resetColumnTops();
         GemBoard.disableHints();
         GemBoard.showMessage("EXTRA_TURN");
      } else {
         GemBoard.resetColumnTops();
         enemyTurn = !enemyTurn;
         myTurn = !myTurn;
         // firstTurn overrides the flip, so the first turn change after the constructor returns
         // the turn to the player.
         if(firstTurn) {
            firstTurn = false;
            enemyTurn = false;
            myTurn = true;
            GemBoard.showMessage("YOUR_TURN");
         }

         enemyTick = 0;
         selectedCol = -1;
         selectedRow = -1;
         // While GameState reports disabled, the player keeps the turn and its timer is cleared.
         if(GameState.isDisabled()) {
            enemyTurn = false;
            myTurn = true;
            GameState.clearTimer();
         }

         // Marking the enemy turn as started lets update end it once the board is idle and
         // HeroLogic's flag has returned to 0.
         if(enemyTurn) {
            turnPhase = 1;
         }

         if(enemyTurn) {
            GemBoard.showMessage("ENEMY_TURN");
         }

         if(myTurn) {
            GemBoard.showMessage("YOUR_TURN");
         }

         System.gc();
      }
   }

   // A second tap on the same cell or slot acts as fire.
   public final void onPointerPressed(int x, int y) {
      switch(this.state) {
      case 1:
         if(selectMode == 0) {
            // Mode 0: a tap above the board acts as soft right and opens the pause menu, a tap on
            // the board moves the cursor and fires on the second tap, and a tap below it toggles
            // item mode.
            if(y < ScreenSize.layoutHeight && y > 0) {
               KeyHandler.fire = false;
               KeyHandler.softLeft = false;
               KeyHandler.softRight = true;
               this.onKeyPressed();
               return;
            }

            if(x > ScreenSize.layoutMargin && x < ScreenSize.layoutMargin + 8 * cellWidth && y > ScreenSize.layoutHeight && y < ScreenSize.layoutHeight + 8 * cellHeight) {
               // Cell from pixel offset: e.g. layoutMargin 10, cellWidth 27, x 70 gives column 60
               // / 27 = 2; rows add 1 because they count from 1.
               cursorCol = 0 + (x - ScreenSize.layoutMargin) / cellWidth;
               cursorRow = 1 + (y - ScreenSize.layoutHeight) / cellHeight;
               if(lastCol == cursorCol && lastRow == cursorRow) {
                  KeyHandler.softLeft = false;
                  KeyHandler.softRight = false;
                  KeyHandler.fire = true;
                  this.onKeyPressed();
               } else {
                  lastCol = cursorCol;
                  lastRow = cursorRow;
               }
            }

            if(y > ScreenSize.layoutHeight + 8 * cellHeight) {
               KeyHandler.fire = false;
               KeyHandler.softLeft = true;
               KeyHandler.softRight = false;
               this.onKeyPressed();
               lastTappedSlot = -1;
               return;
            }
            return;
         }

         if(selectMode == 1) {
            // Mode 1: a tap above the bottom of the board leaves item mode through the soft-left
            // toggle; a tap on a slot selects it, and a second tap on the same slot fires.
            if(y < ScreenSize.layoutHeight + 8 * cellHeight) {
               KeyHandler.fire = false;
               KeyHandler.softLeft = true;
               KeyHandler.softRight = false;
               this.onKeyPressed();
               return;
            }

            if(x > slotStartX && x < slotStartX + slotWidth) {
               itemIndex = 0;
               if(lastTappedSlot == itemIndex) {
                  KeyHandler.softLeft = false;
                  KeyHandler.softRight = false;
                  KeyHandler.fire = true;
                  this.onKeyPressed();
                  return;
               }

               lastTappedSlot = itemIndex;
               return;
            }

            if(x > slotStartX + slotWidth && x < slotStartX + 2 * slotWidth) {
               itemIndex = 1;
               if(lastTappedSlot == itemIndex) {
                  KeyHandler.softLeft = false;
                  KeyHandler.softRight = false;
                  KeyHandler.fire = true;
                  this.onKeyPressed();
                  return;
               }

               lastTappedSlot = itemIndex;
               return;
            }
            return;
         }

         if(selectMode == 2) {
            // Mode 2: taps outside the board are ignored. A second tap on the same cell breaks out
            // of the switch into the shared fire call at the end.
            if(y >= ScreenSize.layoutHeight + 8 * cellHeight || y < ScreenSize.layoutHeight || x >= ScreenSize.layoutMargin + 8 * cellWidth) {
               return;
            }

            cursorCol = 0 + (x - ScreenSize.layoutMargin) / cellWidth;
            cursorRow = 1 + (y - ScreenSize.layoutHeight) / cellHeight;
            if(lastCol == cursorCol && lastRow == cursorRow) {
               KeyHandler.softLeft = false;
               KeyHandler.softRight = false;
               break;
            }

            lastCol = cursorCol;
            lastRow = cursorRow;
            return;
         }
         return;
      case 2:
      // On the result screens any tap acts as a fire press.
      case 4:
         break;
      case 3:
         // Pause menu: a tap moves the highlight, and a tap on the row already hovered fires it
         // through onKeyReleased.
         if(Resources.isInHitArea(x, y)) {
            menuIndex = Resources.getHitRow(x, y);
            this.canvas.repaint();
            if(Resources.isSameHover(menuIndex)) {
               KeyHandler.fire = true;
               this.onKeyReleased();
               return;
            }
         }
         return;
      default:
         return;
      }

      KeyHandler.fire = true;
      this.onKeyPressed();
   }

   public final void onPointerReleased(int x) {}

   /**
    * Applies an item of the given kind at the cursor cell. GameState is paused first for every
    * kind; kinds 1 and 2 act once per call until useCount runs out, and the others act once and
    * end the turn by setting timeUp.
    */
   private static void useItem(int kind) {
      GameState.pause();
      if(kind == 1) {
         firstTurn = false;
         GemBoard.toggleCellMark(cursorCol, cursorRow);
         // When no uses remain, aiming mode ends and the slide plays backwards.
         if(--useCount <= 0) {
            resetSelection();
         }
      }

      if(kind == 2) {
         firstTurn = false;
         GemBoard.removeGem(cursorCol, cursorRow);
         if(--useCount <= 0) {
            resetSelection();
         }
      }

      if(kind == 3) {
         firstTurn = false;
         // Factor follows the use count: 1 gives 3, 2 gives 4, 3 gives 5; any other count keeps
         // the previous factor.
         if(useCount == 1) {
            GameState.setFactor(3);
         } else if(useCount == 2) {
            GameState.setFactor(4);
         } else if(useCount == 3) {
            GameState.setFactor(5);
         }

         timeUp = true;
         GameState.setMode(1);
         resetSelection();
      }

      if(kind == 4) {
         firstTurn = false;
         // One use resets the player's rage, two also decay the enemy gauge, and three reset the
         // enemy gauge as well.
         if(useCount == 1) {
            GameState.resetRage();
         }

         if(useCount == 2) {
            GameState.resetRage();
            HeroLogic.decayGauge();
         }

         if(useCount == 3) {
            GameState.resetRage();
            HeroLogic.resetGauge();
         }

         timeUp = true;
         resetSelection();
      }

      if(kind == 5) {
         firstTurn = false;
         GameState.requestReward();
         resetSelection();
      }

      // Kind 6 clears type two on the board, then sets the same count-based factor as kind 3.
      if(kind == 6) {
         firstTurn = false;
         GemBoard.clearTypeTwo();
         if(useCount == 1) {
            GameState.setFactor(3);
         } else if(useCount == 2) {
            GameState.setFactor(4);
         } else if(useCount == 3) {
            GameState.setFactor(5);
         }

         GameState.setMode(1);
         timeUp = true;
         resetSelection();
      }

   }
}
