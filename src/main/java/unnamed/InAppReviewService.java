package unnamed;

import android.content.Context;

/** Stands in for the store's in-app review service: there is no store, so no connection. */
public final class InAppReviewService {
    public static final AcknowledgeParams logger = new AcknowledgeParams("ReviewService");
    public final String packageName;
    public ReviewServiceConnection connection;

    public InAppReviewService(Context context) {
        packageName = context.getPackageName();
    }
}
