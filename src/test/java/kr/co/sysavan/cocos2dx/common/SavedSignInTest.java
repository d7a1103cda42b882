package kr.co.sysavan.cocos2dx.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.net.Uri;

import garnofen.PinkfongID;
import host.MembershipServer;
import host.ScriptPlayer;
import membership.HelperRegistry;
import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.TokenRequest;
import net.openid.appauth.TokenResponse;

import org.cocos2dx.lib.NativeRecorder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sign-in that a previous run saved is loaded at the start. */
@RunWith(RobolectricTestRunner.class)
public class SavedSignInTest {
    @Test
    public void startLoadsTheSavedSignIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the first start's load has read the empty storage before this run's sign-in is saved
        HelperRegistry.ensureInitialized();
        AuthorizationServiceConfiguration config = new AuthorizationServiceConfiguration(Uri.parse("https://id.example/a"), Uri.parse("https://id.example/t"));
        AuthState saved = new AuthState(config);
        saved.update(new TokenResponse.Builder(new TokenRequest.Builder(config, "c").setGrantType("refresh_token").setRefreshToken("r").build())
                .setAccessToken("at-saved").setRefreshToken(MembershipServer.REFRESH_TOKEN).build(), null);
        app.getSharedPreferences("AuthState", 0).edit().putString("state", saved.jsonSerializeString()).commit();
        app.getSharedPreferences("pidauthstateshareprovider", 0).edit().putString("REFRESH_TOKEN", MembershipServer.REFRESH_TOKEN)
                .putString("EMAIL", MembershipServer.EMAIL).putLong("__UPDATE_TIME__", 1).commit();
        // the membership start again, as the next start of the app finds what the previous run saved
        HelperRegistry.initialize(app, HelperRegistry.getSettings());
        ScriptPlayer.launch(System.out).step(new String[] {"call", "kr.co.sysavan.cocos2dx.common.MembershipProxy.checkAuthorized"});
        assertNotNull(NativeRecorder.await("nativeSendMembershipResult(1, " + MembershipServer.EMAIL + ", true)", 5000));
        assertEquals("at-saved", PinkfongID.INSTANCE.getAuthState().getAccessToken());
    }
}
