/*
 * Pairs a Context given at construction with an UpdateServiceClient created fresh for each
 * session.
 */
package unnamed;

import android.content.Context;

public final class AppUpdateSession {
    public final UpdateServiceClient updateService = new UpdateServiceClient();
    public final Context context;

    public AppUpdateSession(Context context) {
        this.context = context;
    }
}
