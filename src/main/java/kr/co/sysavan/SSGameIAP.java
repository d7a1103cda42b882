/*
 * A static bridge between the game's native code and an in-app store manager. initIAP records the
 * publishing store and builds the StoreManager; until then, purchases report Failed, restores
 * report the failed action and product requests do nothing. Purchases are posted to a main-looper
 * handler and, for the Google and Amazon stores, run only after a consume-all pass completes.
 * Store outcomes return to native code as enum ordinals through callbacks that enqueue work on the
 * shared GL queue, while the last purchase receipt is kept in extraData for
 * getPurchaseValidationJson.
 */
package kr.co.sysavan;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import app.wrappers.RunnableAdapter;

import iap.StoreManager;
import iap.StoreManager.ItemType;
import iap.StoreManager.StoreType;

import java.util.ArrayList;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kr.co.sysavan.sscore.Logger;
import kr.co.sysavan.sscore.SSAppHolder;
import kr.co.sysavan.ssgamelib.SharedGLQueue;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("StaticFieldLeak")
public final class SSGameIAP {
    /**
     * Null until initIAP sets it; the null check gates purchases, restores and product requests.
     */
    private static StoreType publishingStore;

    public static final SSGameIAP INSTANCE = new SSGameIAP();

    /**
     * PurchaseStoreCallback replaces this with the receipt and signature on each successful
     * purchase; it stays empty until then.
     */
    private static JSONObject extraData = new JSONObject();
    
    /**
     * doAfterConsumeAll posts here, so the consume-then-purchase chain starts on the main thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    private SSGameIAP() {}

    // Called by the RunnableAdapter (id 1) that doAfterConsumeAll posts.
    public static void runAfterConsumeAll(Runnable afterRun)
    {
        SSGameIAP.runIfStoreReady(afterRun);
    }

    /**
     * With no store set, it queues a Failed report and returns false. With an itemType other than
     * 1 or 2, it returns false and reports nothing. Otherwise it starts the purchase with a
     * callback that reports the outcome. Example: itemType 1 maps to COUNTABLE_ITEM, 2 maps to
     * SINGLE_PERMANENCY_ITEM, and 0 finds no entry.
     */
    public static final boolean purchaseItemInternal(String productId, String title, String price, int itemType) {
        Intrinsics.checkNotNullParameter(productId, "productId");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(price, "price");
        StoreType storeType = publishingStore;
        if (storeType == null) {
            final class PurchaseFailedTask extends Lambda implements Function0 {
                @Override
                public final Object invoke() {
                    SSGameIAP.SSGameIAP_PurchaseProductResult(productId, SSGameIAPPurchaseType.PurchaseTypeFailed.ordinal());
                    return Unit.INSTANCE;
                }

                public PurchaseFailedTask() {
                    super(0);
                }
            }
            Function0 failTask = new PurchaseFailedTask();
            SharedGLQueue.INSTANCE.enqueue(failTask);
            return false;
        }
        Map realTypes = MapsKt.mapOf(new Pair<>(Integer.valueOf(SSGameIAPItemType.SSGameIAPItemTypeConsumable.ordinal()), ItemType.COUNTABLE_ITEM), new Pair<>(Integer.valueOf(SSGameIAPItemType.SSGameIAPItemTypeNonConsumable.ordinal()), ItemType.SINGLE_PERMANENCY_ITEM));
        // itemType is boxed to an Integer, matching the map's keys, so the lookup by ordinal finds
        // the entry.
        ItemType realType = (ItemType) realTypes.get(itemType);
        if (realType == null) {
            return false;
        }
        new ArrayList<>();
        Logger logger = StoreManager.logger;
        StoreManager.Holder.getInstance();
        logger.logDebug("purchaseItem " + productId + " " + realType, null);
        StoreManager.getInstance().purchase(Cocos2dxActivity.getActivity(), productId, realType, new PurchaseStoreCallback(itemType, productId));
        return true;
    }

