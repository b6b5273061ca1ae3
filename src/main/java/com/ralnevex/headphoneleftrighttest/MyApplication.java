package com.ralnevex.headphoneleftrighttest;

import android.app.Application;

public class MyApplication extends Application {
    public boolean isPremium;

    @Override
    public void onCreate() {
        super.onCreate();
        // MainActivity writes this status whenever premium is turned on or off.
        isPremium = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).getBoolean("subscription_status", false);
    }
}
