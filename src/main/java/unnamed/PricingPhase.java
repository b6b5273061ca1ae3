/*
 * A pricing phase holding only its mutable formatted price string.
 */
package unnamed;

public final class PricingPhase {
    public String formattedPrice;
}
