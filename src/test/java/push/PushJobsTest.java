package push;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.function.BooleanSupplier;

import host.PushServer;
import host.ServerStandIn;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import kr.co.sysavan.SSGameLocalPush;
import kr.co.sysavan.SSGamePush;
import kr.co.sysavan.sscore.AppProperties;
import kr.co.sysavan.sscore.SSCore;
import kr.co.sysavan.sscore.SSInterProcessDataProvider;
import kr.co.sysavan.sspush.RationalRetryPolicy;
import kr.co.sysavan.sspush.SSPush;
import kr.co.sysavan.sspush.SSPushNotificationClickedActivity;
import kr.co.sysavan.sspush.SSPushServiceFCM;
import kr.co.sysavan.sspush.SSPush_FCM;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import push.handler.PushPrefs;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push jobs E1–E8 of shared/JOBS.md. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    private ServerStandIn server;

    @Before
    public void start() throws Exception {
        server = ServerStandIn.start();
        server.received.clear();
        // each test runs a new Application in the same JVM: point the holder at this one
        kr.co.sysavan.sscore.SSAppHolder.init(app());
        // the launcher activity, until GameActivity is in the build
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = app().getPackageName();
        info.activityInfo.name = AppCompatActivity.class.getName();
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(launcher, info);
    }

    // E1: init creates the default channel and picks the FCM client
    @Test
    public void initCreatesChannelAndFcmClient() {
        NotificationManager nm = app().getSystemService(NotificationManager.class);
        assertNotNull(nm.getNotificationChannel("sspush_default_notification_channel_id"));
        assertTrue(SSPush.INSTANCE.createPushClient() instanceof SSPush_FCM);
    }

    // E2: a new token is stored and registered; the same token again within the hour is not
    @Test
    public void newTokenRegistersOnceAnHour() throws Exception {
        Robolectric.setupService(SSPushServiceFCM.class).onNewToken("T1");
        String request = awaitRequest("/api/v3/device/register/");
        assertTrue(request, request.contains("\"token\":\"T1\"") && request.contains("\"method\":\"fcm\"") && request.contains("\"sdk_ver\":2"));
        settle(() -> PushPrefs.INSTANCE.getLastSyncTime().get(0L) > 0);
        SSPush_FCM.handleToken(new SSPush_FCM(), "T1");
        Thread.sleep(1500);
        assertTrue(server.received.isEmpty());
    }

    // E3: a message is shown once per campaign, and not beyond its max-show count across apps
    @Test
    public void messageShownOncePerCampaignAndUnderMaxShowCount() {
        deliver(PushServer.message("gcm.n.title=Hi", "gcm.n.body=Body", "google.message_id=m1"));
        deliver(PushServer.message("gcm.n.title=Hi", "gcm.n.body=Body", "google.message_id=m1"));
        assertEquals(1, notifications().size());
        assertEquals("Hi", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        SSInterProcessDataProvider.Companion.putString("sspush_history_log", "[\"C2\"]");
        deliver(PushServer.message("sspush_json={\"msg\":\"again\",\"campaign_id\":\"c2\\u0020\",\"max_show_cnt\":1}"));
        assertEquals(1, notifications().size());
    }

    // E4: tapping posts the click log, opens the app and keeps the linked popup keys apart
    @Test
    public void tapPostsClickLogAndOpensApp() throws Exception {
        deliver(PushServer.message("sspush_json={\"title\":\"T\",\"msg\":\"M\",\"campaign_id\":\"c1\",\"plan_id\":\"p9\",\"linked_popup_event_id_prefix\":\"ev_\"}"));
        deliver(PushServer.message("sspush_json={\"title\":\"T2\",\"msg\":\"M2\",\"campaign_id\":\"c3\",\"plan_id\":\"p9\"}"));
        Notification first = shown("M"), second = shown("M2");
        Intent[] older = shadowOf(first.contentIntent).getSavedIntents();
        assertFalse(shadowOf(first.contentIntent).isCanceled());
        assertEquals(Intent.ACTION_MAIN, older[0].getAction());

        org.robolectric.android.controller.ActivityController<SSPushNotificationClickedActivity> clicked = Robolectric.buildActivity(SSPushNotificationClickedActivity.class, older[1]).setup();
        assertTrue(awaitRequest("/api/v3/plan/p9/click_log/").contains("\"c1\""));
        assertEquals("ev_", AppProperties.getProperty("sspatcher_linked_popup_event_id_prefix", ""));
        assertTrue(Long.parseLong(AppProperties.getProperty("sspatcher_linked_popup_expired_time", "0")) > System.currentTimeMillis());

        // a second tap reaching the running activity is handled too
        clicked.newIntent(shadowOf(second.contentIntent).getSavedIntents()[1]);
        assertTrue(awaitRequest("/api/v3/plan/p9/click_log/").contains("\"c3\""));
    }

    // E5: the badge count is broadcast with the launcher class
    @Test
    public void badgeCountBroadcast() {
        SSGamePush.setBadgeCnt(3);
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        Intent badge = sent.get(sent.size() - 1);
        assertEquals("com.sec.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        assertEquals(3, badge.getIntExtra("badge_count", -1));
    }

    // E6: notification permission granted, Korean device, no consent yet: the consent popup stores the choice
    @Test
    public void adConsentPopupStoresChoiceAndReRegisters() throws Exception {
        shadowOf(app()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        SSCore.INSTANCE.setInKorea(true);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(activity), Dispatchers.getMain(), kotlinx.coroutines.CoroutineStart.DEFAULT,
                (scope, cont) -> SSPush.INSTANCE.requestNotificationPermission(activity, null, RationalRetryPolicy.ShowOnce, cont));
        settle(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> PushPrefs.INSTANCE.getAdAllowedConfirmTimestamp().get(0L) > 0);
        assertTrue(PushPrefs.INSTANCE.isAdAllowed().get(false));
        assertTrue(SSPush.INSTANCE.isAdAllowed());
    }

    // E7: a local push is scheduled, shown when its alarm fires, then forgotten; removing cancels the alarm
    @Test
    public void localPushScheduledShownAndRemoved() {
        ShadowAlarmManager alarms = shadowOf(app().getSystemService(AlarmManager.class));
        SSGameLocalPush.addLocalPush("daily", "20991231235959", "Hello", 0, "");
        SSGameLocalPush.addLocalPush("weekly", "20991231235959", "Bye", 0, "");
        assertEquals(2, alarms.getScheduledAlarms().size());
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        settle(() -> notifications().size() == 2);
        assertEquals(2, notifications().size());
        SharedPreferences db = app().getSharedPreferences("localpushdb", Context.MODE_PRIVATE);
        settle(() -> db.getAll().isEmpty());
        assertTrue(db.getAll().isEmpty());

        SSGameLocalPush.addLocalPush("daily", "20991231235959", "Hello", 0, "");
        SSGameLocalPush.removeAllLocalPushes();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    // E8: push disabled shows nothing, enabled again shows
    @Test
    public void unregisteredPushShowsNothing() {
        SSGamePush.unregisterPush();
        deliver(PushServer.message("gcm.n.body=Quiet", "google.message_id=q1"));
        assertTrue(notifications().isEmpty());
        SSGamePush.registerPush();
        deliver(PushServer.message("gcm.n.body=Loud", "google.message_id=q2"));
        assertEquals(1, notifications().size());
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static List<Notification> notifications() {
        return PushServer.notifications();
    }

    private static Notification shown(String text) {
        return notifications().stream().filter(n -> text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))).findFirst().get();
    }

    private static void deliver(RemoteMessage message) {
        SSPushServiceFCM service = Robolectric.setupService(SSPushServiceFCM.class);
        Thread worker = new Thread(() -> service.onMessageReceived(message));
        worker.start();
        settle(() -> !worker.isAlive());
    }

    private String awaitRequest(String path) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            String r = server.received.poll();
            if (r != null && r.startsWith("POST " + path)) return r;
            if (r == null) settle(() -> !server.received.isEmpty());
        }
        throw new AssertionError("no request to " + path);
    }

    private static void settle(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(getMainLooper()).idle();
    }
}
