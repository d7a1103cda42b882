/*
 * Holds a UserInfo made of a numeric owner id and an email, with value equality, hashing and
 * printing over both fields.
 */
package kr.co.sysavan.pinkfongid.membership.data;

import java.util.Objects;

public final class PidUserInfo extends UserInfo {
    private final long ownerId;
    private final String email;

    public PidUserInfo(long ownerId, String email) {
        super();
        this.ownerId = ownerId;
        this.email = email;
    }

    @Override
    public final String toString() {
        return "PidUserInfo(ownerId=" + ownerId + ", email=" + email + ')';
    }

    public final long getOwnerId() {
        return ownerId;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PidUserInfo)) {
            return false;
        }
        PidUserInfo info = (PidUserInfo) o;
        if (ownerId != info.ownerId) {
            return false;
        }
        if (!Objects.equals(email, info.email)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The 64-bit id is folded to an int by xoring its high and low halves, and a null email
        // adds 0. For example, ownerId 1 with no email hashes to 31.
        return (int) (ownerId ^ ownerId >>> 32) * 31 + Objects.hashCode(email);
    }
}
