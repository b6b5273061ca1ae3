package unnamed;

import android.os.Handler;

/** A connection to the store's update service; none exists here. */
public abstract class UpdateServiceConnection {
    public abstract Handler getHandler();
}
