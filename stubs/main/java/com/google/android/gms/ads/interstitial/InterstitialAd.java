/*
 * Stand-in for Google Mobile Ads (see MobileAds): a full-screen ad. load answers on the main thread
 * with an ad once MobileAds is initialized; show puts the ad up as a full-screen dialog that closes
 * itself after a few seconds (or when the player closes it) and reports that to its callback. An ad
 * shows once.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

public class InterstitialAd {
    static final long SHOW_MILLIS = 3000;
    private final String adUnitId;
    private FullScreenContentCallback callback;
    private boolean shown;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (MobileAds.isInitialized()) {
                loadCallback.onAdLoaded(new InterstitialAd(adUnitId));
            } else {
                loadCallback.onAdFailedToLoad(new LoadAdError(0, "MobileAds is not initialized"));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        if (shown || activity.isFinishing()) {
            if (callback != null) callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad can not be shown."));
            return;
        }
        shown = true;
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView text = new TextView(activity);
        text.setText("Ad " + adUnitId);
        dialog.setContentView(text);
        dialog.setOnDismissListener(d -> {
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
        dialog.show();
        if (callback != null) callback.onAdShowedFullScreenContent();
        new Handler(Looper.getMainLooper()).postDelayed(dialog::dismiss, SHOW_MILLIS);
    }
}
