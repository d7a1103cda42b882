/*
 * Checks PurchaseStatusResolver's decision for an interactive product. Products are built with
 * Gson from small JSON snippets, and the resulting state is compared to expected strings. decide
 * puts the product together with the other products, asks mapState with a login flag, and flattens
 * the state to its class name or, for Warning and Impossible, to that name plus the status it
 * carries.
 */
package app.membership.interactive;

import static org.junit.Assert.assertEquals;

import app.membership.ProductBundle;
import app.membership.ProductStateMapper.ResultState;
import com.google.gson.Gson;
import java.util.Arrays;
import java.util.List;
import kr.co.sysavan.pinkfongid.membership.data.Product;
import org.junit.Test;

/** The purchase decision rules, in their order. */
public class PurchaseStatusResolverTest {
    /**
     * Every product built here has an in-app sku a; flags adds fields such as type, is_purchasable
     * or message to that JSON.
     */
    private static Product.Interactive product(String flags) {
        return new Gson().fromJson("{\"inapp\":{\"sku\":\"a\"}," + flags + "}", Product.Interactive.class);
    }

    /**
     * The product is appended after the others, so mapState sees all of them as the list it
     * compares against.
     */
    private static String decide(Product.Interactive p, boolean loggedIn, Product.Interactive... others) {
        List<Product.Interactive> all = new java.util.ArrayList<>(Arrays.asList(others));
        all.add(p);
        ResultState s = new PurchaseStatusResolver().mapState(new ProductBundle.Item<>(p, loggedIn, false), all);
        return s instanceof ResultState.Warning ? "Warning " + ((ResultState.Warning) s).getStatus()
                : s instanceof ResultState.Impossible ? "Impossible " + ((ResultState.Impossible) s).getStatus()
                : s.getClass().getSimpleName();
    }

    @Test
    public void rulesDecideInOrder() {
        Product.Interactive item = product("\"type\":\"nc-item\",\"is_purchasable\":true");
        assertEquals("Success", decide(item, true));
        assertEquals("Impossible already_purchased", decide(product("\"type\":\"nc-item\",\"is_purchasable\":true,\"is_purchased\":true"), true));
        // unavailable goes first, even before the membership-only restriction
        assertEquals("Warning soon", decide(product("\"is_unavailable\":true,\"only\":\"subs\",\"message\":\"soon\""), true));
        assertEquals("Impossible only", decide(product("\"only\":\"nc\",\"message\":\"only\""), true));
        // Without the inapp object the product has no sku, and the result is Empty even though it
        // is purchasable.
        assertEquals("Empty", decide(new Gson().fromJson("{\"type\":\"nc-item\",\"is_purchasable\":true}", Product.Interactive.class), true));

        Product.Interactive otherTotal = product("\"type\":\"total-subs\",\"is_subscribed\":true");
        Product.Interactive subs = product("\"type\":\"total-subs\"");
        // If another pid already holds a total subscription, a logged-in user cannot buy this one,
        // while a logged-out user gets only a login warning.
        assertEquals("Impossible subscribed_total_subs_by_other_pid", decide(subs, true, otherTotal));
        assertEquals("Warning un_subscribed_subs_require_login", decide(subs, false, otherTotal));
        assertEquals("Warning require_login_when_purchase_total_subs", decide(subs, false));
        // An nc-item can still be bought, with a warning, when a total subscription or an nc-item
        // purchase belongs to another pid.
        assertEquals("Warning subscribed_total_subs_by_other_pid_but_can_purchase", decide(item, true, otherTotal));
        assertEquals("Warning purchased_nc_item_by_other_pid_but_can_purchase",
                decide(item, true, product("\"type\":\"nc-item\",\"is_purchased_by_other_pid\":true")));
    }
}
