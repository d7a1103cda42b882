/*
 * Value type for the outcome of consuming a purchase; the only variant, Google, holds a purchase
 * token, a numeric response code and a debug message, all fixed at construction. toString, equals
 * and hashCode are all built from those three fields, so two results are equal exactly when token,
 * code and message match, with two null tokens or two null messages counting as equal.
 */
package kr.co.sysavan.pinkfongid.membership.data;

import java.util.Objects;

public abstract class ConsumeResult {
    public static final class Google extends ConsumeResult {
        private final String purchaseToken;
        private final int responseCode;
        private final String debugMessage;

        public Google(String purchaseToken, int responseCode, String debugMessage) {
            this.purchaseToken = purchaseToken;
            this.responseCode = responseCode;
            this.debugMessage = debugMessage;
        }

        @Override
        public final String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("Google(purchaseToken=");
            builder.append(purchaseToken);
            builder.append(", responseCode=");
            builder.append(responseCode);
            builder.append(", debugMessage=");
            builder.append(debugMessage);
            builder.append(')');

            return builder.toString();
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }

            // Also returns false for null, since instanceof fails on null.
            if (!(other instanceof Google)) {
                return false;
            }

            Google o = (Google) other;
            if (!Objects.equals(purchaseToken, o.purchaseToken)) {
                return false;
            }
            if (responseCode != o.responseCode) {
                return false;
            }
            if (!Objects.equals(debugMessage, o.debugMessage)) {
                return false;
            }

            return true;
        }

        @Override
        public final int hashCode() {
            // Null fields hash as 0. Example: token null, responseCode 7, message null gives
            // 0*31+7 = 7, then 7*31 = 217, plus 0 = 217.
            int h1 = purchaseToken == null ? 0 : purchaseToken.hashCode();
            h1 = h1 * 31 + responseCode;
            h1 = h1 * 31;
            h1 += debugMessage != null ? debugMessage.hashCode() : 0;
            return h1;
        }
    }
}
