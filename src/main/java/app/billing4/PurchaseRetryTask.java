/*
 * Runnable that retries acknowledging a purchase by calling back into the PurchaseManager held in
 * holder.bits with the next index and a doubled attempt value.
 */
package app.billing4;

import app.billing2.PurchaseManager;
import app.datamatrix.PurchaseAcknowledger;

import com.android.billingclient.api.Purchase;

public final class PurchaseRetryTask implements Runnable {

    public final PurchaseAcknowledger holder;
    public final Purchase purchase;
    public final int index;
    public final int attempt;

    public PurchaseRetryTask(PurchaseAcknowledger holder, Purchase purchase, int index, int attempt) {
        this.holder = holder;
        this.purchase = purchase;
        this.index = index;
        this.attempt = attempt;
    }

    @Override
    public final void run() {
        PurchaseManager billingManager = (PurchaseManager) holder.bits;
        Purchase purchase = this.purchase;
        // Each retry advances index by one and doubles attempt, so 0 and 500 become 1 and 1000,
        // then 2 and 2000.
        int index = this.index + 1;
        int attempt = this.attempt * 2;
        billingManager.acknowledgePurchaseWithRetry(purchase, index, attempt);
    }
}
