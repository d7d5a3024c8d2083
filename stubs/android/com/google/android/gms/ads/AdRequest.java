/* Stand-in for Google Mobile Ads: no ad is fetched (see README). */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
