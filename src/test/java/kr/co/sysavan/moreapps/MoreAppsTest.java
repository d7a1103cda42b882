/*
 * Installs a fake game, then opens the more-apps page through the membership bridge and the kids
 * lock. It checks the printed log for the page request, the bridge answers and the launch of the
 * membership screen. Before the page actions it fires a subresource load error at the web view
 * client, to check that the loaded page stays up.
 */
package kr.co.sysavan.moreapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import host.ScriptPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** More apps from the game behind the kids lock; the page's bridge calls answer; its membership button opens the membership page. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    @Test
    public void pageBehindKidsLockAnswersBridgeAndClosesToMembershipPage() throws Exception {
        ScriptPlayer player = ScriptPlayer.launch();
        // "install" registers com.example.game, so checkAppInstalled answers true for it while
        // com.example.songs answers false.
        player.play("install com.example.game example://",
                "call kr.co.sysavan.cocos2dx.common.MembershipProxy.moreApps", "shop kidslock", "wait 1500", "page");
        failedImageOfTheLoadedPageLeavesThePage(player);
        player.play("page com.example.songs", "wait 6000", "page membership", "wait 1500");
        String printed = player.printed();
        // The whole log is the assertion message, so any missing part can be seen.
        assertTrue(printed, printed.contains("server: GET /moreapps/?utm_source=app_shapescolors&utm_medium=app_googlemarket")
                && printed.contains("checkAppInstalled({'store_id':'com.example.game','url_scheme':'example'}) -> {\"code\":0,\"data\":true}")
                && printed.contains("checkAppInstalled({'store_id':'com.example.songs','url_scheme':'songs'}) -> {\"code\":0,\"data\":false}")
                && printed.contains("id=com.example.songs")
                && printed.contains("closePage('openMembershipPage') -> {\"code\":0,\"data\":true}")
                && printed.contains("activity: kr.co.sysavan.pinkfongid.membership.ui.interactive.ProductActivity"));
    }

    /** An image of the loaded page that fails to load leaves the page as it is, with no network error shown. */
    private static void failedImageOfTheLoadedPageLeavesThePage(ScriptPlayer player) {
        android.view.View root = player.activity().getWindow().getDecorView();
        android.webkit.WebView web = root.findViewById(kr.co.sysavan.ssgamelib.R.id.dwebview);
        // The last loaded URL is the page the error must leave in place.
        String page = shadowOf(web).getLastLoadedUrl();
        // A request not for the main frame, like an image inside the page, built on the page's own
        // URL.
        android.webkit.WebResourceRequest image = new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse(page + "logo.png"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return java.util.Collections.emptyMap(); }
        };
        // The error itself is passed as null; the checks below look only at what happens to the
        // page.
        shadowOf(web).getWebViewClient().onReceivedError(web, image, null);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // The network error layout stays hidden.
        assertEquals(android.view.View.GONE, root.findViewById(kr.co.sysavan.ssgamelib.R.id.network_error_layout).getVisibility());
    }
}
