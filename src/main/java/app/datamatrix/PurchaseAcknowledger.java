/*
 * Serves three roles chosen by the constructor, each reinterpreting the same four final fields.
 * Built from a codeword string and column and row counts, it holds a byte grid that placeBit and
 * placeSurroundingBits fill with codeword bits. Built from a purchase manager, purchase, attempt
 * and delay, it handles an acknowledgement result by notifying the manager's callback, scheduling
 * a retry, re-querying subscriptions or failing. Built from a text input layout and styled
 * attributes, it keeps two resource ids. Methods cast the fields to one constructor's types, so
 * each only works on instances from that constructor.
 */
package app.datamatrix;

import android.content.res.TypedArray;
import android.util.SparseArray;

import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.SubscribeResult;
import com.pelvivio.dblogger.DbLogger;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;

import app.billing2.PurchaseManager;
import app.billing4.PurchaseRetryTask;
import app.passport.ui.MultiActionCallback;

import androidx.appcompat.widget.TintTypedArray;

import com.google.android.material.textfield.TextInputLayout;

import app.purchase.callback.PurchaseListener;


import java.util.Arrays;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class PurchaseAcknowledger implements AcknowledgePurchaseResponseListener {

    public final Object purchase;
    public final int width;
    public final int height;
    public final Object bits;

    public PurchaseAcknowledger(String codewords, int numColumns, int numRows) {
        this.purchase = codewords;
        this.width = numColumns;
        this.height = numRows;
        byte[] cells = new byte[numColumns * numRows];
        this.bits = cells;
        // -1 marks cells not yet written; placed cells hold 0 or 1.
        Arrays.fill(cells, (byte) -1);
    }

    public void placeBit(int row, int col, int pos, int bit) {
        // Wrap positions that fall outside the matrix
        if (row < 0) {
            // For height 10, row -1 becomes 9 and the column moves by 4 - 14 % 8 = -2.
            row += this.height;
            col += 4 - (this.height + 4) % 8;
        }

        if (col < 0) {
            // For width 12, col -2 becomes 10 and the row moves by 4 - 16 % 8 = 4.
            col += this.width;
            row += 4 - (this.width + 4) % 8;
        }

        boolean isSet;
        // Bit 1 tests mask 1 << 7 = 128, the codeword's high bit; bit 8 tests mask 1, its low bit.
        if ((((CharSequence) this.purchase).charAt(pos) & 1 << 8 - bit) != 0) {
            isSet = true;
        } else {
            isSet = false;
        }

        ((byte[]) this.bits)[this.width * row + col] = (byte) (isSet ? 1 : 0);
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        // In this role bits is the manager, height the zero-based attempt and width the retry
        // delay in milliseconds.
        PurchaseManager pm = (PurchaseManager) this.bits;
        Purchase purchase = (Purchase) this.purchase;

        switch (billingResult.getResponseCode()) {
            case 0:
                DbLogger.logInfo("Billing", "[acknowledgePurchaseWithRetry] Acknowledged successfully — orderId: " + purchase.getOrderId() + ", products: " + purchase.getProducts());
                // Returning here leaves the callback set, unlike the branches below.
                if (purchase.getProducts().isEmpty()) {
                    DbLogger.logWarn("Billing", "[onPurchasesUpdated] Purchase has no products — orderId: " + purchase.getOrderId());
                    return;
                }

                String productId = (String) purchase.getProducts().get(0);
                // An id containing both words takes this branch because it is tested first.
                if (productId.contains("subscriptions")) {
                    SubscribeResult result = SubscribeResult.fromConsumedPurchase(purchase, productId);
                    PurchaseListener subscriptionListener = (PurchaseListener) pm.callback;
                    if (subscriptionListener != null) {
                        subscriptionListener.onSubscribeResult(result);
                    }
                    pm.callback = null;
                    return;
                }

                if (productId.contains("products")) {
                    PurchaseListener productListener = (PurchaseListener) pm.callback;
                    if (productListener != null) {
                        productListener.onPurchase(purchase);
                    }
                    pm.callback = null;
                    return;
                }

                DbLogger.logWarn("Billing", "[onPurchasesUpdated] Unrecognized product type — productId: " + productId + ", orderId: " + purchase.getOrderId());
                pm.callback = null;
                break;
            // These codes, and any unlisted code, end without logging or clearing the callback.
            case 1:
            case 4:
            case 7:
            case 9:
            default:
                break;

            case -1:
            case 2:
            case 6:
                // Retry (unless max retries reached)
                DbLogger.logError("Billing", "[acknowledgePurchaseWithRetry] Retryable failure — code: " + billingResult.getResponseCode() + ", message: " + billingResult.getDebugMessage() + ", attempt: " + (height + 1) + "/4");
                // Height 2 logs attempt 3/4 and schedules a retry after width milliseconds; height
                // 3 logs 4/4 and uploads logs instead.
                if (height < 3) {
                    ScheduledExecutorService executor = pm.executorService;
                    PurchaseRetryTask task = new PurchaseRetryTask(this, purchase, height, width);
                    executor.schedule(task, width, TimeUnit.MILLISECONDS);
                } else {
                    DbLogger.logError("Billing", "[acknowledgePurchaseWithRetry] Max retries exhausted — orderId: " + purchase.getOrderId() + ", products: " + purchase.getProducts());
                    PurchaseManager.uploadRecentLogs();
                }
                return;
            case 8: // ITEM_NOT_OWNED
                DbLogger.logError("Billing", "[acknowledgePurchaseWithRetry] ITEM_NOT_OWNED — orderId: " + purchase.getOrderId() + ", message: " + billingResult.getDebugMessage() + " — re-querying subscriptions");
                BillingClient service = pm.billingClient;
                service.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(), new MultiActionCallback(this, 1));
                return;
            case -2:
            case 3:
            case 5:
                // Non-retryable — upload logs and fail
                DbLogger.logError("Billing", "[acknowledgePurchaseWithRetry] Non-retryable failure — code: " + billingResult.getResponseCode() + ", message: " + billingResult.getDebugMessage() + ", orderId: " + purchase.getOrderId());
                PurchaseManager.uploadRecentLogs();
                throw new RuntimeException("Failed to acknowledge the purchase!");
        }
    }

    public void placeSurroundingBits(int row, int col, int pos) {
        // Moves to the top-left of a 3x3 block: bits 1-2 fill the top row's first two cells, 3-5
        // the middle row and 6-8 the bottom row, so bit 8 lands at the original (row, col).
        row -= 2;
        col -= 2;
        this.placeBit(row, col, pos, 1);
        this.placeBit(row, col + 1, pos, 2);
        this.placeBit(row + 1, col, pos, 3);
        this.placeBit(row + 1, col + 1, pos, 4);
        this.placeBit(row + 1, col + 2, pos, 5);
        this.placeBit(row + 2, col, pos, 6);
        this.placeBit(row + 2, col + 1, pos, 7);
        this.placeBit(row + 2, col + 2, pos, 8);
    }

    public PurchaseAcknowledger(PurchaseManager manager, Purchase purchase, int attempt, int delayMillis) {
        this.bits = manager;
        this.purchase = purchase;
        this.height = attempt;
        this.width = delayMillis;
    }

    public PurchaseAcknowledger(TextInputLayout attributes, TintTypedArray styleContext) {
        this.purchase = new SparseArray<>();
        this.bits = attributes;
        TypedArray typedArray = styleContext.getWrappedTypeArray();
        this.height = typedArray.getResourceId(28, 0);
        this.width = typedArray.getResourceId(53, 0);
    }
}
