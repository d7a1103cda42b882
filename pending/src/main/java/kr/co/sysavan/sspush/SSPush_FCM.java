package kr.co.sysavan.sspush;

import com.google.firebase.messaging.FirebaseMessaging;

import kotlinx.coroutines.launch.h_2;

import h4.h0_2;

import i9.FirebaseApp;

import ib.j_2;

import java.util.concurrent.TimeUnit;

import kr.co.sysavan.sscore.SSAppHolder;
import kr.co.sysavan.sscore.DelayedExecutor;
import kr.co.sysavan.sscore.Logger;
import kr.co.sysavan.sscore.PendingSingleActorLaunch;

import app.wrappers.z;

import sb.Intrinsics;

import v6.e_2;

import w7.Task;
import w7.TaskCompletionSource;

import push.handler.EndpointRegistrar;
import push.handler.PushClient;
import push.handler.PushPrefs;
import push.handler.RegisterBody;

import app.errors.p0_2;

public final class SSPush_FCM implements PushClient {

    public static final j_2 logger;

    static {
        new Companion();
        logger = new j_2<>(LoggerProvider.INSTANCE);
    }

    @Override
    public final void sendToSSPushServer(boolean force, boolean tokenChanged) {
        // Same availability check as fetchToken; any nonzero result skips registration without
        // logging.
        if (e_2.d.d(SSAppHolder.getSharedApplication()) != 0) {
            return;
        }

        EndpointRegistrar registrar = EndpointRegistrar.INSTANCE;
        String token = PushPrefs.getString("fcm_device_token");
        registrar.getClass();

        // Without a stored token there is nothing to register, so it logs and stops.
        if (token.length() == 0) {
            Logger logger = SSPush.getLogger();
            Logger.LogLevel level = Logger.cachedLevel;
            logger.e("sendToSSPushServer : deviceToken or appid is empty", null);

            return;
        }

        // Missing values read as 0, so the very first call always passes the interval check.
        long lastSyncTime = ((Number) PushPrefs.lastSyncTime.get(0L)).longValue();
        long lastFullSyncTime = ((Number) PushPrefs.lastFullSyncTime.get(0L)).longValue();

        // Without a token change, at most one registration per hour unless the config says otherwise
        if (!SSPush.getConfig().ignoreSyncInterval && !tokenChanged) {
            long currentTime = System.currentTimeMillis();
            long syncThreshold = TimeUnit.HOURS.toMillis(1L);

            // Example: last sync at 10:00, last full sync at 9:00, call at 10:30. A normal call is
            // skipped (30 min since 10:00), but a forced call goes ahead (90 min since the full
            // sync at 9:00).
            if ((!force && (currentTime - Math.max(lastSyncTime, lastFullSyncTime) < syncThreshold)) ||
                    (force && (currentTime - lastFullSyncTime < syncThreshold))) {
                return;
            }
        }

        DelayedExecutor executor = EndpointRegistrar.api;
        fc.b_2 context = p0_2.b;
        RegisterBody registerBody = new RegisterBody("fcm", token, force, null);
        executor.getClass();

        Intrinsics.f(context, "context");
        h_2.m(new PendingSingleActorLaunch(executor, force ? 1 : 0, context, 500L, registerBody, null));
    }

    @Override // push.handler.PushClient
    public final void fetchToken() {
        if (e_2.d.d(SSAppHolder.getSharedApplication()) != 0) {
            ((Logger) logger.getValue()).e("Google Play Service not available", null);

            return;
        }

        // Passing null makes refreshToken ask FirebaseMessaging for the current token.
        refreshToken(null);
    }

    /**
     * Synchronized so refreshes on one instance do not interleave. A null or empty argument
     * fetches the token; otherwise the given token is handled directly.
     */
    public final synchronized void refreshToken(String tokenArg) {
        if (tokenArg == null || tokenArg.length() == 0) {
            com.google.firebase.messaging.a_2 obj = FirebaseMessaging.n;
            FirebaseMessaging instance;
            synchronized (FirebaseMessaging.class) {
                instance = FirebaseMessaging.getInstance(FirebaseApp.c());
            }
            la.a_2 tokenProvider = instance.b;
            Task task;

            // If a token provider is set it is asked directly; otherwise the token is obtained on
            // instance.h and delivered through the completion source. Either way, h0_2 receives
            // the result with this.
            if (tokenProvider != null) {
                task = tokenProvider.b();
            } else {
                TaskCompletionSource taskCompletionSource = new TaskCompletionSource<>();
                instance.h.execute(new z(3, instance, taskCompletionSource));
                task = taskCompletionSource.a;
            }
            task.d(new h0_2(3, this));
        } else {
            handleToken(this, tokenArg);
        }
    }

    public static final class Companion {
    }

    public static final void handleToken(SSPush_FCM fcm, String token) {
        // Empty tokens are ignored and never stored.
        if (token == null || token.length() == 0) {
            return;
        }

        // changed is passed on as tokenChanged, so a new token skips the hourly limit while an
        // unchanged one stays throttled.
        boolean changed = PushPrefs.putStringIfChanged("fcm_device_token", token);
        Logger value = (Logger) logger.getValue();
        String message = "FCM Token: " + token + " (changed: " + changed + ")";
        Logger.LogLevel level = Logger.cachedLevel;
        value.log(message, null);
        fcm.sendToSSPushServer(false, changed);
    }

}
