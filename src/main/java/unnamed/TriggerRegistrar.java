package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.Queue;

/** Registers measurement triggers one at a time on its worker thread, retrying failures with backoff. */
public final class TriggerRegistrar {
    public final MeasurementHost host;
    /** The worker thread's handler: the registrar is used only there. */
    public final Handler worker;
    public MeasurementBackend backend = new MeasurementBackend();
    public boolean pending;
    public boolean backgroundBlocked;
    /** The next retry delay in seconds. */
    public int retryDelay = 1;
    public DelayedTask retryTask;
    private final TriggerLog log = new TriggerLog();
    private final TriggerStorage storage;
    private final Queue<TriggerRequest> retryQueue = new ArrayDeque<>();

    public TriggerRegistrar(MeasurementHost host, Context context, Looper worker) {
        this.host = host;
        this.worker = new Handler(worker);
        this.storage = new TriggerStorage(context);
    }

    public void checkOnWorker() {
        if (Looper.myLooper() != worker.getLooper()) {
            throw new IllegalStateException("Not on the worker thread");
        }
    }

    /** Sends the next waiting request to the backend, unless one is still pending there. */
    public void processQueue() {
        checkOnWorker();
        if (pending || retryQueue.isEmpty()) {
            return;
        }
        final TriggerRequest request = retryQueue.poll();
        pending = true;
        backend.registerTrigger(request.entry, worker::post, failure -> {
            if (failure == null) {
                pending = false;
                processQueue();
            } else {
                new TaggedHolder(request, this, 0, false).onRegisterTriggerFailed(failure);
            }
        });
    }

    public TriggerLog log() {
        return log;
    }

    public TriggerStorage storage() {
        return storage;
    }

    public Queue<TriggerRequest> retryQueue() {
        return retryQueue;
    }
}
