/*
 * Handles the backend's reply to a purchase sync started by InAppPurchaseListener. A successful
 * reply updates the stored purchase status; an error reply or a network failure is logged and
 * reported to PurchaseManager. Either way, the purchase is then passed to InAppPurchaseManager for
 * consumption, with the listener's BillingCallback attached.
 */
package app.purchase;

import com.pelvivio.dblogger.DbLogger;
import com.android.billingclient.api.Purchase;

import app.billing2.PurchaseManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for the server-side purchase verification request.
 * Consumes the product whatever the server answered.
 */
public final class ServerPurchaseCallback implements Callback {

    public final InAppPurchaseListener listener;
    /**
     * The billing purchase is kept here because the consume step needs its token and product list.
     */
    public final Purchase purchase;

    public ServerPurchaseCallback(InAppPurchaseListener listener, Purchase purchase) {
        this.listener = listener;
        this.purchase = purchase;
    }

    @Override
    public void onResponse(Call call, Response response) {
        InAppPurchaseManager manager = this.listener.manager;

        // Success needs both a 2xx HTTP code and a live activity; a 200 reply after the activity
        // was cleared takes the failure branch.
        boolean success = response.isSuccessful()
                && manager.activity != null;

        if (success) {
            DbLogger.logDebug("InAppPurchase",
                    "[onProductsPurchased] Server confirmed purchase — " +
                            "meetId=" + manager.productDetail.getMeetId() + ", " +
                            "productId=" + manager.productDetail.getProductId() + ", " +
                            "productType=" + manager.productDetail.getProductType() + ", " +
                            "orderId=" + manager.productDetail.getOrderId());

            // Update the stored purchase status
            manager.purchaseStatusRepository.updatePurchaseStatus(manager.productDetail);
        } else {
            // For example, a 500 reply is logged with httpCode=500 here and still reaches
            // consumption below.
            DbLogger.logError("InAppPurchase",
                    "[onProductsPurchased] Server reported purchase failed — " +
                            "httpCode=" + response.code() + ", " +
                            "meetId=" + manager.productDetail.getMeetId() + ", " +
                            "productId=" + manager.productDetail.getProductId() + ", " +
                            "orderId=" + manager.productDetail.getOrderId());
            ((PurchaseManager) manager.c).onPurchaseUpdatedWithErrorCode();
        }

        // Runs after either branch; only the first product id of the purchase is used.
        manager.consumeProduct(
                (String) purchase.getProducts().get(0), purchase, listener.callback);
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        String errorClass = t.getClass().getSimpleName();
        // getMessage can be null, in which case the log shows "null".
        String errorMessage = t.getMessage();

        InAppPurchaseManager manager = this.listener.manager;

        DbLogger.logError("InAppPurchase",
                "[onProductsPurchased] Server purchase request failed — " +
                        errorClass + ": " + errorMessage + ", " +
                        "meetId=" + manager.productDetail.getMeetId() + ", " +
                        "productId=" + manager.productDetail.getProductId() + ", " +
                        "orderId=" + manager.productDetail.getOrderId());
        ((PurchaseManager) manager.c).onPurchaseUpdatedWithErrorCode();

        // The product is consumed even when the request failed
        manager.consumeProduct(
                (String) purchase.getProducts().get(0), purchase, listener.callback);
    }
}
