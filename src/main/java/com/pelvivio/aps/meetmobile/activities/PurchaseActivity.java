/*
 * Shows the price and description of one product for a meet, and lets the user confirm or cancel
 * the purchase. onCreate reads the product and meet ids from the intent and sets up a
 * BillingClient with this activity as its listener. It also wires both buttons, registers a
 * PurchaseObserver and asks the server for "getProductInfo". Server replies come back through
 * onRemoteSyncCompleted, which branches on the method name; showProgress and the two reply
 * callbacks turn the buttons and loading dialog off and on. Outcomes go back to the caller as
 * numeric result codes passed to setResult before finish.
 */
package com.pelvivio.aps.meetmobile.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.pelvivio.aps.market.billing.BillingClient;
import com.pelvivio.aps.market.billing.BillingService;
import com.pelvivio.aps.market.billing.ObserverRegistry;
import com.pelvivio.aps.market.billing.RemoteSyncError;
import com.pelvivio.aps.market.billing.RemoteSyncListener;
import com.pelvivio.aps.meetmobile.MeetMobileAndroidApplication;
import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.storage.ProductUris;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseActivity extends Activity implements RemoteSyncListener {
	static final String TAG = PurchaseActivity.class.getSimpleName();

	/**
	 * Intent extra keys read in onCreate: the product id is read as a String and the meet id as a
	 * long.
	 */
	public static String extraProductId = "EXTRA_PRODUCT_ID";
	public static String extraMeetId = "EXTRA_MEET_ID";

	// android dialog
	private ProgressDialog progressDialog;

	// View components
	private TextView messageView;
	private TextView revShareView;
	private TextView costView;
	private Button cancelButton;
	private Button okButton;

	// current productId, meetId
	String productId;
	long meetId;

	// BillingClient
	BillingClient billingClient;
	// Store manager
	BillingService billingService;
	PurchaseObserver purchaseObserver;
	Handler handler;

	// called when the checkout process fails
	static void onCheckoutFailed(PurchaseActivity activity) {
		// Result code 5 is the same code the failed purchase-status branch of
		// onRemoteSyncCompleted sets.
		Log.w(TAG, "check out process failed.");
		activity.setResult(5);
		activity.finish();
	}

	static void onPurchaseCancelled(PurchaseActivity activity) {
		// Result code 1 is also what onBackPressed sets, so cancelling and backing out report the
		// same code.
		activity.setResult(1);
		activity.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.purchase_layout);

		productId = getIntent().getExtras().getString(extraProductId);
		meetId = getIntent().getExtras().getLong(extraMeetId);
		// A meet id of 0 is what getLong returns when the extra is absent, so it is treated like a
		// missing product id; the caller receives result code 4.
		if (productId == null || meetId == 0) {
			Log.e(TAG, "product id or meetId is null, no need to show this screen");
			setResult(4);
			finish();
		}

		// Initialize BillingClient
		String url = ((MeetMobileAndroidApplication)getApplication()).getEnvironmentUrl(null) + "/iap?";
		// The endpoint is the application's environment URL with "/iap?" appended; setting this
		// activity as listener routes replies to onRemoteSyncCompleted and onRemoteSyncFailed.
		billingClient = new BillingClient(this, url);
		billingClient.init();
		billingClient.setListener(this);

		messageView = (TextView) findViewById(R.id.productMessage);
		revShareView = (TextView) findViewById(R.id.productRevShare);
		costView = (TextView) findViewById(R.id.productCost);
		cancelButton = (Button) findViewById(R.id.purchaseCancel);
		cancelButton.setOnClickListener(new PurchaseCancelListener(this));
		okButton = (Button) findViewById(R.id.purchaseOk);
		okButton.setOnClickListener(new PurchaseOkListener(this));

		// Initialize observer with view
		handler = new Handler();
		purchaseObserver = new PurchaseObserver(this, handler);

		// Initialize store manager
		this.billingService = new BillingService();
		this.billingService.setContext(this);
		// Registered here and again in each onStart, paired with the unregister call in onStop.
		ObserverRegistry.register(purchaseObserver);
		Locale current = Locale.getDefault();

		// Language and country come from the default locale and are sent with the product id, so
		// the description and price read in the getProductInfo branch match the device locale.
		Map parameters = new HashMap();
		parameters.put("language", current.getLanguage());
		parameters.put("country", current.getCountry());
		parameters.put("productId", productId);

		// load object from server
		billingClient.call("getProductInfo", parameters);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Dismissing on pause keeps the dialog from staying attached to a window that is leaving
		// the foreground.
		dismissProgress();
	}

	@Override
	protected void onStart() {
		super.onStart();

		ObserverRegistry.register(purchaseObserver);
	}

	@Override
	protected void onStop() {
		super.onStop();

		ObserverRegistry.unregister();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Releases the billing service connection that was given this activity as context in
		// onCreate.
		this.billingService.unbind();
	}

	@Override
	public void onBackPressed() {
		setResult(1);
		finish();
	}

	@Override
	public final void showProgress() {
		// Both buttons stay disabled while a request is in flight; they are enabled again only in
		// onRemoteSyncCompleted or onRemoteSyncFailed.
		cancelButton.setEnabled(false);
		okButton.setEnabled(false);

		// Any earlier dialog is dismissed first, so at most one loading dialog is referenced at a
		// time.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		progressDialog = ProgressDialog.show(this, null, getResources().getString(R.string.dialog_loading_msg));
	}

	@Override
	public final void onRemoteSyncCompleted(String method, JSONArray values) {
		cancelButton.setEnabled(true);
		okButton.setEnabled(true);

		dismissProgress();

		if (method.equals("getPurchasedProducts")) {
			for (int i = 0; i < values.length(); i++) {
				try {
					ContentValues pval = new ContentValues();
					pval.put("quantity", 1);
					// Each array element is taken as a product id and inserted with quantity 1; an
					// element that fails is logged and skipped, and the loop carries on with the
					// rest.
					pval.put("awproductId", values.getString(i));
					this.getBaseContext().getContentResolver().insert(ProductUris.contentUri, pval);
				}
				catch (JSONException e) {
					Log.e(TAG, "update Purchased Item table failed", e);
				}
			}
		}
		else if (method.equals("purchaseProduct")) {
			try {
				// equals(true) compares against a boxed Boolean, so only a JSON boolean true gives
				// result code 3; a string "true" or any other value gives code 5.
				if (values.get(0).equals(true)) {
					setResult(3);
				}
				else {
					Log.e(TAG, "update awmobile server status failed.");
					setResult(5);
				}
				finish();
			} catch (JSONException e) {
				Log.e(TAG, "purchase product failed", e);
			}
		}
		else if (method.equals("getProductInfo")) {
			try {
				// Expects the first element to be an object holding "productInfo" with
				// "localizedDescription" and "localizedPrice"; both are read before any view is
				// set, so a missing key leaves all three views unchanged.
				JSONObject productInfo = ((JSONObject)values.get(0)).getJSONObject("productInfo");
				String message = productInfo.getString("localizedDescription");
				String price = productInfo.getString("localizedPrice");
				messageView.setText(message);
				// This one product id gets the psych-sheet text; every other id gets the
				// revenue-share text.
				if ("com.pelvivio.aps.meetmobile.products.meet01".equals(productId)) {
					revShareView.setText(R.string.psych_sheet_only);
				}
				else {
					revShareView.setText(R.string.rev_share_text);
				}
				costView.setText(getString(R.string.purchase_cost) + ' ' + price);
			} catch (JSONException e) {
				Log.e(TAG, "parsing product info failed", e);
			}
		}
	}

	@Override
	public final void onRemoteSyncFailed(RemoteSyncError error) {
		Log.e(TAG, "Remote sync failed " + error);
		cancelButton.setEnabled(true);
		okButton.setEnabled(true);

		dismissProgress();
	}

	private void dismissProgress() {
		// The dialog reference is kept after dismissal, so isShowing guards against dismissing it
		// twice.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
