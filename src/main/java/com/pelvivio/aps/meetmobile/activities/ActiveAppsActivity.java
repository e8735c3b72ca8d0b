/*
 * Fetches linked-app data from the current environment's "/misc" endpoint and lists it. onCreate
 * builds the GET URL and starts an ActiveAppsTask only when a network is connected; otherwise it
 * shows an offline toast. talkToServer and handleResponse split the work into getting the raw
 * response and parsing it. Parsing goes through parseResults into LinkedAppInfo items, then the
 * adapter is rebuilt. onPause dismisses any progress dialog, and onDestroy cancels the task.
 */
package com.pelvivio.aps.meetmobile.activities;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.pelvivio.aps.meetmobile.MeetMobileAndroidApplication;
import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.util.HttpClientFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActiveAppsActivity extends MeetMobileBaseActivity {

    static final String TAG2 = ActiveAppsActivity.class.getSimpleName();

    private ListView listView;

    /**
     * Replaced as a whole when a response is parsed, never appended to, which is why setupAdapter
     * runs again afterwards.
     */
    private ArrayList appList;

    private ActiveAppsAdapter adapter;

    private String baseUrl;

    volatile ActiveAppsTask task;

    ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	setContentView(R.layout.active_apps_layout);

	listView = (ListView) findViewById(R.id.listViewActiveApps);
	appList = new ArrayList();
	// Ends with "/misc?" so the encoded query string can be appended directly.
	baseUrl = ((MeetMobileAndroidApplication) getApplication())
		.getEnvironmentUrl(null) + "/misc?";

	setupAdapter();
	if (task == null) {
	    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
	    params.add(0, new BasicNameValuePair("action",
		    "getActiveAndroidAppData"));

	    String url = baseUrl + URLEncodedUtils.format(params, "utf-8");
	    String desc = new StringBuilder("HTTP GET '").append(url)
		    .append("'").toString();

	    ConnectivityManager connectivity = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
	    // Online requires an active network that is both available and connected; a missing
	    // ConnectivityManager counts as offline.
	    boolean isOnline = false;
	    if (connectivity != null) {
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		isOnline = info != null && info.isAvailable()
			&& info.isConnected();
	    }
	    if (!isOnline) {
		Toast.makeText(this,
			getString(R.string.sync_service_network_offline),
			Toast.LENGTH_SHORT).show();
	    } else {
		this.task = new ActiveAppsTask(this, "getActiveAndroidAppData");
		this.task.execute(url);
	    }

	}
    }

    @Override
    protected void onResume() {
	super.onResume();

    }

    @Override
    protected void onPause() {
	super.onPause();

	// Keeps the dialog from outliving the window it is attached to.
	if (this.progressDialog != null && this.progressDialog.isShowing()) {
	    this.progressDialog.dismiss();
	}

    }

    @Override
    protected void onDestroy() {
	super.onDestroy();

	// Cancellation allows interruption, so a running request can be stopped once the activity is
	// gone.
	if (this.task != null) {
	    this.task.cancel(true);
	}

    }

    /**
     * Creates a fresh adapter over the current appList on each call; the same adapter also handles
     * item clicks.
     */
    private void setupAdapter() {
	adapter = new ActiveAppsAdapter(this, this, this.appList);
	listView.setAdapter(adapter);
	listView.setOnItemClickListener(adapter);
    }

    @Override
    public void onConfigurationChanged(Configuration conf) {
	super.onConfigurationChanged(conf);

    }

    /**
     * Logs and returns null on protocol or I/O errors; handleResponse treats null as a network
     * error.
     */
    protected final HttpResponse talkToServer(String url) {
	String desc = "talkToServer HTTP GET '" + url + "'";

	try {
	    HttpClient client = (HttpClient) HttpClientFactory.createClient(this);
	    return client.execute(new HttpGet(url));
	} catch (ClientProtocolException e) {
	    Log.e(TAG2, "Protocol error", e);
	} catch (IOException e) {
	    Log.e(TAG2, "I/O error", e);
	}

	return null;
    }

    /**
     * Returns false only for a null response (after a network-error toast) or when reading the
     * body fails. A JSON syntax error, or a null result from parseResults, still returns true; the
     * null case shows a JSON-error toast.
     */
    protected final boolean handleResponse(HttpResponse response) {
	boolean error = false;
	if (response == null) {
	    error = true;
	    Toast.makeText(this,
		    getString(R.string.sync_service_network_error),
		    Toast.LENGTH_SHORT).show();
	} else {

	    // With no entity the text stays "null", which the check below turns into an empty list.
	    String str = "null";
	    if (response.getEntity() != null) {
		try {
		    str = EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (ParseException pex) {
		    return false;
		} catch (IOException ex) {
		    return false;
		}
	    }
	    String desc;

	    desc = "Got response from remote API server:\n" + str;
	    ArrayList results = null;
	    try {
		// An empty body, a missing body, or a literal "null" (with or without a trailing newline)
		// means no apps, not an error.
		if (str == null || "".equals(str) || "null".equals(str) || "null\n".equals(str)) {
		    results = new ArrayList();
		} else {
		    JSONObject response_object = new JSONObject(str);
		    results = parseResults(response_object);
		}
		if (results == null) {
		    Toast.makeText(this,
			    getString(R.string.sync_service_json_error),
			    Toast.LENGTH_SHORT).show();
		} else {
		    // show the apps list
		    this.appList = results;
		    setupAdapter();
		}
	    } catch (JSONException jex) {
		Log.e(TAG2, "Error while parsing JSON objects", jex);
	    }
	}

	return !error;
    }

    /**
     * Expects {"results":{"linkedAppInfo":[...]}}. Several top-level keys, any other key inside
     * "results", or any exception (such as a missing "results") gives null. Null array entries are
     * skipped, so [{...},null,{...}] yields two items.
     */
    private ArrayList parseResults(JSONObject results_object) {
	ArrayList r = null;
	String desc;

	if (results_object == null) {
	    return r;
	}

	try {
	    if (results_object.length() > 1) {
		desc = "Unexpected number of results in response (should be 0 or 1)"
			+ results_object.length();
		Log.e(TAG2, desc);
		return null;
	    }

	    JSONObject data = results_object.getJSONObject("results");

	    if (data == null) {
		desc = "Didn't get any " + "expected result from JSON response";
		Log.e(TAG2, desc);
	    } else {
		r = new ArrayList();
		Iterator keys = data.keys();
		while (keys.hasNext()) {
		    String className = (String) keys.next();
		    if ("linkedAppInfo".equals(className)) {
			JSONArray objects = data.getJSONArray(className);
			desc = "Found an array of " + objects.length()
				+ " JSON objects named " + className;
			for (int i = 0; i < objects.length(); ++i) {
			    if (!objects.isNull(i)) {
				JSONObject object = objects.getJSONObject(i);
				r.add(new LinkedAppInfo(this, object));
			    }
			}
		    } else {
			desc = "Class unknown for JSON object named "
				+ className;
			Log.e(TAG2, desc);
			// Discards items already parsed from earlier keys, so one unknown key fails the whole
			// response.
			r = null;
			break;
		    }
		}
	    }
	} catch (Exception ex) {
	    Log.e(TAG2, "Error while parsing JSON response", ex);
	    r = null;
	}

	return r;
    }
}
