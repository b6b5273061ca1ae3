package unnamed;

import android.util.SparseArray;

/** The persisted set of pending triggers, index to entry. */
public final class TriggerStorage {
    public SparseArray loadPendingTriggers() {
        // TODO
        throw new UnsupportedOperationException("TODO");
    }

    public void savePendingTriggers(SparseArray triggers) {
        // TODO
        throw new UnsupportedOperationException("TODO");
    }
}
