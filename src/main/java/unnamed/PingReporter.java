package unnamed;

import java.util.concurrent.Executor;

/** Sends ad pings through its sink, or hands them to its executor. */
public final class PingReporter {
    public final Executor executor;
    public final PingSink sink;

    public PingReporter(Executor executor, PingSink sink) {
        this.executor = executor;
        this.sink = sink;
    }
}
