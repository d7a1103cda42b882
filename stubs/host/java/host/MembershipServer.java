/*
 * Stand-in for the maker's sign-in (OAuth token, logout, geo-IP, profile page) and membership
 * servers (owned items, receipts), for ONE small account: tokens are issued and checked. The account
 * starts with nothing owned (the billing side answers unpaid); an item becomes owned only by a receipt
 * that the app posts after a store sale (only a test's fake store sells; a test may also seed `owned`).
 * Also the player's side of sign-in:
 *   browser code CODE | browser cancel   answers the running authorization (AppAuth) with the
 *                                       redirect and a code, or cancels it
 *   membership fail on|off              the membership server answers 500 while on
 *   geoip COUNTRY                       the country the geo-IP lookup reports (KR, US... ; XX = unavailable)
 *   sibling-signin PKG                  a sibling app PKG of the same maker (signed like this app) is installed,
 *                                       signed in to the account: its PKG.pidassp provider holds the sign-in,
 *                                       which it shares into this app's provider (as its sync does)
 *   choose                              the player picks this app's own screen in the chooser for the
 *                                       last intent the app started for other apps
 * The token endpoint is https in the app's settings (AppAuth opens https only): the host routes
 * https requests for the stand-in's port to it over plain http.
 */
package host;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import deeplink.FinestWebViewActivity;
import net.openid.appauth.AuthorizationManagementActivity;
import net.openid.appauth.AuthorizationRequest;
import kr.co.sysavan.pinkfongid.PIDManagementActivity;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBinder;

import static org.robolectric.Shadows.shadowOf;

public final class MembershipServer {
    public static final String EMAIL = "player@example.com";
    public static final long USER_ID = 1001;
    public static final String REFRESH_TOKEN = "rt-" + USER_ID;
    /** The account's owned items: vsku -> kind ("nc-item" or "subs"). */
    public static final Map<String, String> owned = new LinkedHashMap<>();
    private static final List<String> accessTokens = new ArrayList<>();
    public static boolean failing;
    public static String country = "KR";

    private MembershipServer() {
    }

    public static void install(ServerStandIn s) {
        s.route("/oauth2/token", safe(MembershipServer::token));
        s.route("/oauth2/logout", safe(r -> authorized(r) ? json("{\"result\":true}") : new MockResponse().setResponseCode(401)));
        s.route("/geoip", safe(r -> json(new JSONObject().put("available", !"XX".equals(country)).put("country", country))));
        s.route("/profile", safe(r -> new MockResponse().setBody("<html>" + (authorized(r) ? EMAIL : "sign in") + "</html>")));
        s.route("/api/v1/owned-items", safe(MembershipServer::ownedItems));
        s.route("/api/v1/receipts", safe(MembershipServer::receipts));
        ScriptPlayer.actions.put("browser", MembershipServer::browser);
        ScriptPlayer.actions.put("membership", (p, w) -> failing = "fail".equals(w[0]) && "on".equals(w[1]));
        ScriptPlayer.actions.put("geoip", (p, w) -> country = w[0]);
        ScriptPlayer.actions.put("sibling-signin", (p, w) -> {
            ContentValues values = signedInSibling(w[0]);
            p.print("sibling: " + w[0] + " signed in as " + values.getAsString("EMAIL") + ", shared: " + share(w[0], values));
        });
        ScriptPlayer.actions.put("choose", MembershipServer::choose);
        routeHttpsToStandIn();
    }

    private interface Handler {
        MockResponse handle(RecordedRequest r) throws Exception;
    }

    private static java.util.function.Function<RecordedRequest, MockResponse> safe(Handler handler) {
        return r -> {
            try {
                return handler.handle(r);
            } catch (Exception e) {
                return new MockResponse().setResponseCode(400).setBody(String.valueOf(e));
            }
        };
    }

