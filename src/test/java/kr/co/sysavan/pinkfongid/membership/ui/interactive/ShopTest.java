/*
 * Each test launches the app, opens the membership page through MembershipProxy and works on the
 * ProductActivity that ActivityTracker reports as current. The tests list the server products,
 * open the hidden item screen by a long click on the title, and recreate the activity. Fragments
 * are looked up by their tags, "hidden_fragment" and "product_fragment".
 */
package kr.co.sysavan.pinkfongid.membership.ui.interactive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.membership.interactive.ItemDeleteFragment;
import host.ScriptPlayer;

import kr.co.sysavan.sscore.ActivityTracker;
import kr.co.sysavan.ssgamelib.R;
import membership.HelperRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The membership shop screen from the game's membership page (its buttons, the hidden test screen). */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    private ScriptPlayer player;

    @Before
    public void launch() throws Exception {
        player = ScriptPlayer.launch();
    }

    @Test
    public void membershipPageListsServerProductsAndBackClosesIt() throws Exception {
        String printed = player.play("call kr.co.sysavan.cocos2dx.common.MembershipProxy.membershipPage", "wait 2000", "shop");
        assertTrue(printed, printed.contains("server: GET /api/v2/products"));
        assertTrue(printed, printed.contains("product: shapes_pack"));
        assertTrue(printed, printed.contains("product: membership_monthly"));
        // Taken before back is tapped, since afterwards the current activity may change.
        Activity shop = ActivityTracker.getCurrentActivity();
        player.play("shop tap back");
        assertTrue(shop.isFinishing());
    }

    @Test
    public void hiddenScreenListsPurchasableItemsAndLeavingItRefreshes() throws Exception {
        player.play("call kr.co.sysavan.cocos2dx.common.MembershipProxy.membershipPage", "wait 2000");
        // A static flag, set before the long click opens the hidden screen and reset before the
        // test ends so later tests in the same process do not see it.
        HelperRegistry.debugMode = true;
        ProductActivity shop = (ProductActivity) ActivityTracker.getCurrentActivity();
        // With limit -1, split keeps trailing empty pieces, so the piece count is the number of
        // requests plus one; e.g. one request gives 2.
        int before = player.printed().split("GET /api/v2/products", -1).length;
        shop.findViewById(R.id.title).performLongClick();
        // Runs the queued main-thread work so the fragment added by the long click can be found.
        ShadowLooper.idleMainLooper();
        ItemDeleteFragment hidden = (ItemDeleteFragment) shop.getSupportFragmentManager().findFragmentByTag("hidden_fragment");
        assertEquals("shapes_pack", hidden.listAdapter.getItems().get(0).getSku());
        // Two purchasable items are listed, shapes_pack first.
        assertEquals(2, hidden.listAdapter.getItems().size());

        // each back stack change with the product list below reloads the page: opening and leaving
        shop.getSupportFragmentManager().popBackStack();
        // Gives the reload after popping time to reach the server.
        player.play("wait 1500");
        HelperRegistry.debugMode = false;
        // Two more requests than before: one on opening the hidden screen and one on leaving it.
        assertEquals(before + 2, player.printed().split("GET /api/v2/products", -1).length);
    }

    @Test
    public void turnedScreenHoldsOneProductList() throws Exception {
        player.play("call kr.co.sysavan.cocos2dx.common.MembershipProxy.membershipPage", "wait 2000");
        ProductActivity shop = (ProductActivity) ActivityTracker.getCurrentActivity();
        // a rotation: the screen is made again from its saved state
        shop.recreate();
        // Runs the recreation so the current activity is the new instance.
        ShadowLooper.idleMainLooper();
        ProductActivity turned = (ProductActivity) ActivityTracker.getCurrentActivity();
        assertTrue(turned != shop);
        int lists = 0;
        for (androidx.fragment.app.Fragment f : turned.getSupportFragmentManager().getFragments()) {
            if ("product_fragment".equals(f.getTag())) lists++;
        }
        // Recreating from saved state must leave a single product list, not a restored one plus a
        // newly added one.
        assertEquals(1, lists);
    }
}
