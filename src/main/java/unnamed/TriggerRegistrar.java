package unnamed;

import java.util.ArrayDeque;
import java.util.Queue;

/** Registers measurement triggers one at a time, retrying failures with backoff. */
public final class TriggerRegistrar {
    public final MeasurementHost host;
    public boolean pending;
    public boolean backgroundBlocked;
    /** The next retry delay in seconds. */
    public int retryDelay = 1;
    public DelayedTask retryTask;
    private final TriggerLog log = new TriggerLog();
    private final Queue<TriggerRequest> retryQueue = new ArrayDeque<>();

    public TriggerRegistrar(MeasurementHost host) {
        this.host = host;
    }

    public void checkOnWorker() {
        // TODO
    }

    /** Sends the next waiting request to the backend. */
    public void processQueue() {
        // TODO
    }

    public TriggerLog log() {
        return log;
    }

    public TriggerStorage storage() {
        // TODO
        throw new UnsupportedOperationException("TODO");
    }

    public Queue<TriggerRequest> retryQueue() {
        return retryQueue;
    }
}
