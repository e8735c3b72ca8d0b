/*
 * Handles the server's list of past purchases for an account and writes back only those whose meet
 * is not yet known locally. Meet ids already purchased are read from the cache helper under both
 * "RESULTS" and "HEAT_SHEET". Each non-null returned purchase whose meet id is in neither list
 * goes through PurchaseResultRepo.insertPastPurchase, and onRestored is then called with that meet
 * id. Failed responses are logged; empty lists are ignored.
 */
package app.purchase.repo;

import com.pelvivio.aps.meetmobile.lib.purchase.purchase.model.PurchasedProductDetailsResults;
import com.pelvivio.logger.ActiveLog;

import app.valneria.CacheDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.functions.Action1;

/**
 * Callback for restoring user purchases by account id
 */
public final class RestoreByAccountCallback implements Callback {
    public final PurchaseResultRepo repo;
    /**
     * Supplies the meet ids already purchased; it is read once per response.
     */
    public final CacheDatabaseHelper cache;
    public final Action1 onRestored;

    public RestoreByAccountCallback(PurchaseResultRepo purchaseResultRepo, CacheDatabaseHelper idStore, Action1 onRestored) {
        this.repo = purchaseResultRepo;
        this.cache = idStore;
        this.onRestored = onRestored;
    }

    /**
     * Network errors are logged with the exception, and nothing is written.
     */
    @Override
    public final void onFailure(Call call, Throwable t) {
        ActiveLog.e("PurchaseResultRepo",
                "[restoreByAccountId] Network failure — "
                        + t.getClass().getSimpleName() + ": " + t.getMessage(), t);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // HTTP codes outside 200 to 299 and a null body both end here, and nothing is written.
        if (!response.isSuccessful() || response.body() == null) {
            ActiveLog.e("PurchaseResultRepo", "[restoreByAccountId] Failed — httpCode="
                    + response.code() + ", message=" + response.message());
        } else {
            List<PurchasedProductDetailsResults.ProductPurchaseDetail> purchasedProductList =
                    (List<PurchasedProductDetailsResults.ProductPurchaseDetail>) ((PurchasedProductDetailsResults) response.body()).getResults();
            if (purchasedProductList != null && !purchasedProductList.isEmpty()) {
                CacheDatabaseHelper cacheDatabaseHelper = this.cache;
                // Both lists are read once before the loop, so purchases inserted during this loop
                // are not added to them; two returned purchases for the same new meet are both
                // inserted.
                ArrayList<String> arrayList = cacheDatabaseHelper.getPurchasedProducts("RESULTS");
                ArrayList<String> arrayList2 = cacheDatabaseHelper.getPurchasedProducts("HEAT_SHEET");
                for (PurchasedProductDetailsResults.ProductPurchaseDetail detail : purchasedProductList) {
                    if (detail != null) {
                        boolean alreadyHasResult = false;
                        for (String idString : arrayList) {
                            // The comparison uses the meet id only, not the product type: if "42"
                            // is in the RESULTS list, a returned HEAT_SHEET purchase for meet 42
                            // is skipped too.
                            if (idString.equals(String.valueOf(detail.getMeetId()))) {
                                alreadyHasResult = true;
                            }
                        }
                        if (!alreadyHasResult) {
                            boolean alreadyHasHeatSheet = false;
                            for (String s : arrayList2) {
                                if (s.equals(String.valueOf(detail.getMeetId()))) {
                                    alreadyHasHeatSheet = true;
                                }
                            }
                            if (!alreadyHasHeatSheet) {
                                PurchaseResultRepo.insertPastPurchase(this.repo.resolver, detail);
                                this.onRestored.call(detail.getMeetId());
                            }
                        }
                    }
                }
                // The logged count is the size of the whole returned list, including purchases
                // skipped above.
                ActiveLog.i("PurchaseResultRepo",
                        "[restoreByAccountId] Restored " + purchasedProductList.size() + " past purchase(s)");
            }
        }
    }
}
