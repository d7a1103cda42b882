package admob

import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import kr.co.sysavan.ssgamelib.R

/**
 * Keeps one preloaded AdMob interstitial for the activity. The caller takes the ad, marks it as
 * showing and learns the outcome through a FullScreenCallback.
 */
class AdmobHelper(val activity: Activity) {
    enum class ShowResult { Success, FailToShow, FailAlreadyShowing, FailNotPreloaded }

    val testDeviceIds = mutableListOf<String>()
    var interstitialAd: InterstitialAd? = null
    var isShowing = false
    var isLoading = false
        private set

    /** Starts loading an interstitial unless one is loading or already waiting. */
    fun preload() {
        if (isLoading || interstitialAd != null) return
        isLoading = true
        InterstitialAd.load(activity, activity.getString(R.string.admob_interstitial_unit_id), AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                    isLoading = false
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    isLoading = false
                }
            })
    }

    class FullScreenCallback(private val onResult: (ShowResult) -> Unit) : FullScreenContentCallback() {
        override fun onAdDismissedFullScreenContent() = onResult(ShowResult.Success)

        override fun onAdFailedToShowFullScreenContent(error: AdError) = onResult(ShowResult.FailToShow)
    }
}
