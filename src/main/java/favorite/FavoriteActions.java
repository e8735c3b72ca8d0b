/*
 * Serves as one callback object for several unrelated async flows: a favourite-swimmer update, the
 * removal of a favourite from the local database, and Play Billing connection, product-query and
 * consume replies. The role is set by whichever interface method the caller invokes. The four data
 * slots are cast to the types that role expects, so a caller must fill them in the order that
 * method reads them. The mode field matters only in call, where it picks among the billing steps.
 */
package favorite;

import android.app.Activity;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.emoji2.text.r_2;
import androidx.work.z_2;

import app.billing.subscription.SubscriptionManager;
import app.billing2.PurchaseManager;
import app.billing3.MultiTaskHandler;
import app.billing4.PurchaseFlowLauncher;
import app.callback.ActionDispatcher;
import app.eventdetails.callbacks.DataConsumer;
import app.meet.ui.ResultHandler;
import app.meet.ui.SwimmerListAdapter;
import app.meet.ui.TeamDetailsCallAction;
import app.valneria.CacheDatabaseHelper;
import app.purchase.InAppPurchaseManager;
import app.task.MultiRunnable;

import billing.BillingCallback;

import cache2.CacheManager2;


import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.Swimmer;
import com.pelvivio.aps.meetmobile.data.UniqueSwimmer;
import com.pelvivio.aps.meetmobile.data.composite.SwimmerWithDetails;
import com.pelvivio.aps.meetmobile.fragments.TeamDetailsFragment;
import com.pelvivio.aps.meetmobile.lib.network.resp.Result;
import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.BillingRequest;
import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.BillingResult;
import com.pelvivio.aps.meetmobile.service.SyncServiceCommand;
import com.pelvivio.dblogger.ActiveDbLogger;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.fasterxml.jackson.databind.deser.impl.j;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

public final class FavoriteActions implements Function, Action1, ProductDetailsResponseListener, ConsumeResponseListener, Consumer {
	public final Object dataA;
	public final Object dataB;
	public final Object dataC;
	public final Object dataD;
	public final int mode;

	public FavoriteActions(Object dataA, Object dataB, Object dataC, Object dataD, int mode) {
		this.mode = mode;
		this.dataA = dataA;
		this.dataB = dataB;
		this.dataC = dataC;
		this.dataD = dataD;
	}

	@Override
	public final void onProductDetailsResponse(com.android.billingclient.api.BillingResult result, List details) {
		// Slots in this role: purchase manager, weak activity reference, billing request and SKU.
		// The launch is posted to the manager's handler, so the purchase flow starts on that
		// handler's thread and not on the billing library's callback thread.
		PurchaseManager billing = (PurchaseManager) this.dataA;
		WeakReference activityIntent = (WeakReference) this.dataB;
		BillingRequest request = (BillingRequest) this.dataC;
		String sku = (String) this.dataD;
		billing.handler.post(new PurchaseFlowLauncher(billing, activityIntent, details, request, result, sku));
	}

	@Override
	public final void accept(Object value) {
		Observable swimmerSync;
		Action1 onNext;
		Action1 onError;
		Action0 onCompleted;
		SwimmerListAdapter adapter = (SwimmerListAdapter) this.dataA;
		SwimmerWithDetails swimmerPanel = (SwimmerWithDetails) this.dataB;
		CheckBox checkBox = (CheckBox) this.dataC;
		Dialog dialog = (Dialog) this.dataD;
		// The value is the favourite call's Boolean result. Slots: list adapter, swimmer panel,
		// checkbox and dialog.
		Boolean response = (Boolean) value;
		TeamDetailsFragment fragment = adapter.fragment;
		// On success the fragment re-filters and refreshes its list, then syncs this swimmer. The
		// results are observed on the main thread, and the fragment's completion action runs at
		// the end.
		if (response.booleanValue()) {
			fragment.updateFilterState();
			fragment.updateSwimmerList();
			swimmerSync = fragment.teamSourceRepo.syncSwimmerById(swimmerPanel.getSwimmer().getId());
			swimmerSync = swimmerSync.observeOn(AndroidSchedulers.mainThread());
			onNext = new ResultHandler(14);
			onError = new ResultHandler(15);
			onCompleted = new TeamDetailsCallAction(fragment, 1);
			swimmerSync.subscribe(onNext, onError, onCompleted);
		} else {
			// On failure the checkbox is reset to unchecked and a short toast is shown (duration 0
			// is Toast.LENGTH_SHORT).
			checkBox.setChecked(false);
			Toast.makeText(fragment.getContext(), fragment.getString(R.string.favorite_failed), 0).show();
		}
		// The dialog is dismissed on both branches.
		dialog.dismiss();
	}

