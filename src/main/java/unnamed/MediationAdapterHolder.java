/*
 * Holds one adapter object, set once at construction.
 */
package unnamed;

public final class MediationAdapterHolder {
    public final Object adapter;

    public MediationAdapterHolder(Object adapter) {
        this.adapter = adapter;
    }
}
