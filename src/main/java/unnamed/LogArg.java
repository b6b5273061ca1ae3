/*
 * Wraps a string so a log call prints exactly that text through toString.
 */
package unnamed;

/** A value in a log message. */
public final class LogArg {
    private final String value;

    private LogArg(String value) {
        this.value = value;
    }

    public static LogArg of(String value) {
        return new LogArg(value);
    }

    @Override
    public String toString() {
        return value;
    }
}
