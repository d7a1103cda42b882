/*
 * Handles activity results only for kind 3, where it treats owner as a MembershipPage and runs its
 * closeCallback. The result itself is ignored, and other kinds do nothing.
 */
package callback;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import kr.co.sysavan.pinkfongid.membership.MembershipActivityResultLauncher;

/** kind 3: the membership page closed; the page launcher's action runs (an owned-items sync). */
public final class ResultCallback implements ActivityResultCallback<ActivityResult> {
    public final int kind;
    /**
     * Typed as Object because its real type depends on kind; for kind 3 it must be a
     * MembershipPage, or the cast throws.
     */
    public final Object owner;

    public ResultCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (kind == 3) {
            ((MembershipActivityResultLauncher.MembershipPage) owner).closeCallback.invoke();
        }
    }
}
