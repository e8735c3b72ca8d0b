package androidx.appcompat.widget

import app.billing2.PurchaseManager
import billing.BillingStateListener
import cache2.CacheManager2
import com.android.billingclient.api.BillingResult
import com.pelvivio.dblogger.ActiveDbLogger
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Listener of one retried billing connection (attempt of 3): a setup that ends with code 0 marks
 * the connection made, so no further attempt runs.
 */
class d0_2(
    @JvmField val manager: PurchaseManager,
    @JvmField val attempt: Int,
    @JvmField val connected: AtomicBoolean,
    @JvmField val cache: CacheManager2
) : BillingStateListener {
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode == 0) {
            ActiveDbLogger.logDebug("Billing", "[retryBillingServiceConnection] Connected on attempt $attempt")
            connected.set(true)
        } else {
            ActiveDbLogger.logError("Billing", "[retryBillingServiceConnection] Attempt $attempt failed: code=${billingResult.responseCode}")
        }
    }

    override fun onServiceDisconnected() {
        ActiveDbLogger.logWarn("Billing", "[retryBillingServiceConnection] Billing service disconnected on attempt $attempt")
    }
}
