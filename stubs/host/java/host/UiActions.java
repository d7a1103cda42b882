/*
 * Stand-in for the device's other apps, for the game UI bridges' scripts:
 *   install PKG [SCHEME]   an app PKG is installed, with a launcher activity, answering VIEW
 *                          intents of the URL SCHEME (e.g. game://) when given
 * and the device's media player for short sounds (the kids lock's button click): any sound plays for 100 ms.
 */
package host;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

public final class UiActions {
    private UiActions() {
    }

    public static void install(ServerStandIn server) {
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(100, 0));
        ScriptPlayer.actions.put("install", (player, words) -> {
            String pkg = words[0];
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            var pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
            pm.installPackage(info);
            pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg),
                    activityOf(pkg));
            if (words.length > 1) pm.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(words[1])), activityOf(pkg));
        });
    }

    private static ResolveInfo activityOf(String pkg) {
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.activityInfo = new ActivityInfo();
        resolveInfo.activityInfo.packageName = pkg;
        resolveInfo.activityInfo.name = pkg + ".MainActivity";
        return resolveInfo;
    }
}
