package unnamed;

import android.util.Log;

import com.ralnevex.headphoneleftrighttest.MainActivity;

/** Kind 3: the review request's outcome. A failure is logged; success would start the review flow. */
public final class ReviewListener {
    public final ReviewErrorHandler errorHandler;
    public final int kind;
    public final MainActivity activity;

    public ReviewListener(ReviewErrorHandler errorHandler, int kind, MainActivity activity) {
        this.errorHandler = errorHandler;
        this.kind = kind;
        this.activity = activity;
    }

    public void onComplete(PlayTask task) {
        if (!task.isSuccessful()) Log.w(activity.logTag, "Review request failed", task.getException());
    }
}
