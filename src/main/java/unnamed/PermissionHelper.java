/*
 * Forwards permission checks and requests to the context and activity; a request's result arrives
 * through the activity under the given request code.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public final class PermissionHelper {
    private PermissionHelper() {
    }

    /** 0 granted, -1 denied. */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
