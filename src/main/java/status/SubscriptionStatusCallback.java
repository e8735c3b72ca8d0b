package status;

/**
 * The outcome of a subscription check: whether the user is subscribed, or the error code when
 * neither the store nor the server could tell.
 */
public interface SubscriptionStatusCallback {
    void onRestoreFinished(boolean subscribed);

    void onSubscribeError(int code);
}
