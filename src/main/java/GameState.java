/*
 * Holds the player's combat state in static fields: vitals, their caps, level and XP, upgrade
 * levels, prices, and a small attack animation. applyScreenSize fixes the layout origin. update
 * advances the animation once per tick. When a thrown sprite reaches HeroLogic's base X, update
 * computes damage and passes it to HeroLogic.takeDamage, and draw renders from the same fields.
 * reset(class) must run first, and setClassType should name the same class, because the cap and
 * price formulas read classType and getPercent divides by the caps. initCaps then fills health and
 * mana to their caps.
 */
import javax.microedition.lcdui.Graphics;

public final class GameState {

	static int capFirst = 0;
	static int capSecond = 0;
	private static int baseX = 0;
	static int baseY = 0;
	private static int gapX = 0;
	private static int gapY = 0;
	private static int offX = 0;
	private static int offY = 0;
	private static int phase = 0;
	private static int phaseStep = 1;
	private static int pending = 0;
	private static int animTick = 0;
	private static int armX = 0;
	private static int armY = 0;
	private static int heroX = 0;
	private static int heroY = 0;
	/**
	 * Indexed by tiers[5] and tiers[6] in recalcPrices, so those tiers must stay within 0..3; each
	 * entry is a percentage of the class cap curve.
	 */
	private static int[] priceScaleLow = {13, 23, 33, 33};
	private static int[] priceScaleHigh = {33, 50, 66, 66};
	/**
	 * Only entries 5 and 6 are ever computed, by recalcPrices; trySpend indexes this array by the
	 * same slot number as tiers.
	 */
	static int[] prices = new int[7];
	// 0-health,1-mana,2-stamina,3-xp,4-rage,5-bonus
	static int[] stats = new int[7];
	static int[] stash = new int[7];
	static int[] tiers = new int[7];
	/**
	 * Column 0 is a type code read by isAttackType, column 1 an upgrade level clamped to 50 for
	 * rows 0-3 and 100 for rows 4-6, and column 2 a copy of column 1 kept only for rows 2 and 3
	 * and read as boosts.
	 */
	static int[][] upgrades = new int[7][3];
	private static boolean finishing = false;
	private static int slideX = 0;
	private static boolean rageFull = false;
	private static boolean nearEnd = false;
	private static int endFrame = 0;
	private static int factor = 1;
	private static int points = 0;
	private static int selectedIndex = -1;
	private static int multiplier = 1;
	private static String label = "EMPTY";
	private static boolean busy = false;
	private static boolean paused = false;
	private static int timer = 0;
	private static boolean rewardPending = false;
	private static int classX = 0;
	private static int spareValue = 0;
	private static String message = "";
	private static boolean messageVisible = false;
	private static int messageY = 200;

	public static int[][] slots = {{67, 0}, {59, 0}};

	static int level = 1;
	private static int bonusTick = 0;
	private static int bonusStep = 1;

	private static int classType = 0;
	/**
	 * Forty entries; entry level-1 is the XP needed to leave that level, so level must stay within
	 * 1..40 when indexing.
	 */
	private static int[] levelThresholds = {2000, 3100, 4750, 6950, 9700, 13000, 16850, 21250, 26200, 31700, 37750, 44350,
			51500, 59200, 67450, 76250, 85600, 95500, 105950, 116950, 128500, 140600, 153250, 166450, 180200, 194500,
			209350, 224750, 240700, 257200, 274250, 291850, 310000, 328700, 347950, 367750, 388100, 409000, 430450,
			452450};
	private static int baseIncome = 0;
	private static int angle = 0;
	private static int mode = 0;

	public static int kills = 0;

