/*
 * Replaces MainActivity's banner. When run, it destroys any current ad manager, empties
 * adContainerView, then adds a new AdManagerBase and records it as adManager.
 */
package unnamed;

import com.ralnevex.headphoneleftrighttest.MainActivity;

/** Kind 0: loads a banner into adContainerView, replacing the one there. */
public final class AdLoadRunnable implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public AdLoadRunnable(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        MainActivity a = activity;
        // On the first run adManager is null and this step is skipped. After that, the old banner
        // is destroyed before its view is removed.
        if (a.adManager != null) a.adManager.destroy();
        a.adContainerView.removeAllViews();
        AdManagerBase banner = new AdManagerBase(a);
        a.adContainerView.addView(banner);
        a.adManager = banner;
    }
}
