/*
 * Receives an AdResponse on success or a throwable on failure.
 */
package unnamed;

public interface ResultForwarder {
    void onResult(AdResponse response);

    void onError(Throwable t);
}
