import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameScreen implements Screen {

   private static int bgBaseY = 0;
   private static int cellWidth = 0;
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
   private static int bottomOffset = 0;
   private static int expBarX = 0;
   private static int healthBarX = 0;
   private static int healthBarY = 0;
   private static int barScale = 0;
   private static int textMargin = 0;
   private static int turnSeconds = 20;
   private static int turnPhase = -1;
   private static int selectMode = 0;
   private static int useCount = 0;
   private static int enemyTick = 0;
   private static int animTick = 0;
   private static int bgOffsetX = 0;
   private static int bgShakeY = 0;
   private static int turnCounter = 0;
   private static int turnSecondsMax = 30;
   private static int cursorCol = 0;
   private static int cursorRow = 1;
   static int selectedCol = -1;
   static int selectedRow = -1;
   private static boolean shaking = false;
   static boolean playerTurn = false;
   private static boolean myTurn = true;
   private static boolean timeUp = false;
   private static int secondsLeft = turnSecondsMax;
   private static int playerHp = 0;
   private static int enemyHp = 0;
   private static int playerBarWidth = 0;
   private static int enemyBarWidth = 0;
   private static int playerBarHeight = 0;
   private static int enemyBarHeight = 0;
   private static int lastCol = 0;
   private static int lastRow = 0;
   private boolean isFinalStage = false;
   private Canvas canvas;
   private int state;
   private static int[][] selectedTiles = new int[2][3];
   private String[] menuItems = new String[]{Assets.strings.get("CONTINUE"), Assets.strings.get("MAIN_MENU")};
   private static int cursorFrame = 0;
   private static int animFrame = 0;
   private static long currentSecond = 0L;
   private static long lastSecond = 0L;
   private static int shakeTimer = 0;
   private static int itemIndex = 0;
   private static int pulseOffset;
   private static int pulseStep = 1;
   private static boolean aiming = false;
   private static boolean slidingDown = false;
   private static boolean slidingUp = false;
   private static boolean showingMessage = false;
   private static int targetSlot;
   private static int slideX;
   private static int slideProgress = 0;
   private static int slideSpeed = 10;
   private static int slideSpeedBack = 10;
   private static String scoreText = "0000000";
   private static StringBuffer scoreBuffer = new StringBuffer();
   private static StringBuffer statusBuffer = new StringBuffer();
   private static StringBuffer messageBuffer = new StringBuffer();
   private static int expGained = 0;
   private static boolean paused = false;
   private static boolean firstTurn = false;
   private static int menuIndex = 0;
   private static int stageId = 0;
   private static int expBarWidth = 0;
   private static int bonusPoints = 0;
   private static int berserkLevel = 0;
   private static int lastTappedSlot = -1;
   private static int bgX = 0;
   private static int bgYOffset = 0;
   private static int bgCenterX = 0;


   // Positions of the HUD elements for each supported screen resolution.
   public static void applyScreenLayout(int width, int height) {
      if(width == 176 && height == 220) {
         bgBaseY = 0;
         scoreX = 50;
         scoreY = 2;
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

   GameScreen(Canvas canvas, int stage) {
      Trace.enter("> ScreenGame.ScreenGame()");
      this.canvas = canvas;
      GameGraphics.pendingCount = 0;
      stageId = stage;
      this.isFinalStage = false;
      this.state = 0;
      berserkLevel = 0;

      for(int i = 0; i < 2; ++i) {
         selectedTiles[i][0] = -9999;
         selectedTiles[i][1] = -9999;
         selectedTiles[i][2] = -9999;
      }

      Board.resetGame();
      Player.hideMessage();
      Player.resetRageBonus();
      Player.resetMultiplier();
      Player.resume();
      Enemy.resetMultiplier();
      playerTurn = false;
      myTurn = true;
      Board.showMessage("YOUR_TURN");
      Board.setPhase(0);
      Enemy.setFlag(0);
      Player.setPending(0);
      firstTurn = true;
      refreshStats();
      turnCounter = 0;
      turnSecondsMax = 30;
      secondsLeft = 30;
      int tier;
      if((tier = Player.getTier(4)) == 0) {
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
      Trace.exit("< ScreenGame.ScreenGame()");
   }

   public final void update(long time) {
      switch(this.state) {
      case 0:
         GameGraphics.loadGameResources();
         GameGraphics.loadPlayerSprites(Player.getClassType());
         System.out.println("hoho 1");
         playerHp = Player.getPercent(0);
         enemyHp = Player.getPercent(1);
         playerBarWidth = Player.getRage() * barScale / 100;
         System.out.println("hoho 2");
         playerBarHeight = Enemy.getHealthBarWidth();
         enemyBarHeight = Enemy.getPowerBarWidth();
         System.out.println("hoho 3");
         clockX = ScreenSize.screenWidth - GameGraphics.timeClockSprite.getWidth() >> 1;
         clockY = 4;
         bgX = ScreenSize.screenWidth - GameGraphics.gamePlaneImage.getWidth() >> 1;
         bgYOffset = 0;
         bgCenterX = ScreenSize.screenWidth - GameGraphics.backgroundImage.getWidth() >> 1;
         Assets.sound.play(Assets.MODE_ONE, -1);
         this.state = 1;
         return;
      case 1: {
         if((currentSecond = System.currentTimeMillis() / 1000L) != lastSecond) {
            lastSecond = currentSecond;
            if(--secondsLeft < 0) {
               secondsLeft = turnSecondsMax;
               timeUp = true;
            }
         }

         Player.update();
         Enemy.update();
         Board.updateGame();
         if(++GameGraphics.pendingCount > 6) {
            GameGraphics.pendingCount = 0;
         }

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

         if(turnPhase == 1 && Board.getPhase() == 0) {
            turnPhase = 2;
         }

         if((pulseOffset += pulseStep) > 14) {
            pulseStep = -pulseStep;
         }

         if(pulseOffset == 0) {
            pulseStep = -pulseStep;
         }

         int phase = Board.getPhase();
         int enemyFlag = Enemy.getFlag();
         int pending = Player.getPending();
         if(phase == 0 && enemyFlag == 0 && pending == 0) {
            if(timeUp) {
               timeUp = false;
               nextTurn();
            } else if(turnPhase == 2) {
               turnPhase = 0;
               nextTurn();
            }
         }

         phase = Board.getPhase();
         enemyFlag = Enemy.getFlag();
         pending = Player.getPending();
         if(phase == 0 && enemyFlag == 0 && pending == 0 && (Player.isDead() || Enemy.isDead())) {
            this.isFinalStage = false;
            this.isFinalStage = Enemy.isDead();
            boolean playerDead = Player.isDead();
            Board.showMessage("YOU_LOSE");
            GameGraphics.loadGameOverImage(playerDead);
            if(playerDead) {
               Player.resetStamina();
            }

            expGained = 0;
            Assets.sound.stopAll();
            if(!playerDead) {
               Assets.sound.play(Assets.MODE_TWO, 1);
            }

            if(playerDead) {
               Assets.sound.play(Assets.MODE_THREE, 1);
            }

            int baseBonus = 1000 + (3 * Player.getLevel() * 250 + 250 * Player.getLevel() * Player.getLevel()) / 2;
            if(Player.getLevel() - Enemy.getRank() > 4) {
               bonusPoints = 0;
            } else {
               bonusPoints = baseBonus + (Enemy.getRank() - Player.getLevel()) * (baseBonus >> 2);
            }

            this.state = 2;
         }

         Board.updateMessage();
         // Apply the gems the player has just cleared.
         if(myTurn && Board.getPhase() == 2) {
            turnPhase = 1;

            for(int type = 0; type < 6; ++type) {
               Board.clearedCounts[type] = Board.typeSeen[type] > 0?Board.newlyCleared[type] + Board.typeSeen[type] - 1:0;
               if(type == 0 && Board.clearedCounts[type] != 0) {
                  Player.adjustHealth(Board.clearedCounts[type]);
                  playerHp = Player.getPercent(0);
                  Player.addPoints(Board.clearedCounts[type] << 1);
               }

               if(type == 1 && Board.clearedCounts[type] != 0) {
                  Player.adjustRage(Board.clearedCounts[type]);
                  playerBarWidth = Player.getRage() * barScale / 100;
                  Player.addPoints(Board.clearedCounts[type] << 1);
               }

               if(type == 2 && Board.clearedCounts[type] != 0) {
                  Player.setFactor(Board.clearedCounts[type]);
                  Player.setMode(1);
                  Player.addPoints(Board.clearedCounts[type] << 1);
               }

               if(type == 3 && Board.clearedCounts[type] != 0) {
                  Player.adjustMoney(Board.clearedCounts[type]);
                  enemyHp = Player.getPercent(1);
                  Player.addPoints(Board.clearedCounts[type] << 1);
               }

               if(type == 4 && Board.clearedCounts[type] != 0) {
                  shaking = true;
                  Player.adjustStamina(Board.clearedCounts[type] << 1);
                  Player.addPoints(Board.clearedCounts[type] << 1);
               }

               if(type == 5 && Board.clearedCounts[type] != 0) {
                  Player.addXp(Board.clearedCounts[type] * Player.getLevel());
               }

               Board.clearedCounts[type] = 0;
               Board.typeSeen[type] = 0;
               Board.newlyCleared[type] = 0;
            }

            // Score is shown zero-padded to seven digits.
            int points = Player.getPoints();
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
            Board.setPhase(0);
         }

         // The enemy makes its move every 15 ticks during its turn.
         enemyMove: {
            if(playerTurn) {
               if(enemyTick == 0) {
                  Enemy.setFlag(2);
               }

               if(Enemy.getFlag() != 1) {
                  boolean ready;
                  if(++enemyTick >= 15) {
                     enemyTick = 0;
                     ready = true;
                  } else {
                     ready = false;
                  }

                  if(ready) {
                     Enemy.setFlag(1);
                     Board.planMove();
                     if(Board.isHintHidden()) {
                        if(Board.consumeIdleTimeout()) {
                           Board.executeMove();
                        }

                        if(Board.getPhase() == 2) {
                           useSelectedItems();
                           Board.setPhase(0);
                        }
                     } else if(Board.isHintShown()) {
                        int grade = 3;
                        if(Enemy.getRank() > 15 && Enemy.getRank() < 31) {
                           grade = 4;
                        } else if(Enemy.getRank() > 30) {
                           grade = 5;
                        }

                        if(Enemy.getKind() == 0) {
                           if(Enemy.canAfford()) {
                              Enemy.spend();
                              Enemy.setGrade(grade);
                              Enemy.setMode(0);
                              Board.setPhase(0);
                           } else {
                              if(Board.consumeIdleTimeout()) {
                                 Board.executeMove();
                              }

                              if(Board.getPhase() != 2) {
                                 break enemyMove;
                              }

                              useSelectedItems();
                           }
                        }

                        if(Enemy.getKind() == 1) {
                           if(Enemy.canAfford()) {
                              Enemy.spend();
                              Board.clearTypeTwo();
                              Enemy.setGrade(grade);
                              Enemy.setMode(0);
                              Board.setPhase(0);
                              Enemy.setMode(0);
                              Board.setPhase(0);
                           } else {
                              if(Board.consumeIdleTimeout()) {
                                 Board.executeMove();
                              }

                              if(Board.getPhase() == 2) {
                                 useSelectedItems();
                              }
                           }
                        }
                     }
                  }
               }
            }
         }

         if(Enemy.isPendingReset()) {
            if(++animTick < 15) {
               bgOffsetX = ImageLoader.random(2);
               bgShakeY = ImageLoader.random(2);
            } else {
               Enemy.clearPendingReset();
               animTick = 0;
            }
         }

         this.canvas.repaint();
         return;
      }
      case 2:
         if(++expGained > bonusPoints) {
            --expGained;
         }

         this.canvas.repaint();
         break;
      default:
         break;
      }
   }

   private static void useSelectedItems() {
      Enemy.setFlag(0);
      turnPhase = 1;

      for(int type = 0; type < 6; ++type) {
         Board.clearedCounts[type] = Board.typeSeen[type] > 0?Board.newlyCleared[type] + Board.typeSeen[type] - 1:0;
         if(type == 0 && Board.clearedCounts[type] != 0) {
            Enemy.addHealth(Board.clearedCounts[type]);
            playerBarHeight = Enemy.getHealthBarWidth();
         }

         if(type == 2 && Board.clearedCounts[type] != 0) {
            Enemy.setGrade(Board.clearedCounts[type]);
            Enemy.setMode(0);
         }

         if(type == 1 && Board.clearedCounts[type] != 0) {
            Enemy.addGauge(Board.clearedCounts[type]);
            enemyBarWidth = Enemy.getGauge() * barScale / 100;
         }

         if(type == 3 && Board.clearedCounts[type] != 0) {
            Enemy.addPower(Board.clearedCounts[type]);
            enemyBarHeight = Enemy.getPowerBarWidth();
         }

         Board.clearedCounts[type] = 0;
         Board.typeSeen[type] = 0;
         Board.newlyCleared[type] = 0;
      }

   }

   public final void onKeyPressed() {
      switch(this.state) {
      case 0:
         return;
      case 1:
         if(KeyHandler.softLeft && !Player.isPaused()) {
            selectMode = selectMode == 1?0:1;
         }

         if(KeyHandler.softRight) {
            this.state = 3;
            this.canvas.repaint();
         }

         if(selectMode == 0) {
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

            int phase = Board.getPhase();
            int enemyFlag = Enemy.getFlag();
            int pending = Player.getPending();
            if(KeyHandler.fire && myTurn && phase == 0 && pending == 0 && enemyFlag == 0) {
               firstTurn = false;
               if(selectedTiles[0][0] == cursorCol && selectedTiles[0][1] == cursorRow) {
                  selectedTiles[0][0] = -9999;
                  selectedTiles[0][1] = -9999;
                  Board.selectCell(-1, -1);
               } else if(selectedTiles[0][0] == -9999 && selectedTiles[0][1] == -9999) {
                  selectedTiles[0][0] = cursorCol;
                  selectedTiles[0][1] = cursorRow;
                  selectedTiles[0][2] = Board.gemGrid[cursorCol][cursorRow];
                  Board.selectCell(cursorCol, cursorRow);
               } else {
                  Board.selectCell(-1, -1);
                  if(!areAdjacentDifferent(selectedTiles, cursorCol, cursorRow)) {
                     selectedTiles[0][0] = cursorCol;
                     selectedTiles[0][1] = cursorRow;
                     selectedTiles[0][2] = Board.gemGrid[cursorCol][cursorRow];
                     Board.selectCell(cursorCol, cursorRow);
                  }

                  if(areAdjacentDifferent(selectedTiles, cursorCol, cursorRow)) {
                     selectedTiles[1][0] = cursorCol;
                     selectedTiles[1][1] = cursorRow;
                     selectedTiles[1][2] = Board.gemGrid[cursorCol][cursorRow];
                     turnPhase = 1;
                     Player.pause();
                     Board.beginSwap(selectedTiles, true);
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
               if(targetSlot == 5 && Player.isTierSet(5)) {
                  useItem(Player.upgrades[5][0]);
               }

               if(targetSlot == 6 && Player.isTierSet(6)) {
                  useItem(Player.upgrades[6][0]);
               }
            }
         }

         if(selectMode == 1) {
            if(KeyHandler.right && itemIndex++ >= 1) {
               itemIndex = 0;
            }

            if(KeyHandler.left && itemIndex-- <= 0) {
               itemIndex = 1;
            }

            if(KeyHandler.fire) {
               int slot = itemIndex + 5;
               if(Player.trySpend(slot)) {
                  useCount = Player.getTier(slot);
                  if(Player.isAttackType(slot)) {
                     aiming = true;
                     slidingDown = true;
                     slideSpeed = 10;
                     targetSlot = slot;
                     slideX = slotStartX + (slot - 5) * slotWidth;
                  }

                  if(!Player.isAttackType(slot) && Player.isTierSet(slot)) {
                     useItem(Player.upgrades[slot][0]);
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
         if(this.isFinalStage) {
            if(expGained != bonusPoints) {
               expGained = bonusPoints;
               return;
            }

            GameGraphics.gameOverImage = null;
            System.gc();
            if(stageId == Player.getSelectedSlotId(0) || stageId == Player.getSelectedSlotId(1)) {
               if(Player.getSelectedSlotId(0) == stageId) {
                  Player.addKill();
                  if(Player.getSlotValue(0) == 0) {
                     Player.setSlotValue(0, Player.getKills());
                  }

                  if(Player.getSlotValue(0) == 1) {
                     GameGraphics.layoutText(Assets.strings.get("BOSS1_DEFEATED"));
                  }

                  if(Player.getSlotValue(0) != 1) {
                     GameGraphics.layoutText(Assets.strings.get("BOSS2_DEFEATED"));
                  }
               }

               if(Player.getSelectedSlotId(1) == stageId) {
                  Player.addKill();
                  if(Player.getSlotValue(1) == 0) {
                     Player.setSlotValue(1, Player.getKills());
                  }

                  if(Player.getSlotValue(1) == 1) {
                     GameGraphics.layoutText(Assets.strings.get("BOSS1_DEFEATED"));
                  }

                  if(Player.getSlotValue(1) != 1) {
                     GameGraphics.layoutText(Assets.strings.get("BOSS2_DEFEATED"));
                  }
               }

               this.state = 4;
               this.canvas.repaint();
               return;
            }

            Player.resetAll();
            Player.addXp(bonusPoints);
            ScreenManager.shopScreen = new MapScreen(this.canvas, this.isFinalStage);
            ScreenManager.screen = ScreenManager.shopScreen;
            ScreenManager.pauseScreen = null;
            GameGraphics.releaseGameResources();
            SaveManager.saveSlot(Player.getSelected());
            return;
         }

         GameGraphics.gameOverImage = null;
         System.gc();
         Player.resetAll();
         Player.addXp(0);
         GameGraphics.releaseGameResources();
         ScreenManager.shopScreen = new MapScreen(this.canvas, this.isFinalStage);
         ScreenManager.screen = ScreenManager.shopScreen;
         ScreenManager.pauseScreen = null;
         SaveManager.saveSlot(Player.getSelected());
         break;
      case 4:
         Player.addXp(bonusPoints);
         if(Player.getSlotValue(1) != 0 && Player.getSlotValue(0) != 0) {
            ScreenManager.shopScreen = new MapScreen(this.canvas, this.isFinalStage);
            ScreenManager.screen = ScreenManager.shopScreen;
            ScreenManager.pauseScreen = null;
         }

         if(Player.getSlotValue(0) == 0 || Player.getSlotValue(1) == 0) {
            Player.resetAll();
            Player.addXp(bonusPoints);
            ScreenManager.shopScreen = new MapScreen(this.canvas, this.isFinalStage);
            ScreenManager.screen = ScreenManager.shopScreen;
            ScreenManager.pauseScreen = null;
            GameGraphics.releaseGameResources();
            SaveManager.saveSlot(Player.getSelected());
            return;
         }
         break;
      default:
         break;
      }

   }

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
            Assets.sound.stopAll();
            ScreenManager.menuScreen = new MenuScreen(this.canvas);
            ScreenManager.screen = ScreenManager.menuScreen;
            ScreenManager.optionsScreen = null;
         }

         this.canvas.repaint();
         break;
      default:
         break;
      }

   }

   private static void refreshStats() {
      playerHp = Player.getPercent(0);
      enemyHp = Player.getPercent(1);
      playerBarHeight = Enemy.getHealthBarWidth();
      enemyBarHeight = Enemy.getPowerBarWidth();
      playerBarWidth = Player.getRage() * barScale / 100;
      enemyBarWidth = Enemy.getGauge() * barScale / 100;
      expBarWidth = Player.getLevel() >= 40?barMaxWidth:Player.getXp() * barMaxWidth / Player.getNextXp();
      if(++cursorFrame > 7) {
         cursorFrame = 0;
      }

      if(animFrame++ >= 7) {
         animFrame = 0;
      }

   }

   public final void paint(Graphics g) {
      switch(this.state) {
      case 0:
         return;
      case 1:
         drawBoard(g);
         return;
      case 2:
         if(GameGraphics.gameOverImage != null) {
            drawBoard(g);
            Board.paintMessage(g);
            g.setClip(0, 0, ScreenSize.screenWidth, ScreenSize.screenHeight);
         } else {
            drawBoard(g);
            GameGraphics.paintWindowBar(ScreenSize.screenHeight - GameGraphics.windowHeight >> 1, g);
         }

         GameGraphics.paintSoftKeys(g, true);
         GameGraphics.paintLeftIcon(1, g);
         if(GameGraphics.gameOverImage == null) {
            int top = (ScreenSize.screenHeight - 4 * TextFonts.primaryHeight >> 1) + TextFonts.primaryHeight;
            int right = ScreenSize.screenWidth - textMargin;
            String title = Assets.strings.get("LEVEL_DONE");
            TextFonts.drawText(title, ScreenSize.screenWidth - TextFonts.stringWidth(title, 0) >> 1, top - (TextFonts.primaryHeight << 1), 0, g);
            String bonusLabel = Assets.strings.get("ENEMY_BONUS");
            String bonusText = Integer.toString(bonusPoints);
            int bonusWidth = bonusText.length() * GameGraphics.digitWidth;
            TextFonts.drawText(bonusLabel, textMargin, top, 0, g);
            GameGraphics.paintNumber(right - bonusWidth, top + 5, bonusText, 0, 1, g);
            String expText = Integer.toString(expGained);
            int expWidth = expText.length() * GameGraphics.digitWidth;
            TextFonts.drawText("TOTAL EXP", textMargin, top + (TextFonts.primaryHeight << 1), 0, g);
            GameGraphics.paintNumber(right - expWidth, top + (TextFonts.primaryHeight << 1) + 5, expText, 0, 1, g);
            String scoreLabel = Assets.strings.get("SCORE_DONE");
            String scoreValue = Integer.toString(Player.getPoints());
            int scoreWidth = scoreValue.length() * GameGraphics.digitWidth;
            TextFonts.drawText(scoreLabel, textMargin, top + TextFonts.primaryHeight * 3, 0, g);
            GameGraphics.paintNumber(right - scoreWidth, top + TextFonts.primaryHeight * 3 + 5, scoreValue, 0, 1, g);
         }
         return;
      case 3:
         drawBoard(g);
         g.setClip(0, 0, ScreenSize.screenWidth, ScreenSize.screenHeight);
         GameGraphics.paintMenu(g, 2, ScreenSize.screenHeight >> 1, menuIndex);
         int textOffset = GameGraphics.menuItemHeight - TextFonts.primaryHeight >> 1;

         for(int i = 0; i < 2; ++i) {
            TextFonts.drawText(this.menuItems[i], ScreenSize.screenWidth - TextFonts.stringWidth(this.menuItems[i], 0) >> 1, (ScreenSize.screenHeight >> 1) + i * GameGraphics.menuItemHeight + textOffset, 0, g);
         }
         break;
      case 4:
         drawBoard(g);
         GameGraphics.paintWindowBar(ScreenSize.screenHeight - GameGraphics.windowHeight >> 1, g);
         GameGraphics.paintTextLines(g, ScreenSize.screenWidth - 6 * GameGraphics.windowWidth >> 1, ScreenSize.screenHeight - GameGraphics.getLineCount() * TextFonts.primaryHeight >> 1);
         GameGraphics.paintSoftKeys(g, true);
         GameGraphics.paintLeftIcon(1, g);
         return;
      default:
         break;
      }

   }

   private static void drawBoard(Graphics g) {
      g.setColor(12110);
      g.fillRect(0, 0, ScreenSize.screenWidth, ScreenSize.screenHeight);
      g.drawImage(GameGraphics.backgroundImage, bgCenterX + bgOffsetX, bgShakeY + bgBaseY, 0);
      g.drawImage(GameGraphics.gamePlaneImage, bgX, 0, 20);
      GameGraphics.paintNumber(timerX, timerY, Integer.toString(secondsLeft), 1, 0, g);
      g.setClip(0, 0, ScreenSize.screenWidth, ScreenSize.screenHeight);
      if(secondsLeft <= 5) {
         GameGraphics.timeClockSprite.setFrame(animFrame >> 2);
         GameGraphics.timeClockSprite.setPosition(clockX, clockY);
         GameGraphics.timeClockSprite.paint(g);
      }

      g.setClip(hudX, hudY, GameGraphics.hitPointLeftWidth, GameGraphics.hitPointLeftHeight - enemyHp);
      g.drawImage(GameGraphics.hitPointLeftImage, hudX, hudY, 20);
      g.setClip(hudX + GameGraphics.hitPointLeftWidth, hudY, GameGraphics.hitPointLeftWidth, GameGraphics.hitPointLeftHeight - playerHp);
      g.drawImage(GameGraphics.hitPointRightImage, hudX + GameGraphics.hitPointLeftWidth, hudY, 20);
      g.setClip(playerX + GameGraphics.hitPointLeftWidth, playerY, GameGraphics.hitPointLeftWidth, playerBarHeight);
      g.drawImage(GameGraphics.hitPointRightImage, playerX + GameGraphics.hitPointLeftWidth, playerY, 20);
      g.setClip(enemyX, enemyY, GameGraphics.hitPointLeftWidth, enemyBarHeight);
      g.drawImage(GameGraphics.hitPointLeftImage, enemyX, enemyY, 20);
      int textOffset = GameGraphics.hitPointLeftWidth - Player.getHealthText().length() * GameGraphics.digitWidth >> 1;
      GameGraphics.paintNumber(leftNameX + textOffset, nameY, Player.getHealthText(), 0, 0, g);
      textOffset = GameGraphics.hitPointLeftWidth - Player.getMoneyText().length() * GameGraphics.digitWidth >> 1;
      GameGraphics.paintNumber(leftNameX + GameGraphics.hitPointLeftWidth + textOffset, nameY, Player.getMoneyText(), 0, 0, g);
      textOffset = GameGraphics.hitPointLeftWidth - Enemy.getPowerText().length() * GameGraphics.digitWidth >> 1;
      GameGraphics.paintNumber(rightNameX + textOffset, nameY, Enemy.getPowerText(), 0, 0, g);
      textOffset = GameGraphics.hitPointLeftWidth - Enemy.getHealthText().length() * GameGraphics.digitWidth >> 1;
      GameGraphics.paintNumber(rightNameX + GameGraphics.hitPointLeftWidth + textOffset, nameY, Enemy.getHealthText(), 0, 0, g);
      GameGraphics.paintNumber(leftStatX + GameGraphics.levelWidth + 1, valueY, Integer.toString(Player.getLevel()), 0, 1, g);
      GameGraphics.paintNumber(rightStatX + GameGraphics.levelWidth + 1, valueY, Integer.toString(Enemy.getRank()), 0, 1, g);
      GameGraphics.paintNumber(scoreX, scoreY, scoreText, 1, 1, g);
      g.setClip(0, 0, ScreenSize.screenWidth, ScreenSize.screenHeight);
      g.drawImage(GameGraphics.levelImage, leftStatX, valueY, 0);
      g.drawImage(GameGraphics.levelImage, rightStatX, valueY, 0);
      if(myTurn && selectMode != 1) {
         g.setColor(255);
         GameGraphics.selectorSprite.setFrame(GameGraphics.pendingCount >> 1);
         GameGraphics.selectorSprite.setPosition(ScreenSize.layoutMargin + cursorCol * cellWidth, ScreenSize.layoutHeight + cursorRow * cellHeight - 1 * cellHeight);
         GameGraphics.selectorSprite.paint(g);
         if(selectedTiles[0][0] != -9999) {
            g.setColor(6393528);
            g.fillRect(ScreenSize.layoutMargin + selectedTiles[0][0] * cellWidth, ScreenSize.layoutHeight + selectedTiles[0][1] * cellHeight - 1 * cellHeight, cellWidth, cellHeight);
            GameGraphics.selectorSprite.setFrame(GameGraphics.pendingCount >> 1);
            GameGraphics.selectorSprite.setPosition(ScreenSize.layoutMargin + selectedTiles[0][0] * cellWidth, ScreenSize.layoutHeight + selectedTiles[0][1] * cellHeight - 1 * cellHeight);
            GameGraphics.selectorSprite.paint(g);
         }
      }

      if(playerTurn && selectedCol != -1 && selectedRow != -1) {
         g.setColor(16711680);
         g.fillRect(ScreenSize.layoutMargin + selectedCol * cellWidth, ScreenSize.layoutHeight + selectedRow * cellHeight - 1 * cellHeight, cellWidth, cellHeight);
         GameGraphics.selectorSprite.setFrame(GameGraphics.pendingCount >> 1);
         GameGraphics.selectorSprite.setPosition(ScreenSize.layoutMargin + selectedCol * cellWidth, ScreenSize.layoutHeight + selectedRow * cellHeight - 1 * cellHeight);
         GameGraphics.selectorSprite.paint(g);
      }

      Board.paintBoard(g);
      Player.draw(g, myTurn);
      Enemy.render(g, playerTurn);

      for(int i = 0; i < playerBarWidth; ++i) {
         g.drawImage(GameGraphics.barImage, healthBarX + i, healthBarY, 0);
      }

      for(int i = 0; i < enemyBarWidth; ++i) {
         g.drawImage(GameGraphics.barImage, expBarX + barScale - i, healthBarY, 0);
      }

      enemyBarWidth = Enemy.getGauge() * barScale / 100;
      g.setClip(0, 0, ScreenSize.screenWidth, ScreenSize.screenHeight);
      Board.paintMessage(g);
      int barTop = ScreenSize.screenHeight - GameGraphics.gameBottomBarHeight + bottomOffset;
      if(GameGraphics.gameBottomBarImage != null) {
         int barLeft = ScreenSize.screenWidth - GameGraphics.gameBottomBarImage.getWidth() >> 1;
         g.setClip(0, barTop - 2, ScreenSize.screenWidth, GameGraphics.gameBottomBarHeight + 2);
         g.setColor(11853);
         g.fillRect(0, barTop, ScreenSize.screenWidth, GameGraphics.gameBottomBarHeight);
         g.drawImage(GameGraphics.gameBottomBarImage, barLeft, barTop, 0);
         g.setColor(4091804);
         g.fillRect(barX, barTop + barY, expBarWidth, barHeight);
         statusBuffer.setLength(0);
         statusBuffer.append(Player.getXp()).append(" ").append("/").append(" ").append(Player.getMaxXp());
         int infoOffset = infoWidth - GameGraphics.digitWidth * statusBuffer.length() >> 1;
         GameGraphics.paintNumber(infoX + infoOffset, barTop + infoY, statusBuffer.toString(), 0, 1, g);
         GameGraphics.paintNumber(statsX + bonusX, barTop + statsY, Integer.toString(Player.getStamina()), 0, 1, g);
         g.setClip(barLeft, barTop, GameGraphics.gameBottomBarWidth, GameGraphics.gameBottomBarHeight);

         for(int slot = 0; slot < 2; ++slot) {
            int slotX = slotStartX + slot * slotWidth;
            if(!aiming) {
               GameGraphics.spellsSprite.setFrame(Player.upgrades[slot + 5][0]);
               GameGraphics.spellsSprite.setPosition(slotX, barTop + slotOffsetY);
               GameGraphics.spellsSprite.paint(g);
            }

            if(Player.isTierSet(slot + 5)) {
               if(!aiming && Player.getPrice(slot + 5) <= Player.getMoney()) {
                  GameGraphics.spellSprite.setFrame(Player.upgrades[slot + 5][0]);
                  GameGraphics.spellSprite.setPosition(slotX, barTop + slotOffsetY);
                  GameGraphics.spellSprite.paint(g);
               }

               if(aiming) {
                  GameGraphics.spellSprite.setFrame(Player.upgrades[slot + 5][0]);
                  GameGraphics.spellSprite.setPosition(slideX, barTop + slotOffsetY);
                  GameGraphics.spellSprite.paint(g);
               }
            }

            if(slidingUp) {
               GameGraphics.paintWindowFrame(slotStartX + slotWidth - 2, slotOffsetY - 2 + barTop, slideProgress, g);
            }

            if(showingMessage) {
               messageBuffer.setLength(0);
               messageBuffer.append(useCount).append(" ").append(Assets.strings.get("ROCK"));
               int textTop = GameGraphics.gameBottomBarHeight - TextFonts.primaryHeight >> 1;
               TextFonts.drawText(messageBuffer.toString(), ScreenSize.screenWidth - TextFonts.stringWidth(messageBuffer.toString(), 0) >> 1, ScreenSize.screenHeight - GameGraphics.gameBottomBarHeight + textTop, 0, g);
            }
         }

         if(selectMode == 1) {
            GameGraphics.playerSelectorSprite.setFrame(cursorFrame >> 1);
            GameGraphics.playerSelectorSprite.setPosition(cursorX + itemIndex * slotWidth, barTop + cursorOffsetY);
            GameGraphics.playerSelectorSprite.paint(g);
         }

         if(!Player.isPaused() && GameGraphics.arrowButtonSprite != null) {
            GameGraphics.arrowButtonSprite.setFrame(pulseOffset >> 2);
            GameGraphics.arrowButtonSprite.setPosition(bonusX, barTop + bonusY);
            GameGraphics.arrowButtonSprite.paint(g);
         }

      }
   }

   // True when the cell differs from the first selected gem and is orthogonally next to it.
   private static boolean areAdjacentDifferent(int[][] tiles, int col, int row) {
      if(Board.gemGrid[tiles[0][0]][tiles[0][1]] == Board.gemGrid[col][row]) {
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

   private static void resetSelection() {
      selectMode = 0;
      showingMessage = false;
      slideSpeedBack = -10;
      slideSpeed = -10;
   }

   private static void nextTurn() {
      if(playerTurn) {
         Board.markBoardIdle();
         Player.resume();
      }

      ++turnCounter;
      if(turnCounter % turnSeconds == 0) {
         turnSecondsMax -= 5;
         if(turnSecondsMax <= 10) {
            turnSecondsMax = 10;
            if(berserkLevel >= 1) {
               Player.doubleMultiplier();
               Enemy.doubleMultiplier();
               Board.showMessage("BERSERK");
            }

            ++berserkLevel;
         }
      }

      secondsLeft = turnSecondsMax;
      Board.enableHints();
      Board.bonusCount = 0;
      if(Board.bonusTriggered) {
         Board.bonusTriggered = false;
         Board.bonusCount = 1;
         Board.resetColumnTops();
         Board.disableHints();
         Board.showMessage("EXTRA_TURN");
      } else {
         Board.resetColumnTops();
         playerTurn = !playerTurn;
         myTurn = !myTurn;
         if(firstTurn) {
            firstTurn = false;
            playerTurn = false;
            myTurn = true;
            Board.showMessage("YOUR_TURN");
         }

         enemyTick = 0;
         selectedCol = -1;
         selectedRow = -1;
         if(Player.isDisabled()) {
            playerTurn = false;
            myTurn = true;
            Player.clearTimer();
         }

         if(playerTurn) {
            turnPhase = 1;
         }

         if(playerTurn) {
            Board.showMessage("ENEMY_TURN");
         }

         if(myTurn) {
            Board.showMessage("YOUR_TURN");
         }

         System.gc();
      }
   }

   // A second tap on the same cell or slot acts as fire.
   public final void onPointerPressed(int x, int y) {
      switch(this.state) {
      case 1:
         if(selectMode == 0) {
            if(y < ScreenSize.layoutHeight && y > 0) {
               KeyHandler.fire = false;
               KeyHandler.softLeft = false;
               KeyHandler.softRight = true;
               this.onKeyPressed();
               return;
            }

            if(x > ScreenSize.layoutMargin && x < ScreenSize.layoutMargin + 8 * cellWidth && y > ScreenSize.layoutHeight && y < ScreenSize.layoutHeight + 8 * cellHeight) {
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
            if(y > ScreenSize.layoutHeight + 8 * cellHeight) {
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
         break;
      case 3:
         if(GameGraphics.layoutTextHit(x, y)) {
            menuIndex = GameGraphics.getHitRow(x, y);
            this.canvas.repaint();
            if(GameGraphics.isSameHover(menuIndex)) {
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

   private static void useItem(int kind) {
      Player.pause();
      if(kind == 1) {
         firstTurn = false;
         Board.toggleCellMark(cursorCol, cursorRow);
         if(--useCount <= 0) {
            resetSelection();
         }
      }

      if(kind == 2) {
         firstTurn = false;
         Board.removeGem(cursorCol, cursorRow);
         if(--useCount <= 0) {
            resetSelection();
         }
      }

      if(kind == 3) {
         firstTurn = false;
         if(useCount == 1) {
            Player.setFactor(3);
         } else if(useCount == 2) {
            Player.setFactor(4);
         } else if(useCount == 3) {
            Player.setFactor(5);
         }

         timeUp = true;
         Player.setMode(1);
         resetSelection();
      }

      if(kind == 4) {
         firstTurn = false;
         if(useCount == 1) {
            Player.resetRage();
         }

         if(useCount == 2) {
            Player.resetRage();
            Enemy.decayGauge();
         }

         if(useCount == 3) {
            Player.resetRage();
            Enemy.resetGauge();
         }

         timeUp = true;
         resetSelection();
      }

      if(kind == 5) {
         firstTurn = false;
         Player.requestReward();
         resetSelection();
      }

      if(kind == 6) {
         firstTurn = false;
         Board.clearTypeTwo();
         if(useCount == 1) {
            Player.setFactor(3);
         } else if(useCount == 2) {
            Player.setFactor(4);
         } else if(useCount == 3) {
            Player.setFactor(5);
         }

         Player.setMode(1);
         timeUp = true;
         resetSelection();
      }

   }
}
