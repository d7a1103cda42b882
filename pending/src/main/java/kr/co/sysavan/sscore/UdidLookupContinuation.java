package kr.co.sysavan.sscore;

@mb.e_2(c = "kr.co.sysavan.sscore.SSUDID", f = "SSUDID.kt", l = {102}, m = "getUDIDFromOtherAppOrGenerate")
public final class UdidLookupContinuation extends mb.c_2 {
    public SSUDID sourceOwner;
    public Object result;
    public int label;
    public final SSUDID owner;

    public UdidLookupContinuation(SSUDID ssudid, kb.d_2<? super UdidLookupContinuation> continuation) {
        super((kb.d_2) continuation);
        this.owner = ssudid;
    }

    @Override
    public final Object r(Object obj) {
        this.result = obj;
        // The sign bit is set on top of the existing label, so the state number in the low bits
        // survives while readUdid is re-entered with this same frame.
        this.label |= Integer.MIN_VALUE;
        return SSUDID.readUdid(this.owner, this);
    }
}
