/*
 * Handles the outcome of a subscription status check for one status callback. Action 0 is the
 * success path: it stamps the check time and forwards the restore result. Any other action is the
 * error path. That path either ignores the Throwable, reports a fixed error code, or asks the
 * server again through BillingErrorHandler, which then chooses between success and the billing
 * error code.
 */
package app.billing.subscription;

import com.pelvivio.aps.meetmobile.lib.purchase.billing.BillingException;
import com.pelvivio.dblogger.DbLogger;

import java.net.UnknownHostException;
import java.util.Date;

import cache2.CacheManager2;
import app.subscription2.ActionHandler;
import status.SubscriptionStatusCallback;
import retrofit2.HttpException;

import rx.functions.Action1;

import app.meet.ui.ResultHandler;

public final class SubscriptionCheckHandler implements Action1 {
    public final int action;
    public final CacheManager2 checker;
    public final SubscriptionStatusCallback callback;

    public SubscriptionCheckHandler(CacheManager2 cacheManager2, SubscriptionStatusCallback statusCallback, int i) {
        this.action = i;
        this.checker = cacheManager2;
        this.callback = statusCallback;
    }

    @Override // rx.functions.Action1
    public final void call(Object obj) {
        switch (this.action) {
            case 0:
                Boolean bool = (Boolean) obj;
                CacheManager2 cacheManager2 = this.checker;
                // getClass() throws NullPointerException here if the cache manager is null, before
                // the date is written.
                cacheManager2.getClass();
                // Stamped even when the result is false, unlike SubscriptionCheckStep, so a
                // negative answer also delays the next daily refresh.
                cacheManager2.lastCheckDate = new Date();
                this.callback.onRestoreFinished(bool.booleanValue());
                return;
            default:
                ActionHandler actionHandler = (ActionHandler) this.checker.actionHandler;
                Throwable th = (Throwable) obj;
                // An unknown-host failure is neither logged nor reported, so the callback is not
                // called in that case.
                boolean z = th instanceof UnknownHostException;
                SubscriptionStatusCallback statusCallback = this.callback;
                if (!z) {
                    DbLogger.logError("Subscription", "[checkSubscriptionStatus] " + th.getClass().getSimpleName() + ": " + th.getMessage());
                    // Order matters because retrofit2's HttpException is itself a
                    // RuntimeException. HTTP errors become -400. A RuntimeException is acted on
                    // only when it wraps a BillingException, and is otherwise dropped. A bare
                    // BillingException gets the server re-check, and anything else becomes -300.
                    if (th instanceof HttpException) {
                        statusCallback.onSubscribeError(-400);
                        return;
                    } else if (th instanceof RuntimeException) {
                        if (th.getCause() instanceof BillingException) {
                            // The server observable decides the final answer; errors from that
                            // call go to a separate handler.
                            actionHandler.createSubscription().subscribe(new BillingErrorHandler(((BillingException) th.getCause()).getCode(), this.checker, statusCallback), new ResultHandler(26));
                            return;
                        }
                        return;
                    } else if (th instanceof BillingException) {
                        actionHandler.createSubscription().subscribe(new BillingErrorHandler(((BillingException) th).getCode(), this.checker, statusCallback), new ResultHandler(26));
                        return;
                    } else {
                        statusCallback.onSubscribeError(-300);
                        return;
                    }
                }
                return;
        }
    }
}
