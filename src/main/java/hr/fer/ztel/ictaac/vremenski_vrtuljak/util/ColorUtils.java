package hr.fer.ztel.ictaac.vremenski_vrtuljak.util;

/**
 * <p/>
 * Helper used in color transformation.
 */
public class ColorUtils {
    public static String hexStringFromColor(int color) {
        // Drops the alpha channel and always yields six digits. For example, 0xFF336699 gives
        // "#336699".
        return String.format("#%06X", (0xFFFFFF & color));
    }
}
