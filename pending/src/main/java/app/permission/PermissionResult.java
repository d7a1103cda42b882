package app.permission;

import java.util.ArrayList;
import java.util.List;

/**
 * Permissions that were still denied when checked, in request order. The given lists are stored as
 * passed, not copied.
 */
public final class PermissionResult {
    public final boolean allRequiredGranted;
    public final List<String> deniedRequiredPermissions;
    public final List<String> deniedOptionalPermissions;

    @Override
    public final String toString() {
        StringBuilder a = android.support.v4.media.e_2.a("SSPermissionResult(deniedRequiredPermissions=");
        a.append(this.deniedRequiredPermissions);
        a.append(", deniedOptionalPermissions=");
        a.append(this.deniedOptionalPermissions);
        a.append(')');
        return a.toString();
    }

    public PermissionResult(ArrayList deniedRequiredPermissions, ArrayList deniedOptionalPermissions) {
        this.deniedRequiredPermissions = deniedRequiredPermissions;
        this.deniedOptionalPermissions = deniedOptionalPermissions;
        // Derived only from the required list, so optional denials never affect it. Because it is
        // derived, equals and hashCode can leave it out without losing information.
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
            if (!sb.i_2.a(this.deniedRequiredPermissions, that.deniedRequiredPermissions)) {
                return false;
            } else {
                return sb.i_2.a(this.deniedOptionalPermissions, that.deniedOptionalPermissions);
            }
        }
    }

    @Override
    public final int hashCode() {
        return this.deniedRequiredPermissions.hashCode() * 31 + this.deniedOptionalPermissions.hashCode();
    }
}
