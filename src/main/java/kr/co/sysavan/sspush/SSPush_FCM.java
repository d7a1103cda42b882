/*
 * Registers the device with the push server through Firebase Cloud Messaging. fetchToken checks
 * Google Play services, then refreshToken uses the given token or asks Firebase for one.
 * handleToken stores the token in PushPrefs, notes whether it changed and calls
 * sendToSSPushServer. That method rate-limits against the last sync times in PushPrefs and queues
 * a RegisterBody on the registrar's executor.
 */
package kr.co.sysavan.sspush;

import com.google.firebase.messaging.FirebaseMessaging;

import com.google.android.gms.common.GoogleApiAvailability;

import java.util.concurrent.TimeUnit;

import kr.co.sysavan.sscore.SSAppHolder;
import kr.co.sysavan.sscore.DelayedExecutor;
import kr.co.sysavan.sscore.Logger;
import kr.co.sysavan.sscore.PendingSingleActorLaunchKt;

import push.handler.EndpointRegistrar;
import push.handler.PushClient;
import push.handler.PushPrefs;
import push.handler.RegisterBody;

public final class SSPush_FCM implements PushClient {

    public static final kotlin.Lazy logger;

    static {
        new Companion();
        // The logger is created on the first getValue, through LoggerProvider.
        logger = kotlin.LazyKt.lazy(LoggerProvider.INSTANCE);
    }

    @Override
    public final void sendToSSPushServer(boolean force, boolean tokenChanged) {
        // Any result other than zero means Play services can't be used, and the method returns
        // without logging.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(SSAppHolder.getSharedApplication()) != 0) {
            return;
        }

        String token = PushPrefs.INSTANCE.getString("fcm_device_token");

        if (token.length() == 0) {
            SSPush.INSTANCE.getLogger().logError("sendToSSPushServer : deviceToken or appid is empty", null);

            return;
        }

        // Both times read as 0 when never stored, so the first sync always passes the interval
        // check.
        long lastSyncTime = ((Number) PushPrefs.INSTANCE.getLastSyncTime().get(0L)).longValue();
        long lastFullSyncTime = ((Number) PushPrefs.INSTANCE.getLastFullSyncTime().get(0L)).longValue();

        // Without a token change, at most one registration per hour unless the config says otherwise
        if (!SSPush.INSTANCE.getConfig().getIgnoreSyncInterval() && !tokenChanged) {
            long currentTime = System.currentTimeMillis();
            long syncThreshold = TimeUnit.HOURS.toMillis(1L);

            // For example, a plain call 30 minutes after any sync is skipped. A forced call at
            // that moment still goes ahead if the last full sync was two hours ago, because forced
            // calls check only lastFullSyncTime.
            if ((!force && (currentTime - Math.max(lastSyncTime, lastFullSyncTime) < syncThreshold)) ||
                    (force && (currentTime - lastFullSyncTime < syncThreshold))) {
                return;
            }
        }

        DelayedExecutor executor = EndpointRegistrar.INSTANCE.getApi();
        RegisterBody registerBody = new RegisterBody("fcm", token, force);

        PendingSingleActorLaunchKt.launch(executor, force ? 1 : 0, kotlinx.coroutines.Dispatchers.getIO(), 500L, registerBody);
    }

    @Override // push.handler.PushClient
    public final void fetchToken() {
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(SSAppHolder.getSharedApplication()) != 0) {
            ((Logger) logger.getValue()).logError("Google Play Service not available", null);

            return;
        }

        refreshToken(null);
    }

    /**
     * The method is synchronized, but the Firebase listener runs later, outside this lock. A null
     * or empty argument means Firebase is asked for the current token.
     */
    public final synchronized void refreshToken(String tokenArg) {
        if (tokenArg == null || tokenArg.length() == 0) {
            FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> handleToken(this, token));
        } else {
            handleToken(this, tokenArg);
        }
    }

    public static final class Companion {
    }

    public static final void handleToken(SSPush_FCM fcm, String token) {
        if (token == null || token.length() == 0) {
            return;
        }

        // The changed flag is passed on as tokenChanged, so a new token skips the hourly check.
        boolean changed = PushPrefs.INSTANCE.putStringIfChanged("fcm_device_token", token);
        Logger value = (Logger) logger.getValue();
        String message = "FCM Token: " + token + " (changed: " + changed + ")";
        value.logDebug(message, null);
        fcm.sendToSSPushServer(false, changed);
    }

}
