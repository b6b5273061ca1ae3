package unnamed;

import android.util.Log;

/** Kind 23: an interstitial load's result, logged. */
public class AdCallback {
    public final int kind;

    public AdCallback(int kind) {
        this.kind = kind;
    }

    public void onAdLoaded() {
        Log.d("AdCallback", "Interstitial loaded");
    }
}