    private static MockResponse token(RecordedRequest r) throws Exception {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : r.getBody().clone().readUtf8().split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(Uri.decode(kv[0]), kv.length > 1 ? Uri.decode(kv[1].replace("+", " ")) : "");
        }
        boolean valid = "authorization_code".equals(form.get("grant_type")) ? form.getOrDefault("code", "").startsWith("c-")
                : "refresh_token".equals(form.get("grant_type")) && REFRESH_TOKEN.equals(form.get("refresh_token"));
        if (!valid) return new MockResponse().setResponseCode(400).setBody("{\"error\":\"invalid_grant\"}");
        String accessToken;
        synchronized (accessTokens) {
            accessToken = "at-" + USER_ID + "-" + (accessTokens.size() + 1);
            accessTokens.add(accessToken);
        }
        return json(new JSONObject().put("access_token", accessToken).put("token_type", "Bearer").put("expires_in", 3600)
                .put("refresh_token", REFRESH_TOKEN).put("email", EMAIL).put("user_id", String.valueOf(USER_ID)));
    }

    static boolean authorized(RecordedRequest r) {
        String header = r.getHeader("Authorization");
        String token = header != null && header.startsWith("Bearer ") ? header.substring(7) : r.getRequestUrl().queryParameter("token");
        synchronized (accessTokens) {
            return token != null && accessTokens.contains(token);
        }
    }

    private static MockResponse ownedItems(RecordedRequest r) throws Exception {
        if (failing) return new MockResponse().setResponseCode(500);
        if (!authorized(r)) return new MockResponse().setResponseCode(401);
        if ("DELETE".equals(r.getMethod())) {
            int count = owned.size();
            owned.clear();
            return json(new JSONObject().put("deleted_owneditem_count", new JSONObject().put("appservice.OwnedItem", count)));
        }
        return json(new JSONObject().put("offline_expires_date", 0).put("owned_items", ownedJson()));
    }

    /** Registers Google receipts: each receipt's product becomes an owned nc-item. */
    private static MockResponse receipts(RecordedRequest r) throws Exception {
        if (failing) return new MockResponse().setResponseCode(500);
        JSONObject body = new JSONObject(r.getBody().clone().readUtf8());
        JSONArray receipts = body.optJSONObject("receipt_data") == null ? new JSONArray()
                : body.getJSONObject("receipt_data").optJSONArray("receipts");
        for (int i = 0; receipts != null && i < receipts.length(); i++) {
            String sku = receipts.getJSONObject(i).optString("product_id", receipts.getJSONObject(i).optString("sku"));
            if (!sku.isEmpty()) owned.putIfAbsent(sku, "nc-item");
        }
        return json(new JSONObject().put("result", true).put("offline_expires_date", 0).put("owned_items", ownedJson()));
    }

    private static JSONArray ownedJson() throws Exception {
        JSONArray items = new JSONArray();
        long end = System.currentTimeMillis() / 1000 + 30 * 24 * 3600;
        for (Map.Entry<String, String> e : owned.entrySet()) {
            items.put(new JSONObject().put("vsku", e.getKey()).put("kind", e.getValue()).put("end_date", end)
                    .put("available", true).put("origin_market", "googlemarket"));
        }
        return items;
    }

    private static MockResponse json(Object body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString());
    }

    /**
     * The player in the browser: runs the authorization request that the app started
     * (PIDManagementActivity), answers it through AppAuth's redirect with a code or cancels it, and
     * hands the sign-in activity's result back to the game.
     */
    private static void browser(ScriptPlayer player, String[] words) {
        Activity game = player.activity();
        ActivityController<? extends Activity> pid = ScriptPlayer.launched.remove(PIDManagementActivity.class.getName());
        ActivityController<? extends Activity> appAuth = ScriptPlayer.launched.remove(AuthorizationManagementActivity.class.getName());
        if (pid == null || appAuth == null) throw new IllegalStateException("no sign-in was started");
        Intent authorize = appAuth.get().getIntent();
        if ("cancel".equals(words[0])) {
            appAuth.pause().resume();  // back from the browser without an answer
        } else {
            AuthorizationRequest request;
            try {
                request = AuthorizationRequest.jsonDeserialize(authorize.getStringExtra("authRequest"));
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
            Uri redirect = request.redirectUri.buildUpon()
                    .appendQueryParameter("code", words[1]).appendQueryParameter("state", request.state).build();
            appAuth.newIntent(AuthorizationManagementActivity.createResponseHandlingIntent(game, redirect)).resume();
        }
        int code = shadowOf(appAuth.get()).getResultCode();
        Intent result = shadowOf(appAuth.get()).getResultIntent();
        shadowOf(pid.get()).receiveResult(authorize, code, result);
        for (int i = 0; i < 100 && !pid.get().isFinishing(); i++) {
            try {
                player.settle(100);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // The screen behind the sign-in (the latest open one the app started, else the game) gets the result, then comes back on top
        ActivityController<? extends Activity> caller = player.game();
        for (ActivityController<? extends Activity> c : ScriptPlayer.launched.values()) if (!c.get().isFinishing()) caller = c;
        caller.pause();
        shadowOf(caller.get()).receiveResult(pid.get().getIntent(), shadowOf(pid.get()).getResultCode(), shadowOf(pid.get()).getResultIntent());
        caller.resume();
    }

    /** Installs sibling app pkg, signed like this app, whose pidassp provider holds the account's sign-in; returns its values. */
    public static ContentValues signedInSibling(String pkg) {
        ContentValues values = new ContentValues();
        values.put("REFRESH_TOKEN", REFRESH_TOKEN);
        values.put("USERID", USER_ID);
        values.put("EMAIL", EMAIL);
        values.put("__UPDATE_TIME__", System.currentTimeMillis());
        CoreActions.installSigned(pkg, "0a0b0c0d", 10000 + pkg.length());
        var pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.setNameForUid(10000 + pkg.length(), pkg);
        ResolveInfo provider = new ResolveInfo();
        provider.providerInfo = new ProviderInfo();
        provider.providerInfo.packageName = pkg;
        provider.providerInfo.authority = pkg + ".pidassp";
        pm.addResolveInfoForIntent(new Intent("kr.co.sysavan.action.PIDASSP"), provider);
        CoreActions.provider(provider.providerInfo.authority, values);
        return values;
    }

    /** The sibling pkg inserts its sign-in into this app's pidassp provider, as the caller; returns the provider's answer. */
    private static Uri share(String pkg, ContentValues values) {
        ShadowBinder.setCallingUid(10000 + pkg.length());
        try {
            return RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://" + RuntimeEnvironment.getApplication().getPackageName() + ".pidassp/keyvalue_v1"), values);
        } finally {
            ShadowBinder.setCallingUid(android.os.Process.myUid());
        }
    }

    /** The chooser: the last intent started for other apps goes to the app's own activity that takes it. */
    private static void choose(ScriptPlayer player, String[] words) {
        Intent intent = new Intent(ScriptPlayer.lastStarted);
        for (ResolveInfo info : player.activity().getPackageManager().queryIntentActivities(intent, 0)) {
            if (info.activityInfo.packageName.equals(player.activity().getPackageName())) {
                player.print("chosen: " + info.activityInfo.name);
                ScriptPlayer.startOwn(intent.setClassName(info.activityInfo.packageName, info.activityInfo.name));
                try {
                    player.settle(300);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                for (ActivityController<? extends Activity> web : ScriptPlayer.launched.values()) {
                    if (!(web.get() instanceof FinestWebViewActivity) || web.get().isFinishing()) continue;
                    View view = ((ViewGroup) web.get().findViewById(android.R.id.content)).getChildAt(0);
                    player.print("web view: " + shadowOf((WebView) view).getLastLoadedUrl());
                }
                return;
            }
        }
        throw new IllegalStateException("no screen of the app takes " + intent);
    }

    /** https URLs for the stand-in's port go to it over http; other https hosts are unreachable, as offline. */
    private static void routeHttpsToStandIn() {
        try {
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    if (u.getPort() != ServerStandIn.PORT) throw new UnknownHostException(u.getHost());
                    return new URL("http", u.getHost(), u.getPort(), u.getFile()).openConnection();
                }
            });
        } catch (Error alreadySet) {
            // set once per process
        }
    }
}
