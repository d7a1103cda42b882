package app.membership.interactive;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kr.co.sysavan.pinkfongid.membership.data.Product;
import kr.co.sysavan.pinkfongid.membership.data.ProductKt;
import app.membership.ProductBundle;
import app.membership.ProductStateMapper;

/**
 * Maps one interactive product to a display state. Checks run in a fixed order: product
 * unavailable, then membership-only restrictions, then a missing in-app entry, then rules split on
 * whether skuDetails has a total subscription. The first check that sets a state wins.
 */
public final class PurchaseStatusResolver implements ProductStateMapper<Product.Interactive> {
    public final SubscriptionChecker subscriptionChecker = new SubscriptionChecker();
    public final PurchasableChecker purchasableChecker = new PurchasableChecker();

    public static final class PurchasableChecker {
    }

    public static final class SubscriptionChecker {
    }

    @Override
    public final ProductStateMapper.ResultState mapState(ProductBundle bundle,
                                                         List skuDetails) {
        Object product = bundle.getProduct();
        ProductStateMapper.ResultState state = null;
        // Restrictions set on the product itself are checked first
        if (((Product.Interactive) product).isUnavailable()) {
            // Here a message becomes a Warning, whereas the membership-only check below turns one
            // into Impossible. Without a message both give Empty.
            String message = ((Product.Interactive) product).getMessage();
            state = message != null ?
                    new ProductStateMapper.ResultState.Warning(message)
                    : ProductStateMapper.ResultState.Empty.INSTANCE;
        }
        if (state == null) {
            // The non-short-circuit | evaluates all five flags, but the result is the same as ||.
            // Any single restriction blocks the product.
            if (((Product.Interactive) product).isSubsOnly()
                    | ((Product.Interactive) product).isNcOnly()
                    | ((Product.Interactive) product).isTotalSubsOnly()
                    | ((Product.Interactive) product).isPtvOnly()
                    | ((Product.Interactive) product).isPremiumOnly()) {
                String message = ((Product.Interactive) product).getMessage();
                state = message != null ?
                        new ProductStateMapper.ResultState.Impossible(message)
                        : ProductStateMapper.ResultState.Empty.INSTANCE;
            }
            if (state == null) {
                // Without an in-app entry nothing can be bought, so the result is Empty regardless
                // of login or subscriptions.
                if (((Product.Interactive) bundle.getProduct()).getInApp() == null) {
                    state =
                            ProductStateMapper.ResultState.Empty.INSTANCE;
                } else if (ProductKt.hasTotalSubs(skuDetails)) {
                    // Subscription items are checked before plain purchasable items, so an item
                    // with both flags follows the subscription rules.
                    if (((Product.Interactive) bundle.getProduct()).isSubscriptionItem()) {
                        boolean subscribed = ((Product.Interactive) bundle.getProduct()).isSubscribed();
                        // subscribed is a boolean, so the NoWhenBranchError branches below are
                        // unreachable.
                        if (subscribed) {
                            // Logged in and subscribed is always Impossible. Only the message
                            // depends on whether the subscription is bound to the current id.
                            if (bundle.isLoggedIn()) {
                                state =
                                        ((((Product.Interactive) bundle.getProduct())
                                                .isBindingCurrentId()) ?
                                                new ProductStateMapper.ResultState.Impossible(
                                                        Product.Interactive.UnPurchasableStatus
                                                                .AlreadySubscribed.getValue()
                                                ) :
                                                new ProductStateMapper.ResultState.Impossible(
                                                        Product.Interactive.UnPurchasableStatus
                                                                .SubscribedTotalSubsByOtherPid
                                                                .getValue()
                                                )
                                        );
                            } else {
                                state =
                                        new ProductStateMapper.ResultState.Impossible(
                                                Product.Interactive.UnPurchasableStatus
                                                        .SubscribedTotalSubsByOtherPidAndRequireLogin
                                                        .getValue()
                                        );
                            }
                        } else if (!subscribed) {
                            if (bundle.isLoggedIn()) {
                                // Another id's total subscription blocks the item first. Next, the
                                // product's own subscription gives a Warning, or Empty when there
                                // is no message. Only with neither is the item Success.
                                if (ProductKt.hasTotalSubsByOtherPid(skuDetails)) {
                                    state =
                                            new ProductStateMapper.ResultState.Impossible(
                                                    Product.Interactive.UnPurchasableStatus
                                                            .SubscribedTotalSubsByOtherPid
                                                            .getValue()
                                            );
                                } else if (((Product.Interactive) bundle.getProduct())
                                        .hasSubscription()) {
                                    String message =
                                            ((Product.Interactive) bundle.getProduct()).getMessage();
                                    state =
                                            message != null ?
                                                    new ProductStateMapper.ResultState.Warning(
                                                            message
                                                    )
                                                    : ProductStateMapper.ResultState.Empty.INSTANCE;
                                } else {
                                    state =
                                            ProductStateMapper.ResultState.Success.INSTANCE;
                                }
                            } else {
                                // Logged out and not subscribed gives a Warning rather than
                                // Impossible.
                                state =
                                        new ProductStateMapper.ResultState.Warning(
                                                Product.Interactive.PurchasableStatus
                                                        .UnSubscribedSubsRequireLogin.getValue()
                                        );
                            }
                        } else {
                            throw new NoWhenBranchMatchedException();
                        }
                    } else if (((Product.Interactive) bundle.getProduct()).isPurchasable()) {
                        boolean subscribed = ((Product.Interactive) bundle.getProduct()).isSubscribed();
                        if (subscribed) {
                            if (bundle.isLoggedIn()) {
                                // AlreadyPurchased takes precedence when isPurchased is set.
                                // Otherwise another id's total subscription, or
                                // isPurchasedByOtherPid, gives SubscribedTotalSubsByOtherPid. With
                                // none of these the result is Empty, never Success.
                                state =
                                        ProductKt.hasTotalSubsByOtherPid(skuDetails)
                                                ? (((Product.Interactive) bundle.getProduct())
                                                .isPurchased() ?
                                                        new ProductStateMapper.ResultState.Impossible(
                                                                Product.Interactive
                                                                        .UnPurchasableStatus
                                                                        .AlreadyPurchased
                                                                        .getValue()
                                                        ) :
                                                        new ProductStateMapper.ResultState.Impossible(
                                                                Product.Interactive
                                                                        .UnPurchasableStatus
                                                                        .SubscribedTotalSubsByOtherPid
                                                                        .getValue()
                                                        )
                                                )
                                                : (((Product.Interactive) bundle.getProduct())
                                                .isPurchased() ?
                                                        new ProductStateMapper.ResultState.Impossible(
                                                                Product.Interactive
                                                                        .UnPurchasableStatus
                                                                        .AlreadyPurchased
                                                                        .getValue()
                                                        ) :
                                                        (((Product.Interactive) bundle.getProduct())
                                                                .isPurchasedByOtherPid()
                                                                ?
                                                                new ProductStateMapper.ResultState.Impossible(
                                                                        Product.Interactive
                                                                                .UnPurchasableStatus
                                                                                .SubscribedTotalSubsByOtherPid
                                                                                .getValue()
                                                                )
                                                                :
                                                                ProductStateMapper.ResultState.Empty.INSTANCE
                                                        )
                                                );
                            } else {
                                // Logged out, a subscribed purchasable item is always
                                // AlreadyPurchased, whatever its purchase flags.
                                state =
                                        new ProductStateMapper.ResultState.Impossible(
                                                Product.Interactive.UnPurchasableStatus
                                                        .AlreadyPurchased.getValue()
                                        );
                            }
                        } else if (!subscribed) {
                            if (bundle.isLoggedIn()) {
                                // Logged in and not subscribed is always a Warning. The message
                                // depends only on whether the total subscription belongs to the
                                // current id.
                                state =
                                        ProductKt.hasTotalSubsByCurrentPid(skuDetails) ?
                                                new ProductStateMapper.ResultState.Warning(
                                                        Product.Interactive.PurchasableStatus
                                                                .SubscribedTotalSubsButCanPurchase
                                                                .getValue()
                                                )
                                                :
                                                new ProductStateMapper.ResultState.Warning(
                                                        Product.Interactive.PurchasableStatus
                                                                .SubscribedTotalSubsByOtherPidButCanPurchase
                                                                .getValue()
                                                );
                            } else {
                                // Logged out and not subscribed is Impossible here, unlike the
                                // subscription-item branch above, which only warns.
                                state =
                                        new ProductStateMapper.ResultState.Impossible(
                                                Product.Interactive.UnPurchasableStatus
                                                        .SubscribedTotalSubsByOtherPidAndRequireLogin
                                                        .getValue()
                                        );
                            }
                        } else {
                            throw new NoWhenBranchMatchedException();
                        }
                    } else {
                        // An item that is neither a subscription item nor purchasable has nothing
                        // to offer.
                        state =
                                ProductStateMapper.ResultState.Empty.INSTANCE;
                    }
                } else {
                    // Without a total subscription, a logged-in subscription item is Success
                    // unless another id holds an nc item, in which case it warns. Logged out, it
                    // warns that login is required.
                    if (((Product.Interactive) bundle.getProduct()).isSubscriptionItem()) {
                        if (bundle.isLoggedIn()) {
                            String status = Product.Interactive.PurchasableStatus
                                    .PurchasedNcItemByOtherPidButCanPurchase.getValue();
                            state =
                                    ProductKt.hasNcItemByOtherPid(skuDetails) ?
                                            new ProductStateMapper.ResultState.Warning(status)
                                            :
                                            ProductStateMapper.ResultState.Success.INSTANCE;
                        } else {
                            String status =
                                    Product.Interactive.PurchasableStatus
                                            .RequireLoginWhenPurchaseTotalSubs.getValue();
                            state =
                                    new ProductStateMapper.ResultState.Warning(status);
                        }
                    } else if (((Product.Interactive) bundle.getProduct()).isPurchasable()) {
                        String canPurchaseStatus = Product.Interactive.PurchasableStatus
                                .PurchasedNcItemByOtherPidButCanPurchase.getValue();
                        if (bundle.isLoggedIn()) {
                            // Order matters here. When another id holds an nc item,
                            // isPurchasedByOtherPid is checked before isPurchased, so an item with
                            // both flags gets the require-login status. Otherwise isPurchased is
                            // checked first.
                            if (ProductKt.hasNcItemByOtherPid(skuDetails)) {
                                if (((Product.Interactive) bundle.getProduct())
                                        .isPurchasedByOtherPid()) {
                                    String status = Product.Interactive.UnPurchasableStatus
                                            .PurchasedNcItemByOtherPidAndRequireLogin.getValue();
                                    state =
                                            new ProductStateMapper.ResultState.Impossible(status);
                                } else if (((Product.Interactive) bundle.getProduct())
                                        .isPurchased()) {
                                    String status = Product.Interactive.UnPurchasableStatus
                                            .AlreadyPurchased.getValue();
                                    state =
                                            new ProductStateMapper.ResultState.Impossible(status);
                                } else {
                                    state =
                                            new ProductStateMapper.ResultState.Warning(canPurchaseStatus);
                                }
                            } else if (((Product.Interactive) bundle.getProduct()).isPurchased()) {
                                String status = Product.Interactive.UnPurchasableStatus
                                        .AlreadyPurchased.getValue();
                                state =
                                        new ProductStateMapper.ResultState.Impossible(status);
                            } else if (((Product.Interactive) bundle.getProduct())
                                    .isPurchasedByOtherPid()) {
                                String status = Product.Interactive.UnPurchasableStatus
                                        .PurchasedNcItemByOtherPidAndRequireLogin.getValue();
                                state =
                                        new ProductStateMapper.ResultState.Impossible(status);
                            } else {
                                state =
                                        ProductStateMapper.ResultState.Success.INSTANCE;
                            }
                        } else if (((Product.Interactive) bundle.getProduct()).isSubscribed()) {
                            String status = Product.Interactive.UnPurchasableStatus
                                    .AlreadyPurchased.getValue();
                            state =
                                    new ProductStateMapper.ResultState.Impossible(status);
                        } else {
                            state =
                                    ProductStateMapper.ResultState.Success.INSTANCE;
                        }
                    } else {
                        state =
                                ProductStateMapper.ResultState.Empty.INSTANCE;
                    }
                }
            }
        }
        // Never null: every path above either assigns a state or throws.
        return state;
    }
}
