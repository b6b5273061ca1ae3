/*
 * Parses an HTML string into styled Android text using the legacy parsing mode.
 */
package unnamed;

import android.text.Html;
import android.text.Spanned;

public final class HtmlHelper {
    private HtmlHelper() {
    }

    /** API 24 and up. */
    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }
}
