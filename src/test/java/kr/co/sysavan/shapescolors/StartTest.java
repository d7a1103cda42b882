/*
 * Launches the game host through ScriptPlayer before each test and checks what the start leaves
 * behind: SSCore's cms id, a Firebase app, the activity's orientation and window flags, and the
 * ads request configuration. The other tests play script lines (messages, intents, waits) and
 * match exact texts in what the player printed or in what NativeRecorder captured on the way to
 * the native engine.
 */
package kr.co.sysavan.shapescolors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.view.WindowManager;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.firebase.FirebaseApp;

import host.ScriptPlayer;

import kr.co.sysavan.cocos2dx.common.HostClientProxy;
import kr.co.sysavan.sscore.SSCore;

import org.cocos2dx.lib.NativeRecorder;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The app's start, the engine bridge, ads and remote config. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private ScriptPlayer player;

    @Before
    public void launch() throws Exception {
        // Runs before every test, so each test begins with a launched activity.
        player = ScriptPlayer.launch();
    }

    @Test
    public void appStartInitialisesCoreAndFirebase() {
        assertEquals("shapescolors_googlemarket", SSCore.getCmsId());
        assertFalse(FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty());
    }

    @Test
    public void launcherIsLandscapeKeepsScreenOnAndConfiguresChildDirectedAds() {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, player.activity().getRequestedOrientation());
        // Tests the single bit with a mask, because other window flags may be set as well.
        assertTrue((player.activity().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        RequestConfiguration ads = MobileAds.getRequestConfiguration();
        assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE, ads.getTagForChildDirectedTreatment());
        // Only the number of registered test devices is checked, not which ones they are.
        assertEquals(2, ads.getTestDeviceIds().size());
    }

    @Test
    public void engineGetsEnvironmentJson() throws Exception {
        // Waits up to two seconds for the environment JSON sent to the engine and checks four
        // pairs as substrings, so key order and extra keys do not matter.
        String env = NativeRecorder.await("engineEnvJson", 2000);
        assertTrue(env, env.contains("\"cmsid\":\"shapescolors_googlemarket\"") && env.contains("\"is_ad_version\":\"true\"")
                && env.contains("\"publishstore\":\"googlemarket\"") && env.contains("\"camera_enable\":\"false\""));
    }

    @Test
    public void toastMessageShowsToast() throws Exception {
        player.play("message toast Hello there");
        assertEquals("Hello there", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hostMessageReachesNativeOnGlThread() throws Exception {
        HostClientProxy.sendMessageToClient("score", "42");
        assertNotNull(NativeRecorder.await("nativeSendMessageToClient(score, 42)", 2000));
    }

    @Test
    public void purchaseDeepLinkIsSentAndNonHierarchicalUriIgnored() throws Exception {
        String printed = player.play("intent mailto:someone", "intent app://x?action=purchaseopen");
        assertEquals(1, printed.split("nativeSendMessageToClient\\(action, purchaseopen\\)", -1).length - 1);
        // The activity keeps the last intent it was given, the hierarchical one.
        assertEquals("app://x?action=purchaseopen", player.activity().getIntent().getDataString());
    }

    @Test
    public void b1b2_interstitialNeedsPreloadShowsOnceAndReportsItsResult() throws Exception {
        // The first call starts a load; the ad shows once and is let go, so the next call loads another,
        // which then finds the first one still showing.
        String printed = player.play("message showInterstitial", "wait 300", "message showInterstitial", "message showInterstitial",
                "wait 300", "message showInterstitial", "wait 3500");
        // lastIndexOf takes the last not-preloaded report, which must still come before the first
        // already-showing one; with the ad dialog first and success last, this fixes the order of
        // the results.
        int notPreloaded = printed.lastIndexOf("showInterstitial_result, FailNotPreloaded");
        int already = printed.indexOf("showInterstitial_result, FailAlreadyShowing");
        int success = printed.indexOf("showInterstitial_result, Success");
        assertTrue(printed, printed.indexOf("dialog: [Ad ") < notPreloaded && notPreloaded < already && already < success);
    }

    @Test
    public void remoteConfigFallsBackToDefaultsWhenFetchFails() throws Exception {
        player.play("message fetchRemoteConfig", "wait 3500");
        // Waits only 100 ms because the script already waited 3.5 seconds; the expected text lists
        // the five values as key:value pairs joined by semicolons.
        assertNotNull(NativeRecorder.await("nativeSendMessageToClient(fetchRemoteConfig_result, "
                + "ad_game_mincycle:2;ad_movie_mincycle:2;ad_etc_mincycle:1;ad_etc_minseconds:60;ad_free_item_count:3)", 100));
    }
}
