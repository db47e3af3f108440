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

	private static short[] primaryWidths;
	private static short[] secondaryWidths;

	private static byte[] primaryData;
	private static byte[] secondaryData;

	private static int spacing = 0;

	static final void init(int width, int height) {
		System.out.println("ideme sem");

		largeFont = Font.getFont(0, 0, Font.SIZE_LARGE);
		mediumFont = Font.getFont(0, 0, Font.SIZE_MEDIUM);
		smallFont = Font.getFont(0, 0, Font.SIZE_SMALL);

		if (width == 176 && height == 220) {
			primaryWidths = GlyphTables.kerningOffsets;
			primaryData = GlyphTables.charWidths;
			secondaryWidths = GlyphTables.charOffsets;
			secondaryData = GlyphTables.charHeights;
			spacing = -2;
		}

		if (width == 240 && height == 320) {
			primaryWidths = GlyphTables.kerningOffsets;
			primaryData = GlyphTables.charWidths;
			secondaryWidths = GlyphTables.charOffsets;
			secondaryData = GlyphTables.charHeights;
			spacing = -2;
		}
		if (width == 240 && height == 400) {
			primaryWidths = GlyphTables.kerningOffsets;
			primaryData = GlyphTables.charWidths;
			secondaryWidths = GlyphTables.charOffsets;
			secondaryData = GlyphTables.charHeights;
			spacing = -2;
		}

		if (width == 320 && height == 480) {
			primaryWidths = GlyphTables.glyphOffsets;
			primaryData = GlyphTables.glyphAdvances;
			secondaryWidths = GlyphTables.charOffsets;
			secondaryData = GlyphTables.charHeights;
			spacing = -3;
		}

		if (width == 360 && height == 640) {
			primaryWidths = GlyphTables.glyphOffsets;
			primaryData = GlyphTables.glyphAdvances;
			secondaryWidths = GlyphTables.glyphStarts;
			secondaryData = GlyphTables.glyphHeights;
			spacing = -5;
		}

		if (width == 480 && height == 800) {
			primaryWidths = GlyphTables.glyphOffsets;
			primaryData = GlyphTables.glyphAdvances;
			secondaryWidths = GlyphTables.glyphStarts;
			secondaryData = GlyphTables.glyphHeights;
			spacing = -5;
		}

		if (width == 480 && height == 854) {
			primaryWidths = GlyphTables.glyphOffsets;
			primaryData = GlyphTables.glyphAdvances;
			secondaryWidths = GlyphTables.glyphStarts;
			secondaryData = GlyphTables.glyphHeights;
			spacing = -5;
		}

		Image imgA = ImageLoader.loadImage("/fnt.png");
		Image imgB = ImageLoader.loadImage("/fnt2.png");
		primaryFont = new BitmapFont(imgA, GlyphTables.charCodes, primaryWidths, primaryData, 1, false);

		secondaryFont = new BitmapFont(imgB, GlyphTables.basicCharCodes, secondaryWidths, secondaryData, spacing, false);
		System.out.println("fonty");
		GlyphTables.printGlyphOffsets();
		ready = true;
		defaultFont = smallFont;
		primaryHeight = defaultFont.getHeight();
	}

	static final int stringWidth(String text, int font) {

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

	static final void refreshMetrics() {
		ready = true;
		primaryHeight = primaryFont.glyphHeight;
		secondaryHeight = secondaryFont.glyphHeight;

	}

}
