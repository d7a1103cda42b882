/*
 * Coroutine body that shows its message as a toast with duration 1 on the shared application
 * context. invoke uses create to build a fresh copy bound to the given completion, then runs it at
 * once with Unit as its input.
 */
package kr.co.sysavan.sscore;

import android.widget.Toast;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "kr.co.sysavan.sscore.SSToast$showLong$1", f = "SSToast.kt", l = {}, m = "invokeSuspend")
public final class ShowLongToastAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final String $message;

    public ShowLongToastAction(String message, kotlin.coroutines.Continuation<? super ShowLongToastAction> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.$message = message;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ShowLongToastAction) (Object) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object value, kotlin.coroutines.Continuation<?> completion) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new ShowLongToastAction(this.$message, (kotlin.coroutines.Continuation) completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result is rethrown before anything is shown.
        kotlin.ResultKt.throwOnFailure(result);
        // Toast.makeText needs a thread that has a Looper, so the dispatcher this runs on must
        // provide one, as the main dispatcher does.
        Toast.makeText(SSAppHolder.getSharedApplication(), this.$message, 1).show();
        return kotlin.Unit.INSTANCE;
    }
}
