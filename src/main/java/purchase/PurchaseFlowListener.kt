package purchase

import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.BillingResult
import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.SubscribeResult

/** Hears how a purchase flow ends: a subscription result, a cancel, or any other billing result. */
interface PurchaseFlowListener {
    fun onSubscribeResult(result: SubscribeResult?)

    fun onCancel()

    fun onBillingResult(result: BillingResult)
}
