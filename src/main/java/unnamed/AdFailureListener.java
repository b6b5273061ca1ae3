/*
 * Callback that is handed a LoadError when an ad load fails.
 */
package unnamed;

public interface AdFailureListener {
    void onAdLoadFailed(LoadError error);
}
