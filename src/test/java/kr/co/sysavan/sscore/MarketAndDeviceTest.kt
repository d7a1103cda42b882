/*
 * Checks, in a started core, MarketHelper's store detection and store-page launch, then small
 * device helpers: the https rewrite, file paths resolved under filesDir, ElapsedTimer, and a toast
 * shown from a coroutine. The Play page is checked through the next activity start that
 * Robolectric recorded.
 */
package kr.co.sysavan.sscore

import kotlinx.coroutines.launch
import kr.co.sysavan.sscore.CoreTestSupport.startCore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MarketAndDeviceTest {
    // the store is found from the package or cms id; Play opens with the UTM referrer
    @Test
    fun marketDetectionAndStorePage() {
        val app = startCore()
        assertEquals("googlemarket", MarketHelper.getCurrentMarket().marketKey)
        assertEquals("amazon", MarketHelper.findMarket("kids_amazon").marketKey)
        assertEquals("onestore", MarketHelper.findMarket("kids_onestore").marketKey)
        // openMarket returns true when it starts an activity, and that intent is read on the next
        // line; for onestore with true and a null referrer it returns false.
        assertTrue(MarketHelper.openMarket(MarketHelper.findMarket("x_googlemarket"), "com.x", false, MarketHelper.UtmParams()))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals("com.android.vending", intent.`package`)
        assertEquals("https://play.google.com/store/apps/details?id=com.x&referrer=utm_source%3Dapp_shapescolors", intent.dataString)
        assertFalse(MarketHelper.openMarket(MarketHelper.findMarket("kids_onestore"), "com.x", true, null))
    }

    // https upgrade, internal file path, throttle timer, toasts
    @Test
    fun deviceHelpers() {
        val app = startCore()
        assertEquals("https://a.b/c", DeviceUtils.toHttpsUrl("http://a.b/c"))
        assertEquals(File(app.filesDir, "a.txt"), FileLocator.resolveFile("/a.txt"))
        // A timer built with false reports any interval as elapsed until restart is called; after
        // that, one second has not yet passed.
        val timer = ElapsedTimer(false)
        assertTrue(timer.hasElapsed(1f))
        timer.restart()
        assertFalse(timer.hasElapsed(1f))
        // showShort runs in the app scope, so the toast can appear later; waitUntil idles the main
        // looper until it does.
        SSAppHolder.scope.launch { SSToast.showShort("TestMode Activated") }
        assertTrue(CoreTestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == "TestMode Activated" })
    }
}
