package unnamed;

import java.util.ArrayList;

/** A subscription product's details: its offers (ProductDetail), or null. */
public final class ProductDetailsInfo {
    public ArrayList subscriptionOfferDetails;
}
