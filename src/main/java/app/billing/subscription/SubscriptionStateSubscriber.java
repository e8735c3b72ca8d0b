/*
 * Bridges the billing client's asynchronous purchase query into a single Rx emitter for the
 * subscription check. The outer instance checks billing readiness and the product ids, then hands
 * the same repository, ids and emitter to a new instance that acts as the query listener. That
 * listener signals either a BillingException or one Optional. Along the way it passes purchases
 * the log calls unacknowledged to the purchase manager, and it writes a found subscription into
 * the repository's fields and store.
 */
package app.billing.subscription;

import app.billing2.PurchaseManager;
import app.profile.PurchaseMapper;
import app.filter.ListContainsPredicate;
import com.pelvivio.aps.meetmobile.lib.network.config.ConfigPredicate;
import com.pelvivio.aps.meetmobile.lib.purchase.billing.BillingException;
import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.SubscribeResult;
import com.pelvivio.dblogger.DbLogger;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import text.StringUtils;
import rx.Emitter;
import rx.functions.Action1;

/**
 * As Action1 it takes the billing-ready Boolean and starts the purchase query; as
 * PurchasesResponseListener it turns the result into one onNext or onError. The two constructors
 * differ only in parameter order.
 */
public final class SubscriptionStateSubscriber implements Action1, PurchasesResponseListener {
    public final SubscriptionRepository manager;
    public final List productIds;
    public final Emitter emitter;

    public SubscriptionStateSubscriber(SubscriptionRepository subscriptionRepository, List list, Emitter emitter) {
        this.manager = subscriptionRepository;
        this.productIds = list;
        this.emitter = emitter;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult2, List list) {
        SubscriptionRepository subscriptionRepository = this.manager;
        PurchaseManager purchaseManager = subscriptionRepository.billing;
        // 0 is the billing library's OK code. Any other code logs, uploads recent logs and ends
        // the stream with a BillingException carrying that code, which the upstream retry step
        // then sees.
        int i = billingResult2.getResponseCode();
        Emitter emitter = this.emitter;
        if (i != 0) {
            DbLogger.logError("Subscription", StringUtils.concat(i, "[subscriptionStateObs] queryPurchasesAsync failed — code: ", ", message: ").append(billingResult2.getDebugMessage()).toString());
            PurchaseManager.uploadRecentLogs();
            emitter.onError(new BillingException(i));
            return;
        }
        List list2 = this.productIds;
        DbLogger.logDebug("Subscription", "[subscriptionStateObs] queryPurchasesAsync succeeded — products: " + list2 + ", purchases found: " + list.size());
        // An empty purchase list emits an empty Optional rather than an error, and the repository
        // fields stay as they were.
        if (list.isEmpty()) {
            emitter.onNext(Optional.empty());
            return;
        }
        // Each purchase matching this predicate goes to handlePurchase before the search below;
        // this does not change what is emitted.
        List list3 = (List) list.stream().filter(new ConfigPredicate(19)).collect(Collectors.toList());
        if (!list3.isEmpty()) {
            DbLogger.logInfo("Subscription", "Found unacknowledged purchases: " + list3.size());
            Iterator it = list3.iterator();
            while (it.hasNext()) {
                purchaseManager.handlePurchase((Purchase) it.next());
            }
        }
        // Filters the purchases, checks them against productIds, maps them to SubscribeResult and
        // takes the first survivor, so list order decides when several qualify.
        Optional<SubscribeResult> findFirst = list.stream().filter(new ConfigPredicate(20)).filter(new ListContainsPredicate(list2, 2)).map(new PurchaseMapper(3)).filter(new ConfigPredicate(21)).findFirst();
        if (findFirst.isPresent()) {
            // The only place subscribed becomes TRUE; observeSubscriptionState set it to FALSE
            // before the query.
            subscriptionRepository.subscribed = Boolean.TRUE;
            subscriptionRepository.activeProductId = findFirst.get().getProductId();
            subscriptionRepository.store.g(findFirst.get());
        } else {
            DbLogger.logWarn("Subscription", "[subscriptionStateObs] No active subscription found in purchase list — products: " + list2 + ", purchases: " + list.stream().map(new PurchaseMapper(2)).collect(Collectors.toList()));
        }
        // Emitted on both branches, so after the warning an empty Optional still reaches onNext.
        emitter.onNext(findFirst);
    }

    @Override // rx.functions.Action1
    public final void call(Object obj) {
        // A false readiness value fails with code -100, and no query is made.
        if (!((Boolean) obj).booleanValue()) {
            this.emitter.onError(new BillingException(-100));
            return;
        }
        List list = this.productIds;
        // Null or empty product ids fail with code 70005 before the client is used.
        if (list == null || list.isEmpty()) {
            this.emitter.onError(new BillingException(70005));
            return;
        }
        SubscriptionRepository subscriptionRepository = this.manager;
        BillingClient billingClient = subscriptionRepository.billing.billingClient;
        QueryPurchasesParams queryParams = QueryPurchasesParams.newBuilder().setProductType("subs").build();
        // A new instance becomes the listener; the other constructor takes the same three values
        // in a different order and fills the same fields.
        billingClient.queryPurchasesAsync(queryParams, new SubscriptionStateSubscriber(subscriptionRepository, list, this.emitter));
    }

    public SubscriptionStateSubscriber(SubscriptionRepository subscriptionRepository, Emitter emitter, List list) {
        this.manager = subscriptionRepository;
        this.emitter = emitter;
        this.productIds = list;
    }
}
