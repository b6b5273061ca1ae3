package unnamed;

import android.content.Context;
import android.util.TypedValue;

public final class ThemeAttributes {
    private ThemeAttributes() {
    }

    /** The value of attr in the context's theme; a theme without it fails naming the component. */
    public static TypedValue resolveOrThrow(int attr, Context context, String component) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            throw new IllegalArgumentException(component + " needs the attribute "
                    + context.getResources().getResourceName(attr) + " in the app theme.");
        }
        return value;
    }
}
