/*
 * Starts a billing purchase for one request as a Runnable, after product details have been
 * fetched. run() first checks that the activity behind the weak reference still exists and is not
 * finishing or destroyed. It then either gives up on an empty details list, or passes each entry
 * to a SelectableConsumer given productType, request and a fresh list. Flow params are built from
 * that list and passed to launchBillingFlow on billingManager's billing client.
 * billingManager.callback stays set only on the launch path; both abort paths set it to null.
 */
package app.billing4;

import android.app.Activity;
import android.text.TextUtils;

import app.billing2.PurchaseManager;

import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.BillingRequest;
import com.pelvivio.aps.meetmobile.search.view.SelectableConsumer;
import com.pelvivio.dblogger.DbLogger;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Launches the billing flow for one request once the product details are in details.
 * Every exit path either launches the flow, clears billingManager.callback, or throws.
 */
public final class PurchaseFlowLauncher implements Runnable {

    public final PurchaseManager billingManager;
    /**
     * Held weakly so a pending task does not keep an activity alive; get() returns null once the
     * activity has been collected, which run() treats like a finishing one.
     */
    public final WeakReference activityRef;
    public final List details;
    public final BillingRequest request;
    public final BillingResult error;
    public final String productType;

    public PurchaseFlowLauncher(PurchaseManager billingManager, WeakReference activityRef, List details, BillingRequest request, BillingResult error, String productType) {
        this.billingManager = billingManager;
        this.activityRef = activityRef;
        this.details = details;
        this.request = request;
        this.error = error;
        this.productType = productType;
    }

    @Override
    public final void run() {
        List payload = details;
        Activity activity = (Activity) activityRef.get();
        // launchBillingFlow needs an activity to host the purchase screen, so a collected,
        // finishing or destroyed activity aborts the launch instead.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            // No product details were returned: log the failure and clear the pending callback.
            if (payload.isEmpty()) {
                String errorMsg = "[purchaseFlow] No product details returned for productId: "
                        + request.getProductId() + " \u2014 code: " + error.getResponseCode() + ", message: " + error.getDebugMessage();
                DbLogger.logError("Billing", errorMsg);
                billingManager.callback = null;
                return;
            }
            // Only the consumer receives matches, so whatever it adds while payload is walked is
            // the whole set handed to the flow; the list is then copied into a new ArrayList for
            // the builder.
            ArrayList matches = new ArrayList();
            Consumer consumer = new SelectableConsumer(productType, request, matches);
            payload.forEach(consumer);

            // BillingFlowParams.build() refuses an empty list or a null entry, as before the launch.
            BillingFlowParams flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(new ArrayList(matches)).build();
            billingManager.billingClient.launchBillingFlow(activity, flowParams);
        }
        else {
            DbLogger.logWarn("Billing", "[purchaseFlow] Activity no longer valid \u2014 aborting billing flow launch");
            billingManager.callback = null;
        }
    }
}
