package unnamed;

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
        // TODO
        throw new UnsupportedOperationException("TODO");
    }
}
