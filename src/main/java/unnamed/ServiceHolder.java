/*
 * Holds one ContextOwner in a public final field set at construction.
 */
package unnamed;

public final class ServiceHolder {
    public final ContextOwner owner;

    public ServiceHolder(ContextOwner owner) {
        this.owner = owner;
    }
}
