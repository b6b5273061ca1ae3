package unnamed;

import android.os.Handler;

/** The review request's handler and service; it would launch the review flow. */
public final class ReviewErrorHandler {
    public Handler handler;
    public Object reviewService;
}
