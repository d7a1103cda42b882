package kr.co.sysavan.pinkfongid.membership.data.param;

import kr.co.sysavan.pinkfongid.membership.data.IAPReceipts;
import kr.co.sysavan.pinkfongid.membership.data.Result;

import rb.l_2;

/**
 * Restore requests per store. Each keeps its callback and a flag copied from its builder.
 */
public abstract class RestoreParams extends Params {

    public static final class Amazon extends RestoreParams {
        private final l_2<Result<? extends IAPReceipts>, ib.l_2> callback;
        private final boolean isReset;

        public Amazon(Builder builder) {
            this.callback = builder.getCallback();
            // The flag is copied once, so calling reset() on the builder later does not change
            // this instance.
            this.isReset = builder.isReset();
        }

        public static final class Builder extends Params.Builder<Builder> {
            private l_2<? super Result<? extends IAPReceipts>, ib.l_2> callback;
            /**
             * Starts false. reset() can only turn it on; nothing on the builder turns it back off.
             */
            private boolean isReset;

            public final l_2<Result<? extends IAPReceipts>, ib.l_2> getCallback() {
                // The raw cast narrows the "? super" callback to the exact stored type. It is not
                // checked at runtime.
                return (l_2) this.callback;
            }

            public final void setCallback(l_2<? super Result<? extends IAPReceipts>, ib.l_2> callback) {
                this.callback = callback;
            }

            public final boolean isReset() {
                return this.isReset;
            }

            public final void reset() {
                this.isReset = true;
            }
        }
    }

    public static final class Google extends RestoreParams {
        private final l_2<Result<? extends IAPReceipts>, ib.l_2> callback;
        private final boolean isFullRestore;

        public Google(Builder builder) {
            this.callback = builder.getCallback();
            // Copied once at construction; the builder field defaults to false.
            this.isFullRestore = builder.isFullRestore();
        }

        public final l_2<Result<? extends IAPReceipts>, ib.l_2> getCallback() {
            return this.callback;
        }

        public final boolean isFullRestore() {
            return this.isFullRestore;
        }

        public static final class Builder extends Params.Builder<Builder> {
            private l_2<? super Result<? extends IAPReceipts>, ib.l_2> callback;
            private boolean isFullRestore;

            public final l_2<Result<? extends IAPReceipts>, ib.l_2> getCallback() {
                // Same unchecked raw cast as the Amazon builder.
                return (l_2) this.callback;
            }

            public final void setCallback(l_2<? super Result<? extends IAPReceipts>, ib.l_2> callback) {
                this.callback = callback;
            }

            public final boolean isFullRestore() {
                return this.isFullRestore;
            }

        }
    }
}
