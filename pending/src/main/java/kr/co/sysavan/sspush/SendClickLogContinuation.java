/*
 * Holds the paused state of the companion's sendClickLogToSSPushServer call so it can stop and
 * resume at its two suspension points. It keeps the click URL, two host arrays, a loop index and
 * the resume label. When resumed, r stores the result and re-enters the same function with this
 * object, which then continues from the saved label.
 */
package kr.co.sysavan.sspush;

import ib.h_2;

import kb.Continuation;

import continuation.ContinuationImpl;
import continuation.DebugMetadata;

@DebugMetadata(c = "kr.co.sysavan.sspush.SSPushNotificationClickedActivity$Companion", f = "SSPushNotificationClickedActivity.kt", l = {71, 83}, m = "sendClickLogToSSPushServer")
public final class SendClickLogContinuation extends ContinuationImpl {
    public String clickUrl;
    public h_2[] hosts;
    public h_2[] hostsBackup;
    public int index;
    public int label;
    public final SSPushNotificationClickedActivity.Companion outer;
    public Object result;
    public Object stateArg;

    public SendClickLogContinuation(SSPushNotificationClickedActivity.Companion companion, Continuation<? super SendClickLogContinuation> continuation) {
        super((Continuation) continuation);
        this.outer = companion;
    }

    @Override // continuation.ContinuationImpl
    public final Object r(Object result) {
        this.result = result;
        // the sign bit tells the suspend function that it is resuming from this continuation
        this.label |= Integer.MIN_VALUE;
        // The argument is passed as null on re-entry; the values the function works with are held
        // in the fields above.
        return SSPushNotificationClickedActivity.Companion.sendClickLogToSSPushServer(this.outer, null, this);
    }
}
