package com.google.android.gms.ads;

import android.content.Context;

/** Stands in for the ad network's SDK entry point (not served): there is no ad network to start. */
public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, Object listener) {
    }
}
