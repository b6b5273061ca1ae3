/*
 * One shared executor runs tasks one at a time on a daemon thread named "ad-background", so it
 * won't keep the JVM from exiting.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class AdExecutors {
    public static final Executor BACKGROUND = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "ad-background");
        thread.setDaemon(true);
        return thread;
    });

    private AdExecutors() {
    }
}
