/*
 * Supplies steps of the subscription check chain bound to one CacheManager2. call_2 is the flatMap
 * step that stops early when the store already shows a subscription. call with action 0 stamps the
 * check date only on a positive answer. Any other action passes a present Optional to a consumer
 * built on the delegating handler.
 */
package app.billing.subscription;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.SubscribeResult;
import com.google.common.collect.n0_2;

import java.util.Date;
import java.util.Optional;

import cache2.CacheManager2;
import app.delegate.DelegatingHandler;
import app.subscription2.ActionHandler;
import rx.Observable;
import rx.functions.Action1;

public final class SubscriptionCheckStep implements Action1 {
    public final int action;
    public final CacheManager2 checker;

    public SubscriptionCheckStep(CacheManager2 cacheManager2, int i) {
        this.action = i;
        this.checker = cacheManager2;
    }

    @Override // rx.functions.Action1
    public final void call(Object obj) {
        switch (this.action) {
            case 0:
                Boolean bool = (Boolean) obj;
                CacheManager2 cacheManager2 = this.checker;
                cacheManager2.getClass();
                // Only a true result refreshes the check date, so a false one leaves the next
                // daily refresh due.
                if (bool.booleanValue()) {
                    cacheManager2.lastCheckDate = new Date();
                    return;
                }
                return;
            default:
                Optional optional2 = (Optional) obj;
                DelegatingHandler delegatingHandler = (DelegatingHandler) this.checker.delegatingHandler;
                optional2.ifPresent(new n0_2(delegatingHandler, 7));
                return;
        }
    }

    /** The Func1 of the check: a subscription found in the store answers TRUE, otherwise the server decides. */
    public final Observable call_2(Object obj) {
        Optional optional = (Optional) obj;
        // An empty Optional and a result that is not subscribed both fall through to the server
        // check.
        if (optional.isPresent() && ((SubscribeResult) optional.get()).isSubscribed()) {
            return Observable.just(Boolean.TRUE);
        }
        CacheManager2 cacheManager2 = this.checker;
        // The same helper runs in hasValidSubscription when the cached result has expired; here it
        // runs before the server decides.
        com.bumptech.glide.e_2.b((MeetMobileApplication) ((DelegatingHandler) cacheManager2.delegatingHandler).getTarget());
        return ((ActionHandler) cacheManager2.actionHandler).createSubscription();
    }
}
