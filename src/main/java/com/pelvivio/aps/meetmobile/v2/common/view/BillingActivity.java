/*
 * Provides a base activity that handles billing callbacks and, on each resume, decides whether to
 * query purchases for the current meet's heat sheet. When the access helper reports the heat sheet
 * hidden, onResume collects the heat sheet product ids and passes them to the application's
 * billing manager. One billing code refreshes purchase state, which by default prompts for Google
 * Drive sign-in. Unhandled codes show a billing error dialog. meetId and meetProducts come from
 * the superclass chain.
 */
package com.pelvivio.aps.meetmobile.v2.common.view;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.aps.meetmobile.billing.resutls.BillingResult;
import com.pelvivio.aps.meetmobile.billing.resutls.PurchaseResult;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;
import com.pelvivio.logger.ActiveLog;

import access.MeetAccessHelper;

import billing.BillingManager;

import dialog.GoogleDriveRequestDialog;

import drive.GoogleDriveManager;

import helper.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import purchase.HeatSheetQueryCallback;

@Deprecated
public abstract class BillingActivity extends SyncDataActivity implements BillingManager.BillingListener {
    private static final String TAG = "BillingActivity";
    public static final int INITIAL_STATE = 0;

    /**
     * Rebuilt on each resume where the heat sheet is hidden; on other resumes it keeps its
     * previous contents.
     */
    public ArrayList heatSheetProductIds;

    /**
     * Holds the last sign-in dialog shown, so that a visible one can be dismissed before a
     * replacement appears.
     */
    public GoogleDriveRequestDialog driveRequestDialog;

    public void refreshPurchaseState() {
        showGoogleDriveRequest();
    }

    public final void showGoogleDriveRequest() {
        // explicit reference here to ensure that the Manager is started (initialized)
        GoogleDriveManager.getInstance();
        // Nothing is shown when already signed in; otherwise a visible earlier prompt is dismissed
        // first, so a new prompt does not stack on it.
        if (!GoogleDriveManager.isSignedIn()) {
            if (driveRequestDialog != null && driveRequestDialog.isVisible()) {
                driveRequestDialog.dismiss();
            }

            driveRequestDialog = new GoogleDriveRequestDialog();
            driveRequestDialog.show(getSupportFragmentManager(), "GoogleDriveRequest");
        }
    }

    /**
     * Only logs each result code; a null list is ignored.
     */
    @Override
    public final void onBillingResultList(List<BillingResult> result) {
        ActiveLog.d(TAG, "BillingActivity onBillingResultList");

        if(result == null) {
            return;
        }
        for (BillingResult b : result) {
            ActiveLog.d(TAG, "BillingActivity onBillingResultList " + b.getResultCode());
        }
    }

    @Override
    public final void onBillingResult(BillingResult result) {
        ActiveLog.d(TAG, "BillingActivity onBillingResult");
        if(result == null) {
            return;
        }

        ActiveLog.d(TAG, "BillingActivity onBillingResult " + result.getResultCode());
        // Code 80002 is ignored and 80006 calls refreshPurchaseState; any other code is logged
        // with its message and reported through DialogHelper.showBillingError.
        switch (result.getResultCode()) {

            case 80002:
                break;
            case 80006:
                ((PurchaseResult) result).isConsumed();
                refreshPurchaseState();
                break;
            default:
                ActiveLog.w(TAG, "BillingActivity  onBillingResult Not Handled result code " + result.getResultCode());
                ActiveLog.w(TAG, "BillingActivity  onBillingResult Not Handled result message " + result.getMessage());
                result.getMessage();
                DialogHelper.showBillingError(this, result.getResultCode());
                break;
        }
    }

    @Override
    public void prepareRefreshCommand() {
    }

    @Override
    public void onResume() {
        super.onResume();

        // Either a purchase or availability for this meet makes the heat sheet visible, and then
        // no purchase query runs.
        boolean userHasPurchasedAccess = MeetAccessHelper.hasPurchasedHeatSheet(this, meetId);
        boolean heatSheetAvailableForCurrentMeet = MeetAccessHelper.isHeatSheetAvailable(this, meetId, meetProducts);

        boolean heatSheetVisible = heatSheetAvailableForCurrentMeet || userHasPurchasedAccess;
        ActiveLog.d(TAG, "BillingActivity onResume heatSheetVisible? " + heatSheetVisible + ", userHasPurchasedAccessToHeatSheets? " + userHasPurchasedAccess);

        if(!heatSheetVisible){
            heatSheetProductIds = new ArrayList<>();

            // collect the product ids of all heat sheet products of the current meet
            if(meetProducts != null) {
                for (Meet.MeetProduct product : this.meetProducts) {
                    // Each Google id gets a .v3 suffix, so abc becomes abc.v3; the id is built for
                    // every product, but only HEAT_SHEET products are kept.
                    String productId = product.getGoogleProduct().getGoogle() + ".v3";
                    String productType = product.getProductType();

                    ActiveLog.d(TAG, "BillingActivity onResume productId=" + productId + ", productType=" + productType);

                    if ("HEAT_SHEET".equals(productType)) {
                        heatSheetProductIds.add(productId);
                    }
                }
            }

            // ask the billing manager about the heat sheet products
            if(heatSheetProductIds.size() > 0){
                BillingManager billingManager = MeetMobileApplication.instance.getBillingManager();
                if(billingManager != null) {
                    billingManager.queryPurchases((String[]) heatSheetProductIds.toArray(new String[heatSheetProductIds.size()]), new HeatSheetQueryCallback(this, billingManager));
                }
            }
        }
    }
}