    /**
     * Returns true at once. The purchase waits for the handler post and for any consume-all pass,
     * and any outcome reaches native code only through SSGameIAP_PurchaseProductResult.
     */
    public static final boolean purchaseItem(String productId, String title, String price, int itemType) {
        Intrinsics.checkNotNullParameter(productId, "productId");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(price, "price");
        doAfterConsumeAll(() -> SSGameIAP.purchaseItemInternal(productId, title, price, itemType));
        return true;
    }


    /**
     * Only the store type is kept; publicKey is checked for null but is not stored or passed on.
     * Each call replaces publishingStore and constructs a new StoreManager.
     */
    public static final void initIAP(String publicKey, StoreType publishingStore) {
        Intrinsics.checkNotNullParameter(publicKey, "publicKey");
        Intrinsics.checkNotNullParameter(publishingStore, "publishingStore");
        StoreManager.Options.enabled = false;
        TextUtils.isEmpty(publicKey);
        SSGameIAP.publishingStore = publishingStore;
        Logger logger = StoreManager.logger;
        logger.logDebug("initIAP " + publishingStore, null);

        Application application = SSAppHolder.getSharedApplication();
        new StoreManager(application);
    }

    /**
     * With no store, the failed-restore action is queued at once, so native code still gets a
     * restore result.
     */
    public static final void restoreNonConsumableItems() {
        if (publishingStore != null) {
            Logger logger = StoreManager.logger;
            StoreManager.Holder.getInstance();
            logger.logDebug("restoreNonConsumableItems", null);
            StoreManager.getInstance().restoreAllFromMarket(Cocos2dxActivity.getActivity(), new RestoreStoreCallback());
            return;
        }
        SharedGLQueue.INSTANCE.enqueue(RestoreProductAction.RESTORE_ACTION);
    }

    /**
     * Expects a JSON array of product id strings, such as ["a","b"]; results come back per product
     * through ProductsQueryCallback. With no store, or with malformed JSON (which is logged),
     * native code gets no reply.
     */
    public static final void requestProducts(String storeItemIdsJson) {
        Intrinsics.checkNotNullParameter(storeItemIdsJson, "storeItemIdsJson");
        if (publishingStore == null) {
            return;
        }
        try {
            JSONArray array = new JSONArray(storeItemIdsJson);
            ArrayList productIds = new ArrayList();
            int length = array.length();
            for (int i = 0; i < length; i++) {
                productIds.add(array.getString(i));
            }
            Logger logger = StoreManager.logger;
            StoreManager.Holder.getInstance();
            logger.logDebug("requestProducts " + productIds, null);
            StoreManager.getInstance().queryStoreItemInfo(productIds, new ProductsQueryCallback());
        } catch (Exception e) {
            Log.e("SSGameIAP", "", e);
            return;
        }
    }

    public static final void consumePrevItems(String productId, String title, String price, int itemType) {
        Intrinsics.checkNotNullParameter(productId, "productId");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(price, "price");
    }

    private static final void doAfterConsumeAll(Runnable work) { handler.post(new RunnableAdapter(1, work)); }

    /**
     * A public entry to doAfterConsumeAll for callers outside this class.
     */
    public static final void access$doAfterConsumeAll(Runnable work) {
        doAfterConsumeAll(work);
    }

    /**
     * For the Google and Amazon stores, it consumes all items first and then runs afterRun from
     * ConsumeAllCallback, whatever the consume result. For any other store, including none, it
     * runs afterRun directly, so purchaseItemInternal still reaches its Failed report when no
     * store is set.
     */
    private static final void runIfStoreReady(Runnable afterRun) {
        Intrinsics.checkNotNullParameter(afterRun, "$afterRun");
        StoreType storeType = SSGameIAP.publishingStore;
        if (storeType == StoreType.GoogleStoreV3 || storeType == StoreType.AmazonStore) {
            Logger logger = StoreManager.logger;
            StoreManager.Holder.getInstance();
            logger.logDebug("consume all before the next request", null);
            StoreManager.getInstance().consumeAll(Cocos2dxActivity.getActivity(), new ConsumeAllCallback(afterRun));
            return;
        }
        afterRun.run();
    }


