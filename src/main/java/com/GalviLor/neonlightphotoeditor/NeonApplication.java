/*
 * Starts the Google Mobile Ads SDK at process start with the app ID from string resources.
 */
package com.GalviLor.neonlightphotoeditor;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;

public class NeonApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.initialize(this,getString(R.string.admobID));
    }
}
