/*
 * Confirmation dialog for buying a meet's heat sheet. createForProduct picks the first product of
 * type HEAT_SHEET, derives its store id and passes meet and product data through the arguments
 * bundle. onCreateDialog inflates the view; onActivityCreated builds a BillingRequest from those
 * arguments and wires the OK and cancel controls. The first onResume shows a loading dialog and
 * queries InAppPurchaseManager for the product's details, the requested flag keeping that query to
 * once per instance, and onPause closes the loading dialog and re-enables cancel.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.events.PurchaseResultEvent;
import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.BillingRequest;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;
import com.pelvivio.logger.ActiveLog;

import billing.BillingCallback;
import app.delegate.DelegatingHandler;
import app.purchase.InAppPurchaseManager;
import app.meet.ui.EmptyCancelListener;
import app.meet.ui.PurchaseClickListener;
import app.meet.ui.PurchaseKeyListener;
import text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PurchaseFragment extends DialogFragment {
    public BillingRequest billingRequest;
    public BillingCallback purchaseListener;
    public ProgressDialog progressDialog;
    public long meetId;
    public String productId;
    public String productType;
    public String productName;
    public String monthsValid;
    /**
     * Set once the product query starts, so later resumes do not query again.
     */
    public boolean requested = false;
    public View okButton;
    public View cancelButton;
    public TextView messageView;
    public TextView revShareView;
    public View dialogView;
    public TextView costView;

    /**
     * Returns null when products is null or no entry has type HEAT_SHEET; any other type is
     * skipped, and the first match returns at once.
     */
    public static PurchaseFragment createForProduct(FragmentActivity activity, Meet.MeetProduct[] products, long meetId, BillingCallback callback) {
        if (products != null) {
            for (Meet.MeetProduct product : products) {
                String productId;
                {
                    Meet.MeetProduct.GoogleProduct googleProduct = product.getGoogleProduct();
                    // A product without a Google entry yields a null id, which still goes on to
                    // StringUtils.concat.
                    productId = googleProduct == null ? null : googleProduct.getGoogle();
                }
                String productType = product.getProductType();
                String productName;
                if ("HEAT_SHEET".equals(productType)) {
                    productName = activity.getString(R.string.meet_product_type_heat_sheet);
                } else {
                    continue;
                }
                // The stored id is the result of StringUtils.concat with ".v3", not the raw Google
                // id.
                productId = StringUtils.concat(productId, ".v3");
                {
                    ActiveLog.w("PurchaseFragment",
                            "PurchaseFragment PurchaseFragment meetId=" + meetId
                                    + ", productId=" + productId + ", productType=" + productType
                                    + ", productName=" + productName + ", monthsValid=" + ""
                    );
                }
                PurchaseFragment purchaseFragment = new PurchaseFragment();
                Bundle bundle = new Bundle();
                bundle.putLong("ARGS_MEET_ID", meetId);
                bundle.putString("ARGS_PRODUCT_ID", productId);
                bundle.putString("ARGS_PRODUCT_TYPE", productType);
                bundle.putString("ARGS_PRODUCT_NAME", productName);
                // This factory always leaves months valid empty.
                bundle.putString("ARGS_MONTHS_VALID", "");
                purchaseFragment.setArguments(bundle);
                // The callback is held on the instance rather than in the bundle, so a fragment
                // recreated by the system from its arguments does not have it.
                purchaseFragment.purchaseListener = callback;
                return purchaseFragment;
            }
        }
        return null;
    }

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Needs the arguments bundle, which createForProduct always sets.
        productId = getArguments().getString("ARGS_PRODUCT_ID");
        productType = getArguments().getString("ARGS_PRODUCT_TYPE");
        productName = getArguments().getString("ARGS_PRODUCT_NAME");
        monthsValid = getArguments().getString("ARGS_MONTHS_VALID");
        meetId = getArguments().getLong("ARGS_MEET_ID");

        billingRequest = new BillingRequest();
        billingRequest.setProductId(productId);
        billingRequest.setProductType(productType);
        billingRequest.setProductName(productName);
        billingRequest.setMonthsValid(monthsValid);
        billingRequest.setMeetId(meetId);

        // Posts result 4 when the product id or type is null or the meet id is 0; the setup below
        // still runs either way.
        if (productId == null || ((meetId == 0) || (productType == null))) {
            ActiveLog.e("PurchaseFragment", "product id or meetId is null, no need to show this screen");
            PurchaseResultEvent.post(4);
        }
        // dialogView is set by onCreateDialog, which the framework calls before onActivityCreated.
        TextView textViewProductTitle = dialogView.findViewById(R.id.textViewProductTitle);
        textViewProductTitle.setText(productName);

        messageView = dialogView.findViewById(R.id.textViewProductMessage);
        revShareView = dialogView.findViewById(R.id.textViewProductRevShare);
        costView = dialogView.findViewById(R.id.textViewProductCost);
        cancelButton = dialogView.findViewById(R.id.textViewPurchaseCancel);
        // One listener class serves both controls, with selector 0 for cancel and 1 for OK.
        cancelButton.setOnClickListener(new PurchaseClickListener(this, 0));
        okButton = dialogView.findViewById(R.id.textViewPurchaseOK);
        okButton.setOnClickListener(new PurchaseClickListener(this, 1));

        // Closes any loading dialog left from an earlier pass.
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        dialogView = View.inflate(getActivity(), R.layout.v3_fragment_purchase, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(dialogView);
        return builder.create();
    }

    @Override
    public final void onPause() {
        super.onPause();
        dismissProgress();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Only the first resume queries; OK stays disabled while the query runs.
        if (!requested) {
            ActiveLog.d("PurchaseFragment", "Remote sync started");
            okButton.setEnabled(false);
            // Dismisses any loading dialog still open so that only one shows.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            progressDialog = ProgressDialog.show(getActivity(), null, getResources().getString(R.string.dialog_loading_msg));
            progressDialog.setOnCancelListener(new EmptyCancelListener());
            // Cancelling the dialog goes to a listener of its own, and key presses go to
            // PurchaseKeyListener with this fragment.
            progressDialog.setOnKeyListener(new PurchaseKeyListener(this));
            ActiveLog.w("PurchaseFragment", "PurchaseFragment onResume getProductInformation starting..." + productId);
            List<String> inappIds = new ArrayList<>();
            inappIds.add(productId);
            InAppPurchaseManager.getInstance().queryProductDetails(inappIds, new DelegatingHandler(this));
            // Set right after the query starts, so a pause and resume does not start a second
            // query.
            requested = true;
        }
    }

    /**
     * Also called from onPause; cancelButton must already be set by onActivityCreated, and it is
     * re-enabled even when no dialog was showing.
     */
    public final void dismissProgress() {
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        cancelButton.setEnabled(true);
    }
}
