package unnamed;

/** Sends a review request on the connected path (unused here). */
public final class ReviewTask implements Runnable {
    public ReviewTask(ReviewServiceConnection connection, TaskSource source, TaskSource result, ReviewRequest request) {
    }

    @Override
    public void run() {
    }
}
