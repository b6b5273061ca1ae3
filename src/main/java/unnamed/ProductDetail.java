package unnamed;

import java.util.ArrayList;

/** A subscription offer: its token and pricing phases, trial or intro ones first, the recurring one last. */
public final class ProductDetail {
    public static final class PricingPhases {
        public final ArrayList<PricingPhase> pricingPhaseList = new ArrayList<>();
    }

    public final PricingPhases pricingPhases = new PricingPhases();
    public String offerToken;
}
