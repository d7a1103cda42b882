package kr.co.sysavan.pinkfongid.membership.data.param;

import java.util.List;

import kr.co.sysavan.pinkfongid.membership.data.Result;

import kotlin.jvm.functions.Function1;

/**
 * 서버와 사용자의 InApp Item 정보를 동기화 한다.
 */
public final class SyncParams extends Params {


    /**
     * May be null, because the builder's callback is copied without a check.
     */
    private final Function1<Result<List<String>>, kotlin.Unit> callback;

    public SyncParams(SyncParams.Builder builder) {
        this.callback = builder.getCallback();
    }

    /**
     * 동기화의 콜백 정보
     */
    public final Function1<Result<List<String>>, kotlin.Unit> getCallback() {
        return this.callback;
    }





    public static final class Builder extends Params.Builder<Builder> {
        public final SyncParams build() {
            return new SyncParams(this);
        }



        private Function1<? super Result<List<String>>, kotlin.Unit> callback;


        /**
         * 동기화 결과를 전달받는 콜백
         */
        public final Builder setCallback(Function1<? super Result<List<String>>, kotlin.Unit> callback) {
            this.callback = callback;
            return this;
        }


        /**
         * 동기화 결과를 전달받는 콜백
         */
        public final Function1<Result<List<String>>, kotlin.Unit> getCallback() {
            // The raw cast narrows the "? super" callback to the exact type SyncParams stores. It
            // is not checked at runtime.
            return (Function1) this.callback;
        }


    }
}
