/*
 * Logs the connection's response code under the activity's billingTag and does nothing else, so a
 * failed setup shows up only in the log.
 */
package unnamed;

import android.util.Log;

import com.ralnevex.headphoneleftrighttest.MainActivity;

/** Kind 8: the first client's connection result, logged. */
public final class BillingSetupListener implements BillingConnection.SetupListener {
    public final int kind;
    public final MainActivity activity;

    public BillingSetupListener(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onBillingSetupFinished(BillingOutcome billingResult) {
        Log.d(activity.billingTag, "Billing setup finished: " + billingResult.responseCode);
    }
}
