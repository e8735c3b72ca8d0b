/*
 * Runs a meet search through SyncService and lists the meets it returns. startSearch opens a
 * loading dialog and builds an ACTION_SYNC intent. The intent carries the keyword and any date,
 * location and level filters read from the shared preferences. It also carries a
 * DetachableResultReceiver that routes the service's progress and results to onReceiveResult.
 * There, status codes either only log, close the dialog and toast an error, or fill the list from
 * the returned Meet objects. The action bar shows the query as its title and labels the filter
 * button according to whether any filter went into the request.
 */
package com.pelvivio.aps.meetmobile.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.Meet;
import com.pelvivio.aps.meetmobile.service.DetachableResultReceiver;
import com.pelvivio.aps.meetmobile.service.SyncListener;
import com.pelvivio.aps.meetmobile.service.SyncService;
import com.pelvivio.aps.meetmobile.net.SyncError;
import com.pelvivio.aps.meetmobile.widget.ActionBarButtonConfig;
import com.pelvivio.aps.meetmobile.widget.MeetMobileActionBar;
import com.pelvivio.aps.meetmobile.widget.SearchActionItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class SearchResultActivity extends MeetMobileBaseActivity implements SyncListener {

    static final String TAG8 = SearchResultActivity.class.getSimpleName();

    /**
     * Shared parser for the stored filter dates; the GMT zone set below makes every parsed date
     * midnight GMT, whatever the device's time zone.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
    static {
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }
    /**
     * 86400 seconds; startSearch adds one less than this to an end date so the bound reaches the
     * last second of that day.
     */
    private static long secondsPerDay = 24 * 60 * 60;

    // Action bar
    private MeetMobileActionBar actionBar;
    SearchActionItem searchAction;

    // Swim Meet List
    List meets;

    // android dialog
    private ProgressDialog progressDialog;

    /**
     * Created in onCreate with a Handler on the main thread and pointed at this activity; each
     * request intent carries it, and onDestroy clears its receiver.
     */
    private DetachableResultReceiver statusReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_result_layout);

        // Setup result receiver
        statusReceiver = new DetachableResultReceiver(new Handler());
        statusReceiver.setReceiver(this);

        actionBar = (MeetMobileActionBar) findViewById(R.id.actionBar);
        actionBar.setLabel(R.string.action_bar_title_search);

        searchAction = new SearchActionItem(this);
        searchAction.setIcon(R.drawable.icon_actionbar_search);
        searchAction.setOnClickListener(new ResultActionBarListener(this));
        searchAction.setOnSearchListener(new ResultSearchListener(this));


        ActionBarButtonConfig button2 = new ActionBarButtonConfig();
        button2.setText(getString(R.string.action_bar_filters));
        button2.setOnClickListener(new ResultFilterListener(this));

        // The query may be null when the extra is absent; startSearch then sends no keyword and
        // the default title stays.
        String query = getIntent().getStringExtra("searchQuery");
        actionBar.configureButton1(searchAction);
        actionBar.configureButton2(button2);
        // Sets the default label first; startSearch below sets the title again from the query.
        updateTitle("");
        searchAction.setQuery(query);
        startSearch(query);
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open search field and restores the title to the current
        // query; only a press with the field closed leaves the activity.
        if (searchAction.isSearchOpen()) {
            searchAction.closeSearch();
            updateTitle(searchAction.getQuery());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing on pause keeps the dialog from staying attached to a window that is leaving
        // the foreground.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the receiver set in onCreate before the activity is torn down.
        statusReceiver.setReceiver(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        Log.i(TAG8, "onActivityResult req=" + reqCode + " res=" + resCode);
        super.onActivityResult(reqCode, resCode, data);

        // Request code 1 reruns the current query; because startSearch rereads the preferences,
        // any changed filters take effect.
        if (reqCode == 1) {
            startSearch(searchAction.getQuery());
        }
    }

    /**
     * Update action bar title on the UI.
     * @param query search text; the default title is shown when it's empty.
     */
    private void updateTitle(String query) {
        // Update title
        if (query == null || query.length() == 0) {
            actionBar.setLabel(R.string.action_bar_title_search);
        } else {
            actionBar.setLabel(query, false);
        }
    }

    /**
     * Start text search.
     * @param query search text
     */
    /* package */ final void startSearch(String query) {
        // The dialog opened here is closed by onReceiveResult only for status codes 2, 3 and 4.
        setLoading(true);
        // Construct the synchronize request
        Intent intent = new Intent(Intent.ACTION_SYNC, null, this, SyncService.class);
        // The receiver goes into the intent so the service can report back to onReceiveResult.
        intent.putExtra("com.pelvivio.aps.meetmobile.extra.STATUS_RECEIVER", statusReceiver);
        intent.putExtra("EXTRA_MODE", 1);

        // A keyword extra is added only for non-empty text, so a blank search sends filters alone.
        if (query != null && query.length() > 0) {
            intent.putExtra("keyword", query);
        }

        // Update the title
        updateTitle(query);

        // Generate the search request based on the query and the saved preferences
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        // 1. date range
        boolean enabled = prefs.getBoolean("meet_search_preference_daterange", false);
        // The date filter is used only when its switch preference is on; the stored dates are read
        // either way from the filter screen's keys.
        if (enabled) {
            Log.i(TAG8, "constructing data range filter");
            String startDate = prefs.getString("activity_pref_daterange_startdate", null);
            String endDate = prefs.getString("activity_pref_daterange_enddate", null);
            // If only one date is stored, only that bound is sent; if both are, both are sent; if
            // neither is, no date extra is added.
            if (startDate == null || endDate == null) {
                if (startDate != null) {
                    // Results of 0 or less, including the -1 parse-failure value, add no extra.
                    int afterDate = toEpochSeconds(startDate);
                    if (afterDate > 0) {
                        intent.putExtra("afterDate", String.valueOf(afterDate));
                    }
                } else if (endDate != null) {
                    int beforeDate = toEpochSeconds(endDate);
                    if (beforeDate > 0) {
                        // For example, "01/02/1970" parses to 86400, and adding 86399 gives
                        // 172799, the last second of that day, so the bound covers the whole end
                        // day.
                        intent.putExtra("beforeDate", String.valueOf((int) (beforeDate + (secondsPerDay - 1))));
                    }
                }
            } else {
                int afterDate = toEpochSeconds(startDate);
                if (afterDate > 0) {
                    intent.putExtra("afterDate", String.valueOf(afterDate));
                }
                int beforeDate = toEpochSeconds(endDate);
                if (beforeDate > 0) {
                    intent.putExtra("beforeDate", String.valueOf((int) (beforeDate + (secondsPerDay - 1))));
                }
            }
        }

        // 2. location
        enabled = prefs.getBoolean("meet_search_preference_location_filter_on", false);
        String locationName = prefs.getString("key_location_name", null);
        // Location is sent only when its switch is on and a name is stored; commas are removed, so
        // "Austin, TX" becomes "Austin TX".
        if (enabled && locationName != null && locationName.length() > 0) {
            intent.putExtra("location", locationName.replace(",", ""));
        }

        // 3. level
        StringBuilder levelBuilder = new StringBuilder();
        // Each checked level appends a dash and a letter in fixed order; for example, age group
        // and YMCA give "-A-Y", which is sent as "A-Y".
        if (prefs.getBoolean("meet_search_preference_level_age_group", false)) levelBuilder.append("-A");
        if (prefs.getBoolean("meet_search_preference_level_senior_open", false)) levelBuilder.append("-S");
        if (prefs.getBoolean("meet_search_preference_level_high_school", false)) levelBuilder.append("-H");
        if (prefs.getBoolean("meet_search_preference_level_high_collegel", false)) levelBuilder.append("-C");
        if (prefs.getBoolean("meet_search_preference_level_ymca", false)) levelBuilder.append("-Y");
        if (prefs.getBoolean("meet_search_preference_level_high_masters", false)) levelBuilder.append("-M");
        if (prefs.getBoolean("meet_search_preference_level_disabled", false)) levelBuilder.append("-D");
        // With all seven checked, or none, no level extra is sent, so both cases search every
        // level.
        if (!levelBuilder.toString().equals("-A-S-H-C-Y-M-D") && levelBuilder.length() >= 2) {
            // exclude the first dash
            intent.putExtra("level", levelBuilder.substring(1));
        }

        // The button label says filters are on when at least one of the level, location, afterDate
        // or beforeDate extras ended up in the intent; the keyword is not counted.
        if (isEmpty(intent.getStringExtra("level")) &&
            isEmpty(intent.getStringExtra("location")) &&
            isEmpty(intent.getStringExtra("afterDate")) &&
            isEmpty(intent.getStringExtra("beforeDate"))) {
            this.actionBar.setButton2Text(getString(R.string.action_bar_filters));
        } else {
            this.actionBar.setButton2Text(getString(R.string.action_bar_filters_on));
        }
        // Start request
        startService(intent);
    }

    private static boolean isEmpty(String value) {
        return (value == null || value.length() == 0);
    }

    /**
     * Parses "MM/dd/yyyy" in GMT and returns whole seconds since the epoch as an int, for example
     * "01/01/2000" gives 946684800; an unparsable string returns -1.
     */
    private static int toEpochSeconds(String dateString) {
        Date date;
        try {
            date = dateFormat.parse(dateString);
        } catch (ParseException e) {
            Log.e(TAG8, "parsing error from 'MM/dd/YYYY' to int", e);
            return -1;
        }
        return (int) (date.getTime() / 1000L);
    }

    @Override
    public final void onReceiveResult(int resultCode, Bundle resultData) {
        String msg;
        // Codes 1 and 5 only log; code 3 closes the dialog; code 2 closes it and toasts an error;
        // code 4 closes it and fills the list.
        switch (resultCode) {
            case 1: {
                msg = "SyncService running";
                break;
            }
            case 5: {
                msg = "SyncService split";
                break;
            }
            case 3: {
                msg = "SyncService done (no result data)";
                setLoading(false);
                break;
            }
            case 2: {
                // The error comes from the "BUNDLE_RESULT" entry; a missing one counts as
                // UNKNOWN_ERROR. Four known errors map to their own strings, and any other shows
                // the generic text followed by the error's name.
                SyncError se = (SyncError) resultData.getSerializable("BUNDLE_RESULT");
                if (se == null) {
                    se = SyncError.UNKNOWN_ERROR;
                }
                if (se == SyncError.NETWORK_OFFLINE) {
                    msg = getString(R.string.sync_service_network_offline);
                } else if (se ==  SyncError.DB_ERROR) {
                    msg = getString(R.string.sync_service_db_error);
                } else if (se == SyncError.JSON_ERROR) {
                    msg = getString(R.string.sync_service_json_error);
                } else if (se == SyncError.NETWORK_ERROR) {
                    msg = getString(R.string.sync_service_network_error);
                } else {
                    msg = getString(R.string.sync_service_unknown) + " " + se.toString();
                }
                Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
                toast.show();
                setLoading(false);
                break;
            }
            case 4: {
                setLoading(false);
                ListView swimMeetList = (ListView)findViewById(R.id.listViewSearchResult);
                TextView empty = (TextView)findViewById(R.id.textViewSearchResultEmptyItem);
                // The empty-result text view is shown in place of the list when the adapter has no
                // rows.
                swimMeetList.setEmptyView(empty);

                ArrayList itemList = new ArrayList();
                HashMap itemMap;

                // Non-Meet entries are skipped for both lists, so meets and itemList stay in the
                // same order and a row position indexes both. meets is rebuilt for each result.
                ArrayList returnValue = resultData.getParcelableArrayList("returnValue");
                meets = new ArrayList();
                for (Object i : returnValue) {
                    if (i instanceof Meet) {
                        Meet item = (Meet)i;
                        meets.add(item);
                        // Construct the map for each item
                        itemMap = new HashMap();
                        itemMap.put("title", item.getName());
                        // Joins the city, state and country, then the separator string, then the
                        // meet's date range using the range separator string.
                        itemMap.put("locationAndDate",
                                item.getCity() + ", " + item.getState() + " " + item.getCountry()
                                + getString(R.string.separator) + item.getDateRange(getString(R.string.date_range_separator)));
                        itemMap.put("id", item.getId());
                        itemList.add(itemMap);
                    }
                }

                // SimpleAdapter binds keys to views pairwise for as many view ids as are given, so
                // only "title" and "locationAndDate" are displayed; "id" stays in each row's map.
                SimpleAdapter searchListAdapter = new SimpleAdapter(
                        this,
                        itemList, R.layout.search_result_listitem_layout,
                        new String[] {"title", "locationAndDate", "id" },
                        new int[] { R.id.textViewSearchListItemTitle, R.id.textViewSearchListItemLocationDate});
                swimMeetList.setAdapter(searchListAdapter);
                swimMeetList.setFastScrollEnabled(true);
                swimMeetList.setOnItemClickListener(new ResultItemClickListener(this));
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                // With the "benchmark" preference on, the timing string from the result, if
                // present, is shown in a long toast; the log message is the same either way.
                if (prefs.getBoolean("benchmark", false)) {
                    String timing = resultData.getString("timing");
                    if (timing != null) {
                        Toast toast = Toast.makeText(getApplicationContext(), timing, Toast.LENGTH_LONG);
                        toast.show();
                    }
                    msg = "SyncService done";
                } else {
                    msg = "SyncService done";
                }
                break;
            }
            default: {
                msg = "SyncService unknown";
                break;
            }
        }
        Log.i(TAG8, msg);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void setLoading(boolean state) {
        // Passing true opens a new dialog on every call and replaces the stored reference. Passing
        // false dismisses the referenced dialog, or logs a warning if none was ever opened.
        if (true == state) {
            progressDialog = ProgressDialog.show(this, null, getResources().getString(R.string.dialog_loading_msg));
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            } else {
                Log.w(TAG8, "Cannot dismiss progress dialog");
            }
        }
    }
}
