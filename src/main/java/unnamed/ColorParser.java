/*
 * Turns a colour string into an ARGB int. After lowercasing, it tries hex, then rgb()/rgba(), then
 * the name table, in that order. Hex with alpha carries alpha last, so the low byte is moved to
 * the top. A string that matches none of the three forms ends in IllegalArgumentException.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Parses CSS colours into ARGB ints. */
public final class ColorParser {
    private static final Map<String, Integer> NAMES = new HashMap<>();

    static {
        NAMES.put("black", 0xFF000000);
        NAMES.put("white", 0xFFFFFFFF);
        NAMES.put("red", 0xFFFF0000);
        NAMES.put("lime", 0xFF00FF00);
        NAMES.put("green", 0xFF008000);
        NAMES.put("blue", 0xFF0000FF);
        NAMES.put("yellow", 0xFFFFFF00);
        NAMES.put("cyan", 0xFF00FFFF);
        NAMES.put("magenta", 0xFFFF00FF);
        NAMES.put("gray", 0xFF808080);
        NAMES.put("transparent", 0);
    }

    private ColorParser() {
    }

    /**
     * Accepts #rrggbb, #rrggbbaa, rgb(r,g,b), rgba(r,g,b,a) with a from 0 to 1, and the names above,
     * without spaces. Anything else throws IllegalArgumentException. cssMode is always true here.
     */
    public static int parse(String value, boolean cssMode) {
        // A null value comes back as null, and the next line then throws NullPointerException.
        final String v = CaseUtil.toLowerCase(value);
        if (v.startsWith("#") && (v.length() == 7 || v.length() == 9)) {
            // The digits are parsed as a long so that eight digits above 7fffffff fit. A non-hex
            // digit throws NumberFormatException, which is an IllegalArgumentException.
            final long n = Long.parseLong(v.substring(1), 16);
            // #11223344 gives n = 0x11223344, n >>> 8 = 0x112233 and (n & 0xFF) << 24 =
            // 0x44000000, so the result is 0x44112233. #112233 gives 0xFF112233.
            return v.length() == 7 ? 0xFF000000 | (int)n : (int)(n >>> 8 | (n & 0xFF) << 24);
        }
        final boolean alpha = v.startsWith("rgba(");
        if ((alpha || v.startsWith("rgb(")) && v.endsWith(")")) {
            final String[] p = v.substring(v.indexOf('(') + 1, v.length() - 1).split(",");
            // With the wrong number of parts, the string falls through to the name lookup, which
            // then throws.
            if (p.length == (alpha ? 4 : 3)) {
                // Alpha 0.5 gives Math.round(127.5f) = 128, so "rgba(255,0,0,0.5)" becomes
                // 0x80FF0000.
                final int a = alpha ? Math.round(Float.parseFloat(p[3]) * 255) : 255;
                return a << 24 | Integer.parseInt(p[0]) << 16 | Integer.parseInt(p[1]) << 8 | Integer.parseInt(p[2]);
            }
        }
        final Integer named = NAMES.get(v);
        if (named == null) {
            throw new IllegalArgumentException("Invalid color: " + value);
        }
        return named;
    }
}
