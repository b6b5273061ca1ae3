package unnamed;

import android.util.Log;

import com.ralnevex.headphoneleftrighttest.MainActivity;

/** Takes the update info; with no update service here none arrives. */
public final class UpdateHandler {
    public final AppUpdateSession session;
    public final MainActivity activity;

    public UpdateHandler(AppUpdateSession session, MainActivity activity) {
        this.session = session;
        this.activity = activity;
    }

    public void onUpdateInfo(Object info) {
        Log.i(activity.logTag, "Update info: " + info);
    }
}
