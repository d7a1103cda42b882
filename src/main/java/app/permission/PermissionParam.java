/*
 * Holds the inputs of a permission request: the activity, the required and optional permission
 * name lists, and three behaviour flags. The four-argument constructor and copy take an integer
 * mask that decides, bit by bit, which fields fall back to defaults or keep their old values.
 * toPermissionResult checks each listed permission with SSPermissionManager and packs the denied
 * ones into a PermissionResult. equals and hashCode use all six fields.
 */
package app.permission;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import kr.co.sysavan.sscore.ActivityTracker;
import kr.co.sysavan.sspermission.SSPermissionManager;

public final class PermissionParam {
    /**
     * Not final, unlike the lists; equals and hashCode read it, so changing it changes equality
     * and the hash.
     */
    public Activity activity;
    public final List<String> requiredPerms;
    public final List<String> optionalPerms;
    public boolean forceFinishIfRequiredFail;
    public boolean showSettingsAlertIfFail;
    public boolean useHelperActivity;

    @Override
    public final String toString() {
        // The labels for the two flags differ from the field names, so logs show
        // forceFinishIfRequiredRequestFail and showMoveToSystemSettingsAlertIfFail.
        StringBuilder a = new StringBuilder("SSPermissionParam(activity=");
        a.append(this.activity);
        a.append(", requiredPerms=");
        a.append(this.requiredPerms);
        a.append(", optionalPerms=");
        a.append(this.optionalPerms);
        a.append(", forceFinishIfRequiredRequestFail=");
        a.append(this.forceFinishIfRequiredFail);
        a.append(", showMoveToSystemSettingsAlertIfFail=");
        a.append(this.showSettingsAlertIfFail);
        a.append(", useHelperActivity=");
        a.append(this.useHelperActivity);
        a.append(')');
        return a.toString();
    }

    public PermissionParam() {
        // Mask 63 sets bits 1 through 32: current activity, two empty lists, and all three flags
        // true.
        this(null, null, null, 63);
    }

    public PermissionParam(Activity activity, ArrayList requiredPerms, ArrayList optionalPerms, int i) {
        // Bits 2 and 4 replace the lists with new empty ones; bits 8, 16 and 32 each make a flag
        // true, and a cleared bit makes it false, since no flag values are passed. Example: mask 6
        // keeps the given activity, uses empty lists and sets all flags false.
        this(defaultActivity(activity, i), (i & 2) != 0 ? new ArrayList() : requiredPerms, (i & 4) != 0 ? new ArrayList() : optionalPerms, (i & 8) != 0, (i & 16) != 0, (i & 32) != 0);
    }

    // Falls back to the current activity when bit 1 of the default mask is set.
    private static Activity defaultActivity(Activity activity, int i) {
        // Throws through checkNotNull if ActivityTracker returns null, so bit 1 needs a tracked
        // current activity.
        if ((i & 1) != 0) {
            activity = ActivityTracker.getCurrentActivity();
            kotlin.jvm.internal.Intrinsics.checkNotNull(activity);
        }
        return activity;
    }

    public PermissionParam(Activity activity, List<String> requiredPerms, List<String> optionalPerms, boolean forceFinishIfRequiredFail, boolean showSettingsAlertIfFail, boolean useHelperActivity) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(requiredPerms, "requiredPerms");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(optionalPerms, "optionalPerms");
        this.activity = activity;
        this.requiredPerms = requiredPerms;
        this.optionalPerms = optionalPerms;
        this.forceFinishIfRequiredFail = forceFinishIfRequiredFail;
        this.showSettingsAlertIfFail = showSettingsAlertIfFail;
        this.useHelperActivity = useHelperActivity;
    }

    /**
     * A set bit keeps the source's value; a cleared bit takes the argument for the first three
     * fields but false for the flags. Example: copyFlags 62 swaps in newActivity and keeps
     * everything else, while 1 keeps only the activity, takes both lists and clears all flags.
     */
    public static PermissionParam copy(PermissionParam permissionParam, AppCompatActivity newActivity, ArrayList<String> permissionList, ArrayList<String> permissionList2, int copyFlags) {
        Activity activity = (copyFlags & 1) != 0 ? permissionParam.activity : newActivity;
        List<String> requiredPerms = (copyFlags & 2) != 0 ? permissionParam.requiredPerms : permissionList;
        List<String> optionalPerms = (copyFlags & 4) != 0 ? permissionParam.optionalPerms : permissionList2;
        boolean forceFinish = (copyFlags & 8) != 0 ? permissionParam.forceFinishIfRequiredFail : false;
        boolean showSettingsAlert = (copyFlags & 16) != 0 ? permissionParam.showSettingsAlertIfFail : false;
        boolean useHelper = (copyFlags & 32) != 0 ? permissionParam.useHelperActivity : false;
        permissionParam.getClass();
        // The chosen activity and lists must be non-null, so a cleared bit paired with a null
        // argument throws here.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(requiredPerms, "requiredPerms");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(optionalPerms, "optionalPerms");
        return new PermissionParam(activity, requiredPerms, optionalPerms, forceFinish, showSettingsAlert, useHelper);
    }

    /**
     * Denied permissions keep list order and duplicates; with empty lists the result holds two
     * empty lists and allRequiredGranted is true.
     */
    public final PermissionResult toPermissionResult() {
        ArrayList deniedRequiredPermissions = new ArrayList<>();
        for (String permission : this.requiredPerms) {
            SSPermissionManager manager = SSPermissionManager.INSTANCE;
            if (!SSPermissionManager.isGranted(permission)) {
                deniedRequiredPermissions.add(permission);
            }
        }

        ArrayList deniedOptionalPermissions = new ArrayList<>();
        for (String permission : this.optionalPerms) {
            SSPermissionManager manager = SSPermissionManager.INSTANCE;
            if (!SSPermissionManager.isGranted(permission)) {
                deniedOptionalPermissions.add(permission);
            }
        }

        return new PermissionResult(deniedRequiredPermissions, deniedOptionalPermissions);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PermissionParam)) {
            return false;
        } else {
            PermissionParam that = (PermissionParam) other;
            if (!kotlin.jvm.internal.Intrinsics.areEqual(this.activity, that.activity)) {
                return false;
            } else if (!kotlin.jvm.internal.Intrinsics.areEqual(this.requiredPerms, that.requiredPerms)) {
                return false;
            } else if (!kotlin.jvm.internal.Intrinsics.areEqual(this.optionalPerms, that.optionalPerms)) {
                return false;
            } else if (this.forceFinishIfRequiredFail != that.forceFinishIfRequiredFail) {
                return false;
            } else if (this.showSettingsAlertIfFail != that.showSettingsAlertIfFail) {
                return false;
            } else {
                return this.useHelperActivity == that.useHelperActivity;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Combines the same six fields that equals compares with the usual multiplier of 31,
        // counting each boolean as 1 or 0, so equal params hash alike.
        int result = this.activity.hashCode();
        result = (result * 31 + this.requiredPerms.hashCode()) * 31 + this.optionalPerms.hashCode();
        int forceFinish = this.forceFinishIfRequiredFail ? 1 : 0;
        result = (result * 31 + forceFinish) * 31;
        int showSettingsAlert = this.showSettingsAlertIfFail ? 1 : 0;
        result = (result + showSettingsAlert) * 31;
        int useHelper = this.useHelperActivity ? 1 : 0;
        return result + useHelper;
    }
}
