package unnamed;

/** A task picked by id: 28 tells an AdLoadTracker that a load finished. */
public final class IndexedTask implements Runnable {
    private final int id;
    private final Object target;

    public IndexedTask(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public void run() {
        if (id == 28) {
            ((AdLoadTracker) target).onLoadFinished();
        }
    }
}
