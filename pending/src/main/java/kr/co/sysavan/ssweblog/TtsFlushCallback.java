package kr.co.sysavan.ssweblog;

import rb.l_2;

import sb.j_2;

/**
 * Callback registered by AutoLogManager's static block.
 */
public final class TtsFlushCallback extends j_2 implements l_2 {
    public static final TtsFlushCallback instance = new TtsFlushCallback();

    public TtsFlushCallback() {
        super(1);
    }

    @Override // rb.l_2
    public final Object b(Object obj) {
        // The argument must be a non-null Boolean, or the cast or unboxing throws.
        boolean sendNow = ((Boolean) obj).booleanValue();
        AutoLogManager.instance.getClass();
        AutoLogManager.sendTtsIfDue(sendNow);
        return ib.l_2.a;
    }
}
