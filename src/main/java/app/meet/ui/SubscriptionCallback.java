package app.meet.ui;

/**
 * A screen waiting for a subscription purchase it started: whether it ended subscribed, or its error
 * code.
 */
public interface SubscriptionCallback {
    void onSubscribeFinished(boolean success);

    void onSubscribeError(int code);
}
