/*
 * Carries the options for restoring past purchases, with a callback that receives a Result of
 * IAPReceipts. Each store variant is created only through its Builder, whose build() passes the
 * builder to the constructor, which copies the callback and one boolean flag. For Amazon the flag
 * can only be switched on, by calling reset(), while for Google setFullRestore accepts either
 * value. Both flags default to false when the builder never sets them, and neither constructor
 * rejects a null callback.
 */
package kr.co.sysavan.pinkfongid.membership.data.param;

import kr.co.sysavan.pinkfongid.membership.data.IAPReceipts;
import kr.co.sysavan.pinkfongid.membership.data.Result;

import kotlin.jvm.functions.Function1;

public abstract class RestoreParams extends Params {

    public static final class Amazon extends RestoreParams {
        private final Function1<Result<? extends IAPReceipts>, kotlin.Unit> callback;
        private final boolean isReset;

        public Amazon(Builder builder) {
            // Reads the builder once; calling reset() on the builder after build() does not affect
            // this object.
            this.callback = builder.getCallback();
            this.isReset = builder.isReset();
        }

        public static final class Builder extends Params.Builder<Builder> {
            public final RestoreParams.Amazon build() {
                return new RestoreParams.Amazon(this);
            }

            /**
             * Stays null unless setCallback is called, and the constructor accepts that null.
             */
            private Function1<? super Result<? extends IAPReceipts>, kotlin.Unit> callback;
            private boolean isReset;

            public final Function1<Result<? extends IAPReceipts>, kotlin.Unit> getCallback() {
                return (Function1) this.callback;
            }

            public final Builder setCallback(Function1<? super Result<? extends IAPReceipts>, kotlin.Unit> callback) {
                this.callback = callback;
                return this;
            }

            public final boolean isReset() {
                return this.isReset;
            }

            /**
             * Sets the flag to true and offers no way back; a builder that never calls this builds
             * params with isReset false.
             */
            public final Builder reset() {
                this.isReset = true;
                return this;
            }
        }
    }

    public static final class Google extends RestoreParams {
        private final Function1<Result<? extends IAPReceipts>, kotlin.Unit> callback;
        private final boolean isFullRestore;

        /**
         * Copies the callback and flag once; later builder changes do not reach this instance.
         */
        public Google(Builder builder) {
            this.callback = builder.getCallback();
            this.isFullRestore = builder.isFullRestore();
        }

        public final Function1<Result<? extends IAPReceipts>, kotlin.Unit> getCallback() {
            return this.callback;
        }

        /**
         * False unless the builder was given true through setFullRestore.
         */
        public final boolean isFullRestore() {
            return this.isFullRestore;
        }

        public static final class Builder extends Params.Builder<Builder> {
            public final RestoreParams.Google build() {
                return new RestoreParams.Google(this);
            }

            private Function1<? super Result<? extends IAPReceipts>, kotlin.Unit> callback;
            private boolean isFullRestore;

            public final Function1<Result<? extends IAPReceipts>, kotlin.Unit> getCallback() {
                return (Function1) this.callback;
            }

            public final Builder setCallback(Function1<? super Result<? extends IAPReceipts>, kotlin.Unit> callback) {
                this.callback = callback;
                return this;
            }

            public final boolean isFullRestore() {
                return this.isFullRestore;
            }

            /**
             * Takes an explicit boolean, so a later call with false undoes an earlier true.
             */
            public final Builder setFullRestore(boolean isFullRestore) {
                this.isFullRestore = isFullRestore;
                return this;
            }
        }
    }
}
