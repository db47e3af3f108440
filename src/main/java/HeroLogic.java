/*
 * Holds static state and per-tick logic for the opposing combatant, so only one can exist at a
 * time. startStage derives its stats from rank and kind, update advances animation and attacks,
 * and render draws the sprite, shield, projectile, sphere, floating text and particles. mode 2
 * idles, mode 0 runs an attack whose hit goes through applyAttack, and mode 1 replays frames from
 * the walk count after spraying red sparks. A full gauge acts as a shield that absorbs the next
 * takeDamage.
 */
import javax.microedition.lcdui.Graphics;

public final class HeroLogic {

	/**
	 * frame steps by direction (+1 or -1) each tick and is drawn as frame>>2, so each sprite frame
	 * lasts four ticks.
	 */
	private static int mode = 2, flag = 0, spare = 0, spare2 = 0,
			frame = 0, direction = 1;
	public static int type = 0;
	private static int baseX = 140, baseY = 7, offsetX = 0, offsetY = 0,
			hudX, hudY;

	private static int animTick = 0;
	private static int maxHealth = 10, health = 10, maxPower = 10, power = 10,
			level = 0;
	/**
	 * gauge fills toward 100 through addGauge; reaching 100 sets gaugeFull, which raises the
	 * shield.
	 */
	private static int gauge = 0;
	private static boolean gaugeFull = false;
	private static boolean attacking = false;
	/**
	 * While the shield is up, wobble swings between 0 and 16 by swingDir, and the shield frame is
	 * wobble/3.
	 */
	private static int swingDir = -1, wobble = 15, grade = 0, rank = 1;
	private static int textY = 200;
	private static String floatText = "";
	private static boolean showText = false;
	private static int angle = 0;
	/**
	 * effectX is the projectile's leftward travel from the body, effectSpeed its pixels per tick.
	 */
	private static int effectX = 0, effectFrame = 0, effectSpeed = 12;
	/**
	 * Set when a type 2 attack finishes its frames; callers read and clear it through
	 * isPendingReset and clearPendingReset.
	 */
	private static boolean pendingReset = false;
	/**
	 * cost is 66% of maxPower. bonusA, bonusB, bonusC and bonusD scale power, health, damage and
	 * gauge gains respectively.
	 */
	private static int cost = 999, bonusA = 0, bonusB = 0, bonusC = 0,
			bonusD = 0;
	/**
	 * multiplier scales applyAttack damage up and addHealth gains down. stageCounter lets a type 2
	 * attack land only once.
	 */
	private static int limit = 0, multiplier = 1, stageCounter = 0,
			kindCode = 0, sphereFrameBase = 4;
/**
 * In mode 2, frame ping-pongs between 0 and enemyWalkFrames+1. With 8 walk frames it runs 1..9,
 * then down to 0, then up again.
 */
static void update(){ frame +=direction;if((mode)==2){if(frame==Resources.enemyWalkFrames&&flag==1){flag = 0;}if(frame>Resources.enemyWalkFrames){direction=-direction;}if(frame<1){direction=-direction;} if(Resources.enemyType == 3) {
 int spinFrame = frame >> 2; if(++animTick > 6){ animTick = 0; } if(spinFrame == 0){ hudX = 1; hudY = 0; } if(spinFrame == 1){ hudX = 0; hudY = 0; } if(spinFrame == 2){ hudX = 0; hudY = 1; }
				} }
		// Types 0 and 3 launch the projectile and return to mode 2 at frame 5 on the way back.
		// Types 1 and 4 strike at frame 3 on the way up, so they hit once per attack.
		if (mode == 0) {
			flag = 1;
			if (frame > Resources.enemyRange) {
				direction = -direction;
			}
			if (frame < 1) {
				direction = -direction;
			}
			if (frame == 5 && direction < 0) {
				if (Resources.enemyType == 0 || Resources.enemyType == 3) {
					attacking = true;
				}
				if (Resources.enemyType == 2) {
					pendingReset = true;
				}
				stageCounter = 0;
				setMode(2);
			}
			if (frame == 3 && (Resources.enemyType == 1 || Resources.enemyType == 4)) {
				applyAttack();
				resetPose();
			}
			// Type 2 starts at offsetY -15 and adds 4 per tick: -11, -7, -3, then 1, where the
			// single hit lands. Later ticks only reset the pose again.
			if (Resources.enemyType == 2) {
				offsetY = offsetY + 4;
				if (offsetY >= 0) {
				 if(stageCounter == 0) {
						stageCounter = stageCounter + 1; applyAttack();
					}
					resetPose();
					offsetY = 0;
				}
			}
		}
		// Mode 1 starts at enemyWalkFrames, bounces off enemyAttackFrames+1 and returns to mode 2
		// on the way back down to the walk count.
		if (mode == 1) {
			flag = 1;
			if (frame > Resources.enemyAttackFrames) {
				direction = -direction;
			}
			if (frame < 1) {
				direction = -direction;
			}
			if (frame == Resources.enemyWalkFrames && direction < 0) {
				setMode(2);
			}
		}
		if (mode == 0 && Resources.enemyType == 4) {
			offsetX -=2;
		}
		angle +=10;
		if (angle>360) {
			angle -=360;
		}
		if (gaugeFull) {
			wobble +=swingDir;
			if (wobble > 15) {
				swingDir =-swingDir;
			}
			if (wobble == 0) {
				swingDir =-swingDir;
			}
		}
		// The checks run from farthest to nearest, and the -70 reset zeroes effectX first. Type 0
		// travels 0, -12, -24, -36, -48, then -60 (slows to 6, resets pose), -66, and at -72 it
		// hits and resets.
		if (attacking) {
			effectX -=effectSpeed;
			if(effectX<-70) {
				effectSpeed = 12; effectFrame = 0; effectX = 0; sphereFrameBase = 4;
					attacking = false;
			applyAttack();
			}
			if (effectX<-59) {
				effectSpeed = 6; effectFrame = 1;
				 resetPose();
			}
			if (effectX<0) {
				sphereFrameBase = 2;
			}
		}
		if (showText) {
			textY -=2;
			if (textY<-20) {
				showText=false;
			}
		}
	}

