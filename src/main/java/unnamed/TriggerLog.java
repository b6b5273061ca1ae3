/*
 * Offers two log channels, one at error level and one at warn level.
 */
package unnamed;

import android.util.Log;

public final class TriggerLog {
    public final LogChannel error = new LogChannel(Log.ERROR);
    public final LogChannel warning = new LogChannel(Log.WARN);
}
