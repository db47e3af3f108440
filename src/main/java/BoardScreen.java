/*
 * Runs the upgrade shop screen. It shows seven rows, and each row has an icon, a plus marker and a
 * progress bar, next to a portrait, number readouts and a description box. Rows 0-3 are paid for
 * with bonus points and rows 4-6 with stamina. applyLayout must run first to fill the static pixel
 * coordinates for the current resolution. The first update loads the shop images, and later
 * updates only advance the cursor animation, repainting each time. Key and pointer input share the
 * static selectedRow and spend points through GameState. A soft key calls SaveManager, then hands
 * control to a new MapScreen and releases the shop images.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Every layout and selection field is static, so the highlighted row and tap memory carry over to
 * the next BoardScreen that is created.
 */
public final class BoardScreen implements Screen {
    /**
     * Each layout field below is a pixel position, offset or size read by paint or
     * onPointerPressed. Each one stays at zero until applyLayout matches the screen size.
     */
    private static int panelOffsetX = 0;
    private static int rowsTopY = 0;
    private static int itemSpacing = 0;
    private static int levelIconX = 0;
    private static int levelIconY = 0;
    private static int labelX = 0;
    private static int labelY = 0;
    private static int secondStatX = 0;
    private static int secondStatY = 0;
    private static int firstStatX = 0;
    private static int firstStatY = 0;
    private static int statColumnWidth = 0;
    private static int pointsY = 0;
    private static int hitPointsX = 0;
    private static int manaPointsX = 0;
    private static int staminaX = 0;
    private static int staminaY = 0;
    private static int bonusX = 0;
    private static int bonusY = 0;
    private static int spellHeaderX = 0;
    private static int spellHeaderY = 0;
    private static int upgradeHeaderX = 0;
    private static int upgradeHeaderY = 0;
    private static int plusIconOffsetY = 0;
    private static int plusIconOffsetX = 0;
    private static int portraitY = 0;
    private static int portraitX = 0;
    private static int barMaxWidth = 0;
    private static int spareOffset = 0;
    private static int descriptionGap = 0;
    /**
     * Highlighted row, 0 to 6. Rows 0-3 are stat upgrades paid from bonus, and rows 4-6 are paid
     * from stamina.
     */
    private static int selectedRow = 0;
    /**
     * Counts 0 to 7, one step per update. Paint halves it to choose selector frames 0 to 3, so
     * each frame shows for two updates.
     */
    private static int cursorFrame = 0;
    /**
     * Used for key wrap-around and tap hit-testing. The paint loops use a literal 7, so the two
     * values must agree.
     */
    private static int rowCount = 7;
    /**
     * Row hit by the previous tap. The start value -1 matches no row, so the first tap on any row
     * only selects it.
     */
    private static int lastTappedRow = -1;
    /**
     * Price per row, indexed by selectedRow: 1 bonus point for rows 0-3 and 15 stamina for rows
     * 4-6.
     */
    private static int[] upgradeCosts = new int[]{1, 1, 1, 1, 15, 15, 15};
    private Canvas canvas;
    /**
     * Stays 0 until the first update has loaded the images, then becomes 1. Paint draws nothing
     * while it is 0.
     */
    private int state;
    private static int backgroundX = 0;
    /**
     * X where the right panel image is drawn, set in update to the left panel image's width so the
     * two sit side by side.
     */
    private static int panelX = 0;
    /**
     * Reused on every paint to build the experience text, so no buffer is allocated per frame.
     */
    private StringBuffer textBuffer = new StringBuffer();

