/*
 * Bundles two pool factories, the shared defaults, a configuration and an instance source in final
 * fields, so they can be passed around as one object; it only stores them and does no work of its
 * own.
 */
package unnamed;

public final class CompositeService {
    public final PoolFactory primary;
    public final PoolFactory secondary;
    public final Defaults defaults;
    public final Configuration configuration;
    public final InstanceSource source;

    public CompositeService(PoolFactory primary, PoolFactory secondary, Defaults defaults, Configuration configuration,
            InstanceSource source) {
        this.primary = primary;
        this.secondary = secondary;
        this.defaults = defaults;
        this.configuration = configuration;
        this.source = source;
    }
}
