package billing

import com.android.billingclient.api.Purchase

/** Hears each purchase the store reports. */
interface PurchaseUpdateListener {
    fun onPurchase(it: Purchase)
}
