package listeners

import app.billing2.PurchaseManager
import com.android.billingclient.api.BillingResult

/** Hands the result of the check after billing setup to the purchase manager, with no purchases. */
class SetupResultListener(@JvmField val manager: PurchaseManager) {
    fun onResult(result: BillingResult) {
        manager.onPurchasesUpdated(result, null)
    }
}
