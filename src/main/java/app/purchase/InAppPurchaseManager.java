/*
 * Holds the state for one in-app purchase flow and schedules consumption of completed purchases.
 * The listener and server callback read and write its public activity and productDetail fields
 * while a purchase is in progress. Consumption is guarded per purchase token, so repeated requests
 * for the same token are dropped before any billing call is made.
 */
package app.purchase;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.aps.meetmobile.lib.purchase.purchase.model.PurchasedProductDetailsResults;
import com.pelvivio.dblogger.DbLogger;
import com.android.billingclient.api.Purchase;
import com.fasterxml.jackson.databind.deser.impl.j;

import app.billing2.PurchaseManager;
import billing.BillingCallback;
import app.purchase.repo.PurchaseResultRepo;
import favorite.FavoriteActions;

import java.util.HashSet;

public final class InAppPurchaseManager extends j {
    
    /**
     * getInstance only returns this value; it must be assigned before getInstance is first called.
     */
    public static InAppPurchaseManager instance;

    public final MeetMobileApplication application;
    public final PurchaseResultRepo purchaseStatusRepository;

    public FragmentActivity activity;
    public PurchasedProductDetailsResults.ProductPurchaseDetail productDetail;

    public InAppPurchaseManager(MeetMobileApplication app, PurchaseManager billingClient) {
        // The superclass is given the billing client and the product type "inapp".
        super(billingClient, "inapp");
        this.application = app;
        this.purchaseStatusRepository = new PurchaseResultRepo(app.getContentResolver());
    }

    public static InAppPurchaseManager getInstance() {
        if (instance == null) {
            // Calling before setup fails fast with an IllegalArgumentException instead of
            // returning null.
            throw new IllegalArgumentException("Please setup this class before getInstance");
        }
        return instance;
    }

    /**
     * Created on first use; nothing here removes a token, so a token seen once is skipped on every
     * later call on this object.
     */
    public HashSet consumedTokens;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Schedules consumption of a purchase, at most once per purchase token.
     */
    public void consumeProduct(
            String product,
            Purchase purchase,
            BillingCallback callback
    ) {
        DbLogger.logDebug("InAppPurchase",
                "[consumeProduct] Starting — productId=" + product + ", " +
                        "orderId=" + purchase.getOrderId());
        var token = purchase.getPurchaseToken();
        // The first call only creates the set, since a new set cannot contain the token yet.
        if (consumedTokens == null) {
            consumedTokens = new HashSet();
        } else if (consumedTokens.contains(token)) {
            DbLogger.logDebug("InAppPurchase",
                    "[consumeProduct] Token already scheduled for consumption, skipping — productId=" + product);
            return;
        }
        // The token is recorded before the billing call, so a second call made while the first is
        // still pending is also skipped.
        consumedTokens.add(token);
        final FavoriteActions action =
                new FavoriteActions(this, product, purchase, callback, 3);
        final PurchaseManager client = (PurchaseManager) c;
        // The consume action is nested inside the action handed to isBillingSupported, so
        // consumption runs only through that check's callback.
        client.isBillingSupported(
                new FavoriteActions(
                        this,
                        callback,
                        token,
                        action,
                        4
                )
        );
    }

}
