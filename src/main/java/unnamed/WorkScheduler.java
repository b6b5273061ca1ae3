package unnamed;

import android.content.Context;

/** Stand-in for the system's work scheduler: hands out the offline ping sender (the worker, unless another or none is set). */
public final class WorkScheduler {
    private static volatile OfflinePingSender sender = new OfflinePingWorker();

    public static OfflinePingSender getSender(Context context) {
        return sender;
    }

    public static void setSender(OfflinePingSender value) {
        sender = value;
    }
}
