/*
 * Serves both as the subscriber to a billing-connection flag and as the listener for the in-app
 * purchase query that the flag triggers. call() receives the connection state. When disconnected
 * it logs the product ids and reports a locally built BillingResult to flowCallback without
 * querying. When connected it queries in-app purchases, with a new instance holding the same
 * billingManager, productIds and flowCallback as listener. onPurchasesResponse then posts a
 * DeferredTask carrying the result, purchases, ids and callback to the Handler stored in
 * billingManager.holder.
 */
package app.billing4;

import android.os.Handler;

import androidx.emoji2.text.ParamsBuilder;
import androidx.work.DeferredTask;

import app.billing.client.BillingClient;
import app.billing.client.BillingResult2;
import app.billing.client.PurchasesResponseListener;
import app.billing2.PurchaseManager;
import app.delegate.DelegatingHandler;

import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.BillingResult;
import com.pelvivio.dblogger.DbLogger;

import java.util.List;

import rx.functions.Action1;

public final class PurchaseQueryListener implements Action1, PurchasesResponseListener {

    public final PurchaseManager billingManager;
    public final List productIds;
    public final DelegatingHandler flowCallback;

    public PurchaseQueryListener(PurchaseManager billingManager, List productIds, DelegatingHandler flowCallback) {
        this.billingManager = billingManager;
        this.productIds = productIds;
        this.flowCallback = flowCallback;
    }

    @Override
    public void onPurchasesResponse(BillingResult2 result, List purchases) {
        PurchaseManager billingManager1 = this.billingManager;
        Handler handler = (Handler) billingManager1.holder;
        DeferredTask task = new DeferredTask(billingManager1, result, purchases, this.productIds, this.flowCallback, 3);
        // Posting moves processing of the response onto the Handler's thread instead of running it
        // inside the billing client's callback.
        handler.post(task);
    }

    @Override
    public void call(Object value) {
        PurchaseManager billingManager1 = this.billingManager;
        // The value must be a non-null Boolean; null would throw NullPointerException on unboxing.
        boolean connected = ((Boolean) value).booleanValue();
        List productIds1 = this.productIds;
        DelegatingHandler flowCallback = this.flowCallback;
        if (!connected) {
            String message = "[queryPurchasedInAppProducts] Billing not connected \u2014 aborting query for: ";
            String ids = String.valueOf(productIds1);
            message = message.concat(ids);
            DbLogger.logError("Billing", message);
            BillingResult billingResult = new BillingResult(-100, true);
            flowCallback.onBillingResult(billingResult);
        }
        else {
            BillingClient billingClient = (BillingClient) billingManager1.paint;
            ParamsBuilder paramsBuilder = new ParamsBuilder(3);
            paramsBuilder.productType = "inapp";
            billingClient.queryPurchasesAsync(paramsBuilder.build(),
                    new PurchaseQueryListener(billingManager1, productIds1, flowCallback));
        }
    }
}
