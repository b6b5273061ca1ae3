package unnamed;

import android.content.Context;

/** Stand-in for the ad network's service: keeps its context and configuration. */
public final class AdService {
    public final Context context;
    public final ServiceConfig config;

    public AdService(Context context, ServiceConfig config) {
        this.context = context;
        this.config = config;
    }
}
