package kr.co.sysavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.billing.google.FakeBillingClient;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import host.ScriptPlayer;
import iap.StoreManager;
import java.util.Collections;
import kr.co.sysavan.ssiap.StoreImplMain;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.NativeRecorder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kr.co.sysavan.sscore.SSAppHolder;

@RunWith(RobolectricTestRunner.class)
public class SSGameIAPTest {
    public static class Game extends Cocos2dxActivity {}

    /** I1: with no billing service the store answers every request and the game sees nothing bought. */
    @Test
    public void purchaseRestoreAndQueryAnswerNativeThroughTheStore() throws Exception {
        System.loadLibrary("cocos2dcpp");
        SSAppHolder.init(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(Game.class).setup();
        NativeRecorder.clear();
        SSGameIAP.initializeSSGameIAP(SSGameIAP.Config.createForGoogle("key"));

        SSGameIAP.purchaseItem("coin100", "Coins", "$0.99", 1);
        assertEquals("SSGameIAP_PurchaseProductResult(coin100, 3)", run("SSGameIAP_PurchaseProductResult"));
        SSGameIAP.restoreNonConsumableItems();
        assertEquals("SSGameIAP_RestoreProductResult([], 3)", run("SSGameIAP_RestoreProductResult"));
        assertEquals("", SSGameIAP.getPurchaseValidationJson());

        // Only a test makes the store sell: then the purchase reaches native as bought, with its receipt.
        StoreImplMain store = (StoreImplMain) StoreManager.Holder.getStoreImpl();
        FakeBillingClient client = new FakeBillingClient(store, BillingClient.BillingResponseCode.OK);
        client.setSkus(Collections.singletonList("coin100"));
        client.setPurchases(Collections.singletonList(new Purchase("{\"productId\":\"coin100\",\"purchaseToken\":\"t1\"}", "sig")));
        store.billingClient = client;
        NativeRecorder.clear();
        SSGameIAP.purchaseItem("coin100", "Coins", "$0.99", 1);
        assertEquals("SSGameIAP_PurchaseProductResult(coin100, 1)", run("SSGameIAP_PurchaseProductResult"));
        assertTrue(SSGameIAP.getPurchaseValidationJson().contains("\"signature\":\"sig\""));
    }

    /** Lets the main looper run and carries out the store screens the app starts, until native receives name. */
    static String run(String name) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started;
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                ScriptPlayer.startOwn(started);
            }
            String call = NativeRecorder.await(name, 50);
            if (call != null) return call;
        }
        return null;
    }
}
