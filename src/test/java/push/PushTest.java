package push;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.Context;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;
import com.google.android.gms.common.ConnectionResult;
import host.PushServer;
import host.ShadowGoogleApiAvailability;
import host.ScriptPlayer;
import kr.co.sysavan.sscore.AppProperties;
import kr.co.sysavan.sscore.CoreTestSupport;
import kr.co.sysavan.sscore.SSInterProcessDataProvider;
import kr.co.sysavan.sspush.SSPush;
import kr.co.sysavan.sspush.SSPushNotificationClickedActivity;
import kr.co.sysavan.sspush.SSPush_FCM;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import push.handler.PushPrefs;
import util.RunOnce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push from the app's start, driven as stubs/scripts/push.txt does. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private ScriptPlayer player;

    @Before
    public void start() throws Exception {
        player = ScriptPlayer.launch();
    }

    // the start made the default channel and chose the FCM client
    @Test
    public void startCreatesChannelAndFcmClient() {
        assertTrue(RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class)
                .getNotificationChannel("sspush_default_notification_channel_id") != null);
        assertTrue(SSPush.INSTANCE.createPushClient() instanceof SSPush_FCM);
    }

    // init while the process is already in the foreground still starts the client, which asks for a token
    @Test
    public void initInForegroundStartsClient() throws Exception {
        Object observer = SSPush.INSTANCE.getProcessLifecycleObserver();
        ProcessLifecycleOwner.get().getLifecycle().removeObserver((LifecycleObserver) observer);
        for (RunOnce guard : new RunOnce[] {ReflectionHelpers.getStaticField(SSPush.class, "callbacks"), ReflectionHelpers.getField(observer, "startOnce")}) {
            guard.done = false; // as in a new process
        }
        ConfigVO vo = ReflectionHelpers.getStaticField(SSPush.class, "config");
        ReflectionHelpers.setStaticField(SSPush.class, "config", null);
        ShadowGoogleApiAvailability.answer = ConnectionResult.SERVICE_MISSING; // the token fetch then logs that it stops
        try {
            SSPush.init(vo);
        } finally {
            ShadowGoogleApiAvailability.answer = ConnectionResult.SUCCESS;
        }
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith("Google Play Service not available")));
    }

    // a new token is registered; the same token again within the hour is not
    @Test
    public void newTokenRegistersOnceAnHour() throws Exception {
        String token = "T" + System.nanoTime();
        player.play("fcm-token " + token);
        CoreTestSupport.waitUntil(() -> PushPrefs.INSTANCE.getLastSyncTime().get(0L) != 0L);
        String out = player.play("fcm-token " + token, "wait 1500");
        assertEquals(out, 1, player.count("server: POST /api/v3/device/register/"));
        assertTrue(out, out.contains("\"token\":\"" + token + "\"") && out.contains("\"method\":\"fcm\"") && out.contains("\"sdk_ver\":2"));
    }

    // shown once per campaign, and not beyond its max-show count across apps
    @Test
    public void messageShownOncePerCampaignAndUnderMaxShowCount() throws Exception {
        String out = player.play("fcm-message gcm.n.title=Hi gcm.n.body=Body google.message_id=m1",
                "fcm-message gcm.n.title=Hi gcm.n.body=Body google.message_id=m1");
        assertEquals(out, 1, player.count("notification: Hi | Body"));
        SSInterProcessDataProvider.Companion.putString("sspush_history_log", "[\"C2\"]");
        int shown = player.count("notification:");
        out = player.play("fcm-message sspush_json={\"msg\":\"again\",\"campaign_id\":\"c2\\u0020\",\"max_show_cnt\":1}");
        assertEquals(out, shown, player.count("notification:"));
    }

    // a tap posts the click log and opens the app; an older notification and a second tap still work
    @Test
    public void tapPostsClickLogAndOpensApp() throws Exception {
        player.play("fcm-message sspush_json={\"title\":\"T\",\"msg\":\"M\",\"campaign_id\":\"c1\",\"plan_id\":\"p9\",\"linked_popup_event_id_prefix\":\"ev_\"}",
                "fcm-message sspush_json={\"msg\":\"M2\",\"campaign_id\":\"c3\",\"plan_id\":\"p9\"}");
        ActivityController<SSPushNotificationClickedActivity> clicked = PushServer.tap(player, "M");
        player.settle(1000);
        String out = player.printed();
        assertTrue(out, out.contains("server: POST /api/v3/plan/p9/click_log/") && out.contains("\"campaign_id\": \"c1\""));
        assertEquals("ev_", AppProperties.getProperty("sspatcher_linked_popup_event_id_prefix", ""));
        assertTrue(Long.parseLong(AppProperties.getProperty("sspatcher_linked_popup_expired_time", "0")) > System.currentTimeMillis());

        // a second tap reaching the click screen while it is on top is handled too
        Notification second = PushServer.notifications().stream().filter(n -> "M2".contentEquals(n.extras.getCharSequence(Notification.EXTRA_TEXT))).findFirst().get();
        clicked.newIntent(shadowOf(second.contentIntent).getSavedIntents()[1]);
        player.settle(1000);
        out = player.printed();
        assertTrue(out, out.contains("\"campaign_id\": \"c3\""));
    }

    // the badge count is broadcast
    @Test
    public void badgeCountBroadcast() throws Exception {
        String out = player.play("call kr.co.sysavan.SSGamePush.setBadgeCnt 3", "push-state");
        assertTrue(out, out.contains("broadcast: com.sec.intent.action.BADGE_COUNT_UPDATE badge_count=3"));
    }

    // notifications allowed, Korean device, no consent yet: the consent popup stores the choice and re-registers
    @Test
    public void adConsentPopupStoresChoiceAndReRegisters() throws Exception {
        String out = player.play("fcm-token K" + System.nanoTime(), "wait 1500", "grant android.permission.POST_NOTIFICATIONS",
                "call kr.co.sysavan.sscore.SSCore.setInKorea true", "call kr.co.sysavan.SSGamePush.registerServiceAtFirstTime",
                "tap 동의", "wait 1500");
        assertTrue(PushPrefs.INSTANCE.isAdAllowed().get(false));
        assertTrue(out, out.contains("\"is_ad_allowed\":true"));
    }

    // a local push waits for its alarm, shows when due and is forgotten; removing cancels its alarm
    @Test
    public void localPushScheduledShownAndRemoved() throws Exception {
        String out = player.play("call kr.co.sysavan.SSGameLocalPush.addLocalPush daily 20991231235959 Hello 0 \\s",
                "call kr.co.sysavan.SSGameLocalPush.addLocalPush weekly 20991231235959 Later 0 \\s",
                "alarm-fire", "alarm-fire");
        assertTrue(out, out.contains("notification: null | Hello") && out.contains("notification: null | Later"));
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("localpushdb", Context.MODE_PRIVATE).getAll().isEmpty());
        player.play("call kr.co.sysavan.SSGameLocalPush.addLocalPush daily 20991231235959 Hello 0 \\s",
                "call kr.co.sysavan.SSGameLocalPush.removeAllLocalPushes");
        assertTrue(shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
    }

    // push disabled shows nothing, enabled again shows
    @Test
    public void unregisteredPushShowsNothing() throws Exception {
        String out = player.play("call kr.co.sysavan.SSGamePush.unregisterPush", "fcm-message gcm.n.body=Quiet google.message_id=q1",
                "call kr.co.sysavan.SSGamePush.registerPush", "fcm-message gcm.n.body=Back google.message_id=q2");
        assertFalse(out, out.contains("notification: null | Quiet"));
        assertTrue(out, out.contains("notification: null | Back"));
    }
}
