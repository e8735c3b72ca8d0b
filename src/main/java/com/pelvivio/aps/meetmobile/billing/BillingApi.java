package com.pelvivio.aps.meetmobile.billing;

import android.accounts.Account;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.billing.model.ProductDetail;
import com.pelvivio.aps.meetmobile.billing.model.SubscriptionDetail;
import com.pelvivio.aps.meetmobile.network.RestClientFactory;
import com.pelvivio.aps.meetmobile.network.purchase.InAppPurchaseApi;
import com.pelvivio.aps.meetmobile.network.purchase.results.PurchasedProductDetailsResults$ProductPurchaseDetail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The class {@code BillingApi} is a helper to use Google In-App Billing. The {@code BillingApi} serves as a
 * singleton.
 * <p/>
 * The {@link BillingApi} provides the following methods:
 * <ul>
 * <li>{@link #getProductsInformation(String[], BillingCallback)}: Check if a product is still available at Google
 * Server</li>
 * <li>{@link #queryPurchases(String[], String, BillingCallback)}: Check if a product was purchased and if its
 * developerPayload match or not.</li>
 * <li>{@link #queryPurchasedProducts(String[], String, BillingCallback)}: Check if a non-consumble product was
 * purchased.</li>
 * <li>{@code purchaseProduct}: Display a UI, let user purchase a product.</li>
 * <li>{@link #consumeProduct(String, Purchase, BillingCallback)}: Consume a purchased product.</li>
 * <li>{@link #loadSubscriber()}: Load a local subscriber from Android SharedPreferences.</li>
 * <li>{@link #saveSubscriber(com.pelvivio.aps.meetmobile.billing.model.SubscriptionDetail)}: Save a subscriber to
 * Android SharedPreferences.</li>
 * </ul>
 */
public class BillingApi {
    public static final String TAG = BillingApi.class.getSimpleName();

    public boolean setupComplete = false;
    public boolean setupSucceeded = false;
    public Context context;
    public Account account;
    public IabHelper helper;

    List<PendingTask> pendingTasks = new ArrayList<PendingTask>();
    InAppPurchaseApi purchaseApi = RestClientFactory.create(InAppPurchaseApi.class);

    // Lets the instance holder reach the private constructor.
    BillingApi(byte ignored) {
        this();
    }

    private BillingApi() {
    }

    /*
     * Singleton Pattern
     */
    public static BillingApi getInstance() {
        return InstanceHolder.instance;
    }

    /*
     * Builds the detail of one product from the SKU details Google returned for it.
     */
    static ProductDetail buildProductDetail(String productId, SkuDetails skuDetails) {
        ProductDetail productDetail = new ProductDetail();
        productDetail.productId = productId;
        if (skuDetails != null) {
            productDetail.price = skuDetails.price;
            productDetail.type = skuDetails.type;
            productDetail.priceAmount = skuDetails.priceAmountMicros;
            productDetail.priceCurrencyCode = skuDetails.priceCurrencyCode;
            productDetail.title = skuDetails.title;
            productDetail.errorCode = 80001;
        } else {
            productDetail.errorCode = 70003;
        }
        return productDetail;
    }

    /**
     * <P>Before purchasing a specific product, please use this method to get details of the product. Set callback is
     * used to get the response from Google Server.</p>
     *
     * @param productIdArray Array of SKU code to be asked if available or not.
     * @param callback       A callback used to know the response from Google billing server
     */
    public final void getProductsInformation(final String[] productIdArray, final BillingCallback callback) {
        if (helper != null) {
            if (!setupComplete) {
                BillingApi$4 task = new BillingApi$4(this, productIdArray, callback);
                pendingTasks.add(task);
            } else {
                helper.checkNotDisposed();
                Log.w(TAG, TAG + " getProductsInformation " + productIdArray);
                helper.queryInventory(Arrays.asList(productIdArray), new BillingApi$5(this, callback, productIdArray));
            }
        }
    }

    public static String buildPayload(String appendText) {
        final String PAYLOAD_PREFIX = "com.pelvivio.aps.meetmobile.payload.";
        return appendText == null ? null : PAYLOAD_PREFIX + appendText;
    }

    /**
     * The method is used to query if a product was purchased.
     *
     * @param productIdArray The code of products to be checked if they were purchased.
     * @param payload        The payload the products were purchased with.
     * @param callback       A callback used to know the response from Google billing server
     */
    public final void queryPurchasedProducts(final String[] productIdArray, final String payload,
                                             final BillingCallback callback) {
        if (!setupComplete) {
            BillingApi$6 task = new BillingApi$6(this, productIdArray, payload, callback);
            pendingTasks.add(task);
        } else {
            Log.w(TAG, TAG + " queryPurchasedProducts start productIdArray=" + productIdArray[0]);
            helper.checkNotDisposed();
            final String developerPayload = buildPayload(payload);
            helper.queryInventory(null, new BillingApi$7(this, callback, productIdArray, developerPayload));
        }
    }

    /**
     * Consume a purchase. This API will consume one product.
     *
     * @param productId      the identification of the product
     * @param purchase       A Google API Purchase-Object that was generated after purchasing.
     * @param callback       Used to inform result to caller.
     */
    public final void consumeProduct(final String productId, Purchase purchase, BillingCallback callback) {
        Log.w(TAG, TAG + " consumeProduct start productId=" + productId);
        this.helper.checkNotDisposed();
        IabHelper helper = this.helper;
        BillingApi$8 consumeListener = new BillingApi$8(this, productId, callback);
        helper.verifyNotDisposed();
        helper.checkSetupDone("consume");
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(purchase);
        Handler handler = new Handler();
        helper.startAsyncOperation("consume");
        new Thread(new IabHelper$3(helper, purchases, consumeListener, handler)).start();
    }

    /**
     * This method will start InApp-Purchasing process. To differentiate the same product, use the {@code payload} as
     * a tag during checking a purchased-product.
     *
     * @param product        the identification of the product
     * @param payload        the Extra string associate with this product, it will be returned inside your inventory
     *                       when query Purchases
     * @param purchaseType   non-consumble products or consumble products
     * @param callback       Used to inform result to caller.
     * @param activity       the Activity starting the purchase
     * @param purchaseDetail the purchase detail sent to the server after a consumble product was purchased
     */
    public final void purchaseProduct(final Product product, final String payload,
                                      final BillingApi$PurchaseType purchaseType,
                                      final BillingCallback callback, final Activity activity,
                                      final PurchasedProductDetailsResults$ProductPurchaseDetail purchaseDetail) {
        if (helper != null) {
            Log.w(TAG, TAG + " purchaseProduct productId=" + product.productId + ", payload=" + payload + ", " +
                    "purchaseType=" + purchaseType);
            final String developerPayload = buildPayload(payload);
            helper.checkNotDisposed();
            helper.launchPurchaseFlow(activity, product.productId, "inapp",
                    new BillingApi$10(this, callback, developerPayload, product, purchaseType, purchaseDetail,
                            activity), developerPayload);
        }
    }

    /*
     * Query the subscriptions among the given products.
     */
    final void queryPurchases(final String[] productIdArray, final String payload, final BillingCallback
            callback) {
        if (!setupComplete) {
            BillingApi$2 task = new BillingApi$2(this, productIdArray, payload, callback);
            pendingTasks.add(task);
        } else {
            helper.checkNotDisposed();
            final String developerPayload = buildPayload(payload);
            helper.queryInventory(null, new BillingApi$3(this, callback, productIdArray, developerPayload));
        }
    }

    /*
     * Check if the payload from Google is the payload set in purchase.launchPurchaseFlow process.
     */
    static boolean isPayloadMatch(Purchase productPurchase, String payload) {
        if (productPurchase != null) {
            String productPayload = productPurchase.developerPayload;
            if ((productPurchase == null && productPayload == null) || (productPayload != null &&
                    productPayload.equals(payload))) {
                return true;
            }
        }
        return false;
    }

    /*
     * Helper method to put out log to Android
     */
    static void logError(String msg) {
        Log.e(TAG, TAG + "**** MeetMobile Error: " + msg);
    }

    public final void saveSubscriber(SubscriptionDetail subscriptionStatus) {
        if (account != null) {
            SharedPreferences pref = context.getSharedPreferences(PREFERENCE_SUBSCRIBER, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            String productId = subscriptionStatus.productId;
            String accountName = account.name;
            new StringBuilder().append(TAG).append(" saveSubscriber subscriber=").append(accountName);
            long purchaseTime = subscriptionStatus.purchaseTime;
            editor.putString(accountName + "_SubsId", productId);
            editor.putLong(accountName + "_purchaseTime", purchaseTime);
            editor.commit();
        }
    }

    public final SubscriptionDetail loadSubscriber() {
        SubscriptionDetail subscriptionStatus = null;
        if (account != null) {
            String accountName = account.name;
            new StringBuilder().append(TAG).append(" getAccountSubscribeResult subscriber=").append(accountName);
            SharedPreferences pref = context.getSharedPreferences(PREFERENCE_SUBSCRIBER, Context.MODE_PRIVATE);
            String subsId = pref.getString(accountName + "_SubsId", null);
            long purchaseTime = pref.getLong(accountName + "_purchaseTime", -1L);
            if (subsId != null && purchaseTime != -1L) {
                subscriptionStatus = new SubscriptionDetail();
                subscriptionStatus.productId = subsId;
                subscriptionStatus.purchaseTime = purchaseTime;
                subscriptionStatus.subscribed = true;
            }
        }
        return subscriptionStatus;
    }

    private static final String PREFERENCE_SUBSCRIBER = "PREFERENCE_SUBSCRIBER";

    public static void showUnavailableDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.v3_billing_unavailable_title)
                .setMessage(R.string.v3_billing_unavailable_message)
                .setPositiveButton(android.R.string.yes, null)
                .show();
    }
}
