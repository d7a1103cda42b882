/*
 * Checks, under Robolectric, how SalePriceTextView and StampView render a product bundle. card
 * builds a Product.Interactive from JSON with a Google SKU detail attached, and the test gives the
 * same two widgets first a purchased card and then an unpurchased one, comparing text, text
 * colour, visibility and the stamp's drawable resource id with the app's resources.
 */
package kr.co.sysavan.pinkfongid.membership.ui.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import androidx.core.content.ContextCompat;
import org.robolectric.RuntimeEnvironment;
import app.membership.ProductBundle;
import com.google.gson.Gson;
import kr.co.sysavan.pinkfongid.membership.data.Product;
import kr.co.sysavan.pinkfongid.membership.data.SkuDetail;
import kr.co.sysavan.ssgamelib.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The product card widgets show the price, its style and the stamp from the product's state. */
@RunWith(RobolectricTestRunner.class)
public class ProductCardTest {
    /**
     * Each call parses a fresh product, so the two widgets never share one instance; flags is
     * spliced in just before the closing brace and must be empty or begin with a comma.
     */
    private static ProductBundle<Product.Interactive> card(String flags) {
        Product.Interactive p = new Gson().fromJson("{\"type\":\"nc-item\",\"market_item\":\"a\",\"inapp\":{\"sku\":\"a\"}" + flags + "}", Product.Interactive.class);
        p.setSkuDetail(new SkuDetail.Google("", "", "", "", 0, 0, "", "", "", 0, "$1.99", 1990000, "USD", "a", null, "A", "inapp"));
        return new ProductBundle.Item<>(p, true, false);
    }

    @Test
    public void purchasedItemIsHighlightedAndStamped() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        SalePriceTextView price = new SalePriceTextView(context, null);
        StampView stamp = new StampView(context, null);
        price.setProduct(card(",\"is_purchased\":true"));
        stamp.setProduct(card(",\"is_purchased\":true"));
        assertEquals("$1.99", price.getText().toString());
        assertEquals(ContextCompat.getColor(context, R.color.colorHotPink2), price.getCurrentTextColor());
        assertEquals(View.VISIBLE, stamp.getVisibility());
        assertEquals(R.drawable.stamp_purchased, Shadows.shadowOf(stamp.getDrawable()).getCreatedFromResId());

        // not bought: default style, no stamp
        price.setProduct(card(""));
        // Reusing the same two widgets shows that a later product turns the highlight and the
        // stamp off again, not only on.
        stamp.setProduct(card(""));
        assertEquals(ContextCompat.getColor(context, R.color.white), price.getCurrentTextColor());
        assertEquals(View.GONE, stamp.getVisibility());
    }
}
