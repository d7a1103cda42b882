/*
 * Drives BillingClientLifecycle, GoogleBillingHelper and GoogleBillingManager against a
 * FakeBillingClient that answers with one chosen response code. fake puts the fake into the
 * lifecycle's private billingClient field by reflection, so each lifecycle has to be built before
 * fake is called and before any flow starts. Each test then waits with CoreTestSupport.waitUntil
 * for callbacks and reads what the fake recorded: acknowledged purchases, the skus it offers and
 * the last BillingFlowParams.
 */
package kr.co.sysavan.pinkfongid.membership_google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import app.billing.google.FakeBillingClient;
import app.billing.google.GoogleBillingHelper;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import kotlin.Unit;
import kr.co.sysavan.pinkfongid.membership.data.OldReceipt;
import kr.co.sysavan.pinkfongid.membership.data.Result;
import kr.co.sysavan.pinkfongid.membership.data.param.MarketPurchaseParams;
import kr.co.sysavan.sscore.CoreTestSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BillingRulesTest {
    /**
     * Returns the fake so the caller can set its skus and later read what it recorded.
     */
    private static FakeBillingClient fake(BillingClientLifecycle lifecycle, int code) throws Exception {
        FakeBillingClient client = new FakeBillingClient(lifecycle, code);
        Field field = BillingClientLifecycle.class.getDeclaredField("billingClient");
        field.setAccessible(true);
        field.set(lifecycle, client);
        return client;
    }

    /**
     * getDeclaredField looks only at the object's own runtime class, not its superclasses, so name
     * must be declared on that exact class.
     */
    private static Object read(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** A purchase whose signature does not verify under the app's own key is not acknowledged. */
    @Test
    public void signatureCheckGuardsAcknowledge() throws Exception {
        BillingClientLifecycle lifecycle = new BillingClientLifecycle(RuntimeEnvironment.getApplication());
        FakeBillingClient client = fake(lifecycle, BillingResponseCode.OK);
        lifecycle.acknowledgePurchases(Collections.singletonList(new Purchase(
                "{\"productId\":\"a\",\"purchaseToken\":\"forged\",\"acknowledged\":false}", Base64.getEncoder().encodeToString(new byte[256]))));
        // waitUntil polls for the whole second and returns the condition's final value, so the
        // assertion passes only if no acknowledge reached the fake in that time.
        assertFalse(CoreTestSupport.waitUntil(1000, () -> !client.getAcknowledged().isEmpty()));
    }

    /** The store's answer to a purchase becomes the State the membership code reads. */
    @Test
    public void responseCodesMapToStates() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> states = new ArrayList<>();
        // Each code gets its own lifecycle and helper, so the fake's response code stays fixed for
        // the whole purchase it handles.
        int[] codes = {BillingResponseCode.USER_CANCELED, BillingResponseCode.ITEM_ALREADY_OWNED,
                BillingResponseCode.SERVICE_DISCONNECTED, BillingResponseCode.ERROR};
        for (int code : codes) {
            BillingClientLifecycle lifecycle = new BillingClientLifecycle(RuntimeEnvironment.getApplication());
            fake(lifecycle, code).setSkus(Collections.singletonList("a"));
            new GoogleBillingHelper(lifecycle).purchaseNonConsume(new MarketPurchaseParams.Google.NonConsume.Builder(activity)
                    .setSku("a").setCallback(r -> {
                        // The cast requires every code in this list to end in Result.Error; a
                        // success would throw ClassCastException inside the callback.
                        states.add(String.valueOf(((Result.Error<?>) r).getError()));
                        return Unit.INSTANCE;
                    }).build());
            // before is taken after the call and the loop waits for the list to grow, so the
            // entries keep the order of codes and the expected string can be compared as a whole.
            int before = states.size();
            CoreTestSupport.waitUntil(() -> states.size() > before);
        }
        assertEquals("[PurchaseUserCanceled, ItemAlreadyPurchased, GoogleBillingUnavailable, PurchaseUnavailable]", states.toString());
    }

    /** A subscription bought over an owned one replaces it: the flow carries the old token and replacement mode 1. */
    @Test
    public void subscriptionReplacementCarriesOldToken() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The manager is given only the application, so the lifecycle that holds the fake is
        // placed in the static instance first.
        BillingClientLifecycle.instance = new BillingClientLifecycle(RuntimeEnvironment.getApplication());
        FakeBillingClient client = fake(BillingClientLifecycle.instance, BillingResponseCode.OK);
        client.setSkus(Collections.singletonList("premium"));
        List<Object> results = new ArrayList<>();
        new GoogleBillingManager(RuntimeEnvironment.getApplication()).purchase(new MarketPurchaseParams.Google.Subs.Builder(activity)
                .setSku("premium").setOldReceipt(new OldReceipt.Google("basic", "t0")).setCallback(r -> {
                    results.add(r);
                    return Unit.INSTANCE;
                }).build());
        CoreTestSupport.waitUntil(() -> !results.isEmpty());
        // billing 7.1.1 keeps the update params in BillingFlowParams.zzd: old token in zza, replacement mode in zzc
        BillingFlowParams flow = client.getFlowParams();
        // read is applied twice: first to the flow params, then to the nested object it holds.
        Object update = read(flow, "zzd");
        assertEquals("[t0, 1, premium]", Arrays.asList(read(update, "zza"), read(update, "zzc"),
                ((SkuDetails) flow.zzg().get(0)).getSku()).toString());
    }
}
