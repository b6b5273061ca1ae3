package unnamed;

import android.content.DialogInterface;

import com.ralnevex.headphoneleftrighttest.MainActivity;

/**
 * Dialog buttons: 0 privacy policy accepted (stored, the dialog stops showing), 1 privacy policy
 * cancelled (nothing stored: it shows again next start), 2 no-network OK. The dialog closes itself.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public DialogClickListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 0) {
            activity.getSharedPreferences(activity.prefsName, MainActivity.MODE_PRIVATE).edit()
                    .putBoolean(activity.privacyPolicyKey, true).apply();
        }
    }
}