	/**
	 * Values other than 0, 1 and 2 are ignored. Mode 0 sets a pose offset per enemy type 0 to 4
	 * and restarts frame at 0.
	 */
	static void setMode(int newMode) {
		if (newMode==2) {
			offsetX =0; offsetY=0;
			mode =newMode;
			return;
		}
		if (newMode==1) {
			offsetX =0; offsetY=0;
			direction =1; frame = Resources.enemyWalkFrames;
			mode =newMode;
			spawnSparks();
			return;
		}
		if (newMode==0) {
			effectX = 0; effectSpeed = 12;
				if(Resources.enemyType == 0) {
					offsetX = -9; offsetY = -1;
				}
				if(Resources.enemyType == 3) {
					effectX = 22; effectSpeed = 15;
					offsetX = -7; offsetY = 2;
				}
				if (Resources.enemyType == 1) {
					offsetX = -56; offsetY = -4;
				}
			if (Resources.enemyType == 2) {
					offsetX = -2; offsetY = -15;
				}
				if (Resources.enemyType == 4) {
					offsetX = -15; offsetY = -12;
				}
				frame = 0; direction =1;
			mode =newMode;
			return;
		}
	}

	static boolean isDead() {
		if(health<=0) {
			return true;
		}
		return false;
	}

	static void takeDamage(int amount) {
		// A full shield swallows the whole hit and drops, with no health change and no text.
		if(gaugeFull) {
			gauge = 0; gaugeFull = false;
			return;
		}
		if (!gaugeFull) {
			health -=amount;
			if (health<=0) {
				health =0;
			}
		}
		showFloatText(-amount);
	}

	private static void showFloatText(int amount) {
		// Damage 5 arrives as -5 and prints as "-5"; gains get a "+ " prefix. textY starts 15
		// pixels above the sprite's bottom, which needs Resources.effectSprite set.
		if(amount<=0) {
			floatText = Integer.toString(amount);
		}
		if(amount>0) {
			floatText = new StringBuffer().append("+ ").append(Integer.toString(amount)).toString();
		}
		showText = true;
		textY = baseY + offsetY+Resources.effectSprite.getHeight()-15;
	}

	static void addHealth(int amount) {
				// Level 10, amount 5 and bonusB 50 give 8 + 0 + 1 = 9, then divided by multiplier.
				int increment = (level<<3)/10; increment += increment * (amount -3) / 20 + bonusB * increment / 250;
				showFloatText(increment / multiplier); health +=increment / multiplier;
		if (health>=maxHealth) {
			health =maxHealth;
		}
	}

	static void addPower(int amount) {
						// maxPower 100, amount 5 and bonusA 25 give (10 + 10 + 10) / 2 = 15.
						int increment = maxPower/10; increment +=maxPower*(amount-3)/20+bonusA*maxPower/250; increment >>=1; power +=increment;
		if (power>=maxPower) {
			power =maxPower;
		}
	}

	static int getHealthBarHeight() {
		// Returns the empty part of the bar: health 5 of 10 on a 40-pixel bar gives 40 - 20 = 20.
		int percent = health*100/maxHealth;
		return Resources.hitPointLeftHeight-percent*Resources.hitPointLeftHeight/100;
	}

