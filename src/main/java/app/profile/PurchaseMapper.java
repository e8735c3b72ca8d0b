/*
 * Function whose mode picks a conversion. Modes 0 and 1 give a Swimmer's id and the Swimmer
 * itself, the key and value ProfileViewModel uses to index swimmers. Mode 2 gives a purchase's
 * order id, and every other mode logs a matched purchase and turns it into a SubscribeResult.
 */
package app.profile;

import com.pelvivio.aps.meetmobile.feedback.domain.model.Swimmer;
import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.SubscribeResult;
import com.pelvivio.dblogger.DbLogger;
import com.android.billingclient.api.Purchase;

import java.util.List;
import java.util.function.Function;

public final class PurchaseMapper implements Function {

    public final int mode;

    public PurchaseMapper(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object apply(Object value) {
        switch (mode) {
            case 0:
                return ((Swimmer) value).getId();
            case 1:
                return (Swimmer) value;
            case 2:
                return ((Purchase) value).getOrderId();
            // Any mode other than 0, 1 and 2, such as 3 or -1, lands here, so the value must be a
            // Purchase.
            default:
                Purchase historyPurchase = (Purchase) value;
                String orderId = historyPurchase.getOrderId();
                long purchaseTime = historyPurchase.getPurchaseTime();
                List skuList = historyPurchase.getProducts();

                final String tag = "Subscription";
                StringBuilder builder1 = new StringBuilder();
                builder1.append("[readSubscriptionStateFromPurchaseList] Matched purchase \u2014 orderId: ")
                        .append(orderId).append(", ");
                builder1.append("purchaseTime: ").append(purchaseTime).append(", ")
                        .append("products: ").append(skuList);
                String message = builder1.toString();
                DbLogger.logDebug(tag, message);
                return SubscribeResult.fromHistoryPurchase(historyPurchase);
        }
    }
}
