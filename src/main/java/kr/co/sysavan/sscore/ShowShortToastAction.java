/*
 * Coroutine body that puts its message in a toast with duration 0 on the shared application
 * context. Each invoke call goes through create to make a new instance tied to the completion and
 * then runs its body straight away with Unit.
 */
package kr.co.sysavan.sscore;

import android.widget.Toast;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "kr.co.sysavan.sscore.SSToast$showShort$1", f = "SSToast.kt", l = {}, m = "invokeSuspend")
public final class ShowShortToastAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final String $message;

    public ShowShortToastAction(String message, kotlin.coroutines.Continuation<? super ShowShortToastAction> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.$message = message;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object value, kotlin.coroutines.Continuation<?> completion) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new ShowShortToastAction(this.$message, (kotlin.coroutines.Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ShowShortToastAction) (Object) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // If the result passed in is a failure, it is thrown here and no toast appears.
        kotlin.ResultKt.throwOnFailure(result);
        // Creating the toast requires a thread with a Looper, which limits the dispatchers this
        // can run on.
        Toast.makeText(SSAppHolder.getSharedApplication(), this.$message, 0).show();
        return kotlin.Unit.INSTANCE;
    }
}
