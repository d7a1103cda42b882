/*
 * Shows a stamp image over a product bundle item and hides itself when no stamp applies.
 * setProduct picks a drawable from the Product.Interactive's type and flags, sets visibility from
 * whether one was picked, and, when one was, rounds the top two corners to product_item_radius
 * before setting the image. Group bundles throw.
 */
package kr.co.sysavan.pinkfongid.membership.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.lifecycle.UiUtils;

import app.membership.ProductBundle;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.ShapeAppearanceModel;

import kotlin.jvm.internal.Intrinsics;

import kr.co.sysavan.pinkfongid.membership.data.Product;
import kr.co.sysavan.ssgamelib.R;

import membership.HelperRegistry;

public final class StampView extends ShapeableImageView {

    public <T extends Product> void setProduct(ProductBundle<T> pb) {
        // The value 8 is View.GONE and 0 is View.VISIBLE; the view stays gone unless a drawable id
        // is chosen.
        int intValue = 8;
        if (pb instanceof ProductBundle.Item) {
            ProductBundle.Item productBundleItem = (ProductBundle.Item) pb;
            Product.Interactive interactive = (Product.Interactive) productBundleItem.getProduct();

            Integer valueOf;
            if (Intrinsics.areEqual(interactive.getType(), Product.Interactive.Type.NcItem.getValue())) {
                // The primary slot stamps purchased items; the secondary slot stamps owned items.
                valueOf = (!productBundleItem.secondary ? interactive.isPurchased() : interactive.isOwned()) ? Integer.valueOf(R.drawable.stamp_purchased) : null;
            } else if (Intrinsics.areEqual(interactive.getType(), Product.Interactive.Type.TotalSubs.getValue())) {
                // Order matters. An other-store purchase wins, then a subscription gives the
                // next-plan stamp, and only then does isActive give the subscribed stamp. For
                // example, subscribed and active shows stamp_nextplan.
                if (interactive.isPurchasedFromOtherStore()) {
                    valueOf = Integer.valueOf(R.drawable.stamp_subscribed);
                } else if (interactive.isSubscribed() || interactive.isSubscribedFromOtherStore()) {
                    valueOf = Integer.valueOf(R.drawable.stamp_nextplan);
                } else if (interactive.isActive()) {
                    valueOf = Integer.valueOf(R.drawable.stamp_subscribed);
                } else {
                    valueOf = null;
                }

            } else {
                // Unknown types get no stamp, so a stamp from an earlier bind does not stay.
                if (HelperRegistry.debugMode) {
                    Context context = getContext();
                    // In debug mode the unexpected type value is reported through
                    // UiUtils.showMessage.
                    UiUtils.showMessage(context, "Stamp. 잘못된 Type " + interactive.getType());
                }
                
                valueOf = null;
            }

            if (valueOf != null) {
                intValue = 0;
            }

            setVisibility(intValue);
            
            if (valueOf != null) {
                int intValue2 = valueOf.intValue();
                ShapeAppearanceModel shapeAppearanceModel = getShapeAppearanceModel();
                // The builder starts from the current shape, so the bottom corners keep whatever
                // shape they already had; only the top corners are rounded.
                ShapeAppearanceModel.Builder builder = new ShapeAppearanceModel.Builder(shapeAppearanceModel);
                builder = builder.setTopLeftCorner(CornerFamily.ROUNDED, UiUtils.getDimension(this, R.dimen.product_item_radius));
                builder = builder.setTopRightCorner(CornerFamily.ROUNDED, UiUtils.getDimension(this, R.dimen.product_item_radius));
                setImageResource(intValue2);
                setShapeAppearanceModel(builder.build());
            }

        } else if (pb instanceof ProductBundle.ProductBundleGroup) {
            // Group bundles are rejected with a NullPointerException.
            throw null;
        }
    }

    public StampView(Context context, AttributeSet set) {
        super(context, set, 0);
    }
}