	/**
	 * Only these exact resolutions set the layout; any other size keeps the previous values, which
	 * start at 0. The last two sizes share one layout.
	 */
	static void applyScreenSize(int screenX, int screenY) {
		if (screenX == 176 && screenY == 220) {

			baseX = 35;
			baseY = 12;
			gapX = 14;
			gapY = 22;
		}
		if (screenX == 240 && screenY == 320) {

			baseX = 45;
			baseY = 12;
			gapX = 14;
			gapY = 22;
		}
		if (screenX == 240 && screenY == 400) {

			baseX = 45;
			baseY = 67;
			gapX = 14;
			gapY = 77;
		}
		if (screenX == 320 && screenY == 240) {

			baseX = 108;
			baseY = 12;
			gapX = 14;
			gapY = 22;
		}
		if (screenX == 320 && screenY == 480) {

			baseX = 60;
			baseY = 30;
			gapX = 20;
			gapY = 45;
		}
		if (screenX == 360 && screenY == 640) {

			baseX = 70;
			baseY = 70;
			gapX = 18;
			gapY = 95;
		}

		if (screenX == 480 && screenY == 640) {

			baseX = 100;
			baseY = 50;
			gapX = 26;
			gapY = 80;
		}

		if (screenX == 480 && screenY == 800) {

			baseX = 100;
			baseY = 70;
			gapX = 26;
			gapY = 100;
		}

		if (screenX == 480 && screenY == 854) {

			baseX = 100;
			baseY = 70;
			gapX = 26;
			gapY = 100;
		}
	}

	/**
	 * The mode switch only swaps which sprite the idle alias points to; modes 0 and 2 pick
	 * identical sprites. Frames use animTick >> 2, so animTick 0..15 maps to frames 0..3.
	 */
	static void draw(Graphics g, boolean showArc) {

		if (mode == 0) {
			Resources.playerIdleSprite = Resources.playerHitSprite;
			Resources.trapSprite = Resources.holeSprite;
			Resources.spareSprite = Resources.sphereSprite;
		}

		if (mode == 1) {
			Resources.playerIdleSprite = Resources.playerAttackSprite;
			Resources.trapSprite = Resources.holeSprite;
			Resources.spareSprite = Resources.sphereSprite;
		}

		if (mode == 2) {
			Resources.playerIdleSprite = Resources.playerHitSprite;
			Resources.trapSprite = Resources.holeSprite;
			Resources.spareSprite = Resources.sphereSprite;
		}

		if (showArc) {
			g.setColor(0xffff00);
			// angle is advanced 10 degrees per tick by update, and the 330-degree sweep leaves a
			// 30-degree gap that appears to rotate.
			g.drawArc(baseX - 4, baseY + Resources.playerIdleSprite.getHeight() - 6, Resources.playerIdleSprite.getWidth(), 11, angle,
					330);
		}

		Resources.trapSprite.setFrame(animTick >> 2);
		Resources.trapSprite.setPosition((baseX + Resources.playerIdleSprite.getWidth() - gapX) + offX, gapY + offY);
		Resources.trapSprite.paint(g);

		Resources.playerIdleSprite.setFrame(phase >> 2);
		Resources.playerIdleSprite.setPosition(baseX + heroX, baseY + heroY);
		Resources.playerIdleSprite.paint(g);

		if (!finishing) {
			Resources.spareSprite.setFrame(animTick >> 2);
			Resources.spareSprite.setPosition(6 + baseX + armX, 18 + baseY + armY);
			Resources.spareSprite.paint(g);
		}

		// While the thrown sprite flies it uses frames 4 or 5 (animTick >> 3 is 0 or 1); update
		// switches it to frame 6, then 7, as it nears the target.
		if (finishing) {

			if (!nearEnd) {
				Resources.spareSprite.setFrame(4 + (animTick >> 3));
				Resources.spareSprite.setPosition(baseX + 6 + slideX, 18 + baseY + armY);
				Resources.spareSprite.paint(g);
			}

			if (nearEnd) {
				Resources.spareSprite.setFrame(endFrame);
				Resources.spareSprite.setPosition(baseX + 6 + slideX, 18 + baseY + armY);
				Resources.spareSprite.paint(g);
			}

		}

		if (rageFull) {
			Resources.shieldSprite.setFrame(bonusTick / 3);
			Resources.shieldSprite.setPosition(baseX + Resources.playerIdleSprite.getWidth() + 5, baseY + 10);
			Resources.shieldSprite.paint(g);
		}

		if (messageVisible) {
			g.setColor(0xffffff);
			g.drawString(message, baseX + 20, messageY, 0);
		}

	}

