/*
 * Routes billing answers back to MainActivity. Pushed updates go straight to
 * activity.onPurchasesUpdated. An acknowledge answer turns premium on or is logged under
 * billingTag. A purchases query answer either turns premium off or hands each purchase to
 * handlePurchase.
 */
package unnamed;

import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.ralnevex.headphoneleftrighttest.MainActivity;

import java.util.List;

/**
 * Billing answers for MainActivity: 0 pushed purchase updates, 2 an acknowledge answer, 5 a
 * purchases query answer.
 */
public final class BillingCallback implements PurchaseUpdateListener {
    public final MainActivity activity;
    public final int kind;

    public BillingCallback(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onPurchasesUpdated(BillingOutcome billingResult, List purchases) {
        activity.onPurchasesUpdated(billingResult, purchases);
    }

    public void onAcknowledgePurchaseResponse(BillingOutcome billingResult) {
        // Only response code 0 enables premium; any other code leaves premium untouched and just
        // logs the debug message.
        if (billingResult.responseCode == 0) activity.enablePremiumFeatures();
        else Log.e(activity.billingTag, "Acknowledge failed: " + billingResult.debugMessage);
    }

    /** No purchase turns premium off; an error keeps the state as it is. */
    public void onQueryPurchasesResponse(BillingOutcome billingResult, List<Purchase> purchases) {
        // Code 0 with an empty list turns premium off. Code 0 with two purchases calls
        // handlePurchase twice. A nonzero code changes nothing.
        if (billingResult.responseCode != 0) {
            Log.e(activity.billingTag, "Purchases query failed: " + billingResult.debugMessage);
        } else if (purchases == null || purchases.isEmpty()) {
            activity.disablePremiumFeatures();
        } else {
            for (Purchase purchase : purchases) activity.handlePurchase(purchase);
        }
    }
}
