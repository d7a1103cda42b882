/* Stand-in for Google Mobile Ads (see MobileAds): an ad request (no targeting here). */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
