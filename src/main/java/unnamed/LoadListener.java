/*
 * Told when a load from a given source fails, with its data and error.
 */
package unnamed;

public interface LoadListener {
    void onLoadError(LoadSource source, Object data, Throwable error);
}
