/*
 * Home screen listing favorite meets, with search, browse-all and support entry points, plus a
 * one-time purchase restore. onCreate wires listeners and builds an IBillingRequest for the
 * environment's "/iap" endpoint. When in-app billing is supported and "db_initialized" is unset,
 * it requests purchased products and sets the flag. onRemoteSyncCompleted stores each returned
 * product id through the products content provider. onResume rebuilds the favorites in the order
 * FavoriteIds gives and restores list state.
 */
package com.pelvivio.aps.meetmobile.activities;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pelvivio.aps.market.billing.IBillingListener;
import com.pelvivio.aps.market.billing.IBillingRequest;
import com.pelvivio.aps.market.billing.RemoteSyncError;
import com.pelvivio.aps.meetmobile.MeetMobileAndroidApplication;
import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.Meet;
import com.pelvivio.aps.meetmobile.manager.FavoriteIds;
import com.pelvivio.aps.meetmobile.storage.MeetQueries;
import com.pelvivio.aps.meetmobile.storage.ProductUris;
import com.pelvivio.aps.meetmobile.storage.QueryBuilder;
import com.pelvivio.aps.meetmobile.widget.InputMethodControllableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class HomeActivity extends SyncDataActivity implements IBillingListener {
    private static final String TAG4 = HomeActivity.class.getSimpleName();

    private LinearLayout listContainer;

    private RelativeLayout emptyView;

    private ListView meetList;

    InputMethodControllableEditText searchField;

    Button browseAllButton;

    private IBillingRequest billingRequest;

    private String meetIds;

    // Opens the search results; type 2 searches for the text in the search
    // field, any other type passes an empty query
    void startSearch(int searchType) {
	Intent intent = new Intent();
	intent.setClass(this, SearchResultActivity.class);
	Bundle bundle = new Bundle();
	if (searchType == 2) {
	    bundle.putString("searchQuery", this.searchField.getText()
		    .toString().trim());
	} else {
	    bundle.putString("searchQuery", "");
	}
	intent.putExtras(bundle);
	// Started for a result so onActivityResult can clear the search field on return.
	startActivityForResult(intent, 0);
	this.searchField.hideSoftInput();
    }

    @Override
    public void onCreate(Bundle bundle) {
	super.onCreate(bundle);
	setContentView(R.layout.home_layout);

	this.browseAllButton = (Button) findViewById(R.id.buttonHomeBrowseAllMeet);
	browseAllButton.setOnClickListener(new BrowseAllClickListener(this));

	this.searchField = (InputMethodControllableEditText) findViewById(R.id.editTextHomeSearchQuery);
	searchField.setOnKeyListener(new SearchKeyListener(this));
	searchField.addTextChangedListener(new SearchTextWatcher(this));

	this.listContainer = (LinearLayout) findViewById(R.id.linearLayoutHomeList);

	ImageView helpImage = (ImageView) findViewById(R.id.imageViewHomeSupport);
	helpImage.setOnClickListener(new SupportClickListener(this));

	boolean valid = ((MeetMobileAndroidApplication) getApplication())
		.isSignatureValid();

	// The long-press handler on the support image is attached only when the signature check
	// failed.
	if (!valid) {
	    ImageView image = (ImageView) findViewById(R.id.imageViewHomeSupport);
	    image.setLongClickable(true);
	    image.setOnLongClickListener(new SupportLongClickListener(this));
	}

	this.emptyView = (RelativeLayout) findViewById(R.id.relativeLayoutHomeListEmpty);

	// configure list and its adapter
	meetList = (ListView) findViewById(R.id.listViewHomeList);
	meetList.setEmptyView(this.emptyView);

	registerListState(this.meetList, false);

	this.billingRequest = new IBillingRequest(
		getApplicationContext(),
		((MeetMobileAndroidApplication) getApplication())
			.getEnvironmentUrl(null) + "/iap?");
	this.billingRequest.initialize();

	// add us to the list of objects that are notified of IAB requests being
	// satisfied
	this.billingRequest.addListener(this);

	if (((MeetMobileAndroidApplication) getApplication())
		.isInAppBillingSupported()) {
	    SharedPreferences preferences = PreferenceManager
		    .getDefaultSharedPreferences(this);
	    boolean pre_db_init = preferences.getBoolean("db_initialized",
		    false);
	    if (!pre_db_init) {
		Map params = new HashMap();
		// The device's ANDROID_ID is sent as the app id for the purchase lookup.
		params.put("appId", Settings.Secure.getString(this.getContentResolver(),
			Settings.Secure.ANDROID_ID));
		params.put("appName", "MEETMOBILE");
		params.put("market", "GOOGLE");
		this.billingRequest.sendRequest("getPurchasedProducts", params);
		// The flag is set as soon as the request is sent, so later launches skip the request
		// whether or not it succeeded.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("db_initialized", true);
		editor.commit();
	    }
	}
    }

    @Override
    protected void onResume() {
	super.onResume();

	meetIds = FavoriteIds.getIds();

	QueryBuilder builder = new QueryBuilder();
	builder.setUri(MeetQueries.CONTENT_URI);

	// The ids are comma-separated and placed unquoted into the IN clause; for example, "12,7,30"
	// becomes "_id in (12,7,30)".
	builder.addCondition("_id in (" + meetIds + ")", true);

	Cursor c = queryCursor(builder);
	// build ArrayList once for query so we don't have to run the query
	// everytime we need data
	ArrayList<Meet> meets = new ArrayList<Meet>();
	Map<String, Meet> meetMap = new HashMap<String, Meet>();
	// Rows come back in database order, so they are first keyed by id; the loop below then orders
	// them by the stored id string.
	if (c.moveToFirst()) {
	    while (!c.isAfterLast()) {
		Meet meet = new Meet(c);
		meetMap.put(String.valueOf(meet.getId()), meet);
		c.moveToNext();
	    }
	}
	// With ids "12,7", the list becomes [meet 12, meet 7]; an id with no matching row is skipped.
	// An empty string leaves the list empty, so the empty view shows.
	if (meetIds.length() > 0) {
	    String[] meetIdArray = meetIds.split(",");
	    for (String id : meetIdArray) {
		Meet meet = (Meet) meetMap.get(id);
		if (meet != null) {
		    meets.add(meet);
		}
	    }
	}
	// Set up the adapter with the meets in the order of the stored ids
	FavoriteMeetsAdapter adapter = new FavoriteMeetsAdapter(this, meets);

	// Connect the adapter to the list.
	meetList.setAdapter(adapter);
	meetList.setOnItemClickListener(adapter);

	// Closed only after every Meet has been built from the cursor.
	c.close();

	// Moves focus to the container so the search field is not focused when the screen appears.
	this.listContainer.requestFocus();

	restoreListStates();
    }

    /**
     * The home screen adds no extras to sync intents.
     */
    @Override
    protected final void putSyncExtras(Intent intent) {

    }

    public final void openSupport() {
	Intent intent = new Intent();
	intent.setClass(HomeActivity.this, SupportActivity.class);
	startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
	    Intent intent) {
	super.onActivityResult(requestCode, resultCode, intent);

	// Clears the query after any return from search results; the request and result codes are not
	// checked.
	this.searchField.setText("");
    }

    @Override
    public void onBackPressed() {
	if (this.searchField.isFocused()) {
	    this.listContainer.requestFocus(); // Avoid focus go to the search
					       // field
	} else {
	    super.onBackPressed();
	}
    }

    @Override
    public final void onBillingReady() {
    }

    /**
     * Only "getPurchasedProducts" is handled. Each array entry is a product id inserted with
     * quantity 1, and a bad entry is logged and skipped without stopping the rest.
     */
    @Override
    public final void onRemoteSyncCompleted(String action, JSONArray json) {
	String desc = "Remote sync completed " + "action: " + action
		+ " values:" + json;

	// insert local db
	if (action.equals("getPurchasedProducts")) {
	    for (int i = 0; i < json.length(); i++) {
		try {
		    ContentValues values = new ContentValues();
		    values.put("quantity", 1);
		    values.put("awproductId", json.getString(i));
		    this.getBaseContext()
			    .getContentResolver()
			    .insert(ProductUris.CONTENT_URI, values);
		} catch (JSONException ex) {
		    Log.e(TAG4, "update Purchased Item table failed", ex);
		}
	    }
	}

    }

    @Override
    public final void onRemoteSyncFailed(RemoteSyncError code) {
	String desc = "Remote sync failed " + code;
	Log.e(TAG4, desc);

    }
}
