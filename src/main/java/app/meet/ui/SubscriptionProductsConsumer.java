/*
 * Receives the subscription product lookup for a SubscriptionController. Type 0 handles the
 * results, and any other type treats the value as an error and marks the owner unavailable.
 */
package app.meet.ui;

import android.text.TextUtils;

import com.pelvivio.aps.meetmobile.lib.purchase.purchase.model.SubscriptionProductsResults;
import com.pelvivio.aps.meetmobile.lib.purchase.purchase.model.SubscriptionProductsResults.SubscriptionProduct;

import java.util.ArrayList;

import app.billing.subscription.SubscriptionManager;
import rx.functions.Action1;

public final class SubscriptionProductsConsumer implements Action1 {

    public final int type;
    public final SubscriptionController owner;

    public SubscriptionProductsConsumer(SubscriptionController owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public void call(Object object) {
        switch (this.type) {
            // Product ids are written to the owner only when an active 1-month or 12-month
            // subscription is found, so a missing duration keeps the earlier value. The non-empty
            // ids, monthly first, are then queried for details with a PromotionBillingCallback. If
            // there are no ids, no query runs. A null result does nothing.
            case 0:
                SubscriptionProductsResults results = (SubscriptionProductsResults) object;
                if (results != null) {
                    SubscriptionProduct monthly = results.getActiveSubscriptionByDuration(1);
                    SubscriptionProduct subscriptionProduct2 = results.getActiveSubscriptionByDuration(12);
                    if (monthly != null) {
                        owner.errorMessage = monthly.getProductId();
                    }
                    if (subscriptionProduct2 != null) {
                        owner.statusMessage = subscriptionProduct2.getProductId();
                    }
                    ArrayList activeSubscriptions = new ArrayList<String>();
                    if (!TextUtils.isEmpty(owner.errorMessage)) {
                        activeSubscriptions.add(owner.errorMessage);
                    }
                    if (!TextUtils.isEmpty(owner.statusMessage)) {
                        activeSubscriptions.add(owner.statusMessage);
                    }
                    if (!activeSubscriptions.isEmpty()) {
                        SubscriptionManager.getInstance().queryProductDetails(
                                activeSubscriptions,
                                new PromotionBillingCallback(owner)
                        );
                    }
                }
                break;
            default:
                Throwable e = (Throwable) object;
                owner.setUnavailable(true);
                break;
        }
    }
}
