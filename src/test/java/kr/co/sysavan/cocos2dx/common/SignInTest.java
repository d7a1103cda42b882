package kr.co.sysavan.cocos2dx.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import host.MembershipServer;
import host.ScriptPlayer;

import org.cocos2dx.lib.NativeRecorder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign-in from the game through MembershipProxy, one launch of the app. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private static final String PROXY = "call kr.co.sysavan.cocos2dx.common.MembershipProxy.";

    @Test
    public void signInCheckProfileAndSignOutFromTheGame() throws Exception {
        ScriptPlayer player = ScriptPlayer.launch();
        MembershipServer.owned.put("membership_subs", "subs"); // a subscription bought before; the stand-in starts with none
        // authorized before sign-in; service availability from the geo-IP answer
        player.play(PROXY + "checkAuthorized", "geoip XX", PROXY + "checkServiceAvailable", "wait 500");
        assertNotNull(NativeRecorder.await("nativeSendMembershipResult(1, , true)", 2000));
        assertNotNull(NativeRecorder.await("nativeSetServiceAvailable(false)", 2000));
        // sign-in: a second request within 2 s starts nothing; cancel answers false; a code signs in
        MembershipProxy.signIn();
        MembershipProxy.signIn();
        player.play("wait 300", "browser cancel");
        assertEquals(1, player.count("PIDManagementActivity;"));
        assertNotNull(NativeRecorder.await("nativeSendMembershipResult(1, , false)", 2000));
        player.play("wait 2100", PROXY + "signIn", "browser code c-1", "wait 1000", PROXY + "checkAuthorized");
        assertEquals(2, NativeRecorder.calls().stream().filter(c -> c.equals("nativeSendMembershipResult(1, " + MembershipServer.EMAIL + ", true)")).count());
        // my info: a fresh access token opens the profile page
        player.play(PROXY + "myInfo", "wait 3000");
        assertTrue(player.printed().contains("/profile?token=at-"));
        // sign-out: with a subscription owned, sign-out asks first; confirmed, it posts the logout
        player.play(PROXY + "signOut", "tap Log out", "wait 1000", PROXY + "checkAuthorized");
        assertTrue(player.printed().contains("dialog: [You have a subscription. Log out anyway?"));
        assertTrue(player.printed().contains("server: POST /oauth2/logout"));
        assertNotNull(NativeRecorder.await("nativeSendMembershipResult(4, , true)", 2000));
        assertEquals("nativeSendMembershipResult(1, , true)", NativeRecorder.calls().get(NativeRecorder.calls().size() - 1));
        // a sibling app signs in and shares it; the service page opens in the app's own web view
        player.play("sibling-signin kr.co.sysavan.sibling", "wait 500", PROXY + "checkAuthorized", PROXY + "openServiceAgree1", "choose");
        assertEquals("nativeSendMembershipResult(1, " + MembershipServer.EMAIL + ", true)", NativeRecorder.calls().get(NativeRecorder.calls().size() - 1));
        assertTrue(player.printed().contains("web view: https://go.service.example/9403/"));
    }
}
