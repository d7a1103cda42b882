/*
 * Immutable pair of an Android Activity and an integer request code, used to start a login flow;
 * equals and hashCode use both fields.
 */
package kr.co.sysavan.pinkfongid.membership.data.request;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;

public final class LoginRequest implements Request {
    private final Activity activity;
    private final int requestCode;

    @Override
    public final String toString() {
        return new StringBuilder("LoginRequest(activity=").append(this.activity).append(", requestCode=").append(this.requestCode)
                .append(')').toString();
    }

    public LoginRequest(Activity activity, int requestCode) {
        super();
        // Throws at once on a null activity, which is what lets hashCode call activity.hashCode()
        // without a null check.
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public final Activity getActivity() {
        return this.activity;
    }

    public final int getRequestCode() {
        return this.requestCode;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == (other)) {
            return true;
        } else if (!(other instanceof LoginRequest)) {
            return false;
        } else {
            LoginRequest request = (LoginRequest) other;
            if (!Intrinsics.areEqual(this.activity, request.activity)) {
                return false;
            } else {
                return this.requestCode == request.requestCode;
            }
        }
    }

    @Override
    public final int hashCode() {
        // For example, an activity hashing to h with request code 100 gives h*31 + 100.
        return this.activity.hashCode() * 31 + this.requestCode;
    }
}
