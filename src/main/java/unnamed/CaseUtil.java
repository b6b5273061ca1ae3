/*
 * Lowercases with Locale.ROOT, so the result doesn't depend on the device locale; null passes
 * through as null.
 */
package unnamed;

import java.util.Locale;

public final class CaseUtil {
    private CaseUtil() {
    }

    public static String toLowerCase(String text) {
        return text == null ? null : text.toLowerCase(Locale.ROOT);
    }
}
