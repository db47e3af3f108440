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

	static final void init(int arg1, int arg2) {
		System.out.println("ideme sem");

		largeFont = Font.getFont(0, 0, Font.SIZE_LARGE);
		mediumFont = Font.getFont(0, 0, Font.SIZE_MEDIUM);
		smallFont = Font.getFont(0, 0, Font.SIZE_SMALL);

		if (arg1 == 176 && arg2 == 220) {
			primaryWidths = GlyphTables.kerningOffsets;
			primaryData = GlyphTables.charWidths;
			secondaryWidths = GlyphTables.charOffsets;
			secondaryData = GlyphTables.charHeights;
			spacing = -2;
		}

		if (arg1 == 240 && arg2 == 320) {
			primaryWidths = GlyphTables.kerningOffsets;
			primaryData = GlyphTables.charWidths;
			secondaryWidths = GlyphTables.charOffsets;
			secondaryData = GlyphTables.charHeights;
			spacing = -2;
		}
		if (arg1 == 240 && arg2 == 400) {
			primaryWidths = GlyphTables.kerningOffsets;
			primaryData = GlyphTables.charWidths;
			secondaryWidths = GlyphTables.charOffsets;
			secondaryData = GlyphTables.charHeights;
			spacing = -2;
		}

		if (arg1 == 320 && arg2 == 480) {
			primaryWidths = GlyphTables.glyphOffsets;
			primaryData = GlyphTables.glyphAdvances;
			secondaryWidths = GlyphTables.charOffsets;
			secondaryData = GlyphTables.charHeights;
			spacing = -3;
		}

		if (arg1 == 360 && arg2 == 640) {
			primaryWidths = GlyphTables.glyphOffsets;
			primaryData = GlyphTables.glyphAdvances;
			secondaryWidths = GlyphTables.glyphStarts;
			secondaryData = GlyphTables.glyphHeights;
			spacing = -5;
		}

		if (arg1 == 480 && arg2 == 800) {
			primaryWidths = GlyphTables.glyphOffsets;
			primaryData = GlyphTables.glyphAdvances;
			secondaryWidths = GlyphTables.glyphStarts;
			secondaryData = GlyphTables.glyphHeights;
			spacing = -5;
		}

		if (arg1 == 480 && arg2 == 854) {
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
		int fontSize = 8;
		ready = true;
		defaultFont = smallFont;
		primaryHeight = defaultFont.getHeight();
	}

	static final int stringWidth(String arg1, int arg2) {

		if (!ready) {
			return defaultFont.stringWidth(arg1);
		}

		if (arg2 == 0) {
			return primaryFont.measureWidth(arg1);
		}

		if (arg2 == 1) {
			return secondaryFont.measureWidth(arg1);
		}

		return defaultFont.stringWidth(arg1);
	}

	static final void drawText(String arg1, int arg2, int arg3, int arg4, Graphics arg5) {

		if (!ready) {
			return;
		}

		if (arg4 == 0) {
			primaryFont.drawText(arg5, arg2, arg3, arg1);
		}
		if (arg4 == 1) {
			secondaryFont.drawText(arg5, arg2, arg3, arg1);
		}
	}

	static final void refreshMetrics() {
		ready = true;
		primaryHeight = primaryFont.glyphHeight;
		secondaryHeight = secondaryFont.glyphHeight;

	}

}
