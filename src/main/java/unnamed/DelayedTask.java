package unnamed;

/** Runs the registrar's retry once, after a delay; each schedule replaces the pending run. */
public class DelayedTask {
    private final TriggerRegistrar registrar;
    private final MeasurementHost host;
    private final int id;

    public DelayedTask(TriggerRegistrar registrar, MeasurementHost host, int id) {
        this.registrar = registrar;
        this.host = host;
        this.id = id;
    }

    public void schedule(long delayMillis) {
        // TODO
    }
}
