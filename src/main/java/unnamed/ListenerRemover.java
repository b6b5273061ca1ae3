/*
 * Removes the listener tied to the given completed task.
 */
package unnamed;

public interface ListenerRemover {
    void removeListener(CompletedTask task);
}