	/**
	 * Mode 1 leaves the arm offsets alone because update sets them from the phase. Mode 2 starts
	 * at phase 10 so that update's exit test, phase 10 on the way down, fires after one bounce:
	 * 11..15, then 14..10, for ten ticks.
	 */
	static void setMode(int v) {
		if (v == 0) {
			heroX = 0;
			heroY = 0;
			armX = 0;
			armY = 0;
			mode = 0;
		}

		if (v == 1) {
			phase = 0;
			phaseStep = 1;
			heroX = -2;
			heroY = 1;
			pending = 1;
			mode = 1;
		}

		if (v == 2) {
			phase = 10;
			phaseStep = 1;
			heroX = 0;
			heroY = 0;
			armX = 0;
			armY = 0;
			pending = 1;
			mode = 2;
		}
	}

	/**
	 * Fills health and mana to their caps and computes prices, so it belongs after reset and
	 * setClassType.
	 */
	static void initCaps() {
		stats[0] = capFirst;
		stats[1] = capSecond;
		recalcPrices();
	}

	/**
	 * Advances one frame; the phase bounces between bounds per mode and picks the trap and arm
	 * offsets from phase >> 2.
	 */
	static void update() {

		if (mode == 0) {
			phase += phaseStep;
			// The bounds let phase run from 0 to 11 and back, so phase >> 2 stays in 0..2 and all
			// three offset cases below are reachable.
			if (phase > 10) {
				phaseStep = -phaseStep;
			}
			if (phase < 1) {
				phaseStep = -phaseStep;
			}
			animTick++;
			if (animTick > 15) {
				animTick = 0;
			}
			if (phase >> 2 == 0) {
				offX = 0;
				offY = 0;
			}
			if (phase >> 2 == 1) {
				offX = 1;
				offY = 1;
			}
			if (phase >> 2 == 2) {
				offX = 1;
				offY = 2;
			}
		}

		if (mode == 1) {
			phase += phaseStep;
			if (phase > 6) {
				phaseStep = -phaseStep;
			}
			if (phase < 1) {
				phaseStep = -phaseStep;
			}
			animTick++;
			if (animTick > 15) {
				animTick = 0;
			}
			if (phase >> 2 == 0) {
				offX = -8;
				offY = -1;
				armX = -15;
				armY = -3;
			}
			if (phase >> 2 == 1) {
				offX = -6;
				offY = 0;
				armX = 45;
				armY = 1;
				// Recording the arm's extended X here means the thrown sprite starts from where
				// the arm was drawn: phase 7 still gives phase >> 2 == 1, so slideX is 45 when
				// finishing begins.
				slideX = armX;
			}

			// At phase 7 the throw is released; setMode(0) zeroes the arm offsets but leaves
			// phaseStep at -1, so idle resumes counting down.
			if (phase > 6) {
				finishing = true;
				setMode(0);

			}

		}

		if (mode == 2) {
			phase += phaseStep;
			if (phase > 14) {
				phaseStep = -phaseStep;
			}
			if (phase < 1) {
				phaseStep = -phaseStep;
			}
			animTick++;
			if (animTick > 15) {
				animTick = 0;
			}
			if (phase >> 2 == 0) {
				offX = 0;
				offY = 0;
			}
			if (phase >> 2 == 1) {
				offX = 1;
				offY = 1;
			}
			if (phase >> 2 == 2) {
				offX = 1;
				offY = 2;
			}
			if (phase >> 2 == 3) {
				offX = -2;
				offY = -3;
			}
			if (phase == 10 && phaseStep < 0) {
				pending = 0;
				setMode(0);
			}
		}

		// The sprite moves 10 px per tick; frame 6 shows within 30 px of the hero's base X minus
		// the effect width, frame 7 within 20 px, and damage lands on arrival.
		if (finishing) {

			slideX += 10;

			if (slideX >= HeroLogic.getBaseX() - Resources.effectSprite.getWidth() - 30) {
				nearEnd = true;
				endFrame = 6;
			}

			if (slideX >= HeroLogic.getBaseX() - Resources.effectSprite.getWidth() - 20) {
				nearEnd = true;
				endFrame = 7;

			}

			if (slideX >= HeroLogic.getBaseX() - Resources.effectSprite.getWidth()) {
				slideX = 0;
				finishing = false;
				nearEnd = false;
				pending = 0;
				// Same formula as calcYield, scaled by multiplier. For example, at level 1, factor
				// 3, boost 1, rank equal to level and bonus 0: step 10, skew 0, part1 10/50 = 0,
				// part2 0, part3 0, so dmg = 10 × multiplier.
				int step = 10 + (level - 1) * 3;
				int base = step / 2;
				int skew = base * (factor - 3);
				int part1 = upgrades[2][2] * step / 50;
				int part2 = (level - HeroLogic.getRank()) * step / 5;
				int part3 = (HeroLogic.getBonusD() * step) / 200;
				int dmg = (step + skew + part1 + part2 - part3) * multiplier;
				HeroLogic.spawnSparks();
				HeroLogic.setMode(1);
				HeroLogic.takeDamage(dmg);
				if (rewardPending) {
					adjustHealth(dmg);
					rewardPending = false;
				}
			}

		}

		// bonusTick runs 0..16 and back, so shield frame bonusTick / 3 covers 0..5.
		if (rageFull) {
			bonusTick += bonusStep;
			if (bonusTick > 15) {
				bonusStep = -bonusStep;
			}

			if (bonusTick == 0) {
				bonusStep = -bonusStep;
			}

		}

		angle += 10;
		// Once past 360 the angle wraps by 360, for example 370 becomes 10.
		if (angle > 360) {
			angle -= 360;
		}

		if (messageVisible) {
			// The floating number rises 2 px per tick and hides once it is above -20.
			messageY -= 2;

			if (messageY < -20) {
				messageVisible = false;
			}

		}

	}