    /**
     * Copies fixed coordinates for each supported resolution, matched exactly on both width and
     * height. Any other size leaves every field as it was, which is zero on first use. 240x320 and
     * 240x400 share identical values. The three 480-wide sizes differ only in descriptionGap, and
     * for 854 high also in the stamina and bonus Y.
     */
    public static void applyLayout(int screenWidth, int screenHeight) {
        if (screenWidth == 176 && screenHeight == 220) {
            panelOffsetX = 7;
            rowsTopY = 25;
            levelIconX = 8;
            levelIconY = 22;
            itemSpacing = 3;
            labelX = 8;
            labelY = 11;
            statColumnWidth = 26;
            firstStatX = 59;
            firstStatY = 104;
            secondStatX = 59;
            secondStatY = 78;
            pointsY = 24;
            hitPointsX = 60;
            manaPointsX = 75;
            staminaX = 152;
            staminaY = 11;
            bonusX = 113;
            bonusY = 11;
            spellHeaderX = 131;
            spellHeaderY = 1;
            upgradeHeaderX = 89;
            upgradeHeaderY = 2;
            plusIconOffsetY = 0;
            plusIconOffsetX = 17;
            portraitY = 65;
            portraitX = 15;
            barMaxWidth = 59;
            spareOffset = 7;
            descriptionGap = 5;
        }

        if (screenWidth == 240 && screenHeight == 320) {
            panelOffsetX = 6;
            rowsTopY = 33;
            itemSpacing = 6;
            levelIconX = 11;
            levelIconY = 30;
            labelX = 11;
            labelY = 15;
            secondStatX = 82;
            secondStatY = 102;
            firstStatX = 82;
            firstStatY = 138;
            statColumnWidth = 37;
            pointsY = 32;
            hitPointsX = 80;
            manaPointsX = 97;
            staminaX = 212;
            staminaY = 14;
            bonusX = 160;
            bonusY = 14;
            spellHeaderX = 179;
            spellHeaderY = 1;
            upgradeHeaderX = 123;
            upgradeHeaderY = 2;
            plusIconOffsetY = 0;
            plusIconOffsetX = 22;
            portraitY = 80;
            portraitX = 15;
            barMaxWidth = 57;
            spareOffset = 5;
            descriptionGap = 10;
        }

        if (screenWidth == 240 && screenHeight == 400) {
            panelOffsetX = 6;
            rowsTopY = 33;
            itemSpacing = 6;
            levelIconX = 11;
            levelIconY = 30;
            labelX = 11;
            labelY = 15;
            secondStatX = 82;
            secondStatY = 102;
            firstStatX = 82;
            firstStatY = 138;
            statColumnWidth = 37;
            pointsY = 32;
            hitPointsX = 80;
            manaPointsX = 97;
            staminaX = 212;
            staminaY = 14;
            bonusX = 160;
            bonusY = 14;
            spellHeaderX = 179;
            spellHeaderY = 1;
            upgradeHeaderX = 123;
            upgradeHeaderY = 2;
            plusIconOffsetY = 0;
            plusIconOffsetX = 22;
            portraitY = 80;
            portraitX = 15;
            barMaxWidth = 57;
            spareOffset = 5;
            descriptionGap = 10;
        }

        // This landscape layout has a negative panelOffsetX, which moves the row column 58 px left
        // of where the right panel's width alone would put it.
        if (screenWidth == 320 && screenHeight == 240) {
            labelX = 70;
            labelY = 10;
            levelIconX = 70;
            levelIconY = 23;
            statColumnWidth = 26;
            firstStatX = 131;
            firstStatY = 108;
            secondStatX = 131;
            secondStatY = 80;
            pointsY = 24;
            hitPointsX = 125;
            manaPointsX = 140;
            panelOffsetX = -58;
            rowsTopY = 26;
            itemSpacing = 3;
            plusIconOffsetY = 0;
            plusIconOffsetX = 17;
            staminaX = 230;
            staminaY = 10;
            bonusX = 185;
            bonusY = 10;
            spellHeaderX = 206;
            spellHeaderY = 1;
            upgradeHeaderX = 161;
            upgradeHeaderY = 1;
            portraitY = 65;
            portraitX = 87;
            barMaxWidth = 45;
            spareOffset = 6;
            descriptionGap = 5;
        }

        if (screenWidth == 320 && screenHeight == 480) {
            panelOffsetX = 13;
            rowsTopY = 93;
            itemSpacing = 8;
            levelIconX = 16;
            levelIconY = 88;
            labelX = 16;
            labelY = 65;
            secondStatX = 111;
            secondStatY = 183;
            firstStatX = 111;
            firstStatY = 232;
            statColumnWidth = 45;
            pointsY = 90;
            hitPointsX = 105;
            manaPointsX = 133;
            staminaX = 280;
            staminaY = 66;
            bonusX = 210;
            bonusY = 66;
            spellHeaderX = 244;
            spellHeaderY = 50;
            upgradeHeaderX = 170;
            upgradeHeaderY = 50;
            plusIconOffsetY = 2;
            plusIconOffsetX = 28;
            portraitY = 150;
            portraitX = 15;
            barMaxWidth = 76;
            spareOffset = 10;
            descriptionGap = 10;
        }

        // In this layout hitPointsX lies right of manaPointsX, bonusX right of staminaX, and the
        // upgrade header right of the spell header. Each of these pairs is on the opposite side
        // from the other layouts.
        if (screenWidth == 360 && screenHeight == 640) {
            panelOffsetX = 16;
            rowsTopY = 105;
            itemSpacing = 11;
            levelIconX = 20;
            levelIconY = 98;
            labelX = 19;
            labelY = 75;
            secondStatX = 125;
            secondStatY = 205;
            firstStatX = 125;
            firstStatY = 260;
            statColumnWidth = 51;
            pointsY = 100;
            hitPointsX = 153;
            manaPointsX = 118;
            staminaX = 240;
            staminaY = 73;
            bonusX = 320;
            bonusY = 73;
            spellHeaderX = 193;
            spellHeaderY = 56;
            upgradeHeaderX = 271;
            upgradeHeaderY = 56;
            plusIconOffsetY = 3;
            plusIconOffsetX = 32;
            portraitY = 170;
            portraitX = 20;
            barMaxWidth = 86;
            spareOffset = 5;
            descriptionGap = 55;
        }

        if (screenWidth == 480 && screenHeight == 640) {
            panelOffsetX = 24;
            rowsTopY = 140;
            itemSpacing = 15;
            levelIconX = 27;
            levelIconY = 132;
            labelX = 26;
            labelY = 98;
            secondStatX = 166;
            secondStatY = 347;
            firstStatX = 166;
            firstStatY = 273;
            statColumnWidth = 69;
            pointsY = 136;
            hitPointsX = 157;
            manaPointsX = 190;
            staminaX = 420;
            staminaY = 100;
            bonusX = 320;
            bonusY = 100;
            spellHeaderX = 362;
            spellHeaderY = 75;
            upgradeHeaderX = 252;
            upgradeHeaderY = 74;
            plusIconOffsetY = 5;
            plusIconOffsetX = 41;
            portraitY = 230;
            portraitX = 20;
            barMaxWidth = 116;
            spareOffset = 5;
            descriptionGap = 5;
        }

        if (screenWidth == 480 && screenHeight == 800) {
            panelOffsetX = 24;
            rowsTopY = 140;
            itemSpacing = 15;
            levelIconX = 27;
            levelIconY = 132;
            labelX = 26;
            labelY = 98;
            secondStatX = 166;
            secondStatY = 347;
            firstStatX = 166;
            firstStatY = 273;
            statColumnWidth = 69;
            pointsY = 136;
            hitPointsX = 157;
            manaPointsX = 190;
            staminaX = 420;
            staminaY = 100;
            bonusX = 320;
            bonusY = 100;
            spellHeaderX = 362;
            spellHeaderY = 75;
            upgradeHeaderX = 252;
            upgradeHeaderY = 74;
            plusIconOffsetY = 5;
            plusIconOffsetX = 41;
            portraitY = 230;
            portraitX = 20;
            barMaxWidth = 116;
            spareOffset = 5;
            descriptionGap = 55;
        }

        if (screenWidth == 480 && screenHeight == 854) {
            panelOffsetX = 24;
            rowsTopY = 140;
            itemSpacing = 15;
            levelIconX = 27;
            levelIconY = 132;
            labelX = 26;
            labelY = 98;
            secondStatX = 166;
            secondStatY = 347;
            firstStatX = 166;
            firstStatY = 273;
            statColumnWidth = 69;
            pointsY = 136;
            hitPointsX = 157;
            manaPointsX = 190;
            staminaX = 420;
            staminaY = 98;
            bonusX = 320;
            bonusY = 98;
            spellHeaderX = 362;
            spellHeaderY = 75;
            upgradeHeaderX = 252;
            upgradeHeaderY = 74;
            plusIconOffsetY = 5;
            plusIconOffsetX = 41;
            portraitY = 230;
            portraitX = 20;
            barMaxWidth = 116;
            spareOffset = 5;
            descriptionGap = 55;
        }

    }

