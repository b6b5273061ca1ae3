/*
 * MAIN_THREAD posts each command through a new main-looper Handler, so it runs later on the main
 * thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class PlayExecutors {
    /** Posts to the main looper. */
    public static final Executor MAIN_THREAD = command -> new Handler(Looper.getMainLooper()).post(command);

    private PlayExecutors() {
    }
}
