package unnamed;

import java.util.Map;

/** A ping handed to the reporter's executor: mode 1 sends the holder's map, mode 0 runs its request. */
public final class PingTask implements Runnable {
    private final TaggedHolder holder;
    private final int mode;

    public PingTask(TaggedHolder holder, int mode) {
        this.holder = holder;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode != 1) {
            holder.executeRequest();
            return;
        }
        // Sent here without reading the flag: executeRequest would hand it back to the executor.
        Map params = (Map) holder.first;
        if (!params.isEmpty()) {
            PingSink sink = ((PingReporter) holder.second).sink;
            sink.sender.send(sink.urlBuilder.build(params), null);
        }
    }
}
