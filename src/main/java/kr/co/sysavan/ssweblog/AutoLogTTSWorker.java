/*
 * Runs as the delayed WorkManager job that AutoLogManager.sendTtsIfDue() enqueues: it reports the
 * stored foreground-time sum through reportTts() and returns success, so WorkManager does not
 * retry it.
 */
package kr.co.sysavan.ssweblog;

import android.content.Context;

import androidx.work.CoroutineWorker;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import kotlin.coroutines.Continuation;

public final class AutoLogTTSWorker extends CoroutineWorker {
    public AutoLogTTSWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @Override // androidx.work.CoroutineWorker
    public final Object doWork(Continuation<? super ListenableWorker.Result> continuation) {
        AutoLogManager.instance.getClass();
        AutoLogManager.reportTts();
        return ListenableWorker.Result.success();
    }
}
