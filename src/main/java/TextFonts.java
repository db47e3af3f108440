/*
 * Builds two bitmap fonts from the font images and from glyph tables picked by screen resolution,
 * then routes text measuring and drawing to them by index 0 or 1. Other indices fall back to the
 * small system font for width and draw nothing. init must run before the other methods;
 * refreshMetrics later takes line heights from the bitmap fonts.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class TextFonts {

	private static Font defaultFont = null;
	private static Font largeFont = null;
	static Font mediumFont = null;
	private static Font smallFont = null;

	static BitmapFont primaryFont = null;
	private static BitmapFont secondaryFont = null;

	static int primaryHeight;
	static int secondaryHeight;

	private static boolean ready = true;

	private static short[] primaryOffsets;
	private static short[] secondaryOffsets;

	private static byte[] primaryWidths;
	private static byte[] secondaryWidths;

	private static int spacing = 0;

	/**
	 * Only the listed resolutions choose glyph tables and spacing; 320x240 and 480x640, which
	 * GameState lays out, are not among them. The secondary font's negative spacing tightens its
	 * glyphs, while the primary font always uses spacing 1.
	 */
	static final void init(int width, int height) {
		System.out.println("ideme sem");

		largeFont = Font.getFont(0, 0, Font.SIZE_LARGE);
		mediumFont = Font.getFont(0, 0, Font.SIZE_MEDIUM);
		smallFont = Font.getFont(0, 0, Font.SIZE_SMALL);

		if (width == 176 && height == 220) {
			primaryOffsets = GlyphTables.charOffsets;
			primaryWidths = GlyphTables.charWidths;
			secondaryOffsets = GlyphTables.basicCharOffsets;
			secondaryWidths = GlyphTables.basicCharWidths;
			spacing = -2;
		}

		if (width == 240 && height == 320) {
			primaryOffsets = GlyphTables.charOffsets;
			primaryWidths = GlyphTables.charWidths;
			secondaryOffsets = GlyphTables.basicCharOffsets;
			secondaryWidths = GlyphTables.basicCharWidths;
			spacing = -2;
		}
		if (width == 240 && height == 400) {
			primaryOffsets = GlyphTables.charOffsets;
			primaryWidths = GlyphTables.charWidths;
			secondaryOffsets = GlyphTables.basicCharOffsets;
			secondaryWidths = GlyphTables.basicCharWidths;
			spacing = -2;
		}

		if (width == 320 && height == 480) {
			primaryOffsets = GlyphTables.glyphOffsets;
			primaryWidths = GlyphTables.glyphAdvances;
			secondaryOffsets = GlyphTables.basicCharOffsets;
			secondaryWidths = GlyphTables.basicCharWidths;
			spacing = -3;
		}

		if (width == 360 && height == 640) {
			primaryOffsets = GlyphTables.glyphOffsets;
			primaryWidths = GlyphTables.glyphAdvances;
			secondaryOffsets = GlyphTables.basicGlyphOffsets;
			secondaryWidths = GlyphTables.basicGlyphWidths;
			spacing = -5;
		}

		if (width == 480 && height == 800) {
			primaryOffsets = GlyphTables.glyphOffsets;
			primaryWidths = GlyphTables.glyphAdvances;
			secondaryOffsets = GlyphTables.basicGlyphOffsets;
			secondaryWidths = GlyphTables.basicGlyphWidths;
			spacing = -5;
		}

		if (width == 480 && height == 854) {
			primaryOffsets = GlyphTables.glyphOffsets;
			primaryWidths = GlyphTables.glyphAdvances;
			secondaryOffsets = GlyphTables.basicGlyphOffsets;
			secondaryWidths = GlyphTables.basicGlyphWidths;
			spacing = -5;
		}

		Image imgA = ImageLoader.loadImage("/fnt.png");
		Image imgB = ImageLoader.loadImage("/fnt2.png");
		primaryFont = new BitmapFont(imgA, GlyphTables.charCodes, primaryOffsets, primaryWidths, 1, false);

		secondaryFont = new BitmapFont(imgB, GlyphTables.basicCharCodes, secondaryOffsets, secondaryWidths, spacing, false);
		System.out.println("fonty");
		GlyphTables.printGlyphOffsets();
		ready = true;
		defaultFont = smallFont;
		// primaryHeight comes from the system small font here; refreshMetrics replaces it with the
		// bitmap glyph height.
		primaryHeight = defaultFont.getHeight();
	}

	static final int stringWidth(String text, int font) {

		// ready starts true and init sets it true again, so indices 0 and 1 always reach the
		// bitmap fonts.
		if (!ready) {
			return defaultFont.stringWidth(text);
		}

		if (font == 0) {
			return primaryFont.measureWidth(text);
		}

		if (font == 1) {
			return secondaryFont.measureWidth(text);
		}

		return defaultFont.stringWidth(text);
	}

	static final void drawText(String text, int x, int y, int font, Graphics g) {

		if (!ready) {
			return;
		}

		if (font == 0) {
			primaryFont.drawText(g, x, y, text);
		}
		if (font == 1) {
			secondaryFont.drawText(g, x, y, text);
		}
	}

	/**
	 * Requires init to have built both fonts; sets both heights from their glyph heights.
	 */
	static final void refreshMetrics() {
		ready = true;
		primaryHeight = primaryFont.glyphHeight;
		secondaryHeight = secondaryFont.glyphHeight;

	}

}
