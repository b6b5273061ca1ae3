/*
 * Holds app-wide state: the premium flag, read once at startup from the "MyPrefsFile" preferences,
 * one InterstitialAdManager, and the most recently started activity. onCreate registers the
 * application for its own activity lifecycle callbacks. From then on, currentActivity follows each
 * onActivityStarted and is cleared when that same activity is destroyed.
 */
package com.ralnevex.headphoneleftrighttest;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import unnamed.InterstitialAdManager;

public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks {
    public boolean isPremium;
    public InterstitialAdManager interstitialAdManager;
    /** The started activity, for the interstitial ad. */
    public Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        // MainActivity writes this status whenever premium is turned on or off.
        isPremium = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).getBoolean("subscription_status", false);
        registerActivityLifecycleCallbacks(this);
        interstitialAdManager = new InterstitialAdManager(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the tracked activity clears the field. If an older activity is destroyed after a
        // newer one has started, the newer one stays in place.
        if (currentActivity == activity) currentActivity = null;
    }
}
