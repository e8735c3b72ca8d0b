/*
 * Lets the user type a place name and look it up through a geocoding web service. The text box's
 * editor action, key press and the search button each get a listener holding this activity and the
 * EditText. searchLocation hides the keyboard, builds the request URL and sends it through
 * HttpRequester with this activity's LocationHandler as the reply target. onCreate also requests
 * the device location through LocationRepository. The result list is shown by a
 * LocationResultAdapter, which is built with the saved location and the shared results list and
 * also handles row clicks.
 */
package com.pelvivio.aps.meetmobile.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.location.LocationData;
import com.pelvivio.aps.meetmobile.data.location.LocationRepository;
import com.pelvivio.aps.meetmobile.net.HttpRequester;
import com.pelvivio.aps.meetmobile.widget.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SearchGeoLocationActivity extends MeetMobileBaseActivity {
    LocationResultAdapter resultAdapter;
    private Button searchButton;
    private LayoutInflater inflater;
    List results = new ArrayList();
    /** The preferences. */
    SharedPreferences preferences;
    Location location;

    private LocationRepository locationRepository = new LocationRepository();
    /**
     * Reply target for the geocode GET in searchLocation; it is package-visible so the static
     * method can reach it through the activity.
     */
    Handler handler = new LocationHandler(this);

    /**
     * Hides the keyboard and starts a geocode lookup for the entered text.
     */
    static void searchLocation(SearchGeoLocationActivity activity, EditText searchTerm) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(searchTerm.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // After trimming, a blank query sends nothing; the keyboard has already been hidden by
        // then.
        String query = searchTerm.getText().toString().trim();
        if (!query.equals("")) {
            StringBuilder url = new StringBuilder("http://maps.google.com/maps/api/geocode/json?sensor=true&address=");
            String keywords;
            try {
                // The query is URL-encoded as UTF-8; if that encoding is refused, it falls back to
                // replacing spaces with '+'.
                keywords = URLEncoder.encode(query, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                keywords = query.replaceAll(" ", "+");
            }
            url.append(keywords);
            // Without a network connection no request is made and only a short toast is shown.
            if (Utils.isNetworkAvailable(activity)) {
                HttpRequester.get(url.toString(), activity.handler);
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.dialog_post_connection_error_label),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The location request starts before the layout is set and gets a callback holding this
        // activity.
        locationRepository.requestLocation(this, new LocationCallback(this));
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        setContentView(R.layout.location_list_view);

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final EditText searchTerm = (EditText) findViewById(R.id.locationSearchTxt);

        // The same EditText is handed to all three search triggers, so each one searches the
        // current text through searchLocation.
        searchTerm.setOnEditorActionListener(new LocationEditorActionListener(this, searchTerm));
        searchTerm.setOnKeyListener(new LocationKeyListener(this, searchTerm));

        searchButton = (Button) findViewById(R.id.locationSearchBtn);
        searchButton.setOnClickListener(new LocationSearchClickListener(this, searchTerm));

        ListView searchResult = (ListView) findViewById(R.id.locationSearchResultList);

        LocationData locationData = Utils.getSavedLocation(this);
        // The adapter gets the saved location, the results list and the inflater, and is used both
        // as the list's adapter and as its item click listener.
        resultAdapter = new LocationResultAdapter(this, locationData, results, inflater);
        searchResult.setAdapter(resultAdapter);
        searchResult.setOnItemClickListener(resultAdapter);
    }

    @Override
    public void onBackPressed() {
        // Backing out returns RESULT_CANCELED with an empty intent, so the caller gets no location
        // data.
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

}
