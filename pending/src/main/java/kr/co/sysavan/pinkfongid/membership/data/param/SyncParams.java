package kr.co.sysavan.pinkfongid.membership.data.param;

import java.util.List;

import kr.co.sysavan.pinkfongid.membership.data.Result;

import rb.l_2;

/**
 * 서버와 사용자의 InApp Item 정보를 동기화 한다.
 */
public final class SyncParams extends Params {


    /**
     * May be null, because the builder's callback is copied without a check.
     */
    private final l_2<Result<? extends List<String>>, ib.l_2> callback;

    public SyncParams(SyncParams.Builder builder) {
        this.callback = builder.getCallback();
    }

    /**
     * 동기화의 콜백 정보
     */
    public final l_2<Result<? extends List<String>>, ib.l_2> getCallback() {
        return this.callback;
    }





    public static final class Builder extends Params.Builder<Builder> {


        private l_2<? super Result<? extends List<String>>, ib.l_2> callback;


        /**
         * 동기화 결과를 전달받는 콜백
         */
        public final void setCallback(l_2<? super Result<? extends List<String>>, ib.l_2> callback) {
            this.callback = callback;
        }


        /**
         * 동기화 결과를 전달받는 콜백
         */
        public final l_2<Result<? extends List<String>>, ib.l_2> getCallback() {
            // The raw cast narrows the "? super" callback to the exact type SyncParams stores. It
            // is not checked at runtime.
            return (l_2) this.callback;
        }


    }
}
