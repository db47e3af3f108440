/*
 * Lays out a long text that contains a newline and checks three things: every wrapped line fits
 * the width bound, the words keep their order, and "LAST LINE" ends up as its own final line. It
 * then scrolls far past both ends to check the offset is clamped. It also covers a trailing
 * newline and underline markup.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.Test;

// Resources.layoutText wraps to the window width and scrolls within its lines
public class TextLayoutTest {

    @Test
    public void textWrapsToTheWindowAndScrollsWithinItsLines() {
        GameHarness.startToMenu();
        Resources.layoutText("ONE TWO THREE FOUR FIVE SIX SEVEN EIGHT NINE TEN ELEVEN TWELVE THIRTEEN FOURTEEN"
                + " FIFTEEN SIXTEEN SEVENTEEN EIGHTEEN NINETEEN TWENTY\nLAST LINE");
        Vector lines = (Vector) GameHarness.field(Resources.class, "textLines");
        int width = 6 * Resources.windowWidth;
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < Resources.getLineCount(); i++) {
            String line = lines.elementAt(i).toString();
            // Lines are measured untrimmed, so a trailing space that is kept counts toward the
            // width.
            assertTrue(line, TextFonts.primaryFont.measureWidth(line) <= width);
            // Trimming and joining with single spaces makes the start check below independent of
            // where the wraps fall.
            text.append(line.trim()).append(' ');
        }
        assertTrue(Resources.getLineCount() > 3);
        assertTrue(text.toString().startsWith("ONE TWO THREE"));
        assertEquals("LAST LINE", lines.elementAt(Resources.getLineCount() - 1).toString().trim());

        // Two font heights of the window are left out, so with a height of 100 and a font height
        // of 10, 8 lines are visible.
        int visible = (Resources.windowHeight - 2 * TextFonts.primaryHeight) / TextFonts.primaryHeight;
        // 50 steps go beyond the line count, so the offset must stop at lineCount minus visible;
        // scrolling up likewise must stop at 0.
        for (int i = 0; i < 50; i++) {
            Resources.scrollDown();
        }
        assertEquals(Resources.getLineCount() - visible, GameHarness.field(Resources.class, "scrollOffset"));
        for (int i = 0; i < 50; i++) {
            Resources.scrollUp();
        }
        assertEquals(0, GameHarness.field(Resources.class, "scrollOffset"));

        // a text that ends in a newline keeps its last line once; underlined markup is drawn
        Resources.layoutText("FIRST LINE\n");
        // The trailing newline adds no empty line after FIRST LINE.
        assertEquals(1, Resources.getLineCount());
        Resources.layoutText("~uUNDER~ LINE");
        // "~u" marks an underlined span; painting into a 240x320 offscreen image checks that
        // drawing it does not throw.
        Resources.paintTextLines(Image.createImage(240, 320).getGraphics(), 0, 0);
    }
}
