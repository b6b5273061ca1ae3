package unnamed;

import android.content.Context;

/** A context handed across to a sender. */
public final class WrappedContext {
    public final Context context;

    public WrappedContext(Context context) {
        this.context = context;
    }
}
