/*
 * Static helper that wraps an exception in a new PlayTask, passing true and null alongside it.
 */
package unnamed;

public final class TaskFactory {
    private TaskFactory() {
    }

    /** An already failed task. */
    public static PlayTask forException(Exception exception) {
        return new PlayTask(true, null, exception);
    }
}
