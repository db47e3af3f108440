/*
 * Draws single lines of text with inline tilde markup through TextFonts, and reads integer fields
 * out of space-separated strings. drawMarkup splits a line at each "~" and uses the next character
 * to pick bold, underline, a mid-height line, a hex color or a reset. It moves an x offset along
 * by each segment's measured width. A per-line colour list, indexed by line plus lineOffset and
 * fed from lastColor, lets a colour set on one line carry into the next line drawn.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class RichText
{

    public RichText()
    {
        currentLine = new StringBuffer();
        spaceCounts = new StringBuffer();
        tagWidths = new StringBuffer();
        strippedBuffer = new StringBuffer();
        richMode = true;
        font = null;
        lines = new Vector();
        lineOffsets = new Vector();
        colorStack = new Vector();
        tokens = new Vector();
        lineFlags = new Vector();
        underlined = false;
        sharedBuffer = new StringBuffer();
        // Small bold system font (MIDP face 0, style 1, size 8); only its height is used, to place
        // the drawn lines.
        font = Font.getFont(0, 1, 8);
    }

    // Returns the integer in the space-separated field following field number i
    public static int parseFieldInt(String s, int i)
    {
        int k = 0;
        int curStart = 0;
        int curEnd = 0;
        // With s = "x 12 34", i = 0 stops at spaces 1 and 4 and parses "12"; i = 1 finds no
        // closing space (-1) and parses "34" up to the end.
        for(int k1 = 0; k1 <= i; k1++)
        {
            curStart = s.indexOf(" ", curEnd);
            curEnd = s.indexOf(" ", curStart + 1);
        }

        if(curEnd != -1)
        {
            k = Integer.parseInt(s.substring(curStart + 1, curEnd));
        } else
        {
            k = Integer.parseInt(s.substring(curStart + 1, s.length()));
        }
        return k;
    }

    private void drawUnderlined(String s, int i, int j, int k, Graphics g)
    {
        drawString(s, i, j, g);
        // The line sits font.getHeight()/k below y: k = 1 underlines, while k = 2 with a 12-pixel
        // font draws at y + 6, through the text; its length uses the same TextFonts width as the
        // string.
        g.drawLine(i, j + font.getHeight() / k, i + TextFonts.primaryFont.measureWidth(s), j + font.getHeight() / k);
    }

    public static void drawString(String s, int i, int j, Graphics g)
    {
        TextFonts.drawText(s, i, j, 0, g);
    }

    // Draws text containing ~b, ~c, ~d, ~l, ~p and ~u markup tags
    public final void drawMarkup(String markup, int x, int y, int maxWidth, int line, int lineOffset, Graphics g)
    {
        int offset = 0;
        char modeChar = ' ';
        int savedColor = g.getColor();
        Font savedFont = g.getFont();
        text = markup; 
        if(text.length() == 0)
        {
            // An empty line still records lastColor for its index, so the list keeps one entry per
            // line drawn in order.
            if (colorStack.size() == line + lineOffset)
            {
                colorStack.addElement(Integer.toString(lastColor));
            }
            return;
        }

        int openTagPos = text.indexOf("~");
        int closeTagPos = text.indexOf("~", openTagPos + 1);
        int stackIndex = line + lineOffset;
        String savedStyle = "";
        String colorString;
        int newColor;
        if (colorStack.size() == 0)
        {
        	colorStack.addElement(Integer.toString(savedColor));
        	lastColor = savedColor;
        } 
        // Entries are only appended, one per new index, so a line drawn for the first time starts
        // in whatever colour the previous text left in lastColor; a line ending inside a red
        // segment makes the next one start red.
        if (colorStack.size() == stackIndex)
        {           
        	colorStack.addElement(Integer.toString(lastColor));
        } 
        if (colorStack.size() >= stackIndex)
        {
        	g.setColor(Integer.parseInt(colorStack.elementAt(stackIndex).toString()));
        } 
        // Without any tilde the whole string is drawn once, and the loop below takes its default
        // case and ends.
        if(openTagPos == -1)
        {
        	openTagPos = 0;
            drawString(markup, x, y, g);
        } else
        {
            if(closeTagPos == -1) closeTagPos = text.length();
            String plainSegment = text.substring(0, openTagPos);
            modeChar = text.charAt(openTagPos + 1);
            offset = TextFonts.primaryFont.measureWidth(plainSegment);

            drawString(plainSegment, x, y, g);
        }
        // Each tag's text runs from two characters after its "~" to the next "~" or the end, so
        // "Hi ~bBold~dNormal" draws "Hi ", then "Bold" in bold, then "Normal" reset.
        while(openTagPos != -1) 
        {
            switch(modeChar)
            {
            default:
            	break;

            case 98: // 'b'
                savedStyle = text.substring(openTagPos + 2, closeTagPos);
                boldFont = Font.getFont(0, 1, 8);
                g.setFont(boldFont);
                drawString(savedStyle, x + offset, y, g);
                offset += TextFonts.primaryFont.measureWidth(savedStyle);
                break;
                
            case 117: // 'u'
                savedStyle = text.substring(openTagPos + 2, closeTagPos);
                drawUnderlined(savedStyle, x + offset, y, 1, g);
                offset += TextFonts.primaryFont.measureWidth(savedStyle);
                break;

            case 108: // 'l'
                savedStyle = text.substring(openTagPos + 2, closeTagPos);
                drawUnderlined(savedStyle, x + offset, y, 2, g);
                offset += TextFonts.primaryFont.measureWidth(savedStyle);
                break;

            case 100: // 'd'
                savedStyle = text.substring(openTagPos + 2, closeTagPos);
                // Goes back to the colour the Graphics had when the call began and makes it the
                // colour carried to later lines.
                g.setColor(savedColor);
                g.setFont(null);
                drawString(savedStyle, x + offset, y, g);
                offset += TextFonts.primaryFont.measureWidth(savedStyle);
                lastColor = savedColor;
                break;

            case 99: // 'c'
                // The colour tag has one character, six hex digits and one more character before
                // its text, so "~c{00FF00}Go" parses 0x00FF00 and draws "Go".
                colorString = text.substring(openTagPos + 2, closeTagPos);
                colorString = colorString.substring(1, 7);
                newColor = Integer.parseInt(colorString, 16);
                savedStyle = text.substring(openTagPos + 10, closeTagPos);
                g.setColor(newColor);
                drawString(savedStyle, x + offset, y, g);
                offset += TextFonts.primaryFont.measureWidth(savedStyle);
                lastColor = newColor;
                break;

            case 112: // 'p'
                colorString = text.substring(openTagPos + 3, openTagPos + 6);
                Integer.parseInt(colorString);
                break;
            }
            openTagPos = text.indexOf("~", openTagPos + 1);
            modeChar = text.charAt(openTagPos + 1);
            closeTagPos = text.indexOf("~", openTagPos + 1);
            if(closeTagPos == -1) closeTagPos = text.length();
        }     
        g.setColor(savedColor);
        g.setFont(savedFont);
        if (colorStack.size() == line + lineOffset)
        {
        	colorStack.addElement(Integer.toString(lastColor));
        } 
    }

    public StringBuffer currentLine;
    public StringBuffer spaceCounts;
    public StringBuffer tagWidths;
    public StringBuffer strippedBuffer;
    public String text;
    public int width;
    public int visibleLines;
    public Vector lines;
    public boolean richMode;
    public boolean dirty;
    /**
     * Colours as decimal strings, one per line index; entry i is the colour that line starts with.
     */
    public Vector colorStack;
    private Font font;
    public Vector tokens;
    public Vector lineFlags; 
    public static StringBuffer sharedBuffer;
    public boolean underlined;
    public Vector lineOffsets;
    /**
     * Colour set by the last c or d tag, or the Graphics colour seeded on the first call.
     */
    private int lastColor; 
    private Font boldFont; 
}
