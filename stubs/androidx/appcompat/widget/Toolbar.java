package androidx.appcompat.widget;

import android.content.Context;

/** Stands in for AndroidX AppCompat's Toolbar (its library's resources can't be built here): the framework Toolbar. */
public class Toolbar extends android.widget.Toolbar {
    public Toolbar(Context context) {
        super(context);
    }
}