    /**
     * Only keeps the canvas. Images are loaded by the first update, not here.
     */
    BoardScreen(Canvas canvas) {
        this.canvas = canvas;
        this.state = 0;
    }

    /**
     * Every call ends with repaint followed by serviceRepaints, so paint has run for this tick
     * before update returns.
     */
    public final void update(long l) {
        switch (this.state) {
            case 0:
                // first frame: load the images, then start drawing
                Resources.loadShopResources();
                backgroundX = 0;
                panelX = Resources.leftPanelImage.getWidth();
                this.state = 1;
                break;
            case 1:
                ++cursorFrame;
                if (cursorFrame > 7) {
                    cursorFrame = 0;
                }
            default:
        }
        this.canvas.repaint();
        this.canvas.serviceRepaints();
    }

    /**
     * Draws in a fixed order, each item over the earlier ones: background fill, upgrade bars,
     * panel images and bottom bar, row icons with plus markers, cursor, portrait, section
     * highlight, numbers, then description text.
     */
    public final void paint(Graphics g) {
        switch (this.state) {
            case 0:
            default:
                break;
            case 1:
                g.setColor(2881);
                g.fillRect(0, 0, ScreenSize.screenWidth, ScreenSize.screenHeight);
                // Left edge of the row column: the right panel's width is measured back from the
                // screen edge, then panelOffsetX is added.
                int panelLeft = ScreenSize.screenWidth - Resources.rightPanelImage.getWidth() + panelOffsetX;

                // upgrade bars behind the row icons
                for (int row = 0; row < 7; ++row) {
                    int barMax = barMaxWidth;
                    // Splits the bar into three slots for tier marks. markInset centres a mark in
                    // its slot because subtraction binds before the shift. For example, 59/3 = 19,
                    // and a 9 px mark gives (19-9)>>1 = 5.
                    int slotWidth = barMax / 3;
                    int markInset = slotWidth - Resources.spellLevelWidth >> 1;
                    // Stat rows fill the bar at upgrade 50 and spell rows at 100. With barMaxWidth
                    // 59, upgrade 25 on row 0 gives 25*59/50 = 29 px, and upgrade 50 on row 5
                    // gives 29 px as well.
                    int barWidth = 0;
                    if (row < 4) {
                        barWidth = GameState.getUpgrade(row) * barMax / 50;
                    }

                    if (row > 3) {
                        barWidth = GameState.getUpgrade(row) * barMax / 100;
                    }

                    // Four strips at y offsets +3 (5 high), +4 (2 high), +8 and +9 (1 high each)
                    // stack into one shaded bar of width barWidth.
                    g.setColor(16774659);
                    g.fillRect(panelLeft + Resources.spellWidth * 3 - 3, rowsTopY + row * (Resources.spellHeight + itemSpacing) + 3, barWidth, 5);
                    g.setColor(16764163);
                    g.fillRect(panelLeft + Resources.spellWidth * 3 - 3, rowsTopY + row * (Resources.spellHeight + itemSpacing) + 4, barWidth, 2);
                    g.setColor(16764163);
                    g.fillRect(panelLeft + Resources.spellWidth * 3 - 3, rowsTopY + row * (Resources.spellHeight + itemSpacing) + 8, barWidth, 1);
                    g.setColor(16753411);
                    g.fillRect(panelLeft + Resources.spellWidth * 3 - 3, rowsTopY + row * (Resources.spellHeight + itemSpacing) + 9, barWidth, 1);
                    if (row > 3) {
                        // Spell rows draw one mark per tier, using the mark index as the sprite
                        // frame. Marks 1 and 2 sit 1 and 2 px further right than the slot spacing
                        // alone would put them.
                        int marks = GameState.getTier(row);

                        for (int mark = 0; mark < marks; ++mark) {
                            Resources.spellLevelSprite.setFrame(mark);
                            if (mark == 0) {
                                Resources.spellLevelSprite.setPosition(panelLeft + Resources.spellWidth * 3 - 3 + mark * slotWidth + markInset, rowsTopY + row * (Resources.spellHeight + itemSpacing) + 4);
                            }

                            if (mark == 1) {
                                Resources.spellLevelSprite.setPosition(panelLeft + Resources.spellWidth * 3 - 3 + mark * slotWidth + markInset + 1, rowsTopY + row * (Resources.spellHeight + itemSpacing) + 4);
                            }

                            if (mark == 2) {
                                Resources.spellLevelSprite.setPosition(panelLeft + Resources.spellWidth * 3 - 3 + mark * slotWidth + markInset + 2, rowsTopY + row * (Resources.spellHeight + itemSpacing) + 4);
                            }

                            Resources.spellLevelSprite.paint(g);
                        }
                    }
                }

                // The panels are drawn after the bars, so they go on top of them.
                g.drawImage(Resources.leftPanelImage, 0, 0, 0);
                g.drawImage(Resources.rightPanelImage, panelX, 0, 0);
                Resources.paintBottomBar(g, false);
                Resources.paintLeftIcon(2, g);
                Resources.paintRightIcon(1, g);
                // The description window starts descriptionGap below the right panel. The text
                // placed at the end of paint uses the same offset.
                Resources.paintWindowBar(Resources.rightPanelImage.getHeight() + descriptionGap, g);
                int iconsX = ScreenSize.screenWidth - Resources.rightPanelImage.getWidth() + panelOffsetX;
                // Read once per frame and reused in every row's affordability test.
                int stamina = GameState.getStamina();
                int bonus = GameState.getBonus();

                for (int row = 0; row < 7; ++row) {
                    // The icon frame comes from upgrades[row][0], the same value that selects the
                    // description string further down.
                    Resources.spellSprite.setFrame(GameState.upgrades[row][0]);
                    Resources.spellSprite.setPosition(iconsX, rowsTopY + row * (Resources.spellHeight + itemSpacing));
                    Resources.spellSprite.paint(g);
                    if (row < 4) {
                        // Frame 0 marks a row that is affordable and upgradable, and frame 1 marks
                        // any other row. The test matches the one onKeyPressed applies before
                        // buying.
                        if (bonus - upgradeCosts[row] >= 0 && GameState.canUpgrade(row)) {
                            Resources.plusSprite.setFrame(0);
                        } else {
                            Resources.plusSprite.setFrame(1);
                        }
                    }

                    if (row > 3) {
                        if (stamina - upgradeCosts[row] >= 0 && GameState.canUpgrade(row)) {
                            Resources.plusSprite.setFrame(0);
                        } else {
                            Resources.plusSprite.setFrame(1);
                        }
                    }

                    // The marker sits plusIconOffsetX right of the icon and is raised by
                    // plusIconOffsetY.
                    Resources.plusSprite.setPosition(iconsX + plusIconOffsetX, rowsTopY + row * (Resources.spellHeight + itemSpacing) - plusIconOffsetY);
                    Resources.plusSprite.paint(g);
                }

                // The cursor frames the selected row's plus marker, starting 2 px above and left
                // of it.
                Resources.shopSelectorSprite.setFrame(cursorFrame >> 1);
                Resources.shopSelectorSprite.setPosition(iconsX + plusIconOffsetX - 2, rowsTopY - 2 + selectedRow * (Resources.spellHeight + itemSpacing) - plusIconOffsetY);
                Resources.shopSelectorSprite.paint(g);
                int classType;
                // The portrait follows class type 0, 1 or 2. Any other value keeps whichever
                // sprite playerSprite already held.
                if ((classType = GameState.getClassType()) == 0) {
                    Resources.playerSprite = Resources.playerHit1Sprite;
                }

                if (classType == 1) {
                    Resources.playerSprite = Resources.playerHit2Sprite;
                }

                if (classType == 2) {
                    Resources.playerSprite = Resources.playerHit3Sprite;
                }

                Resources.playerSprite.setFrame(0);
                Resources.playerSprite.setPosition(portraitX, portraitY);
                Resources.playerSprite.paint(g);
                // Highlights the upgrade header (frame 0) for rows 0-3 or the spell header (frame
                // 1) for rows 4-6.
                if (selectedRow < 4) {
                    Resources.shopHighlightSprite.setFrame(0);
                    Resources.shopHighlightSprite.setPosition(upgradeHeaderX, upgradeHeaderY);
                    Resources.shopHighlightSprite.paint(g);
                }

                if (selectedRow > 3) {
                    Resources.shopHighlightSprite.setFrame(1);
                    Resources.shopHighlightSprite.setPosition(spellHeaderX, spellHeaderY);
                    Resources.shopHighlightSprite.paint(g);
                }

                // Centres a number in its column with (statColumnWidth - digits*digitWidth)>>1.
                // For example, (26 - 2*6)>>1 = 7. The inset comes from getBoostA's digit count and
                // is applied to both stat lines.
                int statInset = statColumnWidth - Resources.digitWidth * Integer.toString(GameState.getBoostA()).length() >> 1;
                g.drawImage(Resources.levelImage, levelIconX, levelIconY, 0);
                // The level number is drawn 1 px right of the level icon, on the same baseline.
                Resources.paintNumber(levelIconX + Resources.levelWidth + 1, levelIconY, Integer.toString(GameState.getLevel()), 0, 1, g);
                Resources.paintNumber(staminaX, staminaY, Integer.toString(GameState.getStamina()), 0, 1, g);
                Resources.paintNumber(bonusX, bonusY, Integer.toString(GameState.getBonus()), 0, 1, g);
                TextFonts.drawText(GameState.getLabel(), labelX, labelY, 0, g);
                Resources.paintNumber(firstStatX + statInset, firstStatY, Integer.toString(GameState.getBoostA()), 0, 1, g);
                Resources.paintNumber(secondStatX + statInset, secondStatY, Integer.toString(GameState.getBoostB()), 0, 1, g);
                String hitPoints = Integer.toString(GameState.getCapFirst());
                // Same centring within hitPointLeftWidth, computed separately for each value
                // because their digit counts can differ.
                int hitPointsInset = Resources.hitPointLeftWidth - hitPoints.length() * Resources.digitWidth >> 1;
                Resources.paintNumber(hitPointsX + hitPointsInset, pointsY, hitPoints, 0, 1, g);
                String manaPoints = Integer.toString(GameState.getCapSecond());
                int manaPointsInset = Resources.hitPointLeftWidth - manaPoints.length() * Resources.digitWidth >> 1;
                Resources.paintNumber(manaPointsX + manaPointsInset, pointsY, manaPoints, 0, 1, g);
                this.textBuffer.setLength(0);
                // Builds the text "xp / threshold" from GameState each frame.
                this.textBuffer.append(GameState.getXp()).append(" ").append("/").append(" ").append(GameState.getXpThreshold());
                // Centres the string by counting each character as digitWidth. For example, "12 /
                // 100" has 8 characters, so on a 176-wide screen with 6 px digits x = (176-48)>>1
                // = 64. xpInset centres the text vertically inside the bottom bar.
                int xpX = ScreenSize.screenWidth - Resources.digitWidth * this.textBuffer.length() >> 1;
                int xpInset = Resources.bottomBarHeight - Resources.digitHeight >> 1;
                Resources.paintNumber(xpX, ScreenSize.screenHeight - Resources.bottomBarHeight + xpInset, this.textBuffer.toString(), 0, 1, g);
                // Rows 0-3 lay out a stat word plus a fixed "+5%". The checks on
                // upgrades[selectedRow][0] below then run for every row, and for values 0 to 6
                // they lay out a spell string too, after the stat word.
                if (selectedRow == 0) {
                    Resources.layoutText("" + GameMidlet.strings.get("WORD_LIFE") + " +5%");
                }

                if (selectedRow == 1) {
                    Resources.layoutText("" + GameMidlet.strings.get("WORD_MANA") + " +5%");
                }

                if (selectedRow == 2) {
                    Resources.layoutText("" + GameMidlet.strings.get("WORD_ATTACK") + " +5%");
                }

                if (selectedRow == 3) {
                    Resources.layoutText("" + GameMidlet.strings.get("WORD_SHIELD") + " +5%");
                }

                if (GameState.upgrades[selectedRow][0] == 0) {
                    Resources.layoutText(GameMidlet.strings.get("SPELL_7"));
                }

                if (GameState.upgrades[selectedRow][0] == 1) {
                    Resources.layoutText(GameMidlet.strings.get("SPELL_5"));
                }

                if (GameState.upgrades[selectedRow][0] == 2) {
                    Resources.layoutText(GameMidlet.strings.get("SPELL_1"));
                }

                if (GameState.upgrades[selectedRow][0] == 3) {
                    Resources.layoutText(GameMidlet.strings.get("SPELL_2"));
                }

                if (GameState.upgrades[selectedRow][0] == 4) {
                    Resources.layoutText(GameMidlet.strings.get("SPELL_3"));
                }

                if (GameState.upgrades[selectedRow][0] == 5) {
                    Resources.layoutText(GameMidlet.strings.get("SPELL_6"));
                }

                if (GameState.upgrades[selectedRow][0] == 6) {
                    Resources.layoutText(GameMidlet.strings.get("SPELL_4"));
                }

                int textTop;
                // Centres the laid-out lines vertically in the window. If the lines are taller
                // than windowHeight the result is negative, so the text starts one line height
                // down instead.
                if ((textTop = Resources.windowHeight - Resources.getLineCount() * TextFonts.primaryHeight >> 1) < 0) {
                    textTop = TextFonts.primaryHeight;
                }

                // x centres a span of six windowWidth units across the screen, and y adds the
                // window's start below the right panel.
                Resources.paintTextLines(g, ScreenSize.screenWidth - 6 * Resources.windowWidth >> 1, descriptionGap + textTop + Resources.rightPanelImage.getHeight());
                g.setClip(0, 0, ScreenSize.screenWidth, ScreenSize.screenHeight);
        }

    }

