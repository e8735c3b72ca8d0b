package refresh;

import com.pelvivio.dblogger.DbLogger;

import status.SubscriptionStatusCallback;

/**
 * The callback of a subscription refresh nobody waits for (kind 5: the daily check that
 * hasValidSubscription starts): the outcome is only logged; the checker keeps the state.
 */
public final class RefreshCallback implements SubscriptionStatusCallback {
    public final int kind;

    public RefreshCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onRestoreFinished(boolean subscribed) {
        DbLogger.logInfo("Subscription", "[refresh] subscribed: " + subscribed);
    }

    @Override
    public final void onSubscribeError(int code) {
        DbLogger.logWarn("Subscription", "[refresh] check failed — code: " + code);
    }
}
