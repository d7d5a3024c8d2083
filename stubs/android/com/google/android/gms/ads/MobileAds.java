/* Stand-in for Google Mobile Ads: no ad is fetched (see README). */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Does nothing here, unlike Google Mobile Ads, which initializes its SDK.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
