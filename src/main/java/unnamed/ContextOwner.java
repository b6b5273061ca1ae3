/*
 * Keeps one Android Context in a final field for later use.
 */
package unnamed;

import android.content.Context;

public final class ContextOwner {
    public final Context context;

    public ContextOwner(Context context) {
        this.context = context;
    }
}
