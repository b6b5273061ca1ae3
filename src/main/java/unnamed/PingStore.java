package unnamed;

import android.content.Context;

/** Owns the database of offline buffered pings. */
public final class PingStore {
    public final Context context;

    public PingStore(Context context) {
        this.context = context;
    }

    /** Runs the function on the writable database in a transaction. */
    public Object run(DatabaseFunction function) {
        // TODO
        throw new UnsupportedOperationException("TODO");
    }
}
