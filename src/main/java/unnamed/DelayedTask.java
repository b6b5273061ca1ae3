package unnamed;

/** Runs the registrar's retry once, after a delay; each schedule replaces the pending run. */
public class DelayedTask {
    private final TriggerRegistrar registrar;
    private final Runnable fire;

    public DelayedTask(TriggerRegistrar registrar, MeasurementHost host, int id) {
        this.registrar = registrar;
        // Firing puts the retry queue back to work.
        this.fire = registrar::processQueue;
    }

    public void schedule(long delayMillis) {
        registrar.worker.removeCallbacks(fire);
        registrar.worker.postDelayed(fire, delayMillis);
    }
}
