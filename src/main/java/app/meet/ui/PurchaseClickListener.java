/*
 * Handles the cancel and OK buttons of the purchase dialog. Cancel posts a result event with code
 * 1 and dismisses the dialog. OK acts only while the OK button is enabled, and disables it first.
 * It builds a purchase detail only for the HEAT_SHEET product type. Without a detail it shows a
 * no-heat-sheet alert; with one it passes the detail, billing request and listener to the in-app
 * purchase manager, which starts by checking billing support. Both branches then dismiss the
 * dialog.
 */
package app.meet.ui;

import android.app.AlertDialog;
import android.view.View;

import app.billing2.PurchaseManager;
import billing.BillingCallback;
import app.callback.ActionDispatcher;
import app.purchase.InAppPurchaseManager;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.events.PurchaseResultEvent;
import com.pelvivio.aps.meetmobile.fragments.PurchaseFragment;
import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.BillingRequest;
import com.pelvivio.aps.meetmobile.lib.purchase.purchase.model.PurchasedProductDetailsResults;
import com.pelvivio.logger.ActiveLog;

import java.util.HashMap;

public final class PurchaseClickListener implements View.OnClickListener {
    public final int action;
    public final PurchaseFragment fragment;

    public PurchaseClickListener(PurchaseFragment purchaseFragment, int i) {
        this.action = i;
        this.fragment = purchaseFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ActiveLog.d("PurchaseFragment", "PurchaseFragment cancel onClick");
                HashMap hashMap = new HashMap();
                PurchaseFragment purchaseFragment = this.fragment;
                hashMap.put("meetId", String.valueOf(purchaseFragment.meetId));
                hashMap.put("productId", String.valueOf(purchaseFragment.productId));
                hashMap.put("productType", purchaseFragment.productType);
                // The result event is posted before the dialog is dismissed.
                PurchaseResultEvent.post(1);
                purchaseFragment.dismiss();
                return;
            default:
                ActiveLog.d("PurchaseFragment", "PurchaseFragment ok onClick");
                PurchaseFragment purchaseFragment2 = this.fragment;
                // Guards against double taps: the first pass disables the button, so any repeat
                // click before dismissal falls through.
                if (purchaseFragment2.okButton.isEnabled()) {
                    purchaseFragment2.okButton.setEnabled(false);
                    ActiveLog.w("PurchaseFragment", "PurchaseFragment actionOfPurchase");
                    HashMap hashMap2 = new HashMap();
                    hashMap2.put("meetId", String.valueOf(purchaseFragment2.meetId));
                    hashMap2.put("productId", String.valueOf(purchaseFragment2.productId));
                    hashMap2.put("productType", purchaseFragment2.productType);
                    PurchasedProductDetailsResults.ProductPurchaseDetail productPurchaseDetail = null;
                    // Only a case-insensitive match with HEAT_SHEET produces a detail. For
                    // example, "heat_sheet" qualifies, while null or any other type leaves the
                    // detail null and leads to the alert.
                    if (purchaseFragment2.productType != null && purchaseFragment2.productType.equalsIgnoreCase("HEAT_SHEET")) {
                        productPurchaseDetail = new PurchasedProductDetailsResults.ProductPurchaseDetail();
                        productPurchaseDetail.setProductId(purchaseFragment2.productId);
                        productPurchaseDetail.setMeetId(purchaseFragment2.meetId);
                        Integer monthsValid = null;
                        try {
                            // Parses the fragment's monthsValid text. For example, "12" gives 12,
                            // while null, an empty string or non-numeric text throws
                            // NumberFormatException and leaves the value null.
                            monthsValid = Integer.valueOf(purchaseFragment2.monthsValid);
                        } catch (NumberFormatException e) {
                            // Missing or malformed value: leave months valid unset.
                        }
                        productPurchaseDetail.setMonthsValid(monthsValid);
                        productPurchaseDetail.setProductType(purchaseFragment2.productType);
                    }
                    ActiveLog.w("PurchaseFragment", "PurchaseFragment purchaseProduct productType=" + purchaseFragment2.productType + ", productId=" + purchaseFragment2.productId);
                    // A null detail means the product is not a heat sheet, so the user is told
                    // none is available and billing is never started.
                    if (productPurchaseDetail == null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(purchaseFragment2.getActivity());
                        builder.setTitle(purchaseFragment2.getString(R.string.no_heat_sheet_available_title));
                        builder.setMessage(purchaseFragment2.getString(R.string.no_heat_sheet_available_message));
                        builder.setPositiveButton(android.R.string.ok, null);
                        builder.show();
                    } else {
                        InAppPurchaseManager inAppPurchaseManager = InAppPurchaseManager.getInstance();
                        BillingRequest billingRequest = purchaseFragment2.billingRequest;
                        BillingCallback billingCallback = purchaseFragment2.purchaseListener;
                        // The activity and detail are stored on the shared manager before the
                        // billing-support check starts. That check receives an ActionDispatcher
                        // built from the manager, the value 16, the fragment's callback and its
                        // request.
                        inAppPurchaseManager.activity = purchaseFragment2.getActivity();
                        inAppPurchaseManager.productDetail = productPurchaseDetail;
                        ((PurchaseManager) inAppPurchaseManager.c).isBillingSupported(new ActionDispatcher(inAppPurchaseManager, 16, billingCallback, billingRequest));
                    }
                    // The dialog is dismissed as soon as the call returns, without waiting for any
                    // billing result.
                    purchaseFragment2.dismiss();
                }
                return;
        }
    }
}
