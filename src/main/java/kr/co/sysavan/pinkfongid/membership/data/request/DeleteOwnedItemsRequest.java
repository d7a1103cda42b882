/*
 * Immutable requests to delete owned items, each holding an owner id and a token, with one
 * concrete type for Google and one for Amazon. Callers can read either type through the abstract
 * getOwnerId and getRgToken without casting. The two subclasses have the same shape and equality
 * rules. Each equals checks its own class, so a Google request never equals an Amazon request with
 * the same values.
 */
package kr.co.sysavan.pinkfongid.membership.data.request;


import kotlin.jvm.internal.Intrinsics;

public abstract class DeleteOwnedItemsRequest implements Request {
    public abstract long getOwnerId();

    public abstract String getRgToken();

    public final static class Google extends DeleteOwnedItemsRequest {
        private final long ownerId;
        /**
         * Not declared final, but nothing in this class reassigns it. It may be null, which
         * equals, hashCode and toString all handle.
         */
        private String rgToken;

        public Google(long ownerId, String rgToken) {
            super();
            this.rgToken = rgToken;
            this.ownerId = ownerId;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == (other)) {
                return true;
            } else if (!(other instanceof Google)) {
                return false;
            } else {
                DeleteOwnedItemsRequest.Google google = (DeleteOwnedItemsRequest.Google) other;
                // Intrinsics.areEqual treats two nulls as equal, so two requests with null tokens
                // and the same owner id compare equal.
                if (!Intrinsics.areEqual(this.rgToken, google.rgToken)) {
                    return false;
                } else {
                    return this.ownerId == google.ownerId;
                }
            }
        }

        @Override
        public final int hashCode() {
            String rgToken = this.rgToken;
            // The token hash (0 when null) is multiplied by 31, then the long id is folded to an
            // int by XOR-ing its high and low halves. For example, a null token with ownerId 5
            // hashes to 0*31 + 5 = 5.
            int result = (rgToken == null ? 0 : rgToken.hashCode()) * 31;
            result += (int) (this.ownerId ^ this.ownerId >>> 32);
            return result;
        }

        @Override
        public final String toString() {
            return new StringBuilder("Google(rgToken=").append(this.rgToken).append(", ownerId=").append(this.ownerId).append(')')
                    .toString();
        }

        @Override
        public final long getOwnerId() {
            return this.ownerId;
        }

        @Override
        public final String getRgToken() {
            return this.rgToken;
        }
    }

    public final static class Amazon extends DeleteOwnedItemsRequest {
        private final long ownerId;
        /**
         * Same rules as in Google: may be null, and is never reassigned after construction.
         */
        private String rgToken;

        public Amazon(long ownerId, String rgToken) {
            super();
            this.rgToken = rgToken;
            this.ownerId = ownerId;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == (other)) {
                return true;
            } else if (!(other instanceof Amazon)) {
                return false;
            } else {
                DeleteOwnedItemsRequest.Amazon amazon = (DeleteOwnedItemsRequest.Amazon) other;
                // Tokens are compared first, with null matching null, and the owner ids only after
                // the tokens agree.
                if (!Intrinsics.areEqual(this.rgToken, amazon.rgToken)) {
                    return false;
                } else {
                    return this.ownerId == amazon.ownerId;
                }
            }
        }

        @Override
        public final int hashCode() {
            String rgToken = this.rgToken;
            int result = (rgToken == null ? 0 : rgToken.hashCode()) * 31;
            result += (int) (this.ownerId ^ this.ownerId >>> 32);
            return result;
        }

        @Override
        public final String toString() {
            return new StringBuilder("Amazon(rgToken=").append(this.rgToken).append(", ownerId=").append(this.ownerId).append(')')
                    .toString();
        }

        @Override
        public final long getOwnerId() {
            return this.ownerId;
        }

        @Override
        public final String getRgToken() {
            return this.rgToken;
        }
    }
}
