/*
 * Stand-in for the maker's push server (device registration and notification click log) on the
 * server stand-in, and for Firebase Cloud Messaging and the device around the app at run time:
 * script actions deliver a token and messages to SSPushServiceFCM as FCM would, tap a notification,
 * fire a due alarm, and print the notifications, badge broadcasts and alarms the app leaves.
 *   fcm-token TOKEN              onNewToken
 *   fcm-message KEY=VALUE...     onMessageReceived with those message keys (gcm.n.title, google.message_id, sspush_json...)
 *   notification-tap [TEXT]      taps the newest notification, or the one showing TEXT (its content intent)
 *   alarm-fire                   fires the next scheduled alarm
 *   push-state                   prints what is new: notifications, badge broadcasts, scheduled alarms
 *   notifications-allow          the player allows the app's notifications (POST_NOTIFICATIONS granted)
 */
package host;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.sysavan.sspush.SSPushNotificationClickedActivity;
import kr.co.sysavan.sspush.SSPushServiceFCM;
import okhttp3.mockwebserver.MockResponse;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.robolectric.Shadows.shadowOf;

public final class PushServer {
    /** Registered devices: token -> registration body. */
    public static final Map<String, JSONObject> devices = new HashMap<>();
    /** Clicks counted per "planId/campaignId". */
    public static final Map<String, Integer> clicks = new HashMap<>();
    private static final List<Notification> notificationsSeen = new ArrayList<>();
    private static int broadcastsSeen;

    private PushServer() {
    }

    public static void install(ServerStandIn s) {
        s.route("/api/v3/device/register/", request -> {
            JSONObject body = json(request.getBody().clone().readUtf8());
            String token = body == null ? "" : body.optString("token");
            if (token.isEmpty()) return new MockResponse().setResponseCode(400).setBody("{\"result\":\"no token\"}");
            synchronized (devices) {
                boolean known = devices.put(token, body) != null;
                return new MockResponse().setBody("{\"result\":\"" + (known ? "updated" : "registered") + "\",\"devices\":" + devices.size() + "}");
            }
        });
        s.route("/api/v3/plan/", request -> {
            String[] path = request.getPath().split("/");
            JSONObject body = json(request.getBody().clone().readUtf8());
            if (path.length < 6 || !"click_log".equals(path[5]) || body == null || body.optString("campaign_id").isEmpty()) {
                return new MockResponse().setResponseCode(400);
            }
            synchronized (clicks) {
                int count = clicks.merge(path[4] + "/" + body.optString("campaign_id"), 1, Integer::sum);
                return new MockResponse().setBody("{\"result\":\"ok\",\"clicks\":" + count + "}");
            }
        });
        ScriptPlayer.actions.put("fcm-token", (player, words) -> Robolectric.setupService(SSPushServiceFCM.class).onNewToken(words[0]));
        ScriptPlayer.actions.put("fcm-message", (player, words) -> deliver(player, message(words)));
        ScriptPlayer.actions.put("notification-tap", (player, words) -> tap(player, words.length > 0 ? String.join(" ", words) : null));
        ScriptPlayer.actions.put("alarm-fire", (player, words) -> {
            ShadowAlarmManager alarms = shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
            ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
            if (next == null) {
                player.print("alarm: none scheduled");
                return;
            }
            player.print("alarm fired: " + shadowOf(next.operation).getSavedIntent().getAction());
            alarms.fireAlarm(next);
            settle(player, 2000, () -> !notificationsSeen.containsAll(notifications()));
            report(player);
        });
        ScriptPlayer.actions.put("push-state", (player, words) -> report(player));
        ScriptPlayer.actions.put("notifications-allow", (player, words) ->
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS));
    }

    /** A message as FCM hands it over: the words KEY=VALUE are its keys (notification block, message id, data). */
    public static RemoteMessage message(String... words) {
        Bundle bundle = new Bundle();
        for (String word : words) {
            int eq = word.indexOf('=');
            bundle.putString(word.substring(0, eq), word.substring(eq + 1).replace("\\s", " "));
        }
        // FCM marks a message that carries a notification block
        if (bundle.keySet().stream().anyMatch(k -> k.startsWith("gcm.n."))) bundle.putString("gcm.n.e", "1");
        return new RemoteMessage(bundle);
    }

    /** FCM calls onMessageReceived on a worker thread; the main looper keeps running meanwhile. */
    public static void deliver(ScriptPlayer player, RemoteMessage message) {
        SSPushServiceFCM service = Robolectric.setupService(SSPushServiceFCM.class);
        Thread worker = new Thread(() -> service.onMessageReceived(message));
        worker.start();
        settle(player, 5000, () -> !worker.isAlive());
        report(player);
    }

    /** Sends a notification's content intent: the app comes to the front and the click activity runs. */
    public static ActivityController<SSPushNotificationClickedActivity> tap(ScriptPlayer player, String text) {
        report(player);
        Notification n = null;
        for (Notification shown : notificationsSeen) {
            if (notifications().contains(shown) && (text == null || text.equals(String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT))))) n = shown;
        }
        if (n == null) throw new IllegalStateException("no notification to tap");
        player.print("tap notification: " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        if (shadowOf(n.contentIntent).isCanceled()) {
            player.print("its intent was cancelled: nothing opens");
            return null;
        }
        Intent[] intents = shadowOf(n.contentIntent).getSavedIntents();
        player.print("intent: " + intents[0].toUri(0));
        player.game().newIntent(intents[0]);
        ActivityController<SSPushNotificationClickedActivity> clicked = Robolectric.buildActivity(SSPushNotificationClickedActivity.class, intents[1]).setup();
        settle(player, 500, () -> false);
        return clicked;
    }

    public static List<Notification> notifications() {
        return shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Prints the notifications, badge broadcasts and scheduled alarms that are new since the last report. */
    public static void report(ScriptPlayer player) {
        for (Notification n : notifications()) {
            if (notificationsSeen.contains(n)) continue;
            notificationsSeen.add(n);
            player.print("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT)
                    + (n.extras.containsKey(Notification.EXTRA_PICTURE) ? " | big picture" : ""));
        }
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (; broadcastsSeen < broadcasts.size(); broadcastsSeen++) {
            Intent b = broadcasts.get(broadcastsSeen);
            if (b.hasExtra("badge_count")) player.print("broadcast: " + b.getAction() + " badge_count=" + b.getIntExtra("badge_count", -1));
        }
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            player.print("alarm scheduled: " + shadowOf(a.operation).getSavedIntent().getAction() + " at " + a.getTriggerAtMs());
        }
    }

    private static void settle(ScriptPlayer player, long maxMs, java.util.function.BooleanSupplier done) {
        try {
            for (long t = 0; t < maxMs && !done.getAsBoolean(); t += 50) player.settle(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static JSONObject json(String s) {
        try {
            return new JSONObject(s);
        } catch (Exception e) {
            return null;
        }
    }
}
