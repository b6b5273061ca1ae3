/*
 * Holds a ServiceProvider built from the module, typed only as Object.
 */
package unnamed;

public final class UpdateComponent {
    /** A ServiceProvider. */
    public final Object managerProvider;

    public UpdateComponent(UpdateModule module) {
        managerProvider = new ServiceProvider(module);
    }
}
