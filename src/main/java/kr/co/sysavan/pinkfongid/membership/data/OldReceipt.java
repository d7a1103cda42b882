/*
 * Models a purchase receipt as an abstract type whose Google variant pairs a sku with a token.
 * Google compares, hashes and prints itself by both fields.
 */
package kr.co.sysavan.pinkfongid.membership.data;

import java.util.Objects;

public abstract class OldReceipt {
    public static final class Google extends OldReceipt {
        public static final Companion Companion = new Companion();
        private final String sku;
        private final String token;

        public Google(String sku, String token) {
            this.sku = sku;
            this.token = token;
        }

        @Override
        public final String toString() {
            return "Google(sku=" + sku + ", token=" + token + ')';
        }

        public final String getToken() {
            return token;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof OldReceipt.Google)) {
                return false;
            }
            OldReceipt.Google google = (OldReceipt.Google) o;
            if (!Objects.equals(sku, google.sku)) {
                return false;
            }
            if (!Objects.equals(token, google.token)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // Both fields must be non-null here because hashCode is called on them directly, while
            // equals tolerates nulls through Objects.equals.
            return sku.hashCode() * 31 + token.hashCode();
        }

        public static final class Companion {}
    }
}