	static int getPowerPercent() {
		return power*100/maxPower;
	}

	static int getLimit(){
		return limit;
	}

	static String getPowerText() {
		return Integer.toString(power);
	}

	static int getPower() {
		return power;
	}

	static void resetGauge() {
		gaugeFull = false;
		gauge =0;
	}

	static void decayGauge() {
		if (gauge==0) {
			return;
		}
		gauge -=ImageLoader.nextRandom(gauge);
	}

	static int getPowerBarHeight() {
				int percent = power; return Resources.hitPointLeftHeight-percent*Resources.hitPointLeftHeight/maxPower;
	}

	static String getHealthText() {
		return Integer.toString(health);
	}

	static int getHealth() {
		return health;
	}

	static void render(Graphics g, boolean showArc) {
		// Modes 2 and 1 share the stand sprite; only mode 0 shows the attack sprite.
		if (mode ==2) {
			Resources.effectSprite = Resources.enemyStandSprite;
		}
		if (mode ==1) {
			Resources.effectSprite = Resources.enemyStandSprite;
		}
		if (mode==0) {
			Resources.effectSprite = Resources.enemyAttackSprite;
		}
		if (showArc) {
			g.setColor(0xff0000);
					g.drawArc(baseX + offsetX - 3, GameState.baseY + Resources.playerIdleSprite.getHeight() - 6, Resources.effectSprite.getWidth() - 2, 11, angle, 330); g.drawArc(baseX + offsetX - 4, GameState.baseY + Resources.playerIdleSprite.getHeight() - 6, Resources.effectSprite
							.getWidth(), 11, angle, 330); }
			if (Resources.effectSprite == null) { return; }
			if(attacking) {
				if(Resources.enemySpecialSprite != null) {
					Resources.enemySpecialSprite.setFrame(effectFrame); Resources.enemySpecialSprite.setPosition(baseX + offsetX + effectX, Resources.lineSpacing); Resources.enemySpecialSprite.paint(g);
			}
		}
		Resources.effectSprite.setFrame(frame>>2);
		Resources.effectSprite.setPosition(baseX+offsetX, baseY+offsetY);
		Resources.effectSprite.paint(g);
		if (showText) {
			g.setColor(0xffffff);
			g.drawString(floatText, baseX+offsetX+20, textY, 0);
		}
		if(Resources.enemySphereSprite != null) {
								// The sphere follows the projectile through effectX, and its frame
								// adds animTick>>1 to sphereFrameBase.
								int sx = baseX + offsetX + 25 + hudX + effectX;
								int sy = baseY + offsetY + 16 + hudY;

				Resources.enemySphereSprite.setFrame(sphereFrameBase + (animTick >> 1));
				Resources.enemySphereSprite.setPosition(sx, sy);
				Resources.enemySphereSprite.paint(g);
		}
		if(gaugeFull) {
			Resources.enemyShieldSprite.setFrame(wobble / 3);
						Resources.enemyShieldSprite.setPosition(baseX + offsetX-15, 25);
				Resources.enemyShieldSprite.paint(g);
		}
		// Particles advance inside render, so their motion follows the paint rate rather than
		// update.
		ParticlePool.update(); ParticlePool.render(g);
	}

	static void spawnSparks() {
		int i;
		for (i = 0; i < 20; i++) {
			int velX = ImageLoader.randomSigned(10);
			int velY = ImageLoader.randomSigned(3);
			int dirX = velX < 0 ? -1 : 1;
			int speed = 1 + ImageLoader.randomSigned(3);
			int size = 1 + ImageLoader.nextRandom(2);
			int color = 0xff0000;
			ParticlePool.spawn(baseX+offsetX + 20, baseY + offsetY + 30, baseY + offsetY + 50, velX, velY, dirX, speed, size, color);
		}
	}

	private static void resetPose() {
		// Puts GameState, not this class, back into mode 2.
		sphereFrameBase =0;
		GameState.setMode(2);
	}

	// Deals this enemy's hit to the player, scaled by the current multiplier.
	private static void applyAttack() {

		int dmg;
		// Base 10 plus 3 per rank above 1, plus half the base per grade step above 3, plus
		// bonusC/50 and a fifth per rank above GameState's level, minus upgrades[3][1]/200. The
		// sum is then multiplied. Rank 1, grade 3, bonusC 1, equal level and no upgrade give 10.
		dmg = 10 + (rank - 1) * 3;
		int temp = (grade - 3) * (dmg >> 1);
		dmg = (dmg + temp + dmg * bonusC / 50
				+ (rank - GameState.getLevel()) * dmg / 5 - dmg
				* GameState.upgrades[3][1] / 200)
				* multiplier;
		GameCanvasHost.vibrate(100);
		if (dmg <= 0) { GameState.adjustHealth(0); } else { GameState
		.adjustHealth(-dmg); }
		}

