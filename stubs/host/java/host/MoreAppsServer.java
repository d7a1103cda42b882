/*
 * Stand-in for the maker's more-apps page and for the web engine that runs it in the overlay's
 * web view (Robolectric's WebView runs no script). /moreapps/ answers a page built from its own app list:
 * on load it asks the host for its system info and whether each app is installed; each app has a button
 * that installs or launches it, and the page has a membership button and a close button, all through the
 * DSBridge object (`dsBridge.call('method', arg)`).
 * Script action:
 *   page [ID]   the page shown in the overlay's web view is fetched from the URL the view loaded and its
 *               onload calls (no ID) or the onclick calls of element ID are made on the view's bridge;
 *               each prints "page: method(arg) -> answer"
 */
package host;

import android.view.View;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.MockResponse;

import static org.robolectric.Shadows.shadowOf;

public final class MoreAppsServer {
    /** The apps the page offers: store id and URL scheme. */
    public static final String[][] apps = {{"com.example.game", "example"}, {"com.example.songs", "songs"}};
    private static final Pattern CALL = Pattern.compile("dsBridge\\.call\\('(\\w+)', ?(.*?)\\);");

    private MoreAppsServer() {
    }

    public static void install(ServerStandIn server) {
        server.route("/moreapps/", request -> new MockResponse().setHeader("Content-Type", "text/html").setBody(page()));
        ScriptPlayer.actions.put("page", MoreAppsServer::page);
    }

    private static String page() {
        StringBuilder onload = new StringBuilder("dsBridge.call('getHostSystemInfo', null);");
        StringBuilder buttons = new StringBuilder();
        for (String[] app : apps) {
            String info = "{'store_id':'" + app[0] + "','url_scheme':'" + app[1] + "'}";
            onload.append(" dsBridge.call('checkAppInstalled', ").append(info).append(");");
            buttons.append("<button id=\"").append(app[0]).append("\" onclick=\"dsBridge.call('installOrLaunchApp', ")
                    .append(info).append(");\">").append(app[0]).append("</button>\n");
        }
        return "<html><body onload=\"" + onload + "\">\n" + buttons
                + "<button id=\"membership\" onclick=\"dsBridge.call('closePage', 'openMembershipPage');\">Membership</button>\n"
                + "<button id=\"close\" onclick=\"dsBridge.call('closePage', null);\">Close</button>\n</body></html>";
    }

    private static void page(ScriptPlayer player, String[] words) {
        View web = ScriptPlayer.find(player.activity().getWindow().getDecorView(), wendu.dsbridge.clone.DWebView.class);
        if (web == null) throw new IllegalStateException("no more-apps page shown");
        String html;
        try (InputStream in = new URL(shadowOf((android.webkit.WebView) web).getLastLoadedUrl()).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        Matcher element = Pattern.compile(words.length == 0 ? "onload=\"(.*)\">" : "id=\"" + Pattern.quote(words[0]) + "\" onclick=\"(.*)\">").matcher(html);
        if (!element.find()) throw new IllegalStateException("no element " + (words.length == 0 ? "body" : words[0]));
        Object bridge = shadowOf((android.webkit.WebView) web).getJavascriptInterface("_dsbridge");
        Matcher call = CALL.matcher(element.group(1));
        // On a device an intent that no app takes fails (the page then opens the store): so here while the page acts.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true);
        try {
            run(player, bridge, call);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        } finally {
            shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(false);
        }
    }

    private static void run(ScriptPlayer player, Object bridge, Matcher call) {
        while (call.find()) {
            try {
                Object answer = bridge.getClass().getMethod("call", String.class, String.class)
                        .invoke(bridge, call.group(1), "{\"data\":" + call.group(2) + "}");
                player.print("page: " + call.group(1) + "(" + call.group(2) + ") -> " + answer);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
