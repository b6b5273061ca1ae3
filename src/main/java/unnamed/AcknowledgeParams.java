package unnamed;

import android.util.Log;

/** An acknowledge request's purchase token (value); as InAppReviewService.logger, value is the log tag. */
public final class AcknowledgeParams {
    public String value;

    public AcknowledgeParams() {
    }

    public AcknowledgeParams(String tag) {
        value = tag;
    }

    public void log(String format, Object... args) {
        Log.i("PlayCore", format(value, format, args));
    }

    public static String format(String tag, String format, Object[] args) {
        return PurchasesQueryParams.format(tag, format, args);
    }
}
