/*
 * Stand-in for the system's permission prompt and settings (Robolectric's permission shadows), played by
 * the script as the player would answer.
 * Script actions:
 *   grant [PERM...]   answers the pending system prompt: the listed permissions (all when none) are allowed,
 *                     the others denied; with no prompt pending, grants them in the system settings
 *   deny [never]      answers the pending prompt: everything denied; "never" = "don't ask again"
 *   locale LANG-COUNTRY  the device's locale, as it was when the app started (e.g. ko-KR: a first run in Korea)
 */
package host;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import kr.co.sysavan.sscore.ActivityTracker;
import kr.co.sysavan.sscore.SSCore;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

public final class PermissionHost {
    private static ShadowActivity.PermissionsRequest answered;

    private PermissionHost() {
    }

    public static void install(ServerStandIn server) {
        ScriptPlayer.actions.put("grant", (player, words) -> {
            if (!answer(Arrays.asList(words), words.length == 0, false)) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(words);
        });
        ScriptPlayer.actions.put("deny", (player, words) -> answer(List.of(), false, words.length > 0 && words[0].equals("never")));
        ScriptPlayer.actions.put("locale", (player, words) -> {
            String[] parts = words[0].split("-");
            Locale.setDefault(new Locale(parts[0], parts[1]));
            RuntimeEnvironment.setQualifiers("+" + parts[0] + "-r" + parts[1]);
            // SSCore reads the device's country once at the app's start.
            SSCore.INSTANCE.setInKorea(Locale.getDefault().getCountry().equalsIgnoreCase("KR"));
        });
    }

    /** Answers the current activity's pending prompt; false when none is pending. */
    public static boolean answer(List<String> allowed, boolean allowAll, boolean never) {
        Activity activity = ActivityTracker.getCurrentActivity();
        ShadowActivity.PermissionsRequest request = activity == null ? null : shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == answered) return false;
        answered = request;
        Application app = RuntimeEnvironment.getApplication();
        String[] permissions = request.requestedPermissions;
        int[] results = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            boolean granted = allowAll || allowed.contains(permissions[i]);
            if (granted) shadowOf(app).grantPermissions(permissions[i]);
            else shadowOf(app).denyPermissions(permissions[i]);
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permissions[i], !granted && !never);
            results[i] = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        // As the system's answer does (Activity.dispatchRequestPermissionsResult): the activity may ask again.
        ReflectionHelpers.setField(Activity.class, activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(request.requestCode, permissions, results);
        return true;
    }
}
