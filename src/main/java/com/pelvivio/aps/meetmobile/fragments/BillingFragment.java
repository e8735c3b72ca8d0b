/*
 * Base for fragments that handle billing results and meet product fetch events. It listens on the
 * event bus only between onResume and onPause. A FetchMeetProductEvent runs the h_2 callable on
 * the IO scheduler and delivers its result to SubscribeAction on the main thread. onBillingResult
 * ignores code 80002, treats 80006 as a purchase and moves on to the account check in
 * showGoogleDriveDialog, and posts any other code to the main looper through MainThreadTask.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentManager;

import actions.SubscribeAction;
import billing.BillingCallback;
import app.util.BusUtils;
import app.purchase.repo.PurchaseResultRepo;
import tasks.MainThreadTask;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.events.FetchMeetProductEvent;
import com.pelvivio.aps.meetmobile.lib.network.config.AppConfig;
import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.BillingResult;
import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.PurchaseResult;
import com.pelvivio.logger.ActiveLog;
import com.google.firebase.crashlytics.internal.common.h_2;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BillingFragment extends SyncDataFragment implements BillingCallback {

	public ArrayList products;

	public boolean billingChecked;

	/**
	 * Adds no sync tasks of its own.
	 */
	@Override
	public void addSyncTasks() {
	}

	public void showGoogleDriveDialog() {
		// Uses requireActivity, so it must be called while the fragment is attached.
		billingChecked = PurchaseResultRepo.hasHeatSheetPurchase(requireActivity().getContentResolver(), meetId);
		if (getActivity() != null) {
			Context context = requireContext();
			FragmentManager fm = getActivity().getSupportFragmentManager();
			// The account dialog is shown only when AppConfig reports no account. Otherwise
			// nothing is shown.
			if (!AppConfig.getContextInstance(context).isAccountAvailable()) {
				GoogleAccountDialogFragment googleAccountDialogFragment = new GoogleAccountDialogFragment();
				googleAccountDialogFragment.show(fm, "GoogleDriveRequest");
			}
		}
	}

	public final void showBillingUnavailableDialog() {
		// Skips the dialog whenever isUnavailable holds, because the builder needs a live context.
		if (isUnavailable()) {
			return;
		}
		new AlertDialog.Builder(requireContext())
				.setTitle(R.string.v3_billing_unavailable_title)
				.setMessage(R.string.v3_billing_unavailable_message)
				.setPositiveButton(android.R.string.yes, null)
				.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered here and unregistered in onPause, so fetch events are handled only while the
		// fragment is resumed. Subclasses that override onResume must call super to keep this.
		BusUtils.register(this);
	}

	@Override
	public final void onPause() {
		super.onPause();
		BusUtils.unregister(this);
	}

	@SuppressLint("CheckResult")
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onFetchMeetProductEvent(FetchMeetProductEvent event) {
		ActiveLog.d("BillingFragment", "BillingFragment onFetchMeetProductEvent called " + getClass().getSimpleName());
		// The callable runs on the IO scheduler, and SubscribeAction receives its result on the
		// main thread.
		Observable.fromCallable(new h_2(this, 4))
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SubscribeAction(26));
	}

	/**
	 * Called with the result of a billing request.
	 *
	 * @param billingResult the result object from billing.
	 */
	@Override
	public final void onBillingResult(BillingResult billingResult) {
		ActiveLog.d("BillingFragment", "BillingFragment onBillingResult");
		// A null result, or a fragment that is no longer usable, stops after the first log line.
		if (null != billingResult && !isUnavailable()) {
			ActiveLog.d("BillingFragment", "BillingFragment onBillingResult " + billingResult.getResultCode());
			switch (billingResult.getResultCode()) {
				case 80002: {
					break;
				}
				case 80006: {
					// Code 80006 is cast to PurchaseResult, so a result of another class carrying
					// that code would throw ClassCastException.
					PurchaseResult purchaseResult = (PurchaseResult) billingResult;

					boolean isConsumed = purchaseResult.isConsumed();

					showGoogleDriveDialog();
					break;
				}
				default: {
					ActiveLog.w("BillingFragment", "BillingFragment  onBillingResult Not Handled result code " + billingResult.getResultCode());
					ActiveLog.w("BillingFragment", "BillingFragment  onBillingResult Not Handled result message " + billingResult.getMessage());

					String message = billingResult.getMessage();

					// Posting to the main looper runs MainThreadTask on the main thread whichever
					// thread delivered the result. It receives this fragment, 17, the result and
					// false.
					new Handler(Looper.getMainLooper()).post(new MainThreadTask(this, 17, billingResult, false));
					break;
				}
			}
		}
	}
}
