/*
 * Draws and measures text from one image strip that holds every glyph side by side. The
 * constructor sorts the character codes ascending in place and reorders the caller's offset and
 * width arrays to match, so that indexOfChar can binary search them. measureWidth and drawText
 * both walk a string the same way: a backslash and the character after it are skipped, and
 * characters missing from the table add nothing. drawText clips to one glyph cell at a time and
 * shifts the strip left by that glyph's offset, so only that glyph shows, then restores the
 * caller's clip.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {
    private short[] sortedChars;
    private short[] glyphOffsets;
    private byte[] glyphWidths;
    private Image sheet;
    public int glyphHeight;
    private int letterSpacing;

    private int maxDigitWidth;
    private int maxLetterWidth;

    /**
     * Sorts values in place, smallest first, and returns for each new position the index that
     * entry had before the sort; for example {66, 65} becomes {65, 66} and the result is {1, 0}.
     * The boolean parameter is never read.
     */
    private static short[] sortIndices(short[] values, boolean unused) {
        int len = values.length;
        short[] indices = new short[len];
        while (len-- != 0) {
            indices[len] = (short) len;
        }
        // Selection sort ascending, keeping indices aligned
        int i = 0;
        while (i < values.length - 1) {
            int min = i;
            int j = i + 1;
            while (j < values.length) {
                if (values[j] < values[min]) min = j;
                j++;
            }
            short tmpVal = values[min];
            values[min] = values[i];
            values[i] = tmpVal;
            short tmpIdx = indices[min];
            indices[min] = indices[i];
            indices[i] = tmpIdx;
            i++;
        }
        return indices;
    }

    public BitmapFont(Image sheet, short[] chars, short[] offsets, byte[] widths, int spacing, boolean dummy) {
        this.sheet = sheet;
        this.glyphHeight = sheet.getHeight();
        this.letterSpacing = spacing;
        this.sortedChars = chars;
        this.glyphOffsets = offsets;
        this.glyphWidths = widths;
        this.maxLetterWidth = 0;
        this.maxDigitWidth = 0;
        // After this call, chars (which is also sortedChars) is sorted, and order[k] names the old
        // position of the character now at k.
        short[] order = sortIndices(chars, true);
        int len = order.length;
        short[] tmpOffsets = new short[len];
        byte[] tmpWidths = new byte[len];
        // The copies are needed because glyphOffsets and glyphWidths are the very arrays being
        // rewritten below, so reading from them during the loop would pick up entries that had
        // already moved.
        System.arraycopy(offsets, 0, tmpOffsets, 0, len);
        System.arraycopy(widths, 0, tmpWidths, 0, len);
        while (len-- != 0) {
            this.glyphOffsets[len] = tmpOffsets[order[len]];
            this.glyphWidths[len] = tmpWidths[order[len]];
        }
        // Tracks the widest digit and the widest non-digit glyph separately, using the already
        // reordered widths.
        int i = this.sortedChars.length;
        while (i-- != 0) {
            int w = this.glyphWidths[i];
            short code = this.sortedChars[i];
            if (code >= '0' && code <= '9') {
                if (w > maxDigitWidth) maxDigitWidth = w;
            } else {
                if (w > maxLetterWidth) maxLetterWidth = w;
            }
        }
    }

    /**
     * Standard binary search over the sorted codes that returns the match index, or
     * ~insertionPoint (always negative) when the key is absent; for arr {32, 65, 66}, key 65
     * returns 1 and key 67 ends with low 3, so it returns -4.
     */
    private static int indexOfChar(short[] arr, short key) {
        int low = 0;
        int high = arr.length - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            short v = arr[mid];
            if (v < key) {
                low = mid + 1;
            } else if (v <= key) {
                return mid;
            } else {
                high = mid - 1;
            }
        }
        return ~low;
    }

    public final int measureWidth(String text) {
        int len = text.length();
        int pos = 0;
        int w = 0;
        while (len-- > 0) {
            int ch = (short) text.charAt(pos++);
            // A backslash consumes the next character as well, and neither adds width; pos and len
            // both advance past it.
            if (ch == '\\') {
                pos++;
                len--;
            } else {
                int idx = indexOfChar(sortedChars, (short) ch);
                if (idx >= 0) {
                    w += glyphWidths[idx] + letterSpacing;
                }
            }
        }
        // The last glyph's trailing spacing is removed; with widths 5 and 6 and spacing 1, "AB"
        // gives 5+1+6+1-1 = 12. An empty string returns -letterSpacing.
        return w - letterSpacing;
    }

    public final int drawText(Graphics g, int x, int y, String text) {
        int len = text.length();
        int pos = 0;
        // The caller's clip is saved here because each glyph replaces it, and it is put back after
        // the loop.
        int clipY = g.getClipY();
        int clipH = g.getClipHeight();
        int clipX = g.getClipX();
        int clipW = g.getClipWidth();
        while (len-- > 0) {
            int ch = (short) text.charAt(pos++);
            if (ch == '\\') {
                pos++;
                len--;
                continue;
            }
            int idx = indexOfChar(sortedChars, (short) ch);
            if (idx >= 0) {
                byte cw = glyphWidths[idx];
                // A space advances by its width without drawing anything.
                if (ch != ' ') {
                    g.setClip(x, y, cw, glyphHeight);
                    // Anchor 20 is Graphics.TOP|LEFT; moving the strip left by the glyph's offset
                    // lines that glyph's column up with x inside the one-cell clip.
                    g.drawImage(sheet, x - glyphOffsets[idx], y, 20);
                }
                x += cw + letterSpacing;
            }
        }
        g.setClip(clipX, clipY, clipW, clipH);
        // Returns the pen position after the last drawn glyph, trailing spacing included, so a
        // caller can continue drawing from there.
        return x;
    }
}
