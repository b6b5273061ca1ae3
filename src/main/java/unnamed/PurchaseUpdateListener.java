package unnamed;

import java.util.List;

/** Told of purchases the store pushes (a purchase flow's outcome). */
public interface PurchaseUpdateListener {
    void onPurchasesUpdated(BillingOutcome billingResult, List purchases);
}
