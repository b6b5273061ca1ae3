package unnamed;

import android.os.RemoteException;

/** The remote mediation side told of a failed load. */
public interface MediationCallback {
    void onFailedWithError(LoadError error) throws RemoteException;

    void onFailed(String message, int code) throws RemoteException;

    void onFailedWithCode(int code) throws RemoteException;
}
