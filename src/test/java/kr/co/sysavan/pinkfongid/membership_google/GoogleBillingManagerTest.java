/*
 * Runs five GoogleBillingManager flows (sku query, non-consumable purchase, cached restore, full
 * restore and consume) with no Play store service present, and records every callback as text
 * through the shared record function. The callbacks arrive in no fixed order, so the test waits
 * for five entries, sorts them and compares the whole list.
 */
package kr.co.sysavan.pinkfongid.membership_google;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.startup.InitializationProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kr.co.sysavan.pinkfongid.membership.data.Result;
import kr.co.sysavan.pinkfongid.membership.data.param.ConsumeParams;
import kr.co.sysavan.pinkfongid.membership.data.param.MarketPurchaseParams;
import kr.co.sysavan.pinkfongid.membership.data.param.RestoreParams;
import kr.co.sysavan.pinkfongid.membership.data.param.SkuDetailParams;
import kr.co.sysavan.sscore.CoreTestSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GoogleBillingManagerTest {
    private final List<String> results = new ArrayList<>();
    /**
     * Errors are written as their error value and anything else as its toString, so the cached
     * restore's success appears as its data-class text.
     */
    private final Function1<Object, Unit> record = r -> {
        results.add(r instanceof Result.Error ? "Error " + ((Result.Error<?>) r).getError() : String.valueOf(r));
        return Unit.INSTANCE;
    };

    /** With no Play store service each flow reaches the billing client and reports what the code maps. */
    @Test
    public void eachFlowReportsTheUnavailableStore() throws Exception {
        // The host starts the process lifecycle as the device does: its startup provider.
        Robolectric.setupContentProvider(InitializationProvider.class);
        // The purchase builder takes a set-up activity to host the billing flow.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GoogleBillingManager manager = new GoogleBillingManager(RuntimeEnvironment.getApplication());
        manager.querySkuDetails(new SkuDetailParams.Google.Builder().setSkuList(Collections.singletonList("a"))
                .setType("inapp").setCallback(record::invoke).build());
        manager.purchase(new MarketPurchaseParams.Google.NonConsume.Builder(activity).setSku("a").setCallback(record::invoke).build());
        manager.restore(new RestoreParams.Google.Builder().setCallback(record::invoke).build());
        manager.restore(new RestoreParams.Google.Builder().setFullRestore(true).setCallback(record::invoke).build());
        manager.consume(new ConsumeParams.Google.Builder("a").setCallback(record::invoke).build());
        // Uses >= rather than ==, so an extra callback cannot keep the wait running until its
        // timeout; the equality check below would still catch it.
        CoreTestSupport.waitUntil(() -> results.size() >= 5);
        // Sorting makes the expected string stable, because the callbacks race; the Error lines
        // sort before the Success line.
        Collections.sort(results);
        // sku details: InvalidItem; purchase and full restore (the store's history): GoogleBillingUnavailable;
        // cached restore: nothing owned; consume: PurchaseUnavailable
        assertEquals("[Error GoogleBillingUnavailable, Error GoogleBillingUnavailable, Error InvalidItem, Error PurchaseUnavailable, "
                + "Success(data=Google(receiptData=Google(receipts=[])), state=null)]", results.toString());
    }
}
