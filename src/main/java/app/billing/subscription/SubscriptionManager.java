/*
 * Process-wide entry point that answers whether the user has a valid subscription. It owns one
 * CacheManager2, built from the application, the purchase manager and a store object. The static
 * instance must be set before getInstance is called. hasValidSubscription starts a refresh when
 * the last check is stale, then answers from held state, falling back to a locally cached result.
 */
package app.billing.subscription;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.SubscribeResult;
import com.pelvivio.dblogger.DbLogger;
import com.bumptech.glide.manager.m_2;
import com.fasterxml.jackson.databind.deser.impl.j;

import app.billing2.PurchaseManager;
import cache2.CacheManager2;
import app.delegate.DelegatingHandler;
import refresh.RefreshCallback;
import app.subscription2.ActionHandler;

import java.util.Date;

public final class SubscriptionManager extends j {
    /**
     * Assigned from outside this class; getInstance throws IllegalArgumentException while it is
     * null.
     */
    public static SubscriptionManager instance;
    public final m_2 cache;
    public final CacheManager2 checker;

    public SubscriptionManager(MeetMobileApplication meetMobileApplication, PurchaseManager purchaseManager) {
        super(purchaseManager, "subs");
        // The same store instance goes to the checker, so both refer to one object.
        this.cache = new m_2(6);
        this.checker = new CacheManager2(meetMobileApplication, purchaseManager, this.cache);
    }

    public static SubscriptionManager getInstance() {
        SubscriptionManager subscriptionManager = instance;
        if (subscriptionManager != null) {
            return subscriptionManager;
        }
        throw new IllegalArgumentException("Please setup this class before getInstance");
    }

    public final boolean hasValidSubscription() {
        CacheManager2 checker = this.checker;
        // Refresh the status when it was never checked or the last check is older than a day.
        if ((Date) checker.lastCheckDate == null || Math.abs(new Date().getTime() - ((Date) checker.lastCheckDate).getTime()) > 86400000) {
            checker.refresh(new RefreshCallback(5));
        }
        // Three sources in order: the store query flag, the server flag, then the cached result;
        // the first true one wins, and null counts as false.
        Boolean bool = ((SubscriptionRepository) checker.subscriptionRepository).subscribed;
        if (bool != null && bool.booleanValue()) {
            return true;
        }
        Boolean bool2 = (Boolean) ((ActionHandler) checker.actionHandler).target;
        if (bool2 != null && bool2.booleanValue()) {
            return true;
        }
        MeetMobileApplication application = (MeetMobileApplication) ((DelegatingHandler) checker.delegatingHandler).getTarget();
        SubscribeResult result = com.bumptech.glide.e_2.h(application);
        if (result == null || !result.isSubscribed()) {
            DbLogger.logInfo("Subscription", "check local subscription isSubscribed: false");
            return false;
        }
        DbLogger.logInfo("Subscription", "check local subscription cacheSubscriber: " + result);
        DbLogger.logInfo("Subscription", "check local subscription cacheSubscriber isExpired: " + result.isExpired());
        // An expired cached result is passed to the helper and the answer is false.
        if (result.isExpired()) {
            com.bumptech.glide.e_2.b(application);
            return false;
        }
        return true;
    }
}
