/*
 * Accumulates foreground time ("tts") in shared preferences and reports it as a "tts" event in
 * whole seconds; each start also logs a "ubid" event once and a throttled "start_app" event.
 * onStart() cancels any pending upload, restarts timing and drops a stored sum last updated more
 * than ttsIntervalSeconds ago. onStop() and the callback registered in the static block call
 * sendTtsIfDue(), which adds the span since lastTtsMillis to "tts_sum" (milliseconds) and either
 * reports at once or enqueues AutoLogTTSWorker to call reportTts() later. reportTts() zeroes
 * "tts_sum" and "tts_last_time".
 */
package kr.co.sysavan.ssweblog;

import android.content.SharedPreferences;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import kr.co.sysavan.sscore.AppProperties;
import kr.co.sysavan.sscore.ElapsedTimer;
import kr.co.sysavan.sscore.Logger;
import kr.co.sysavan.sscore.SSAppHolder;
import kr.co.sysavan.sscore.SSCore;

import kotlin.jvm.internal.Intrinsics;

public final class AutoLogManager implements DefaultLifecycleObserver {
    public static final AutoLogManager instance = new AutoLogManager();
    /**
     * 600 seconds: both the initial delay of the upload work and the age after which onStart()
     * discards a stored sum.
     */
    public static final long ttsIntervalSeconds;
    /**
     * This is the start of the span being timed. Each span added in sendTtsIfDue is measured from
     * here, and the field is set again in onStart() and after each add.
     */
    public static long lastTtsMillis = 0;

    static {
        ttsIntervalSeconds = TimeUnit.MINUTES.toSeconds(10L);
        // Register the TTS flush callback with SSCore.
        SSCore core = SSCore.INSTANCE;
        TtsFlushCallback callback = TtsFlushCallback.instance;
        // Adds TtsFlushCallback to SSCore.exitListeners; when it is invoked, its Boolean argument
        // becomes sendNow for sendTtsIfDue().
        SSCore.exitListeners.add(callback);
    }

    private AutoLogManager() {
    }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so a
     * following read of these keys sees zeros.
     */
    public static void resetTtsCounters() {
        SSWebLog webLog = SSWebLog.INSTANCE;
        SharedPreferences prefs = SSWebLog.getPreferences();
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong("tts_last_time", 0L);
        edit.putLong("tts_sum", 0L);
        edit.apply();
    }

    /**
     * Integer division turns milliseconds into whole seconds, so 90500 ms becomes 90 s. Sums of 24
     * hours (86400 s) or more are only logged as a warning. The counters are reset in every case,
     * including a zero or negative sum.
     */
    public static void reportTts() {
        SSWebLog webLog = SSWebLog.INSTANCE;
        SharedPreferences prefs = SSWebLog.getPreferences();
        long ttsSum = prefs.getLong("tts_sum", 0);
        if (ttsSum > 0) {
            long max = ttsSum / 1000;
            if (max < TimeUnit.HOURS.toSeconds(24L)) {
                Logger.logInfo(SSWebLog.logger, "logTTS: " + max + "s");
                SSWebLog.rawLogEvent("tts", SSWebLog.currentTimestamp(), false, MapsKt.mapOf(new Pair<>("stime", Long.valueOf(max))), false);
            } else if (max >= TimeUnit.HOURS.toSeconds(24L)) {
                Logger logger = SSWebLog.logger;
                StringBuilder message = new StringBuilder("ignored logTTS. time is too large. ");
                message.append(max);
                message.append('s');
                logger.logWarning(message.toString(), null);
            }
        }
        resetTtsCounters();
    }

