package unnamed;

import android.os.IInterface;

/** A binder-backed listener for ad events. */
public interface AdEventListener extends IInterface {
}
