package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stands in for the store's billing client (no store here): it answers unpaid. No purchases, no
 * product details, a purchase flow that ends without a purchase; only a test's setForTest call makes
 * it report any. Answers are posted to the main looper, never given inside the call.
 */
public final class BillingConnection {

    /** Told when a connection is made. */
    public interface SetupListener {
        void onBillingSetupFinished(BillingOutcome billingResult);
    }

    private static List<Purchase> testPurchases = Collections.emptyList();
    private static ProductDetailsInfo testDetails;

    /** Test-only: what every client reports from now on; (null, null) goes back to unpaid. */
    public static void setForTest(List<Purchase> purchases, ProductDetailsInfo details) {
        testPurchases = purchases == null ? Collections.emptyList() : purchases;
        testDetails = details;
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchaseUpdateListener listener;
    private boolean ready;

    public BillingConnection(PurchaseUpdateListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(SetupListener setupListener) {
        ready = true;
        main.post(() -> setupListener.onBillingSetupFinished(new BillingOutcome(0, "")));
    }

    public void queryPurchasesAsync(PurchasesQueryParams params, BillingCallback callback) {
        List<Purchase> purchases = new ArrayList<>(testPurchases);
        main.post(() -> callback.onQueryPurchasesResponse(new BillingOutcome(0, ""), purchases));
    }

    /** OK only for the token of a purchase a test set; else 8, item not owned. */
    public void acknowledgePurchase(AcknowledgeParams params, BillingCallback callback) {
        boolean owned = false;
        for (Purchase purchase : testPurchases) owned |= purchase.getPurchaseToken().equals(params.value);
        BillingOutcome outcome = owned ? new BillingOutcome(0, "") : new BillingOutcome(8, "Item not owned");
        main.post(() -> callback.onAcknowledgePurchaseResponse(outcome));
    }

    public void queryProductDetailsAsync(String productId, String productType, ProductDetailsListener detailsListener) {
        List<ProductDetailsInfo> details = new ArrayList<>();
        if (testDetails != null) details.add(testDetails);
        main.post(() -> detailsListener.onProductDetailsResponse(new BillingOutcome(0, ""), details));
    }

    /** No store to pay in: the flow ends with 3, billing unavailable, told to the purchase listener. */
    public void launchBillingFlow(Activity activity, ProductDetailsInfo details, String offerToken) {
        main.post(() -> listener.onPurchasesUpdated(new BillingOutcome(3, "Billing unavailable: no store"), null));
    }
}
