/*
 * Bridges billing setup to a product query: a setup result with code 0 queries the "ads_hidden"
 * subscription and passes this listener to receive the answer, which is stored on the activity.
 */
package unnamed;

import com.ralnevex.headphoneleftrighttest.MainActivity;

import java.util.List;

/** Once connected, asks for the ad-free subscription's details and keeps the first. */
public final class ProductDetailsListener implements BillingConnection.SetupListener {
    public final MainActivity activity;

    public ProductDetailsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBillingSetupFinished(BillingOutcome billingResult) {
        if (billingResult.responseCode == 0) {
            activity.billingClient.queryProductDetailsAsync("ads_hidden", "subs", this);
        }
    }

    public void onProductDetailsResponse(BillingOutcome billingResult, List<ProductDetailsInfo> details) {
        // A non-zero code or an empty list leaves the activity's earlier productDetails unchanged.
        if (billingResult.responseCode == 0 && !details.isEmpty()) activity.productDetails = details.get(0);
    }
}
