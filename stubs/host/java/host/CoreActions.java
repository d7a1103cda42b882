/*
 * Stand-in for the device around the core services' scripts: the sibling apps of the same maker
 * and the developer's look into the app's data.
 *   sibling [untrusted] PKG ACTION [KEY=VALUE...]   an app PKG is installed, signed like this app (or not,
 *                          with untrusted), whose PKG.ssipdp provider is found by ACTION and answers
 *                          ss_keyvalue_v1/KEY with the row (KEY, VALUE)
 *   content URI            queries URI through the content resolver and prints its rows
 *   statistics             prints the usage statistics that the app stored
 *   finishing              prints whether the game activity is finishing (the app's task was closed)
 */
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import kr.co.sysavan.sscore.SSStatistics;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;

import static org.robolectric.Shadows.shadowOf;

public final class CoreActions {
    private CoreActions() {
    }

    public static void install(ServerStandIn server) {
        ScriptPlayer.actions.put("sibling", (player, words) -> {
            int at = words[0].equals("untrusted") ? 1 : 0;
            Map<String, String> rows = new HashMap<>();
            for (int i = at + 2; i < words.length; i++) rows.put(words[i].split("=", 2)[0], words[i].split("=", 2)[1]);
            sibling(words[at], words[at + 1], rows, at == 1 ? "0e0f" : "0a0b0c0d");
            player.print("sibling: " + words[at]);
        });
        ScriptPlayer.actions.put("content", (player, words) -> {
            try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Uri.parse(words[0]), null, null, null, null)) {
                while (c != null && c.moveToNext()) player.print("row: " + c.getString(0) + "=" + c.getString(1));
            }
        });
        ScriptPlayer.actions.put("finishing", (player, words) -> player.print("finishing: " + player.activity().isFinishing()));
        ScriptPlayer.actions.put("statistics", (player, words) -> player.print("statistics: launches="
                + SSStatistics.INSTANCE.get(SSStatistics.INSTANCE.getTotalLaunchCountKey())
                + " today=" + SSStatistics.INSTANCE.get(SSStatistics.INSTANCE.getDailyLaunchCountKey())
                + " seconds=" + SSStatistics.INSTANCE.get(SSStatistics.INSTANCE.getTotalSessionSecondsKey())
                + " first=" + SSStatistics.INSTANCE.get(SSStatistics.INSTANCE.getFirstLaunchTimeKey())));
    }

    private static SigningInfo signingInfo(String hex) {
        SigningInfo info = Shadow.newInstanceOf(SigningInfo.class);
        shadowOf(info).setSignatures(new Signature[] {new Signature(hex)});
        return info;
    }

    /** Installs pkg with uid, signed with signature, beside this app (signed 0a0b0c0d). */
    static void installSigned(String pkg, String signature, int uid) {
        var app = RuntimeEnvironment.getApplication();
        var pm = shadowOf(app.getPackageManager());
        pm.getInternalMutablePackageInfo(app.getPackageName()).signingInfo = signingInfo("0a0b0c0d");
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.uid = uid;
        info.signingInfo = signingInfo(signature);
        pm.installPackage(info);
    }

    /** Installs pkg, signed with signature, whose pkg.ssipdp provider answers action with rows. */
    public static void sibling(String pkg, String action, Map<String, String> rows, String signature) {
        installSigned(pkg, signature, 0);
        var pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ProviderInfo provider = new ProviderInfo();
        provider.packageName = pkg;
        provider.authority = pkg + ".ssipdp";
        provider.name = pkg + ".Provider";
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.providerInfo = provider;
        pm.addResolveInfoForIntent(new Intent(action), resolveInfo);
        ContentValues values = new ContentValues();
        rows.forEach(values::put);
        provider(provider.authority, values);
    }

    /** Registers a sibling's provider at authority: TABLE/KEY answers the row (KEY, value), TABLE all rows; an insert adds rows. */
    static void provider(String authority, ContentValues rows) {
        ShadowContentResolver.registerProviderInternal(authority, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(new String[] {"k", "v"});
                String key = uri.getPathSegments().size() > 1 ? uri.getLastPathSegment() : null;
                for (String k : rows.keySet()) if (key == null || key.equals(k)) cursor.addRow(new Object[] {k, rows.get(k)});
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                rows.putAll(values);
                return uri;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }
}
