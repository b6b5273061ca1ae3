/*
 * Writes messages under one fixed tag at the priority chosen when built, with the values after a
 * colon and separated by commas.
 */
package unnamed;

import android.util.Log;

/** Logs at one priority. */
public final class LogChannel {
    private static final String TAG = "Measurement";
    private final int priority;

    public LogChannel(int priority) {
        this.priority = priority;
    }

    public void logWith(Throwable t, String message) {
        // For example, the message "load" prints "load: " followed by the throwable's string form.
        Log.println(priority, TAG, message + ": " + t);
    }

    public void logWithTwo(Object first, Object second, String message) {
        Log.println(priority, TAG, message + ": " + first + ", " + second);
    }

    public void logWithThree(String message, Object first, Object second, Object third) {
        Log.println(priority, TAG, message + ": " + first + ", " + second + ", " + third);
    }
}
