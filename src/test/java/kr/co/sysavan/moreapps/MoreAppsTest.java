package kr.co.sysavan.moreapps;

import static org.junit.Assert.assertTrue;

import host.ScriptPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** N5: more apps from the game behind the kids lock; the page's bridge calls answer; its membership button opens the membership page. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    @Test
    public void pageBehindKidsLockAnswersBridgeAndClosesToMembershipPage() throws Exception {
        ScriptPlayer player = ScriptPlayer.launch();
        player.play("install com.example.game example://",
                "call kr.co.sysavan.cocos2dx.common.MembershipProxy.moreApps", "shop kidslock", "wait 1500",
                "page", "page com.example.songs", "wait 6000", "page membership", "wait 1500");
        String printed = player.printed();
        assertTrue(printed, printed.contains("server: GET /moreapps/?utm_source=app_shapescolors&utm_medium=app_googlemarket")
                && printed.contains("checkAppInstalled({'store_id':'com.example.game','url_scheme':'example'}) -> {\"code\":0,\"data\":true}")
                && printed.contains("checkAppInstalled({'store_id':'com.example.songs','url_scheme':'songs'}) -> {\"code\":0,\"data\":false}")
                && printed.contains("id=com.example.songs")
                && printed.contains("closePage('openMembershipPage') -> {\"code\":0,\"data\":true}")
                && printed.contains("activity: kr.co.sysavan.pinkfongid.membership.ui.interactive.ProductActivity"));
    }
}