	@Override
	public final Object apply(Object result) {
		FavoriteService service = (FavoriteService) this.dataA;
		UniqueSwimmer uniqueSwimmer = (UniqueSwimmer) this.dataB;
		Long rowId = (Long) this.dataC;
		Swimmer swimmer = (Swimmer) this.dataD;
		Result value = (Result) result;
		// Runs as a map step after the remove-favourite API call. It returns TRUE only when the
		// server reports success and the local row is deleted.
		if (value.isSuccess()) {
			CacheDatabaseHelper cacheDb = (CacheDatabaseHelper) service.value;
			String tableName = uniqueSwimmer.getTable();
			String string = String.valueOf(rowId);
			SQLiteDatabase db = cacheDb.getWritableDatabase();
			db.beginTransaction();
			try {
				// If no row matches the id, SQLiteException is thrown before
				// setTransactionSuccessful, so endTransaction rolls back. The exception leaves the
				// map step as a stream error, and the untracking and cache removal below are
				// skipped.
				if (db.delete(tableName, "_id=?", new String[]{string}) <= 0) {
					throw new SQLiteException();
				}
				Log.i("CacheDatabaseHelper", "applyDelete: table:" + tableName + "  id:" + string + "  idColumn:_id");
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
			// The swimmer is marked untracked and handed to the sync service as an
			// insert-or-update, so its stored copy reflects the change.
			if (swimmer != null) {
				swimmer.setIsTracked(false);
				SyncServiceCommand.Action action = new SyncServiceCommand.Action("ACTION_INSERT_OR_UPDATE_OBJECT", swimmer.getId());
				action.extraObject = swimmer;
				SyncServiceCommand syncServiceCommand = new SyncServiceCommand(action);
				SyncServiceCommand.execute(MeetMobileApplication.instance, null, syncServiceCommand);
			}
			CacheManager2 cacheManager = CacheManager2.getInstance();
			Long id = uniqueSwimmer.getId();
			((HashMap) cacheManager.swimmers).remove(id);
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}

	@Override
	public final void onConsumeResponse(com.android.billingclient.api.BillingResult billingResult2, String purchaseToken) {
		// Slots: in-app manager, SKU, purchase and callback. The consume result is posted to the
		// manager's main-thread handler together with these values.
		InAppPurchaseManager inappManager = (InAppPurchaseManager) this.dataA;
		String sku = (String) this.dataB;
		Purchase purchase = (Purchase) this.dataC;
		BillingCallback cb = (BillingCallback) this.dataD;
		inappManager.mainHandler.post(new z_2(inappManager, sku, billingResult2, purchase, cb, 4));
	}

	@Override
	public final void call(Object obj) {
		// In every mode, obj is the billing connection state as a Boolean. Mode 1 queries product
		// details, mode 4 consumes after connecting, and any other mode launches a subscription
		// purchase.
		switch (this.mode) {
			case 1: {
				// Slots: purchase manager, SKU list, callback and product type.
				PurchaseManager manager = (PurchaseManager) this.dataA;
				ArrayList skus = (ArrayList) this.dataB;
				BillingCallback callback = (BillingCallback) this.dataC;
				String itemType = (String) this.dataD;
				Boolean connected = (Boolean) obj;
				if (!connected.booleanValue()) {
					ActiveDbLogger.logError("Billing", "[fetchProductListInformation] Billing not connected — aborting product query for: " + skus);
					callback.onError(-100);
				} else {
					ArrayList skuDetailsList = new ArrayList<>();
					// Each SKU is turned into a product entry of the given type and added to
					// skuDetailsList.
					skus.forEach(new DataConsumer(skuDetailsList, itemType, 6));
					BillingClient billingClient = manager.billingClient;
					// An empty product list is rejected here. The query is not sent in that case.
					QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(skuDetailsList).build();
					ActionDispatcher actionDispatcher = new ActionDispatcher(manager, 15, skus, callback);
					// The reply reaches an ActionDispatcher that holds the manager, the original
					// SKUs and the callback.
					billingClient.queryProductDetailsAsync(params, actionDispatcher);
				}
				return;
			}
			case 4: {
				InAppPurchaseManager inAppManager = (InAppPurchaseManager) this.dataA;
				BillingCallback billingCallback = (BillingCallback) this.dataB;
				String sku = (String) this.dataC;
				// Slots: manager, callback, SKU and a further FavoriteActions that is passed on to
				// the delayed task.
				FavoriteActions recoveryRecursion = (FavoriteActions) this.dataD;
				Boolean connected = (Boolean) obj;
				Handler handler = inAppManager.mainHandler;
				if (!connected.booleanValue()) {
					handler.post(new r_2(billingCallback, 26));
				} else {
					// Once connected, the task runs 500 ms later on the main handler and not at
					// once.
					handler.postDelayed(new MultiRunnable(inAppManager, 10, sku, recoveryRecursion), 500);
				}
				return;
			}
			default: {
				j subManager = (SubscriptionManager) this.dataA;
				BillingCallback callback = (BillingCallback) this.dataB;
				BillingRequest request = (BillingRequest) this.dataC;
				Activity activity = (Activity) this.dataD;
				// A failed connection is reported as a BillingResult with code -100, and no
				// purchase flow is started.
				if (!((Boolean) obj).booleanValue()) {
					BillingResult billingResult = new BillingResult(-100, true);
					callback.onBillingResult(billingResult);
					return;
				}
				// The purchase manager and action id are read from the subscription manager's
				// fields c and d.
				PurchaseManager purchaseManager = (PurchaseManager) subManager.c;
				String actionId = (String) subManager.d;
				MultiTaskHandler handler = new MultiTaskHandler(subManager, 21, callback, false);
				purchaseManager.purchaseFlow(request, actionId, activity, handler);
			}
		}
	}
}