    // Accumulates foreground time, then either reports it now or schedules a delayed upload work.
    public static void sendTtsIfDue(boolean sendNow) {
        SSWebLog webLog = SSWebLog.INSTANCE;
        // Nothing accumulates unless verboseLogging is set; lastTtsMillis is then left as it was.
        if (SSWebLog.verboseLogging) {
            long now = System.currentTimeMillis();
            // With 5000 ms stored, lastTtsMillis at 100000 and now at 130000, sum is 5000 + 30000
            // = 35000.
            long sum = SSWebLog.getPreferences().getLong("tts_sum", 0) + (now - lastTtsMillis);
            // Moved before the threshold check, so a sum of 1000 ms or less is neither saved nor
            // carried into the next call.
            lastTtsMillis = now;
            if (sum > 1000) {
                SharedPreferences prefs = SSWebLog.getPreferences();
                SharedPreferences.Editor edit = prefs.edit();
                // This records when the sum was last updated. onStart() compares against it to discard
                // stale sums.
                edit.putLong("tts_last_time", now);
                edit.putLong("tts_sum", sum);
                edit.apply();
                // reportTts() clears the sum that was just written.
                if (sendNow) {
                    reportTts();
                    return;
                }
                // The work waits for a connected network and for ttsIntervalSeconds before
                // running.
                Constraints.Builder constraintsBuilder = new Constraints.Builder();
                constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
                Constraints constraints = constraintsBuilder.build();
                OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(AutoLogTTSWorker.class);
                requestBuilder.setConstraints(constraints);
                requestBuilder.addTag("ssweblog.sendtts");
                requestBuilder.setInitialDelay(ttsIntervalSeconds, TimeUnit.SECONDS);
                WorkManager workManager = WorkManager.getInstance(SSAppHolder.getSharedApplication());
                // APPEND_OR_REPLACE chains this request after unfinished work under the same name,
                // or replaces that work if it was cancelled or failed.
                OneTimeWorkRequest request = requestBuilder.build();
                // Enqueued under the same unique name that onStart() cancels, so one pending upload is
                // tied to that name.
                workManager.enqueueUniqueWork("ssweblog.sendtts", ExistingWorkPolicy.APPEND_OR_REPLACE, request);
                SSWebLog.logger.logDebug("reserved TTS Work", null);
            }
        }
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onStart(LifecycleOwner owner) {
        SSWebLog webLog = SSWebLog.INSTANCE;
        // The "sent_ubid" flag is stored only after logging, so once it is set later starts skip
        // this block.
        if (SSWebLog.enabled && !SSWebLog.getPreferences().getBoolean("sent_ubid", false)) {
            SSWebLog.logWithNow(webLog, "ubid", MapsKt.emptyMap());
            SharedPreferences prefs = SSWebLog.getPreferences();
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean("sent_ubid", true);
            edit.apply();
        }
        if (SSWebLog.uploadEnabled) {
            // Any "paid_user" value other than "paid", including the default "free", gives "n"
            // below.
            boolean paid = Intrinsics.areEqual("paid", AppProperties.getProperty("paid_user", "free"));
            ElapsedTimer elapsedTimer = SSWebLog.sendGate;
            // restart() runs only after a logged event, so the gate measures from the last logged
            // start_app.
            if (elapsedTimer.hasElapsed(600.0f)) {
                Pair[] pairs = new Pair[1];
                String paidFlag = paid ? "y" : "n";
                pairs[0] = new Pair<>("pu", paidFlag);
                webLog.logEventPairs("start_app", pairs);
                elapsedTimer.restart();
            }
        }
        if (SSWebLog.verboseLogging) {
            // Cancel any pending TTS upload work and restart timing.
            WorkManager workManager = WorkManager.getInstance(SSAppHolder.getSharedApplication());
            workManager.cancelUniqueWork("ssweblog.sendtts");
            // The next onStop() adds only the time since this start.
            lastTtsMillis = System.currentTimeMillis();
            long lastTime = SSWebLog.getPreferences().getLong("tts_last_time", 0);
            // A sum last updated more than 600000 ms ago is discarded; for example a tts_last_time
            // 700000 ms old resets both counters.
            if (System.currentTimeMillis() - lastTime > TimeUnit.SECONDS.toMillis(ttsIntervalSeconds)) {
                resetTtsCounters();
            }
        }
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onCreate(LifecycleOwner owner) {
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onResume(LifecycleOwner owner) {
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onPause(LifecycleOwner owner) {
    }

    /**
     * Adds the span since onStart() to the stored sum and schedules the delayed upload.
     */
    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onStop(LifecycleOwner owner) {
        sendTtsIfDue(false);
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onDestroy(LifecycleOwner owner) {
    }
}
