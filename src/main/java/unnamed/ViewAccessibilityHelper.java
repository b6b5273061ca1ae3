/*
 * Sets a view's accessibility pane title on API 28 and later, and does nothing on older releases.
 */
package unnamed;

import android.os.Build;
import android.view.View;

public final class ViewAccessibilityHelper {
    private ViewAccessibilityHelper() {
    }

    public static void setAccessibilityPaneTitle(View view, CharSequence title) {
        if (Build.VERSION.SDK_INT >= 28) view.setAccessibilityPaneTitle(title);
    }
}
