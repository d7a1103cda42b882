package kr.co.sysavan.cocos2dx.common;

import static org.junit.Assert.assertNotNull;

import host.MembershipServer;
import host.ScriptPlayer;
import membership.HelperRegistry;

import org.cocos2dx.lib.NativeRecorder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts with a signed-in sibling app of the same maker installed and adopts its sign-in. */
@RunWith(RobolectricTestRunner.class)
public class SharedSignInTest {
    @Test
    public void startAdoptsTheSiblingsSignIn() throws Exception {
        MembershipServer.signedInSibling("kr.co.sysavan.sibling");
        // the membership start again, as the next start of the app with the sibling installed
        HelperRegistry.initialize(RuntimeEnvironment.getApplication(), HelperRegistry.getSettings());
        ScriptPlayer.launch(System.out).step(new String[] {"call", "kr.co.sysavan.cocos2dx.common.MembershipProxy.checkAuthorized"});
        assertNotNull(NativeRecorder.await("nativeSendMembershipResult(1, " + MembershipServer.EMAIL + ", true)", 5000));
    }
}
