/*
 * Queued task that calls the native kids lock result method with the stored flag and key when
 * SharedGLQueue runs it.
 */
package kr.co.sysavan.cocos2dx.common;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class KidsLockResultSender extends Lambda implements Function0 {
    public final boolean success;
    public final int code;

    @Override
    public final Object invoke() {
        KidsLockProxy.INSTANCE.nativeSendKidsLockResult(this.success, this.code);
        return Unit.INSTANCE;
    }

    /**
     * Takes the key before the flag, the reverse of the native call's argument order.
     */
    public KidsLockResultSender(int code, boolean success) {
        super(0);
        this.success = success;
        this.code = code;
    }
}
