/*
 * Handles the server's list of past purchases fetched by restoreByDeviceId. Each non-null returned
 * purchase is written through PurchaseResultRepo.insertPastPurchase with no check against existing
 * rows, and onRestored is then called with its meet id. After a non-empty list, the
 * "purchasesRestored" flag is set in the "purchases_pref" preferences; failures and empty lists
 * leave it unset.
 */
package app.purchase.repo;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvivio.aps.meetmobile.lib.purchase.purchase.model.PurchasedProductDetailsResults;
import com.pelvivio.logger.ActiveLog;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.functions.Action1;

/**
 * Callback for restoring user purchases by device id
 */
public final class RestoreByDeviceCallback implements Callback {
    public final PurchaseResultRepo repo;
    public final Action1 onRestored;
    public final Context context;

    public RestoreByDeviceCallback(PurchaseResultRepo purchaseResultRepo, Action1 onRestored, Context context) {
        this.repo = purchaseResultRepo;
        this.onRestored = onRestored;
        this.context = context;
    }

    /**
     * Network errors are only logged; the restored flag is not touched.
     */
    @Override
    public final void onFailure(Call call, Throwable t) {
        ActiveLog.e("PurchaseResultRepo",
                "[restoreByDeviceId] Network failure — "
                        + t.getClass().getSimpleName() + ": " + t.getMessage(), t);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // HTTP codes outside 200 to 299 and a null body are logged and leave the flag unset.
        if (!response.isSuccessful() || response.body() == null) {
            ActiveLog.e("PurchaseResultRepo", "[restoreByDeviceId] Failed — httpCode="
                    + response.code() + ", message=" + response.message());
        } else {
            List<PurchasedProductDetailsResults.ProductPurchaseDetail> purchasedProductList =
                    (List<PurchasedProductDetailsResults.ProductPurchaseDetail>) ((PurchasedProductDetailsResults) response.body()).getResults();
            if (purchasedProductList != null && !purchasedProductList.isEmpty()) {
                for (PurchasedProductDetailsResults.ProductPurchaseDetail detail : purchasedProductList) {
                    if (detail != null) {
                        // insertPastPurchase catches its own insert errors, so a failing row does
                        // not stop the loop or the flag below.
                        PurchaseResultRepo.insertPastPurchase(this.repo.resolver, detail);
                        this.onRestored.call(detail.getMeetId());
                    }
                }
                // Mode 0 is Context.MODE_PRIVATE; apply writes the flag asynchronously without
                // waiting for the disk.
                SharedPreferences.Editor editor = this.context
                        .getSharedPreferences("purchases_pref", 0).edit();
                editor.putBoolean("purchasesRestored", true);
                editor.apply();
                ActiveLog.i("PurchaseResultRepo",
                        "[restoreByDeviceId] Restored " + purchasedProductList.size() + " past purchase(s)");
            }
        }
    }
}
