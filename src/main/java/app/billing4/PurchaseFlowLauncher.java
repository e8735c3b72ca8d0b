package app.billing4;

import android.app.Activity;
import android.text.TextUtils;

import app.billing.CacheEditor;
import app.billing.client.BillingClient;
import app.billing.client.BillingResult2;
import app.billing.client.ProductDetailsParams;
import app.billing2.PurchaseManager;
import app.billing3.MultiTaskHandler;
import app.meet.ui.AppEventFactory;

import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.BillingRequest;
import com.pelvivio.aps.meetmobile.search.view.SelectableConsumer;
import com.pelvivio.dblogger.DbLogger;
import com.google.android.gms.internal.play_billing.zzbt;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;

/**
 * Launches the billing flow for one request once the product details are in detailsHolder.payload.
 * Every exit path either launches the flow, clears billingManager.callback, or throws.
 */
public final class PurchaseFlowLauncher implements Runnable {

    public final PurchaseManager billingManager;
    public final WeakReference activityRef;
    public final MultiTaskHandler detailsHolder;
    public final BillingRequest request;
    public final BillingResult2 error;
    public final String productType;

    public PurchaseFlowLauncher(PurchaseManager billingManager, WeakReference activityRef, MultiTaskHandler detailsHolder, BillingRequest request, BillingResult2 error, String productType) {
        this.billingManager = billingManager;
        this.activityRef = activityRef;
        this.detailsHolder = detailsHolder;
        this.request = request;
        this.error = error;
        this.productType = productType;
    }

    @Override
    public final void run() {
        // payload must be a non-null List. It is only read further when the activity is still
        // usable.
        List payload = (List) detailsHolder.payload;
        Activity activity = (Activity) activityRef.get();
        // The activity is held weakly. If it was collected, is finishing or is destroyed, it
        // cannot host the purchase screen, so the launch is dropped and the pending callback is
        // cleared.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            // No product details were returned: log the failure and clear the pending callback.
            if (payload.isEmpty()) {
                // error is read only here, to explain why the details are empty.
                String errorMsg = "[purchaseFlow] No product details returned for productId: "
                        + request.getProductId() + " \u2014 code: " + error.responseCode + ", message: " + error.debugMessage;
                DbLogger.logError("Billing", errorMsg);
                billingManager.callback = null;
                return;
            }
            ArrayList matches = new ArrayList();
            // SelectableConsumer is given each payload item and appends to matches. Only what it
            // adds takes part in the launch.
            Consumer consumer = new SelectableConsumer(productType, request, matches);
            payload.forEach(consumer);

            ArrayList params = new ArrayList(matches);

            boolean isEmpty = params.isEmpty();
            // This differs from an empty payload. If the payload was non-empty but nothing
            // matched, run() throws instead of returning, and billingManager.callback is left as
            // it is.
            if (isEmpty) {
                throw new IllegalArgumentException("Details of the products must be provided.");
            }
            Iterator iterator = params.iterator();
            // Every entry must be non-null. One null entry stops the launch before the billing
            // client is called.
            while (iterator.hasNext()) {
                ProductDetailsParams params2 = (ProductDetailsParams) iterator.next();
                if (params2 == null) {
                    throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                }
            }
            CacheEditor editor = new CacheEditor();
            boolean hasErrors = !isEmpty && !((ProductDetailsParams) params.get(0)).productDetails.json.optString("packageName").isEmpty();
            editor.hasErrors = hasErrors;
            boolean hasOldPurchase = !TextUtils.isEmpty((CharSequence) null);
            if (hasOldPurchase || !TextUtils.isEmpty((CharSequence) null)) {
                boolean hasExternalId = !TextUtils.isEmpty((CharSequence) null);
                if (hasExternalId) {
                    throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                }
            }
            AppEventFactory entry = new AppEventFactory();
            editor.entry = entry;
            editor.cache = new ArrayList();
            // written is built from the same checked params list. The flow is then launched on the
            // client in billingManager.paint, using the live activity.
            editor.written = zzbt.zzj(params);
            ((BillingClient) billingManager.paint).launchBillingFlow(activity, editor);
        }
        else {
            DbLogger.logWarn("Billing", "[purchaseFlow] Activity no longer valid \u2014 aborting billing flow launch");
            billingManager.callback = null;
        }
    }
}
