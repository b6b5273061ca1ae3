package unnamed;

import android.os.Handler;

/** A connection to the store's review service; none exists here. */
public abstract class ReviewServiceConnection {
    public abstract Handler getHandler();
}
