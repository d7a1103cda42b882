package kr.co.sysavan.pinkfongid.membership_google;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.billing.google.BillingKeys;
import app.billing.google.FakeBillingClient;
import app.billing.google.GoogleBillingHelper;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import java.lang.reflect.Field;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import kotlin.Unit;
import kr.co.sysavan.pinkfongid.membership.data.OldReceipt;
import kr.co.sysavan.pinkfongid.membership.data.Result;
import kr.co.sysavan.pinkfongid.membership.data.param.MarketPurchaseParams;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BillingRulesTest {
    private static FakeBillingClient fake(BillingClientLifecycle lifecycle, int code) throws Exception {
        FakeBillingClient client = new FakeBillingClient(lifecycle, code);
        Field field = BillingClientLifecycle.class.getDeclaredField("billingClient");
        field.setAccessible(true);
        field.set(lifecycle, client);
        return client;
    }

    private static Object read(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void settle(List<?> until, int size) throws InterruptedException {
        for (int i = 0; i < 100 && until.size() < size; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Only purchases signed with the key BillingKeys holds are acknowledged. */
    @Test
    public void signatureCheckGuardsAcknowledge() throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        BillingKeys.publicKey = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
        String json = "{\"productId\":\"a\",\"purchaseToken\":\"good\",\"acknowledged\":false}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(json.getBytes());
        String signature = Base64.getEncoder().encodeToString(signer.sign());
        BillingClientLifecycle lifecycle = new BillingClientLifecycle(RuntimeEnvironment.getApplication());
        FakeBillingClient client = fake(lifecycle, BillingResponseCode.OK);
        lifecycle.acknowledgePurchases(Arrays.asList(new Purchase(json, signature),
                new Purchase(json.replace("good", "forged"), signature)));
        settle(client.getAcknowledged(), 2);
        assertEquals(Collections.singletonList("good"), client.getAcknowledged());
    }

    /** The store's answer to a purchase becomes the State the membership code reads. */
    @Test
    public void responseCodesMapToStates() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> states = new ArrayList<>();
        int[] codes = {BillingResponseCode.USER_CANCELED, BillingResponseCode.ITEM_ALREADY_OWNED,
                BillingResponseCode.SERVICE_DISCONNECTED, BillingResponseCode.ERROR};
        for (int code : codes) {
            BillingClientLifecycle lifecycle = new BillingClientLifecycle(RuntimeEnvironment.getApplication());
            fake(lifecycle, code).setSkus(Collections.singletonList("a"));
            new GoogleBillingHelper(lifecycle).purchaseNonConsume(new MarketPurchaseParams.Google.NonConsume.Builder(activity)
                    .setSku("a").setCallback(r -> {
                        states.add(String.valueOf(((Result.Error<?>) r).getError()));
                        return Unit.INSTANCE;
                    }).build());
            settle(states, states.size() + 1);
        }
        assertEquals("[PurchaseUserCanceled, ItemAlreadyPurchased, GoogleBillingUnavailable, PurchaseUnavailable]", states.toString());
    }

    /** A subscription bought over an owned one replaces it: the flow carries the old token and replacement mode 1. */
    @Test
    public void subscriptionReplacementCarriesOldToken() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BillingClientLifecycle.instance = new BillingClientLifecycle(RuntimeEnvironment.getApplication());
        FakeBillingClient client = fake(BillingClientLifecycle.instance, BillingResponseCode.OK);
        client.setSkus(Collections.singletonList("premium"));
        List<Object> results = new ArrayList<>();
        new GoogleBillingManager(RuntimeEnvironment.getApplication()).purchase(new MarketPurchaseParams.Google.Subs.Builder(activity)
                .setSku("premium").setOldReceipt(new OldReceipt.Google("basic", "t0")).setCallback(r -> {
                    results.add(r);
                    return Unit.INSTANCE;
                }).build());
        settle(results, 1);
        // billing 7.1.1 keeps the update params in BillingFlowParams.zzd: old token in zza, replacement mode in zzc
        BillingFlowParams flow = client.getFlowParams();
        Object update = read(flow, "zzd");
        assertEquals("[t0, 1, premium]", Arrays.asList(read(update, "zza"), read(update, "zzc"),
                ((SkuDetails) flow.zzg().get(0)).getSku()).toString());
    }
}
