package unnamed;

/** A review request on the connected path (unused here). */
public final class ReviewRequest {
    public ReviewRequest(InAppReviewService service, TaskSource source, TaskSource result) {
    }
}
