package unnamed;

import android.os.RemoteException;

/** Sends the buffered pings later. */
public interface OfflinePingSender {
    void scheduleSend(WrappedContext context) throws RemoteException;
}