	/**
	 * Returns 0 for factor 1. Example: level 5, factor 5, boost 10, rank 3, bonus 40 gives A 22, H
	 * 11×2 = 22, F 220/50 = 4, G 2×22/5 = 8, minus 22×40/200 = 4, for a total of 52.
	 */
	static int calcYield(int factorArg) {
		if (factorArg == 1) {
			return 0;
		}
		int A = 10 + (level - 1) * 3;
		int H = (A >> 1) * (factorArg - 3);
		int F = A * upgrades[2][2] / 50;
		int G = (level - HeroLogic.getRank()) * A / 5;
		int D = HeroLogic.getBonusD();
		int damage = A + H + F + G - A * D / 200;
		return damage;
	}

	/**
	 * b plays the role of level, and H is always 0, so the factor term drops out. With b 1, boost
	 * 1 and bonus 0 the result is 10.
	 */
	static int calcCost(int a, int b) {
		int A = 10 + (b - 1) * 3;
		int H = (A >> 1) * 0;
		int F = A * upgrades[2][2] / 50;
		int D = HeroLogic.getBonusD();
		int damage = A + H + F - A * D / 200;
		return damage;
	}

	static void setLabel(String s) {
		label = s;
	}

	static String getLabel() {
		return label;
	}

	static boolean isDisabled() {
		return false;
	}

	static void hideMessage() {
		messageVisible = false;
	}

	static void setBaseIncome(int val) {
		baseIncome = val;
	}

	static void setSelected(int val) {
		selectedIndex = val;
	}

	static int getSelected() {
		return selectedIndex;
	}

	static int getSlotId(int a) {
		return slots[a][0];
	}

	static int getSlotValue(int a) {
		return slots[a][1];
	}

	static void setSlotValue(int a, int i) {
		slots[a][1] = i;
	}

	static void addKill() {

		kills++;
	}

