/*
 * Shows a product's price-button label and picks its colours from a ProductBundle item that wraps
 * a Product.Interactive. setProduct first chooses between applyDefaultStyle and
 * applyHighlightStyle using the product's purchase, subscription and schedule flags. It then
 * builds the label in priority order: other-store status, scheduled sale, a missing market item,
 * and finally the SkuDetail price. The nested PriceFormatter turns a price into text and adds a
 * localized period for subscriptions, using the language read when the view was built.
 * HelperRegistry.debugMode replaces several fallback labels with fixed diagnostic strings, and
 * product types other than NcItem and TotalSubs leave both style and text unchanged.
 */
package kr.co.sysavan.pinkfongid.membership.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.UiUtils;

import app.membership.ProductBundle;

import kotlin.NoWhenBranchMatchedException;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import kr.co.sysavan.pinkfongid.membership.data.InApp;
import kr.co.sysavan.pinkfongid.membership.data.Product;
import kr.co.sysavan.pinkfongid.membership.data.SkuDetail;
import kr.co.sysavan.ssgamelib.R;

import membership.HelperRegistry;

public final class SalePriceTextView extends AppCompatTextView {

    public SalePriceTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
    }

    /**
     * Read once during construction, so if the device locale changes later, this view keeps using
     * the old language for period names.
     */
    public final String language = Locale.getDefault().getLanguage();

    /**
     * Not-owned look: white text on the default rounded background. Used for unpurchased or
     * scheduled items, and for expired secondary items.
     */
    public static final void applyDefaultStyle(SalePriceTextView view) {
        view.setTextColor(ContextCompat.getColor(view.getContext(), R.color.white));
        view.setBackgroundResource(R.drawable.product_price_btn_default_rounded);
    }

    /**
     * Owned or active look: hot-pink text on the alternate rounded background.
     */
    public static final void applyHighlightStyle(SalePriceTextView view) {
        view.setTextColor(ContextCompat.getColor(view.getContext(), R.color.colorHotPink2));
        view.setBackgroundResource(R.drawable.product_price_btn_another_rounded);
    }

    /**
     * Style and text are decided separately but from the same flags. The cast on the next lines
     * throws ClassCastException if the wrapped product is not a Product.Interactive.
     */
    public <T extends Product> void setProduct(ProductBundle<T> pb) {
        if (pb instanceof ProductBundle.Item) {
            ProductBundle.Item item = (ProductBundle.Item) pb;
            SkuDetail detail;
            // A new formatter is made on each call; as an inner class it uses this view's context
            // and language.
            PriceFormatter priceFormatter = new PriceFormatter();
            Product.Interactive interactive = (Product.Interactive) item.getProduct();
            if (Intrinsics.areEqual(interactive.getType(), Product.Interactive.Type.NcItem.getValue())) {
                boolean secondary = item.secondary;
                if (secondary) {
                    // The second branch is reached only when the item is purchased, so it always
                    // applies. For example, purchased, not scheduled and not expired gives the
                    // highlight style, while the same item with isExpired true gives the default
                    // style.
                    if (!interactive.isPurchased() || interactive.isScheduledForSale() || interactive.isExpired()) {
                        applyDefaultStyle(this);
                    } else if (interactive.isPurchased() || interactive.isPurchasedFromOtherStore()) {
                        applyHighlightStyle(this);
                    }
                } else if (!secondary) {
                    // The primary slot ignores expiry: purchased and not scheduled gives the
                    // highlight style. As above, the else branch always applies when reached.
                    if (!interactive.isPurchased() || interactive.isScheduledForSale()) {
                        applyDefaultStyle(this);
                    } else if (interactive.isPurchased()) {
                        applyHighlightStyle(this);
                    }
                }
            } else if (Intrinsics.areEqual(interactive.getType(), Product.Interactive.Type.TotalSubs.getValue())) {
                // Highlight if the item was bought or subscribed in any store, or if it was
                // purchased here with no scheduled sale, no scheduled subscription and nothing
                // pending. For example, purchased but pending gives the default style.
                if (interactive.isPurchasedFromOtherStore() || interactive.isSubscribed() || interactive.isSubscribedFromOtherStore()
                        || (!interactive.isScheduledForSale() && !interactive.isSubscriptionScheduled() && !interactive.isPending() && interactive.isPurchased())) {
                    applyHighlightStyle(this);
                } else {
                    applyDefaultStyle(this);
                }
            }
            if (Intrinsics.areEqual(interactive.getType(), Product.Interactive.Type.NcItem.getValue())) {
                String label;
                String price;
                if (interactive.isPurchasedFromOtherStore()) {
                    Context context = getContext();
                    label = UiUtils.getString(context, R.string.purchased_from_other_store_btn);
                } else if (interactive.isScheduledForSale()) {
                    int intValue = R.string.schedule_for_sale_btn;
                    Context context = getContext();
                    label = UiUtils.getString(context, intValue);
                } else if (interactive.getMarketItem() == null) {
                    if (HelperRegistry.debugMode) {
                        label = "InApp Error";
                    } else {
                        int intValue;
                        Context context;
                        if (interactive.isPurchased()) {
                            intValue = R.string.purchased_nc_item_btn;
                        } else {
                            intValue = R.string.membership_purchase;
                        }
                        context = getContext();
                        label = UiUtils.getString(context, intValue);
                    }
                } else {
                    detail = interactive.getSkuDetail();
                    // Stays null when getSkuDetail returns null, which leads to the fallback at
                    // the price != null check below.
                    price = null;
                    if (detail != null) {
                        // An empty price string means the store detail exists but has no price, so
                        // a generic purchase label is used instead of formatting.
                        if (detail.getPrice().length() > 0) {
                            price = priceFormatter.format(interactive, detail);
                        } else if (HelperRegistry.debugMode) {
                            price = "Price Null";
                        } else {
                            int intValue2 = R.string.membership_purchase;
                            Context context = getContext();
                            price = UiUtils.getString(context, intValue2);
                        }
                    }
                    if (price != null) {
                        label = price;
                    } else if (HelperRegistry.debugMode) {
                        label = "DETAIL_ERROR";
                    } else {
                        Context context = getContext();
                        label = UiUtils.getString(context, R.string.membership_purchase);
                    }
                }
                setText(label);
            } else if (Intrinsics.areEqual(interactive.getType(), Product.Interactive.Type.TotalSubs.getValue())) {
                String label2;
                String price;
                // Unlike NcItem, an other-store subscription also counts here, and a scheduled
                // subscription counts as scheduled.
                if (interactive.isPurchasedFromOtherStore() || interactive.isSubscribedFromOtherStore()) {
                    Context context = getContext();
                    label2 = UiUtils.getString(context, R.string.purchased_from_other_store_btn);
                } else if (interactive.isScheduledForSale() || interactive.isSubscriptionScheduled()) {
                    int intValue3 = R.string.schedule_for_sale_btn;
                    Context context = getContext();
                    label2 = UiUtils.getString(context, intValue3);
                } else if (interactive.getMarketItem() != null) {
                    detail = interactive.getSkuDetail();
                    if (detail != null) {
                        if (detail.getPrice().length() > 0) {
                            price = priceFormatter.format(interactive, detail);
                        } else if (HelperRegistry.debugMode) {
                            price = "Price Null";
                        } else {
                            int intValue4 = R.string.un_purchased_subs_btn;
                            Context context = getContext();
                            price = UiUtils.getString(context, intValue4);
                        }
                        label2 = price;
                        if (label2 == null) {
                            label2 = priceFormatter.fallbackText();
                        }
                    } else {
                        label2 = priceFormatter.fallbackText();
                    }
                } else if (HelperRegistry.debugMode) {
                    label2 = "InApp Error";
                } else {
                    int intValue5;
                    if (interactive.isPurchased()) {
                        intValue5 = R.string.purchased_subs_btn;
                    } else {
                        intValue5 = R.string.un_purchased_subs_btn;
                    }
                    Context context = getContext();
                    label2 = UiUtils.getString(context, intValue5);
                }
                setText(label2);
            }
        } else if (pb instanceof ProductBundle.ProductBundleGroup) {
            // Group bundles are rejected with a NullPointerException.
            throw null;
        }
    }

    /**
     * Inner (non-static) class, so it reads the enclosing view's getContext() and language field.
     */
    public final class PriceFormatter {

        /**
         * Shared fallback for both the formatter and the TotalSubs path in setProduct:
         * DETAIL_ERROR in debug mode, otherwise the unpurchased-subscription label.
         */
        public final String fallbackText() {
            if (HelperRegistry.debugMode) {
                return "DETAIL_ERROR";
            } else {
                Context context = getContext();
                return UiUtils.getString(context, R.string.un_purchased_subs_btn);
            }
        }

        /**
         * For Google, the detail's own type decides between a plain price and price with period.
         * For Amazon, the interactive's in-app and subscription flags decide, and the period comes
         * from the product rather than the detail.
         */
        public final String format(Product.Interactive interactive, SkuDetail detail) {
            String text;
            if (detail instanceof SkuDetail.Google) {
                String type = ((SkuDetail.Google) detail).getType();
                String str = null;
                if (Intrinsics.areEqual(type, InApp.GoogleType.InApp.getValue())) {
                    text = String.valueOf(((SkuDetail.Google) detail).getPrice());
                } else if (Intrinsics.areEqual(type, InApp.GoogleType.Subs.getValue())) {
                    // Without a period the price is not shown at all; the label or a debug marker
                    // takes its place.
                    if (((SkuDetail.Google) detail).getSubscriptionPeriod() == null) {
                        if (HelperRegistry.debugMode) {
                            str = "Period Null";
                        } else {
                            int intValue = R.string.un_purchased_subs_btn;
                            Context context = getContext();
                            str = UiUtils.getString(context, intValue);
                        }
                        text = str;
                    } else {
                        // valueOf throws IllegalArgumentException if the period string is not a
                        // constant name. For example, price "$4.99" with a period display name
                        // "Month" gives "$4.99 / Month".
                        SkuDetail.Google.SubscriptionPeriod period = SkuDetail.Google.SubscriptionPeriod.valueOf(((SkuDetail.Google) detail).getSubscriptionPeriod());
                        Context context = getContext();
                        str = "/ " + period.getDisplayName(context, language);
                        text = ((SkuDetail.Google) detail).getPrice() + ' ' + str;
                    }
                } else {
                    text = fallbackText();
                }
            } else if (!(detail instanceof SkuDetail.Amazon)) {
                throw new NoWhenBranchMatchedException();
            } else if (interactive.isInAppItem()) {
                text = ((SkuDetail.Amazon) detail).getPrice();
            } else if (interactive.isSubscriptionItem()) {
                // The product's period is compared with P1M, then P1Y. Any other value leaves
                // periodText empty, so only the bare Amazon price is shown, for example "$4.99"
                // instead of "$4.99 / Month".
                SkuDetail.Amazon.SubscriptionPeriod subscriptionPeriod = SkuDetail.Amazon.SubscriptionPeriod.P1M;
                String periodText = "";
                if (Intrinsics.areEqual(subscriptionPeriod.getValue(), interactive.getSubscriptionPeriod())) {
                    periodText = new StringBuilder().append(" / ").append(subscriptionPeriod.getDisplayName(getContext(), language)).toString();
                } else {
                    SkuDetail.Amazon.SubscriptionPeriod subscriptionPeriod2 = SkuDetail.Amazon.SubscriptionPeriod.P1Y;
                    if (Intrinsics.areEqual(subscriptionPeriod2.getValue(), interactive.getSubscriptionPeriod())) {
                        periodText = new StringBuilder().append(" / ").append(subscriptionPeriod2.getDisplayName(getContext(), language)).toString();
                    }
                }
                text = ((SkuDetail.Amazon) detail).getPrice() + periodText;
            } else {
                // An Amazon item that is neither in-app nor a subscription gets the fallback text.
                text = fallbackText();
            }
            return text;
        }
    }
}
