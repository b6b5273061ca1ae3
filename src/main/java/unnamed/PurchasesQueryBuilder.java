/*
 * Mutable holder for the product type that PurchasesQueryParams copies.
 */
package unnamed;

public final class PurchasesQueryBuilder {
    public String productType;
}