	static int getKills() {
		return kills;
	}

	/**
	 * Converts the current stat's fraction of its cap into pixels of Resources.hitPointLeftHeight.
	 * For example, 30 of 60 with a height of 80 gives 50%, so 40 px. Indices other than 0 and 1
	 * give 0.
	 */
	static int getPercent(int a) {
		int q = 0;
		if (a == 0) {
			q = stats[a] * 100 / capFirst;
		}
		if (a == 1) {
			q = stats[a] * 100 / capSecond;
		}
		int perc = q * Resources.hitPointLeftHeight / 100;
		return perc;
	}

	static int getHealthPercent() {

		return stats[0] * 100 / capFirst;
	}

	/**
	 * Non-positive v is damage applied directly; positive v is a rating that turns baseIncome into
	 * a heal.
	 */
	static void adjustHealth(int v) {
		if (v <= 0) {

			// The message is shown before rageFull is cleared, so an absorbed hit displays 0.
			// Clearing rage then zeroes v, so the later branch adds nothing.
			if (rageFull) {
				showMessage(0);
			}

			if (!rageFull) {
				showMessage(v);
			}

			if (rageFull) {
				rageFull = false;
				stats[4] = 0;
				v = 0;
			}

			if (!rageFull) {
				stats[0] = stats[0] + v;
				if (stats[0] <= 0) {
					stats[0] = 0;
				}
			}

		}
		if (v > 0) {
			// Heal example: baseIncome 50, v 5, upgrades[0][1] 1 gives A 400/10 = 40, H 40×2/20 =
			// 4, I 40/250 = 0, so the message shows +44 while health gains 44 / multiplier,
			// clamped to capFirst.
			int A = (baseIncome << 3) / 10;
			int H = A * (v - 3) / 20;
			int I = upgrades[0][1] * A / 250;
			int d = (A + H + I);
			showMessage(d);
			stats[0] = stats[0] + d / multiplier;
			if (stats[0] >= capFirst) {
				stats[0] = capFirst;
			}
		}
	}

	/**
	 * Negative ratings are ignored. The gain is 10% of the cap plus 5% per point above 3 (it falls
	 * below 3); for example, cap 100 and y 5 give 10 + 10 + 0 = 20.
	 */
	static void adjustMana(int y) {
		if (y < 0)
			return;
		int A = capSecond / 10;
		int H = capSecond * (y - 3) / 20;
		int I = upgrades[1][1] * capSecond / 250;
		stats[1] = stats[1] + (A + H + I);
		if (stats[1] >= capSecond) {
			stats[1] = capSecond;
		}
	}

	/**
	 * Same scheme on a fixed 100 scale. Reaching 100 sets rageFull, which draws the shield and
	 * makes adjustHealth absorb the next hit.
	 */
	static void adjustRage(int y) {
		if (y < 0)
			return;
		int A = 10;
		int H = 100 * (y - 3) / 20;
		int I = upgrades[3][1] * 100 / 250;
		stats[4] = stats[4] + (A + H + I);
		if (stats[4] >= 100) {
			stats[4] = 100;
			rageFull = true;
		}
	}

	/**
	 * A purchase needs both enough mana and a nonzero tier in that slot; mana is deducted only
	 * when both hold.
	 */
	static boolean trySpend(int val) {
		boolean ok = stats[1] - prices[val] >= 0 ? true : false;
		if (ok && isTierSet(val)) {
			stats[1] = stats[1] - prices[val];
			return true;
		}
		return false;
	}

	static int getPrice(int val) {
		return prices[val];
	}

	static void adjustStamina(int v) {
		stats[2] = stats[2] + v;
		if (stats[2] <= 0)
			stats[2] = 0;
	}

	static void adjustBonus(int v) {
		stats[5] = stats[5] + v;
		if (stats[5] <= 0)
			stats[5] = 0;
	}

	static int getNextXp() {
		if (level > 40)
			level = 40;
		return levelThresholds[level - 1];

	}

	static int getBonus() {
		return stats[5];

	}

