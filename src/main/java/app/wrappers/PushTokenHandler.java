/*
 * Serves four callback roles from one kind and owner pair fixed at construction. The player-event
 * path uses kind to choose between passing cues and reporting a first rendered frame. The task
 * continuation turns a registration response bundle into a string or an IOException. getScore
 * rates a codec 1, 0 or -1 for the held format. onResult builds a profile-page Intent carrying the
 * access token and launches it through the owner's launcher. Only invoke reads kind, and each path
 * casts owner to the type it needs.
 */
package app.wrappers;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.browser.customtabs.CustomTabsIntent;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import garnofen.PidConfig;
import garnofen.PinkfongID;
import kotlin.jvm.internal.Intrinsics;
import kr.co.sysavan.pinkfongid.PinkfongIDActivityResultLauncher;
import kr.co.sysavan.pinkfongid.Utils$TempFailAcitivty;
import kr.co.sysavan.sscore.SSAppHolder;
import net.openid.appauth.browser.BrowserDescriptor;

/**
 * Shared adapter used on several paths:
 *
 * <ul>
 *   <li>{@link ListenerSet.Event} path –
 *       passes the held cues to a player listener (kind 1)
 *       or calls {@code onRenderedFirstFrame()} on the listener.</li>
 *   <li>{@link MediaCodecUtil.ScoreProvider} path –
 *       scores a codec by whether it supports the held format.</li>
 *   <li>{@link Continuation} path –
 *       extracts a registration token from a task's result bundle.</li>
 *   <li>{@link PinkfongID.AccessTokenListener} path –
 *       opens the profile page for the access token.</li>
 * </ul>
 */
public final class PushTokenHandler implements ListenerSet.Event, Continuation, PinkfongID.AccessTokenListener {

    /**
     * Only invoke reads this: 1 sends cues, and any other value reports the first rendered frame.
     */
    public final int kind;
    /**
     * Holds a List of cues, a Format, a ShowProfile or any non-null object, depending on which
     * interface method is called.
     */
    public final Object owner;

    public PushTokenHandler(int kind, Object obj) {
        this.kind = kind;
        this.owner = obj;
    }

    // -------------------------------------------------------------------------
    // ListenerSet.Event  (payload: Player.Listener)
    // -------------------------------------------------------------------------

    @Override
    public void invoke(Object obj) {
        // Kind 1 passes owner as cues; any other kind reports the first rendered frame.
        switch (this.kind) {
            case 1:
                ((Player.Listener) obj).onCues((List) this.owner);
                return;
            default:
                ((Player.Listener) obj).onRenderedFirstFrame();
                return;
        }
    }

    // -------------------------------------------------------------------------
    // Continuation
    // -------------------------------------------------------------------------

    @Override
    public Object then(Task task) throws Exception {

        Object receiver = this.owner;
        // A null owner fails here with NullPointerException before the task is read.
        receiver.getClass();
        // A task that failed with an IOException rethrows it here.
        Bundle bundle = (Bundle) ((Task<?>) task).getResult(IOException.class);
        // Keys are checked in a fixed order: registration_id wins, then unregistered, then error.
        // A bundle with only error "RST" throws INSTANCE_ID_RESET, and error "X" throws
        // IOException("X"). A bundle with none of the three keys is logged and throws
        // SERVICE_NOT_AVAILABLE.
        if (bundle == null) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        if (bundle.getString("registration_id") != null) {
            return bundle.getString("registration_id");
        }
        if (bundle.getString("unregistered") == null) {
            String error = bundle.getString("error");
            if ("RST".equals(error)) {
                throw new IOException("INSTANCE_ID_RESET");
            } else if (error == null) {
                Log.w("FirebaseMessaging", "Unexpected response: " + bundle, new Throwable());
                throw new IOException("SERVICE_NOT_AVAILABLE");
            } else {
                throw new IOException(error);
            }
        } else {
            return bundle.getString("unregistered");
        }
    }


    // -------------------------------------------------------------------------
    // MediaCodecUtil.ScoreProvider
    // -------------------------------------------------------------------------

    public int getScore(Object obj) {
        Format format = (Format) this.owner;
        MediaCodecInfo codecInfo = (MediaCodecInfo) obj;

        try {
            // 1 means supported and 0 means not supported; -1 means querying the decoder failed.
            return codecInfo.isFormatSupported(format) ? 1 : 0;
        } catch (MediaCodecUtil.DecoderQueryException unused) {
            return -1;
        }
    }


    @Override // PinkfongID.AccessTokenListener
    public void onResult(PinkfongID.AccessTokenResult accessTokenResult) {

        Intent intent;
        PinkfongIDActivityResultLauncher.ShowProfile showProfile = (PinkfongIDActivityResultLauncher.ShowProfile) this.owner;
        Intrinsics.checkNotNullParameter(showProfile, "this$0");
        Intrinsics.checkNotNullParameter(accessTokenResult, "it");
        PinkfongID client = PinkfongID.INSTANCE;
        String accessToken = accessTokenResult.getAccessToken();
        client.getClass();
        // A null or empty token sends the user to the fallback activity instead of the profile
        // page.
        if (accessToken == null || accessToken.length() == 0) {
            intent =
                    new Intent(SSAppHolder.getSharedApplication(), Utils$TempFailAcitivty.class);
        } else {
            // LinkedHashMap keeps insertion order, so query parameters follow token, client_id,
            // then the app-info and utm values. A later putAll with an existing key replaces its
            // value but keeps its first position.
            LinkedHashMap map = new LinkedHashMap<>();
            map.put("token", accessToken);
            // Both config reads throw if the client's config was never set.
            PidConfig config = client.getPidConfig();
            if (config == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pidConfig");
                throw null;
            }
            map.put("client_id", config.getClientId());
            map.putAll(PinkfongID.getAppInfoParams());
            map.putAll(PinkfongID.getUtmParams());
            PidConfig profileConfig = client.getPidConfig();
            if (profileConfig == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pidConfig");
                throw null;
            }
            Uri.Builder builder = profileConfig.getProfileUri().buildUpon();
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                builder.appendQueryParameter((String) entry.getKey(), (String) entry.getValue());
            }
            Uri uri = builder.build();
            CustomTabsIntent.Builder tabsBuilder = client.getAuthService().createCustomTabsIntentBuilder(uri);
            tabsBuilder.setShowTitle(true);
            tabsBuilder.enableUrlBarHiding();
            CustomTabsIntent customTabsIntent = tabsBuilder.build();
            BrowserDescriptor browser = client.getAuthService().getBrowserDescriptor();
            // The browser descriptor's flag picks a custom tab intent or a plain VIEW intent.
            // Either way the intent is pinned to that browser's package and given the built URI.
            Boolean useCustomTab = browser.useCustomTab;
            Intrinsics.checkNotNullExpressionValue(useCustomTab, "browser.useCustomTab");
            if (useCustomTab) {
                intent = customTabsIntent.intent;
                Intrinsics.checkNotNullExpressionValue(intent, "{\n            customTabsIntent.intent\n        }");
            } else {
                intent = new Intent("android.intent.action.VIEW");
            }
            intent.setPackage(browser.packageName);
            intent.setData(uri);
        }
        // The launcher must be set on the ShowProfile before this callback fires; otherwise an
        // uninitialized-property exception is thrown and nothing launches.
        ActivityResultLauncher launcher = showProfile.launcher;
        if (launcher != null) {
            launcher.launch(intent);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("launcher");
            throw null;
        }
    }
}
