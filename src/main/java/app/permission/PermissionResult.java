/*
 * Carries the denied required and optional permissions from a check, plus a flag set at
 * construction that is true only when no required permission was denied.
 */
package app.permission;

import java.util.ArrayList;
import java.util.List;

public final class PermissionResult {
    /**
     * Computed once from the required list; later changes to that list do not update it.
     */
    public final boolean allRequiredGranted;
    public final List<String> deniedRequiredPermissions;
    public final List<String> deniedOptionalPermissions;

    @Override
    public final String toString() {
        // Omits allRequiredGranted, which follows from the required list.
        StringBuilder a = new StringBuilder("SSPermissionResult(deniedRequiredPermissions=");
        a.append(this.deniedRequiredPermissions);
        a.append(", deniedOptionalPermissions=");
        a.append(this.deniedOptionalPermissions);
        a.append(')');
        return a.toString();
    }

    public PermissionResult(ArrayList deniedRequiredPermissions, ArrayList deniedOptionalPermissions) {
        this.deniedRequiredPermissions = deniedRequiredPermissions;
        this.deniedOptionalPermissions = deniedOptionalPermissions;
        this.allRequiredGranted = deniedRequiredPermissions.isEmpty();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PermissionResult)) {
            return false;
        } else {
            PermissionResult that = (PermissionResult) other;
            if (!kotlin.jvm.internal.Intrinsics.areEqual(this.deniedRequiredPermissions, that.deniedRequiredPermissions)) {
                return false;
            } else {
                return kotlin.jvm.internal.Intrinsics.areEqual(this.deniedOptionalPermissions, that.deniedOptionalPermissions);
            }
        }
    }

    @Override
    public final int hashCode() {
        return this.deniedRequiredPermissions.hashCode() * 31 + this.deniedOptionalPermissions.hashCode();
    }
}
