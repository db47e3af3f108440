/**
 * Holds the screen size, parsed once when the class loads from a fixed "WxH" string, plus a layout
 * margin and layout height. configureForResolution sets the margin and height only for exact known
 * sizes, and any other size keeps the previous values; for example, 320x240 gives margin 80 and
 * height 65.
 */
public final class ScreenSize {
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static int layoutMargin = 0;
    public static int layoutHeight = 0;

    public static void configureForResolution(int w, int h) {
        if (w == 176 && h == 208) {
            layoutMargin = 12;
            layoutHeight = 57;
        }
        if (w == 176 && h == 220) {
            layoutMargin = 12;
            layoutHeight = 60;
        }
        if (w == 240 && h == 320) {
            layoutMargin = 12;
            layoutHeight = 82;
        }
        if (w == 240 && h == 400) {
            layoutMargin = 12;
            layoutHeight = 138;
        }
        if (w == 320 && h == 240) {
            layoutMargin = 80;
            layoutHeight = 65;
        }
        if (w == 320 && h == 480) {
            layoutMargin = 16;
            layoutHeight = 148;
        }
        if (w == 360 && h == 640) {
            layoutMargin = 20;
            layoutHeight = 218;
        }
        if (w == 480 && h == 640) {
            layoutMargin = 24;
            layoutHeight = 184;
        }
        if (w == 480 && h == 800) {
            layoutMargin = 24;
            layoutHeight = 250;
        }
        if (w == 480 && h == 854) {
            layoutMargin = 24;
            layoutHeight = 250;
        }
    }

    static {
        // The string is split at the 'x', so "240x320" gives width 240 and height 320; if parsing
        // fails, the exception is swallowed and both stay 0.
        String size = "240x320";
        try {
            screenWidth = Integer.valueOf(size.substring(0, size.indexOf("x")));
            screenHeight = Integer.valueOf(size.substring(size.indexOf("x") + 1));
        } catch (Exception e) {}
    }
}
