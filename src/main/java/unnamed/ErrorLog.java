package unnamed;

import android.util.Log;

/**
 * Error reporting shared by the app and TaggedHolder. report only logs; each raise method throws,
 * since its callers return right after it.
 */
public final class ErrorLog {
    private ErrorLog() {
    }

    public static void report(String message) {
        Log.e("ErrorLog", message);
    }

    public static void raise(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void raiseState(String message) {
        throw new IllegalStateException(message);
    }

    public static void raiseInvalid() {
        throw new IllegalArgumentException();
    }

    public static void raiseMissing() {
        throw new NullPointerException();
    }
}
