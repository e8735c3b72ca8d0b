package app.purchase;

import status.SubscriptionStatusCallback;

/**
 * A screen waiting for a subscription check it asked for (a restore): the check's outcome, and the
 * end of a restore that found the subscription.
 */
public interface RestoreCallback extends SubscriptionStatusCallback {
    void onRestoreSubscriptionFinished();
}
