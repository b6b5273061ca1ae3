package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralnevex.headphoneleftrighttest.MyApplication;

/**
 * Stands in for the ad network's full-screen ad loader (no ad network here): a load gives a
 * placeholder object; nothing shows one.
 */
public final class InterstitialAdManager {
    public final MyApplication activityTracker;
    public boolean isLoadingAd;
    public Object loadedAd;

    public InterstitialAdManager(MyApplication activityTracker) {
        this.activityTracker = activityTracker;
    }

    public boolean isAdAvailable() {
        return loadedAd != null;
    }

    /** Does nothing while a load runs or an ad is loaded, so repeated calls are safe. */
    public void loadAd(Context context, AdCallback callback) {
        if (isLoadingAd || isAdAvailable()) return;
        isLoadingAd = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            loadedAd = new Object();
            isLoadingAd = false;
            callback.onAdLoaded();
        });
    }
}
