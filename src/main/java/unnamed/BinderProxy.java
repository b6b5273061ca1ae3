package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

/** Transacts with whatever remote binder it is given. */
public class BinderProxy implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    public BinderProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /** A parcel that already holds the interface token. */
    public Parcel obtainData() {
        // TODO
        throw new UnsupportedOperationException("TODO");
    }

    public void transact(Parcel data, int code) {
        // TODO
        throw new UnsupportedOperationException("TODO");
    }
}
