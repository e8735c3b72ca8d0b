/*
 * Receives billing results for an in-app purchase made through InAppPurchaseManager and forwards
 * successful purchases to the backend. On a purchase it stamps the order id onto the manager's
 * pending product detail, stores that detail locally, then posts it to the server asynchronously.
 * ServerPurchaseCallback handles the reply and, in every branch, asks the manager to consume the
 * purchase. Billing errors are logged, reported to PurchaseManager and passed on to the supplied
 * BillingCallback.
 */
package app.purchase;

import android.text.TextUtils;

import com.pelvivio.aps.meetmobile.lib.network.config.AppConfig;
import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.BillingResult;
import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.SubscribeResult;
import com.pelvivio.aps.meetmobile.lib.purchase.purchase.InAppPurchaseApi;
import com.pelvivio.aps.meetmobile.lib.purchase.purchase.model.PurchaseRequest;
import com.pelvivio.dblogger.DbLogger;
import com.android.billingclient.api.Purchase;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import app.api.ApiConfig;
import app.billing2.PurchaseManager;
import app.network.NetworkHelpers;
import billing.BillingCallback;
import app.purchase.callback.PurchaseListener;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Handles billing results for in-app purchases and sends completed
 * purchases to the backend server.
 */
public final class InAppPurchaseListener implements PurchaseListener {

    /**
     * Shared with ServerPurchaseCallback, which reads the same product detail and activity when
     * the server answers.
     */
    public final InAppPurchaseManager manager;
    /**
     * Receives billing errors here and is later handed to consumeProduct so the consumption
     * outcome reaches the same caller.
     */
    public final BillingCallback callback;

    public InAppPurchaseListener(InAppPurchaseManager manager, BillingCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSubscribeResult(SubscribeResult iabSubscriptionResult) {
    }

    @Override
    public void onPurchase(Purchase purchase) {
        InAppPurchaseManager manager = this.manager;

        // A purchase with no pending product detail or no attached activity is ignored, so nothing
        // is stored, synced or consumed for it.
        if (manager.productDetail != null && manager.activity != null) {
            // The order id has to be set before the insert and the sync, because both read it from
            // this same detail object.
            manager.productDetail.setOrderId(purchase.getOrderId());

            // Save the initial status into local DB prior to server sync
            manager.purchaseStatusRepository.insertPurchaseStatus(manager.productDetail);

            // Sync the purchase with the backend server
            syncToServer(purchase);
        }
    }

    @Override
    public void onBillingResult(BillingResult purchaseResult) {
        DbLogger.logError("InAppPurchase",
                "[purchaseInAppProduct] onPurchaseFailed — code: " +
                        purchaseResult.getResultCode());
        ((PurchaseManager) manager.c).onPurchaseUpdatedWithErrorCode();
        callback.onBillingResult(purchaseResult);
    }

    /**
     * Sends the completed purchase to the backend server.
     */
    private void syncToServer(Purchase purchase) {
        InAppPurchaseManager manager = this.manager;

        // Strip the ".v3" suffix from the product id
        String productId = manager.productDetail.getProductId();
        // Only ids ending in ".v3" are trimmed, for example "meet.pass.v3" becomes "meet.pass"; an
        // empty or null id is sent unchanged.
        if (!TextUtils.isEmpty(productId) && productId.endsWith(".v3")) {
            productId = productId.substring(0, productId.length() - 3);
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("meetId", String.valueOf(manager.productDetail.getMeetId()));
        params.put("productId", productId);
        params.put("productType", manager.productDetail.getProductType());
        // The sync flag is always sent as the string "true".
        params.put("sync_successed", "true");

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.MILLISECONDS;
        // Connect timeout is 30 seconds and read timeout 40 seconds, both given in milliseconds.
        OkHttpClient client = NetworkHelpers.buildClient(
                clientBuilder.connectTimeout(30000L, unit).readTimeout(40000L, unit));
        Retrofit.Builder retrofitBuilder = NetworkHelpers.prepareRetrofitBuilder(new Retrofit.Builder());
        // The Jackson converter is given FAIL_ON_UNKNOWN_PROPERTIES set to false.
        Retrofit.Builder configuredBuilder = NetworkHelpers.completeBuilder(NetworkHelpers.addConverter(
                new ObjectMapper(), DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false, retrofitBuilder));
        InAppPurchaseApi purchaseService = (InAppPurchaseApi) NetworkHelpers.createService(
                ApiConfig.baseUrl, configuredBuilder, client, InAppPurchaseApi.class);

        String accountName = AppConfig.getContextInstance(manager.application).getAccountNameOrDefault();
        // enqueue returns at once; the server reply arrives later in ServerPurchaseCallback, which
        // holds this listener and the purchase.
        purchaseService.purchaseProduct(new PurchaseRequest(
                accountName,
                String.valueOf(manager.productDetail.getMeetId()),
                productId,
                manager.productDetail.getOrderId()
        )).enqueue(new ServerPurchaseCallback(this, purchase));
    }
}
