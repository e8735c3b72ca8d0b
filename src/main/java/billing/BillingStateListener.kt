package billing

import com.android.billingclient.api.BillingResult

/** Hears the end of the billing client's setup and the loss of its service connection. */
interface BillingStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)

    fun onServiceDisconnected()
}
