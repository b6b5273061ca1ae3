package unnamed;

/** The pending task of a request on the connected path (unused here). */
public final class TaskSource {
    public final PlayTask task = new PlayTask(false, null, null);
}
