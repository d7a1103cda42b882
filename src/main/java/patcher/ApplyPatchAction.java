/*
 * Writes a patch name into a file as a one-argument suspending lambda. invoke takes only a
 * continuation, builds a fresh copy with the same file and name, and runs its body at once. The
 * body returns whatever FileUtilsKt.writeTextSafely returns.
 */
package patcher;

import schedule.FileUtilsKt;

import java.io.File;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "kr.co.sysavan.sspatcher.SSPatcher$patchProcess$2$1", f = "SSPatcher.kt", l = {}, m = "invokeSuspend")
public final class ApplyPatchAction extends SuspendLambda implements Function1<Object, Object> {
    public final File $file;
    public final String $patchName;

    public ApplyPatchAction(File file, String str, Continuation<? super ApplyPatchAction> continuation) {
        super(1, (Continuation) continuation);
        this.$file = file;
        this.$patchName = str;
    }

    @Override
    public final Object invoke(Object obj) {
        Continuation continuation = (Continuation) obj;
        return new ApplyPatchAction(this.$file, this.$patchName, continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume value is rethrown first. A null patch name then throws before any write,
        // because checkNotNull rejects it.
        ResultKt.throwOnFailure(obj);
        File file = this.$file;
        String str = this.$patchName;
        Intrinsics.checkNotNull(str);
        return FileUtilsKt.writeTextSafely(file, str);
    }
}
