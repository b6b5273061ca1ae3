/*
 * Tracks which features are on; the set starts empty, so each feature begins off.
 */
package unnamed;

import java.util.EnumSet;
import java.util.Set;

public final class FeatureConfig {
    public final Set<Feature> enabled = EnumSet.noneOf(Feature.class);

    /**
     * The answer depends only on the feature.
     */
    public boolean isEnabled(String appId, Feature feature) {
        return enabled.contains(feature);
    }
}