	/**
	 * At most one level is gained per call, and the excess carries over. For example, level 1 with
	 * 1900 XP plus 300 reaches 2200 ≥ 2000, so it moves to level 2 with 200. Each class raises
	 * different upgrade rows, and caps are then recomputed. Prices are recomputed only by initCaps
	 * and setTier.
	 */
	static void addXp(int xp) {
		if (level >= 40) {
			stats[3] = levelThresholds[39];
			return;
		}
		stats[3] = stats[3] + xp;

		if (levelThresholds[level - 1] <= stats[3]) {

			stats[3] = stats[3] - levelThresholds[level - 1];
			level = level + 1;
			if (level > 40) {
				level = 40;
				return;
			}
			if (level == 40)
				stats[3] = levelThresholds[39];
			int delta = 4;

			if (classType == 0) {
				upgrades[0][1] = upgrades[0][1] + 1;
				upgrades[1][1] = upgrades[1][1] + 1;
				upgrades[2][1] = upgrades[2][1] + 0;
				upgrades[3][1] = upgrades[3][1] + 0;
			}

			if (classType == 1) {
				upgrades[0][1] = upgrades[0][1] + 0;
				upgrades[1][1] = upgrades[1][1] + 0;
				upgrades[2][1] = upgrades[2][1] + 1;
				upgrades[3][1] = upgrades[3][1] + 1;
				upgrades[2][2] = upgrades[2][1];
				upgrades[3][2] = upgrades[3][1];

			}

			if (classType == 2) {
				upgrades[0][1] = upgrades[0][1] + 1;
				upgrades[1][1] = upgrades[1][1] + 0;
				upgrades[2][1] = upgrades[2][1] + 1;
				upgrades[3][1] = upgrades[3][1] + 0;
				upgrades[2][2] = upgrades[2][1];
			}

			recalcFirstCap();
			recalcSecondCap();

			stats[5] = stats[5] + 2;

		}

	}

	static int getXpThreshold() {
		return levelThresholds[level - 1];
	}

	static int getXp() {
		return stats[3];
	}

	static boolean isDead() {

		return stats[0] <= 0 ? true : false;
	}

	static void setClassType(int val) {

		classType = val;
	}

	static int getClassType() {

		return classType;
	}

	static int getStamina() {
		return stats[2];

	}

	static int getHealth() {
		return stats[0];

	}

	static String getHealthText() {
		return Integer.toString(stats[0]);
	}

	static int getMana() {
		return stats[1];
	}

	static String getManaText() {
		return Integer.toString(stats[1]);
	}

	/**
	 * Cap grows quadratically with level and gains upgrades[0][1] percent. Class 0 at level 2 with
	 * upgrade 2: A = 20 + (18 + 12)/2 = 35, H = 70/100 = 0, so 35.
	 */
	private static void recalcFirstCap() {
		int A = 0;
		int H = 0;
		if (classType == 0) {
			A = 20 + (3 * level * 3 + 3 * level * level) / 2;
			H = A * upgrades[0][1] / 100;
			capFirst = A + H;
		}
		if (classType == 1) {
			A = 30 + (3 * level * 5 + 5 * level * level) / 2;
			H = A * upgrades[0][1] / 100;
			capFirst = A + H;
		}

		if (classType == 2) {
			A = 25 + (3 * level * 4 + 4 * level * level) / 2;
			H = A * upgrades[0][1] / 100;
			capFirst = A + H;
		}

	}

	static int getCapFirst() {

		return capFirst;
	}

	static int getCapSecond() {

		return capSecond;
	}

	/**
	 * Mirrors recalcFirstCap with the class curves swapped between classes 0 and 1; the raised cap
	 * is not applied to the current mana.
	 */
	private static void recalcSecondCap() {
		int A = 0;
		int H = 0;
		if (classType == 0) {
			A = 30 + (3 * level * 5 + 5 * level * level) / 2;
			H = A * upgrades[1][1] / 100;
			capSecond = A + H;
		}
		if (classType == 1) {
			A = 20 + (3 * level * 3 + 3 * level * level) / 2;
			H = A * upgrades[1][1] / 100;
			capSecond = A + H;
		}

		if (classType == 2) {
			A = 25 + (3 * level * 4 + 4 * level * level) / 2;
			H = A * upgrades[1][1] / 100;
			capSecond = A + H;
		}

	}