    /**
     * Acts on the KeyHandler flags instead of a key code, so every flag that is set is handled in
     * one call. onPointerPressed depends on this: it sets flags and then calls here.
     */
    public final void onKeyPressed() {
        if (KeyHandler.up) {
            // Up from row 0 wraps to row 6, and down from row 6 wraps to row 0.
            --selectedRow;
            if (selectedRow < 0) {
                selectedRow = rowCount - 1;
            }
        }

        if (KeyHandler.down) {
            ++selectedRow;
            if (selectedRow > rowCount - 1) {
                selectedRow = 0;
            }
        }

        if (KeyHandler.fire) {
            int stamina = GameState.getStamina();
            int bonus = GameState.getBonus();
            // A stat row needs enough bonus and canUpgrade. A purchase adds 1 to the upgrade and
            // takes 1 bonus point.
            if (selectedRow < 4 && bonus - upgradeCosts[selectedRow] >= 0 && GameState.canUpgrade(selectedRow)) {
                GameState.addUpgrade(selectedRow, 1);
                GameState.adjustBonus(-upgradeCosts[selectedRow]);
            }

            // A spell row adds 4 per purchase for 15 stamina, then sets the tier to upgrade/33.
            // For example, 36 gives 1, 68 gives 2 and 100 gives 3.
            if (selectedRow > 3 && stamina - upgradeCosts[selectedRow] >= 0 && GameState.canUpgrade(selectedRow)) {
                GameState.addUpgrade(selectedRow, 4);
                GameState.adjustStamina(-upgradeCosts[selectedRow]);
                int stars = GameState.getUpgrade(selectedRow) / 33;
                GameState.setTier(selectedRow, stars);
            }
        }

        // The right soft key saves the selected slot, then makes a new MapScreen both the current
        // screen and the map screen. It clears boardScreen and releases the shop images before
        // requesting garbage collection.
        if (KeyHandler.softRight) {
            SaveManager.saveSlot(GameState.getSelected());
            GameCanvasHost.screen = GameCanvasHost.mapScreen = new MapScreen(this.canvas, false);
            GameCanvasHost.boardScreen = null;
            Resources.releaseShopResources();
            System.gc();
        }

        if (KeyHandler.softLeft) {
            // Same exit as the right soft key, but it calls loadSlot instead of saveSlot.
            SaveManager.loadSlot(GameState.getSelected());
            GameCanvasHost.screen = GameCanvasHost.mapScreen = new MapScreen(this.canvas, false);
            GameCanvasHost.boardScreen = null;
            Resources.releaseShopResources();
            System.gc();
        }

    }

