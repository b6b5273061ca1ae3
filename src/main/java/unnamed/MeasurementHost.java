package unnamed;

/** The app's measurement setup: its features and identity. */
public final class MeasurementHost {
    public final FeatureConfig config;
    private final AppIdentity identity;

    public MeasurementHost(FeatureConfig config, AppIdentity identity) {
        this.config = config;
        this.identity = identity;
    }

    public AppIdentity identity() {
        return identity;
    }
}
