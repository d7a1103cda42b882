package membership;

/**
 * Settings built from a Builder. The Builder needs both an environment and a market, or
 * construction throws IllegalArgumentException.
 */
public final class MembershipSettings {

    //region 환경 : Environment
    public static abstract class Environment {

        public abstract int getRetry();

        public abstract long getTimeout();

        public abstract String getUrl();

        public abstract boolean isTest();

        /**
         * url follows from isTest alone, so equals, hashCode and toString compare or show only
         * isTest, timeout and retry.
         */
        public static final class MembershipEnvironment extends Environment {

            public final boolean isTest;
            public final long timeout;
            public final int retry;
            public final String url;

            public MembershipEnvironment(int retry, long timeout, boolean isTest) {
                this.isTest = isTest;
                this.timeout = timeout;
                this.retry = retry;
                this.url = isTest ? "https://membership-test.vendor.example" : "https://membership.vendor.example";
            }

            @Override
            public final boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (!(o instanceof MembershipEnvironment)) {
                    return false;
                }
                MembershipEnvironment other = (MembershipEnvironment) o;
                if (isTest != other.isTest) {
                    return false;
                }
                if (timeout != other.timeout) {
                    return false;
                }
                return retry == other.retry;
            }

            @Override
            public final int hashCode() {
                // Example: isTest true, timeout 10000, retry 1 gives (31 + 10000) * 31 + 1 =
                // 310962, since the high half of 10000 is zero.
                int result = (isTest ? 1 : 0) * 31;
                return (result + (int) (timeout ^ timeout >>> 32)) * 31 + retry;
            }

            @Override
            public final String toString() {
                return new StringBuilder("Membership(isTest=").append(isTest).append(", timeout=").append(timeout)
                        .append(", retry=").append(retry).append(')').toString();
            }

            @Override
            public final int getRetry() {
                return retry;
            }

            @Override
            public final long getTimeout() {
                return timeout;
            }

            @Override
            public final String getUrl() {
                return url;
            }

            @Override
            public final boolean isTest() {
                return isTest;
            }
        }

        /**
         * Timeout is fixed at 10000 ms and retry at 1, so two instances differ only by isTest.
         */
        public static final class InteractiveEnvironment extends Environment {

            public final boolean isTest;
            public final long timeout;
            public final int retry;
            public final String url;

            public InteractiveEnvironment(boolean isTest) {
                this.isTest = isTest;
                this.timeout = 10000L;
                this.retry = 1;
                this.url = isTest ? "https://interactive-test.vendor.example" : "https://interactive.vendor.example";
            }

            @Override
            public final boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (!(o instanceof InteractiveEnvironment)) {
                    return false;
                }
                InteractiveEnvironment other = (InteractiveEnvironment) o;
                if (isTest != other.isTest) {
                    return false;
                }
                if (timeout != other.timeout) {
                    return false;
                }
                return retry == other.retry;
            }

            @Override
            public final int hashCode() {
                int result = (isTest ? 1 : 0) * 31;
                return (result + (int) (timeout ^ timeout >>> 32)) * 31 + retry;
            }

            @Override
            public final String toString() {
                return new StringBuilder("Interactive(isTest=").append(isTest).append(", timeout=").append(timeout)
                        .append(", retry=").append(retry).append(')').toString();
            }

            @Override
            public final int getRetry() {
                return retry;
            }

            @Override
            public final long getTimeout() {
                return timeout;
            }

            @Override
            public final String getUrl() {
                return url;
            }

            @Override
            public final boolean isTest() {
                return isTest;
            }
        }
    }
    //endregion

    //region 마켓 : Markets
    public static abstract class Markets {

        public static final class GoogleMarket extends Markets {
            public static final GoogleMarket instance = new GoogleMarket();
        }
    }
    //endregion

    //region 설정 : Configuration
    public final Environment environment;
    public final Environment.MembershipEnvironment membershipEnvironment;
    /**
     * Static and shared by every instance; each construction overwrites it with its environment's
     * timeout, so the last one built wins.
     */
    public static long timeoutMillis = 10000L;

    public MembershipSettings(Builder builder) {

        final int retry;
        final long timeout;
        final boolean isTest;

        // Checked before the environment is read; the market check comes later, but a missing
        // market still stops construction.
        if (builder.environment == null) {
            throw new IllegalArgumentException();
        }

        this.environment = builder.environment;
        Environment environment = this.environment;
        isTest = environment.isTest();
        timeout = environment.getTimeout();
        retry = environment.getRetry();
        // Rebuilt from the environment's values, so even an Interactive environment yields a
        // membership URL chosen by its isTest.
        this.membershipEnvironment = new Environment.MembershipEnvironment(retry, timeout, isTest);

        if (builder.market == null) {
            throw new IllegalArgumentException();
        }

        timeoutMillis = environment.getTimeout();
        environment.getRetry();
    }

    public static final class Builder {
        public Environment environment;
        public Markets market;

        public final MembershipSettings build() {
            return new MembershipSettings(this);
        }

        /**
         * Only the Google market can be passed here, though the field itself accepts any Markets.
         */
        public final void setMarket(MembershipSettings.Markets.GoogleMarket market) {
            this.market = market;
        }

        public final void setEnvironment(MembershipSettings.Environment.InteractiveEnvironment environment) {
            this.environment = environment;
        }
    }

    public static final class ConfigFactory {

        /**
         * The new builder has both fields null, so build fails until both setters are called.
         */
        public static MembershipSettings.Builder newBuilder() {
            return new MembershipSettings.Builder();
        }
    }
    //endregion
}
