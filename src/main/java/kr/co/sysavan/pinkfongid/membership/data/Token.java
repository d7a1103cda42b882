/*
 * Immutable pair of an access token and an rgToken, with value equality over both. The access
 * token is exposed only with the "Bearer " prefix that HTTP bearer authentication uses.
 */
package kr.co.sysavan.pinkfongid.membership.data;



import kotlin.jvm.internal.Intrinsics;

public final class Token {

    private final String _accessToken;

    private final String rgToken;

    public Token(String accessToken, String rgToken) {
        this._accessToken = accessToken;
        this.rgToken = rgToken;
    }

    /**
     * Returns null rather than "Bearer null" when no access token is set. Otherwise a token abc
     * becomes "Bearer abc".
     */
    public final String getBearerToken() {
        if (this._accessToken == null) {
            return null;
        }
        return new StringBuilder("Bearer ").append(this._accessToken).toString();
    }

    public final String getRgToken() {
        return this.rgToken;
    }

    @Override
    public final String toString() {
        return new StringBuilder("Token(_accessToken=").append(this._accessToken).append(", rgToken=").append(this.rgToken).append(')').toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Token)) {
            return false;
        }
        Token token = (Token) obj;
        return Intrinsics.areEqual(this._accessToken, token._accessToken) && Intrinsics.areEqual(this.rgToken, token.rgToken);
    }

    @Override
    public final int hashCode() {
        // Hashes the raw fields, matching equals, so tokens that differ only in whether the access
        // token is null hash differently.
        String str = this._accessToken;
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.rgToken;
        return hashCode + (str2 != null ? str2.hashCode() : 0);
    }
}
