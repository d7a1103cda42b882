package app.wrappers;

import com.google.android.exoplayer2.util.ListenerSet;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kr.co.sysavan.moreapps.MoreAppsView;
import kr.co.sysavan.pinkfongid.membership.MembershipActivityResultLauncher;
import moreapps.CloseResult;

/**
 * Shared adapter used on two different paths:
 *
 * <ul>
 *   <li>{@link ListenerSet.Event} path –
 *       calls {@code O()} on the listener.</li>
 *   <li>{@link MoreAppsView.OnCloseHandler} path –
 *       opens the membership page when the close result asks for it,
 *       otherwise runs the optional action.</li>
 * </ul>
 */
public final class MembershipPageCallback implements ListenerSet.Event, MoreAppsView.OnCloseHandler {

    public final Object action;
    public final Object launcher;


    /**
     * launcher must be a MembershipPage; action may be null or a Function0.
     */
    public MembershipPageCallback(Object launcher, Object action) {
        this.launcher = launcher;
        this.action = action;
    }

    // -------------------------------------------------------------------------
    // ListenerSet.Event  (payload: i4.b_2)
    // -------------------------------------------------------------------------

    @Override
    public void invoke(Object obj) {
        ((i4.b_2) obj).O();
    }

    // -------------------------------------------------------------------------
    // MoreAppsView.OnCloseHandler
    // -------------------------------------------------------------------------

    @Override // kr.co.sysavan.moreapps.MoreAppsView.OnCloseHandler
    public void handle(MoreAppsView moreAppsView, CloseResult closeResult) {

        MembershipActivityResultLauncher.MembershipPage page = (MembershipActivityResultLauncher.MembershipPage) this.launcher;
        Function0 action = (Function0) this.action;
        // A null launcher fails here even when only the action path would run.
        Intrinsics.checkNotNullParameter(page, "$launcher");
        // A missing action extra reads as an empty string, and a null closeResult skips the extras
        // read entirely.
        boolean isTargetAction = closeResult != null && yb.h_2.p("openMembershipPage", closeResult.extras.getString("action", ""));
        if (isTargetAction) {
            // A matching close opens the product page and skips the action.
            page.launchProductActivity(null);
        } else if (action != null) {
            action.invoke();
        }
    }
}
