package unnamed;

import android.content.Context;

/** A calendar item style, named by its style resource (0 for none). */
public final class ItemStyle {
    public final int styleResId;

    public ItemStyle(int styleResId) {
        this.styleResId = styleResId;
    }

    public static ItemStyle create(Context context, int styleResId) {
        return new ItemStyle(styleResId);
    }
}
