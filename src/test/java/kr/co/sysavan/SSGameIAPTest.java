/*
 * Drives the in-app purchase bridge twice in one scripted launch and checks what reaches native
 * through the printed log and the validation JSON. The first pass uses the store the app starts
 * with. The second places a fake billing client into that same store's implementation. That works
 * only because SSGameIAP was already initialized, since the implementation is taken from
 * StoreManager.Holder rather than built here.
 */
package kr.co.sysavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.billing.google.FakeBillingClient;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import host.ScriptPlayer;
import iap.StoreManager;
import java.util.Collections;
import kr.co.sysavan.sscore.CoreTestSupport;
import kr.co.sysavan.ssiap.StoreImplMain;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SSGameIAPTest {
    /**
     * Prefix of the script command that calls a static method of SSGameIAP; each play appends the
     * method name and its space-separated arguments.
     */
    private static final String IAP = "call kr.co.sysavan.SSGameIAP.";

    /** From the app's start: with no billing service the store answers every request and the game sees nothing bought. */
    @Test
    public void purchaseRestoreAndQueryAnswerNativeThroughTheStore() throws Exception {
        ScriptPlayer player = ScriptPlayer.launch();
        SSGameIAP.initializeSSGameIAP(SSGameIAP.Config.createForGoogle("key"));
        player.play(IAP + "purchaseItem coin100 Coins $0.99 1");
        // The result arrives asynchronously, so the test polls the printed log, and the log is the
        // assertion message when the wait times out. Code 3 is the result without a billing
        // service, against 1 below once the fake client sells.
        assertTrue(player.printed(), CoreTestSupport.waitUntil(() -> player.printed().contains("native: SSGameIAP_PurchaseProductResult(coin100, 3)")));
        player.play(IAP + "restoreNonConsumableItems");
        assertTrue(player.printed(), CoreTestSupport.waitUntil(() -> player.printed().contains("native: SSGameIAP_RestoreProductResult([], 3)")));
        // Empty means no purchase has been validated yet.
        assertEquals("", SSGameIAP.getPurchaseValidationJson());

        // Only a test makes the store sell: then the purchase reaches native as bought, with its receipt.
        StoreImplMain store = (StoreImplMain) StoreManager.Holder.getStoreImpl();
        FakeBillingClient client = new FakeBillingClient(store, BillingClient.BillingResponseCode.OK);
        client.setSkus(Collections.singletonList("coin100"));
        client.setPurchases(Collections.singletonList(new Purchase("{\"productId\":\"coin100\",\"purchaseToken\":\"t1\"}", "sig")));
        // Replacing the field after initialization sends the next purchase through this client
        // instead of the one the store started with.
        store.billingClient = client;
        player.play(IAP + "purchaseItem coin100 Coins $0.99 1");
        assertTrue(player.printed(), CoreTestSupport.waitUntil(() -> player.printed().contains("native: SSGameIAP_PurchaseProductResult(coin100, 1)")));
        // The signature given to the Purchase above appears in the validation JSON, so the receipt
        // comes from that purchase.
        assertTrue(SSGameIAP.getPurchaseValidationJson().contains("\"signature\":\"sig\""));
    }
}