	/**
	 * Uses the same limits that addUpgrade clamps to: 50 for rows 0-3, 100 for higher rows.
	 */
	static boolean canUpgrade(int val) {

		if (val < 4) {
			return upgrades[val][1] < 50 ? true : false;
		}
		if (val > 3) {
			return upgrades[val][1] < 100 ? true : false;
		}
		return false;
	}

	static void pause() {
		paused = true;
	}

	static void resume() {
		paused = false;
	}

	static int getBoostA() {
		return upgrades[2][2];
	}

	/**
	 * After clamping, row 0 or 1 recomputes its cap and row 2 or 3 refreshes its boost copy in
	 * column 2.
	 */
	static void addUpgrade(int val, int v) {

		if (val < 4) {
			upgrades[val][1] = upgrades[val][1] + v;
			if (upgrades[val][1] > 50)
				upgrades[val][1] = 50;
		}
		if (val > 3) {
			upgrades[val][1] = upgrades[val][1] + v;
			if (upgrades[val][1] > 100)
				upgrades[val][1] = 100;
		}
		if (val == 0) {

			recalcFirstCap();
		}
		if (val == 1) {

			recalcSecondCap();
		}

		if (val == 2) {

			upgrades[2][2] = upgrades[2][1];
		}

		if (val == 3) {

			upgrades[3][2] = upgrades[3][1];
		}

	}

	/**
	 * Codes 3, 4 and 6 give false; every other code, including 0 and 7-10 set by reset, gives
	 * true.
	 */
	static boolean isAttackType(int val) {

		if (upgrades[val][0] == 1)
			return true;
		if (upgrades[val][0] == 2)
			return true;
		if (upgrades[val][0] == 3)
			return false;
		if (upgrades[val][0] == 4)
			return false;
		if (upgrades[val][0] == 5)
			return true;
		if (upgrades[val][0] == 6)
			return false;
		return true;

	}

	static int getUpgrade(int val) {
		return upgrades[val][1];
	}

	static void setPending(int val) {
		pending = val;
	}

	static int getPending() {
		return pending;
	}

	/**
	 * busy is cleared only once the timer reads 0.
	 */
	static void clearTimer() {

		if (timer == 0) {

			busy = false;
		}

	}

	static void resetStamina() {

		stats[2] = 0;
	}

	static void resetRageBonus() {

		stats[4] = 0;
		rageFull = false;
	}

	/**
	 * Fills rage and restarts the shield animation at frame 0, counting upward.
	 */
	static void resetRage() {
		stats[4] = 100;
		bonusTick = 0;
		rageFull = true;
		bonusStep = 1;
	}

	static void resetMultiplier() {
		multiplier = 1;
	}

	static boolean isPaused() {
		return paused;
	}

	static int getRage() {
		return stats[4];
	}

	/**
	 * Same increment as adjustRage without applying it, except that a rating of 1 returns 0.
	 */
	static int calcRageGain(int v) {
		if (v == 1) {
			return 0;
		}
		int A = 10;
		int H = 100 * (v - 3) / 20;
		int I = upgrades[3][1] * 100 / 250;
		return (A + H + I);
	}

	static void requestReward() {
		rewardPending = true;
	}

	static void setFactor(int val) {

		factor = val;
	}

	static boolean isTierSet(int a) {

		return tiers[a] != 0 ? true : false;
	}

	static void setTier(int a, int b) {
		tiers[a] = b;
		recalcPrices();
	}

	static int getTier(int a) {
		return tiers[a];
	}

	static int getBoostB() {

		return upgrades[3][2];
	}

	static void addPoints(int val) {

		points = points + val;
	}

