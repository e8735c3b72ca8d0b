/*
 * Takes a billing result and passes it to one of two screens, held through a weak reference so the
 * listener never keeps the screen alive. Kind 0 expects a PromotionDialogFragment: a
 * SubscribeResult with code 80002 succeeds, code 7 also reports finished, and anything else
 * reports failure and shows an error dialog. Kind 1 passes the result to a TaskRunnable on the
 * activity's UI thread.
 */
package app.meet.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.pelvivio.aps.meetmobile.fragments.PromotionDialogFragment;
import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.BillingResult;
import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.SubscribeResult;
import com.pelvivio.logger.ActiveLog;

import java.lang.ref.WeakReference;

import billing.BillingCallback;
import app.flags.BooleanHolder;
import app.task.TaskRunnable;
import app.ui.support.DialogUtils;
import app.util.BusUtils;

public final class BillingResultListener
        implements BillingCallback
{

    /**
     * Weak handle on the target screen. get() returns null once the screen is collected, so each
     * branch checks it before use.
     */
    public final WeakReference fragmentRef;
    /**
     * 0 for a PromotionDialogFragment target, 1 for a SubscriptionController. onBillingResult
     * casts the referent according to this value.
     */
    public final int kind;

    public BillingResultListener(WeakReference weakreference)
    {
        kind = 0;
        fragmentRef = weakreference;
    }

        public BillingResultListener(final SubscriptionController controller)
        {
            fragmentRef = new WeakReference(controller);
            kind = 1;
        }

    @Override
    public final void onBillingResult(BillingResult billingResult) {
        switch (kind) {
            case 0: {
                PromotionDialogFragment fragment = (PromotionDialogFragment)fragmentRef.get();
                // Anything other than a SubscribeResult carrying code 80002 takes the failure
                // path. A null result is only logged, and no callback runs.
                if (billingResult == null || billingResult.getResultCode() != 80002 || !(billingResult instanceof SubscribeResult)) {
                    ActiveLog.w("PromotionDialogFragment", "Subscription failed");
                    if (billingResult != null) {
                        if (billingResult.getResultCode() == 7) {
                            if (fragment != null) {
                                if (fragment.callback != null) {
                                    fragment.callback.onSubscribeFinished(true);
                                }
                            }
                            // Posted even when the fragment is gone, so bus subscribers still get
                            // this outcome.
                            BusUtils.eventBus.post(new BooleanHolder(true));
                        } else {
                            if (fragment != null) {
                                if (fragment.callback != null) {
                                    fragment.callback.onSubscribeFinished(false);
                                }

                                if (fragment.getContext() != null) {
                                    DialogUtils.showErrorDialog(fragment.getContext(), billingResult.getResultCode());
                                }
                            }
                        }
                    }
                    return;
                }

                if (fragment != null && fragment.isAdded()) {
                    // Posting to the main looper runs the deferred action on the UI thread after
                    // this callback returns. It is posted only while the fragment is still added.
                    new Handler(Looper.getMainLooper()).post(new DeferredActionRunnable(fragment, 0));
                }

                if (fragment != null && fragment.callback != null) {
                    fragment.callback.onSubscribeFinished(true);
                }
                return;
            }
            default: {
                final SubscriptionController fragment = (SubscriptionController) fragmentRef.get();
                // The result is dropped when the controller was collected or its pendingRefresh
                // flag is set.
                if (fragment == null || fragment.pendingRefresh) {
                    return;
                }

                Activity activity = fragment.getActivity();
                // Queued only while the activity is neither finishing nor destroyed; otherwise
                // nothing runs.
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    activity.runOnUiThread(new TaskRunnable(22, this, billingResult));
                }
            }
        }
    }
}
