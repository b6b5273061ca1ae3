/*
 * Collects a purchase listener and a config. build hands the listener set so far to a new
 * BillingConnection, so the listener must be set before build is called.
 */
package unnamed;

import android.content.Context;

public final class BillingClientBuilder {
    public PurchaseUpdateListener listener;
    public ConfigBuilder config;

    public BillingClientBuilder(Context context) {
    }

    public BillingConnection build() {
        return new BillingConnection(listener);
    }
}