	static int getPoints() {
		return points;
	}

	static void setPoints(int val) {

		points = val;
	}

	static void resetAll() {

		timer = 0;
		busy = false;
		rewardPending = false;
	}

	static int getLevel() {

		return level;
	}

	/**
	 * arg1 is a class index; it sets the type codes of rows 5 and 6 and the level-1 caps, for
	 * example 26 and 40 for class 0. classType itself is left unchanged, and stats are zeroed
	 * until initCaps runs.
	 */
	static void reset(int arg1) {
		level = 1;

		for (int q = 0; q < 7; q++) {
			stats[q] = 0;
			stash[q] = 0;
			tiers[q] = 0;
			for (int w = 0; w < 3; w++) {
				upgrades[q][w] = 0;
			}
		}

		upgrades[0][0] = 7;
		upgrades[1][0] = 8;
		upgrades[2][0] = 9;
		upgrades[3][0] = 10;
		upgrades[4][0] = 0;

		upgrades[0][1] = 1;
		upgrades[1][1] = 1;
		upgrades[2][1] = 1;
		upgrades[3][1] = 1;
		upgrades[4][1] = 0;

		upgrades[0][2] = 1;
		upgrades[1][2] = 1;
		upgrades[2][2] = 1;
		upgrades[3][2] = 1;
		upgrades[4][2] = 0;

		if (arg1 == 0) {
			upgrades[5][0] = 4;
			upgrades[6][0] = 6;
			capFirst = 20 + (3 * level * 3 + 3 * level * level) / 2;
			capSecond = 30 + (3 * level * 5 + 5 * level * level) / 2;
		}

		if (arg1 == 1) {
			upgrades[5][0] = 3;
			upgrades[6][0] = 2;
			capFirst = 30 + (3 * level * 5 + 5 * level * level) / 2;
			capSecond = 20 + (3 * level * 3 + 3 * level * level) / 2;
		}

		if (arg1 == 2) {
			upgrades[5][0] = 5;
			upgrades[6][0] = 1;
			capFirst = 25 + (3 * level * 4 + 4 * level * level) / 2;
			capSecond = 25 + (3 * level * 4 + 4 * level * level) / 2;
		}

	}

	/**
	 * The multiplier scales damage dealt in update and divides heals in adjustHealth;
	 * resetMultiplier restores 1.
	 */
	static void doubleMultiplier() {

		multiplier = multiplier << 1;

	}

	/**
	 * Positive amounts get a "+ " prefix. The text starts just above the player's sprite bottom
	 * and update floats it upward.
	 */
	private static void showMessage(int a) {

		if (rageFull) {
			a = 0;
		}

		if (a <= 0) {
			message = Integer.toString(a);
		} else {
			message = new StringBuffer().append("+ ").append(Integer.toString(a)).toString();
		}

		messageVisible = true;
		messageY = baseY + Resources.playerIdleSprite.getHeight() - 15;
	}

	/**
	 * The class picks which price scale applies to slot 5 and which to slot 6, over that class's
	 * mana cap curve. For example, class 0 at level 1 with tiers[5] at 1 gives k 40 and a price of
	 * 23×40/100 = 9.
	 */
	private static void recalcPrices() {
		int k = 0;

		if (classType == 0) {
			k = 30 + (3 * level * 5 + 5 * level * level) / 2;
			prices[5] = priceScaleLow[tiers[5]] * k / 100;
			prices[6] = priceScaleHigh[tiers[6]] * k / 100;
		}

		if (classType == 1) {
			k = 20 + (3 * level * 3 + 3 * level * level) / 2;
			prices[5] = priceScaleHigh[tiers[5]] * k / 100;
			prices[6] = priceScaleLow[tiers[6]] * k / 100;
		}

		if (classType == 2) {
			k = 25 + (3 * level * 4 + 4 * level * level) / 2;
			prices[5] = priceScaleLow[tiers[5]] * k / 100;
			prices[6] = priceScaleHigh[tiers[6]] * k / 100;
		}

	}

}
