package unnamed;

import com.google.android.gms.common.api.Status;

/** A failed review or update request: the status message, or the error code. */
public final class FailedResult extends Exception {
    public FailedResult(Status status) {
        super(status.getStatusMessage());
    }

    public FailedResult(int errorCode) {
        super("Error code " + errorCode);
    }
}
