/*
 * Carries the Context that ServiceProvider passes to each new AppUpdateSession.
 */
package unnamed;

import android.content.Context;

public final class UpdateModule {
    public final Context context;

    public UpdateModule(Context context) {
        this.context = context;
    }
}