	/**
	 * Same as applyAttack with score as grade and no multiplier; a negative result is returned
	 * unclamped.
	 */
	static int calcDamage(int score) {
		if(score == 0) {
			return 0;
		}
		int i = 10 + (rank - 1) * 3;
		int j = (score - 3) * (i >> 1);
		int base = i + j + i * bonusC / 50
				+ (rank - GameState.getLevel()) * i / 5
				- i * GameState.upgrades[3][1] / 200;
		return base;
	}
	

	static int calcValue(int gradeScore, int val) {
		int i = 10 + (val - 1) * 3;
		return i + i * bonusC / 50 + (val - GameState.getLevel()) * i / 5
				- i * GameState.upgrades[3][1] / 200;
	}

	/**
	 * Score 5 with bonusD 40 gives 10 + 10 + 16 = 36.
	 */
	static int calcGain(int score) {
		if (score == 1) {
			return 0;
		}
		return (score - 3) * 100 / 20 + bonusD * 100 / 250 + 10;
	}

	static int getBaseX() {
		return baseX;
	}

	static void addGauge(int score) {
		if(score <0) {
			return;
		};
		// At 36 per call, the third call reaches 108, clamps to 100 and raises the shield.
		int gain = 10 + (score - 3) * 100 / 20 + bonusD * 100 / 250;
		gauge +=gain;
		if (gauge>=100) {
			gaugeFull = true;
			gauge =100;
		}
	}

	static int getHealthPercent() {
		return health*100/maxHealth;
	}

	static int getGauge() {
		return gauge;
	}

static void setFlag(int c1){flag=c1;}

	static int getFlag() {
		return flag;
	}

static void setGrade(int y1){grade=y1;} static int getRank(){return rank;} static boolean isPendingReset(){return pendingReset;} static void clearPendingReset(){pendingReset=false;}

	public static boolean canAfford() {
		if(cost<=power) {
			return true;
		}
		return false;
	}

	public static void spend() {power -=cost;if(power<=0) {
power =0;
			}
		}

	static void startStage(int rank, int kind, int character) {
		showText = false;
		ParticlePool.reset();
		// map the character index to its type code
		type = 0;
		// Indices 4 and 5, and any index not listed, keep type 0.
		if (character == 0) {
			type = 0;
		}
		if (character == 1) {
			type = 2;
		}
		if (character == 2) {
			type = 5;
		}
		if (character == 3) {
			type = 3;
		}
		if (character == 6) {
			type = 6;
		}

		int base;
		int inc;
		kindCode = kind;
		// Any kind other than 0 or 1 keeps the previous maxima. Rank 4, kind 0: maxHealth 95 + 4 =
		// 99, maxPower 62 + 1 = 63, cost 41, limit 50.
		if (kind==0) {
			bonusB =50*rank / 40;
			bonusA =20*rank / 40;
			bonusC =50*rank / 40;
			bonusD =40*rank / 40;
			base =25+(3*rank*5+5*rank*rank)/2;
			inc =base*bonusB/100;
			maxHealth =base+inc;
			base =20+(3*rank*3+3*rank*rank)/2;
			inc =base*bonusA/100;
			maxPower =base+inc;
		} else if (kindCode==1) {
			bonusB =50*rank / 40;
			bonusA =50*rank / 40;
			bonusC =20*rank / 40;
			bonusD =40*rank / 40;
			base =15+(3*rank*3+3*rank*rank)/2;
			inc =base*bonusB/100;
			maxHealth =base+inc;
			base =30+(3*rank*5+5*rank*rank)/2;
			inc =base*bonusA/100;
			maxPower =base+inc;
		}
		health =maxHealth;
		power =maxPower;
		frame =0;
		direction =1;
		HeroLogic.rank =rank;
		gauge =0;
		swingDir =-1;
		wobble =15;
		gaugeFull =false;
		// Resources.enemyX and enemyY must already hold this stage's position.
		baseX =Resources.enemyX;
		baseY =Resources.enemyY;
		cost =66*maxPower/100;
		limit =(30+(3*rank*5+5*rank*rank)/2)*50/100;
		setMode(2);
	}

	public static int getBonusD() {
		return bonusD;
	}

	static void setLevel(int s1) {
		level =s1;
	}

	static void doubleMultiplier() {
		// Each call doubles it: 1, 2, 4.
		multiplier +=multiplier;
	}

	static void resetMultiplier() {
		multiplier =1;
	}

	static int getKind(){
		return kindCode;
	}
}
