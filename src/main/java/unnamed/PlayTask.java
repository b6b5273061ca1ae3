package unnamed;

import java.util.concurrent.Executor;

/**
 * A review or update request's task. Without a store connection every task here is made finished
 * (TaskFactory); the pending one of the connected path is never finished.
 */
public final class PlayTask {
    public final boolean complete;
    public final Object result;
    public final Exception exception;

    public PlayTask(boolean complete, Object result, Exception exception) {
        this.complete = complete;
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return complete && exception == null;
    }

    public Exception getException() {
        return exception;
    }

    /** Runs on success and on failure, at once for a finished task. */
    public PlayTask addOnCompleteListener(ReviewListener listener) {
        if (complete) listener.onComplete(this);
        return this;
    }

    /** Runs through the executor on success only. */
    public PlayTask addOnSuccessListener(Executor executor, CompletionListener listener) {
        if (isSuccessful()) executor.execute(() -> listener.onSuccess(result));
        return this;
    }
}
