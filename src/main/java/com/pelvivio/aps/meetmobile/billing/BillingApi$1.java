/*
 * Handles the end of billing setup for the shared BillingApi. A failure is logged and recorded in
 * setupSucceeded. A success with a live helper marks setup complete and replays the queued tasks.
 */
package com.pelvivio.aps.meetmobile.billing;

import android.util.Log;

public final class BillingApi$1
        implements IabSetupListener
{
    final BillingApi billingApi;

    public BillingApi$1(BillingApi billingApi)
    {
        this.billingApi = billingApi;
    }

    @Override
    public final void onSetupFinished(IabResult result)
    {
        if (!result.isSuccess())
        {
            Log.e(BillingApi.TAG, BillingApi.TAG + " onIabSetupFinished and failed: " + result.message);
            billingApi.setupSucceeded = false;
        }
        else if (billingApi.helper != null)
        {
            // Set before the loop because each task calls back into BillingApi, which queues
            // instead of querying while setupComplete is false.
            billingApi.setupSucceeded = true;
            billingApi.setupComplete = true;
            new StringBuilder().append(BillingApi.TAG).append(" setup finished and successful.");
            if (billingApi.pendingTasks.size() > 0)
            {
                for (PendingTask task : billingApi.pendingTasks)
                {
                    task.execute();
                }
            }
        }
    }
}
