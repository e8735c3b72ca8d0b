/*
 * Handles the server's answer to uploading one locally stored purchase. A successful HTTP response
 * rebuilds a purchase detail from the stored product id, meet id and type, and passes it to
 * PurchaseResultRepo.updatePurchaseStatus, which clears the row's status. An unsuccessful response
 * or a network failure is only logged, leaving the row untouched. The order id appears only in log
 * messages here.
 */
package app.purchase.repo;

import com.pelvivio.aps.meetmobile.lib.purchase.purchase.model.PurchasedProductDetailsResults;
import com.pelvivio.logger.ActiveLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for uploading unsynced purchases to the server
 */
public final class ProductUploadCallback implements Callback {
    public final PurchaseResultRepo repo;
    public final String productId;
    public final String meetId;
    public final String productType;
    public final String orderId;

    public ProductUploadCallback(PurchaseResultRepo repo, String productId, String meetId, String productType, String orderId) {
        this.repo = repo;
        this.productId = productId;
        this.meetId = meetId;
        this.productType = productType;
        this.orderId = orderId;
    }

    /**
     * No retry and no write happen here; only the exception class, its message and the ids are
     * logged.
     */
    @Override
    public final void onFailure(Call call, Throwable t) {
        final String productId = this.productId;
        ActiveLog.e("PurchaseResultRepo",
                "[uploadUnSyncedPurchases] Network failure — "
                        + t.getClass().getSimpleName() + ": " + t.getMessage()
                        + ", productId=" + productId + ", meetId=" + this.meetId + ", orderId=" + this.orderId);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // True for HTTP codes 200 to 299; any other code, such as 409, goes to the error log
        // below.
        boolean isSuccess = response.isSuccessful();
        final String meetId = this.meetId;
        final String productId = this.productId;
        if (isSuccess) {
            PurchasedProductDetailsResults.ProductPurchaseDetail detail =
                    new PurchasedProductDetailsResults.ProductPurchaseDetail();
            detail.setProductId(productId);
            // meetId is held as a string: parseLong turns "123" into 123L and throws
            // NumberFormatException for non-numeric text.
            detail.setMeetId(Long.parseLong(meetId));
            detail.setProductType(productType);
            repo.updatePurchaseStatus(detail);
        } else {
            ActiveLog.e("PurchaseResultRepo",
                    "[uploadUnSyncedPurchases] Server sync failed — httpCode=" + response.code() +
                            ", productId=" + productId + ", meetId=" + meetId + ", orderId=" + orderId);
        }
    }
}