    public final void onKeyReleased() {
    }

    /**
     * Turns a touch into the flags onKeyPressed reads. The left and right bottom areas act as soft
     * keys. A tap in the right half of the screen, above the right panel's bottom edge, selects a
     * row.
     */
    public final void onPointerPressed(int x, int y) {
        if (Resources.isInLeftArea(x, y)) {
            KeyHandler.softLeft = true;
            KeyHandler.softRight = false;
            this.onKeyPressed();
        } else if (Resources.isInRightArea(x, y)) {
            KeyHandler.softLeft = false;
            KeyHandler.softRight = true;
            this.onKeyPressed();
        } else if (x > ScreenSize.screenWidth >> 1 && x < ScreenSize.screenWidth && y > 0 && y < Resources.rightPanelImage.getHeight()) {
            // Divides by the row pitch. With rowsTopY 25 and pitch 20, y 70 gives (70-25)/20 = 2.
            // Division truncates toward zero, so a tap less than one pitch above rowsTopY still
            // gives row 0.
            int row = (y - rowsTopY) / (itemSpacing + Resources.spellHeight);
            if (row < 0 || row >= rowCount) {
                return;
            }

            selectedRow = row;
            // a second tap on the same row buys the upgrade
            if (lastTappedRow == selectedRow) {
                // Clears both soft-key flags first, so the forwarded call can buy but cannot leave
                // the screen. lastTappedRow keeps its value here, so each further tap on this row
                // buys again.
                KeyHandler.softLeft = false;
                KeyHandler.softRight = false;
                KeyHandler.fire = true;
                this.onKeyPressed();
                return;
            }

            lastTappedRow = selectedRow;
        }

    }

    public final void onPointerReleased(int x) {
    }

    public final void onHide() {
    }
}
