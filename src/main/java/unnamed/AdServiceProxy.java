package unnamed;

import android.os.IBinder;

/** Stand-in for the client side of the remote ad service. */
public final class AdServiceProxy extends BinderProxy {
    public static final String DESCRIPTOR = "unnamed.AdService";

    public AdServiceProxy(IBinder remote) {
        super(remote, DESCRIPTOR);
    }
}