    /**
     * Returns "" until a purchase has set extraData; after that it returns the JSON text holding
     * the receipt and signature keys.
     */
    public static final String getPurchaseValidationJson() {
        return extraData.length() == 0 ? "" : extraData.toString();
    }

    /**
     * Only the config's store type is used, and initIAP receives an empty key.
     */
    public static final void initializeSSGameIAP(Config config) {
        Intrinsics.checkNotNullParameter(config, "config");
        initIAP("", config.getStore());
    }

    public final JSONObject getExtraData() {
        return extraData;
    }

    public final Handler getHandler() {
        return handler;
    }

    public final StoreType getPublishingStore() {
        return publishingStore;
    }

    public final void setExtraData(JSONObject extraData) {
        Intrinsics.checkNotNullParameter(extraData, "<set-?>");
        SSGameIAP.extraData = extraData;
    }

    public final void setHandler(Handler handler) {
        Intrinsics.checkNotNullParameter(handler, "<set-?>");
        SSGameIAP.handler = handler;
    }

    public final void setPublishingStore(StoreType publishingStore) {
        SSGameIAP.publishingStore = publishingStore;
    }

    /**
     * In the code shown, each of these native methods is called only from tasks enqueued on the
     * shared GL queue.
     */
    public static final native void SSGameIAP_ProductInfoResult(String productId, String productName, String price, String priceCurrencySymbol, String priceCurrencyCode, String purchaseResultInJson);

    public static final native void SSGameIAP_PurchaseProductResult(String productId, int resultId);

    public static final native void SSGameIAP_RestoreProductResult(String purchaseResultJsonInArray, int succeedId);

    /**
     * The ordinals sent to native code as result ids are None 0, Purchased 1, Restored 2, Failed 3
     * and FailedByHack 4.
     */
    public enum SSGameIAPPurchaseType {
        PurchaseTypeNone,
        PurchaseTypePurchased,
        PurchaseTypeRestored,
        PurchaseTypeFailed,
        PurchaseTypeFailedByHack
    }

    /**
     * Native code passes these ordinals as itemType: 1 is consumable and 2 is non-consumable. 0
     * has no store type, so purchaseItemInternal returns false for it.
     */
    public enum SSGameIAPItemType {
        SSGameIAPItemTypeNone,
        SSGameIAPItemTypeConsumable,
        SSGameIAPItemTypeNonConsumable
    }

    /**
     * Store selection for initializeSSGameIAP, created through the Companion factories; the
     * constructor that takes a marker just forwards to the private one.
     */
    public static final class Config {
        public static final Companion Companion = new Companion(null);
        private StoreType store;

        private Config(StoreType store) {
            this.store = store;
        }

        public Config(StoreType store, DefaultConstructorMarker marker) {
            this(store);
        }

        public static final Config createForAmazon() {
            return Companion.createForAmazon();
        }

        public static final Config createForGoogle(String googlePublicKey) {
            return Companion.createForGoogle(googlePublicKey);
        }

        public final StoreType getStore() {
            return store;
        }

        public final void setStore(StoreType store) {
            Intrinsics.checkNotNullParameter(store, "<set-?>");
            this.store = store;
        }

        public static final class Companion {
            private Companion() {}

            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            public final Config createForAmazon() {
                return new Config(StoreType.AmazonStore, null);
            }

            /**
             * googlePublicKey is null-checked but not kept; the Config holds only GoogleStoreV3.
             */
            public final Config createForGoogle(String googlePublicKey) {
                Intrinsics.checkNotNullParameter(googlePublicKey, "googlePublicKey");
                return new Config(StoreType.GoogleStoreV3, null);
            }
        }
    }
}
