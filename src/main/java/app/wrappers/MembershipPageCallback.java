/*
 * Reacts to a more-apps close. When the close result's extras ask for the membership page, the
 * stored launcher opens it; otherwise the stored optional action runs, if there is one.
 */
package app.wrappers;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kr.co.sysavan.moreapps.MoreAppsView;
import kr.co.sysavan.pinkfongid.membership.MembershipActivityResultLauncher;
import moreapps.CloseResult;

/**
 * Adapter used on the more-apps close path:
 *
 * <ul>
 *   <li>{@link MoreAppsView.OnCloseHandler} path –
 *       opens the membership page when the close result asks for it,
 *       otherwise runs the optional action.</li>
 * </ul>
 */
public final class MembershipPageCallback implements MoreAppsView.OnCloseHandler {

    /**
     * Optional Function0; null means nothing runs on an ordinary close.
     */
    public final Object action;
    /**
     * Must be a MembershipPage; it is checked non-null on every close.
     */
    public final Object launcher;


    public MembershipPageCallback(Object launcher, Object action) {
        this.launcher = launcher;
        this.action = action;
    }

    // -------------------------------------------------------------------------
    // MoreAppsView.OnCloseHandler
    // -------------------------------------------------------------------------

    @Override // kr.co.sysavan.moreapps.MoreAppsView.OnCloseHandler
    public void handle(MoreAppsView moreAppsView, CloseResult closeResult) {

        MembershipActivityResultLauncher.MembershipPage page = (MembershipActivityResultLauncher.MembershipPage) this.launcher;
        Function0 action = (Function0) this.action;
        Intrinsics.checkNotNullParameter(page, "$launcher");
        // The comparison is case-sensitive. A null close result, or a missing action extra read as
        // "", does not match; "OpenMembershipPage", for example, falls through to the action.
        boolean isTargetAction = closeResult != null && kotlin.text.StringsKt.equals("openMembershipPage", closeResult.extras.getString("action", ""), false);
        if (isTargetAction) {
            // Passes null as the launch argument.
            page.launchProductActivity(null);
        } else if (action != null) {
            action.invoke();
        }
    }
}
