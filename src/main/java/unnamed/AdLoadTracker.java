/*
 * Counts finished ad loads in an AtomicInteger, so onLoadFinished can be called from several
 * threads without losing increments.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/** Counts finished ad loads. */
public final class AdLoadTracker {
    public final AtomicInteger finishedLoads = new AtomicInteger();

    public void onLoadFinished() {
        finishedLoads.incrementAndGet();
    }
}
