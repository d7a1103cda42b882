/*
 * Opens the membership page and taps a subscription while signed out, then signs in and checks
 * that the purchase resumes and ends in the store-unavailable toast. It then swaps a fake billing
 * client into BillingClientLifecycle by reflection and turns server failures on. The receipt post
 * then fails into a retry dialog, and Retry must reload the products.
 */
package kr.co.sysavan.pinkfongid.membership.ui.interactive;

import static org.junit.Assert.assertTrue;

import app.billing.google.FakeBillingClient;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import host.ScriptPlayer;

import java.lang.reflect.Field;
import java.util.Collections;

import kr.co.sysavan.pinkfongid.membership_google.BillingClientLifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Buying from the shop: sign-in resumes the purchase; a server error offers a retry that reloads. */
@RunWith(RobolectricTestRunner.class)
public class ShopPurchaseTest {

    @Test
    public void signInResumesThePurchaseAndRetryAfterAServerErrorReloads() throws Exception {
        ScriptPlayer player = ScriptPlayer.launch();
        player.play("call kr.co.sysavan.cocos2dx.common.MembershipProxy.membershipPage", "wait 2000",
                "shop tap membership_monthly", "wait 1500", "tap Sign in", "browser code c-42", "wait 2000", "shop kidslock", "wait 1500");
        String printed = player.printed();
        assertTrue(printed, printed.contains("dialog: [Sign in to subscribe., Cancel, Sign in]"));
        // The toast must come after the browser code step, showing the purchase ran again after
        // sign-in.
        assertTrue(printed, printed.indexOf("toast: Google Play is not available.") > printed.indexOf("> browser code c-42"));

        // Only a test makes the store sell: the receipt then meets the server's error, and Retry reloads the page.
        FakeBillingClient store = new FakeBillingClient(BillingClientLifecycle.instance, BillingClient.BillingResponseCode.OK);
        store.setSkus(Collections.singletonList("shapes_pack"));
        store.setPurchases(Collections.singletonList(new Purchase("{\"productId\":\"shapes_pack\",\"purchaseToken\":\"t1\"}", "sig")));
        // billingClient is reached by reflection so the shared instance's client can be replaced.
        Field client = BillingClientLifecycle.class.getDeclaredField("billingClient");
        client.setAccessible(true);
        client.set(BillingClientLifecycle.instance, store);
        // With failures on, the server answers the receipt post with an error.
        player.play("membership fail on", "shop tap shapes_pack", "wait 1000", "shop kidslock", "wait 1500");
        printed = player.printed();
        assertTrue(printed, printed.contains("server: POST /api/v1/receipts"));
        assertTrue(printed, printed.endsWith("dialog: [The server did not answer. Please try again., Close, Retry]\n"));
        // Product loads so far, compared after Retry.
        int reloads = player.count("server: GET /api/v2/products");
        // Failures are turned off first so the reload after Retry succeeds.
        player.play("membership fail off", "tap Retry", "wait 1500", "shop");
        printed = player.printed();
        assertTrue(printed, player.count("server: GET /api/v2/products") > reloads);
        // The listing ends with the membership product again, so the page was drawn anew.
        assertTrue(printed, printed.endsWith("product: membership_monthly Subscribe\n"));
    }
}
