/*
 * Holds the suspended state of a call to SSUDID.readUdid. owner is the SSUDID it belongs to,
 * result the value delivered on resumption, and label an int state. On resumption, invokeSuspend
 * stores the value, sets label's sign bit and calls owner.readUdid with this same object.
 */
package kr.co.sysavan.sscore;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "kr.co.sysavan.sscore.SSUDID", f = "SSUDID.kt", l = {102}, m = "getUDIDFromOtherAppOrGenerate")
public final class UdidLookupContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public SSUDID sourceOwner;
    public Object result;
    public int label;
    public final SSUDID owner;

    public UdidLookupContinuation(SSUDID ssudid, kotlin.coroutines.Continuation<? super UdidLookupContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.owner = ssudid;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.readUdid(this);
    }
}
