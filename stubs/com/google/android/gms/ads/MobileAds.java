// Stand-in for the Google Mobile Ads SDK's MobileAds: an ad service is not rebuilt here. It keeps
// the app id it is given and serves no ads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static String appId;

    public static void initialize(Context context, String applicationCode) {
        // Only stores the id; the SDK's initialize also starts ads.
        appId = applicationCode;
    }

    /** The app id given to the last initialize call, or null before one. */
    public static String getAppId() {
        return appId;
    }
}
