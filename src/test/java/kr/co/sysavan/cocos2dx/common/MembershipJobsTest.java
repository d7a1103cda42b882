package kr.co.sysavan.cocos2dx.common;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import host.MembershipServer;
import host.ScriptPlayer;

import org.cocos2dx.lib.NativeRecorder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Membership from the game (restore, sync, owned items and purchase over the helper and the remotes), one launch of the app. */
@RunWith(RobolectricTestRunner.class)
public class MembershipJobsTest {
    private static final String PROXY = "call kr.co.sysavan.cocos2dx.common.MembershipProxy.";

    @Test
    public void restoreSyncOwnedItemsAndPurchaseFromTheGame() throws Exception {
        ScriptPlayer player = ScriptPlayer.launch();
        // the account owns items (the stand-in starts with none): seeded here, as bought before
        MembershipServer.owned.put("shapes_full", "nc-item");
        MembershipServer.owned.put("membership_subs", "subs");
        player.play(PROXY + "signIn", "browser code c-7", "wait 1500", PROXY + "restore true", "wait 1000",
                PROXY + "getOwnedItems", "membership fail on", PROXY + "restore false", "wait 1000",
                PROXY + "syncOwnedItems false", "wait 1000", "membership fail off");
        // restore and sync: the server's ids through the REST remote; a server failure restores nothing, a sync keeps the cache
        assertNotNull(NativeRecorder.await("nativeSendOwnedItems(8, [shapes_full, membership_subs], true)", 2000));
        assertNotNull(NativeRecorder.await("nativeSendOwnedItems(10, [shapes_full, membership_subs], true)", 2000));
        assertNotNull(NativeRecorder.await("nativeSendOwnedItems(8, [], false)", 2000));
        assertTrue(NativeRecorder.calls().lastIndexOf("nativeSendOwnedItems(9, [shapes_full, membership_subs], true)")
                > NativeRecorder.calls().indexOf("nativeSendOwnedItems(8, [], false)"));
        // purchase: Play Billing is unavailable here, so both purchase kinds end unpaid
        player.play(PROXY + "purchase 0 shapes_extra", "wait 2000", PROXY + "purchase 2 membership_subs", "wait 2000");
        assertNotNull(NativeRecorder.await("nativeSendOwnedItems(6, [], false)", 2000));
        assertNotNull(NativeRecorder.await("nativeSendOwnedItems(7, [], false)", 2000));
    }
}
