package unnamed;

/** Gives an AppUpdateSession on the module's context. */
public final class ServiceProvider {
    public final UpdateModule module;

    public ServiceProvider(UpdateModule module) {
        this.module = module;
    }

    public Object get() {
        return new AppUpdateSession(module.context);
    }
}
