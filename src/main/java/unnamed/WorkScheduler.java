package unnamed;

import android.content.Context;

/** Stand-in for the system's work scheduler: hands out the offline ping sender, if one is set. */
public final class WorkScheduler {
    private static volatile OfflinePingSender sender;

    public static OfflinePingSender getSender(Context context) {
        return sender;
    }

    public static void setSender(OfflinePingSender value) {
        sender = value;
    }
}
