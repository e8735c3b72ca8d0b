/*
 * Edits the meet search filters defined in an XML preference screen, including a start and end
 * date pair. On creation it fills an empty start date with today, and fills an empty end date with
 * tomorrow. Afterwards, a change to either date that leaves the end before the start moves the end
 * to the day after the start. On resume the saved location name becomes the location row's
 * summary. The keys written here are the ones SearchResultActivity.startSearch reads to build its
 * request.
 */
package com.pelvivio.aps.meetmobile.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.BaseAdapter;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.widget.DatePickerPreference;

import java.util.Calendar;
import java.util.Date;

public class SearchFilterActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.meet_search_preference);

        // Registering on the default preferences makes every date edit call
        // onSharedPreferenceChanged below.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);

        // Initialize the start date and end date if needed.
        Calendar today = Calendar.getInstance();
        Date todayDate = today.getTime();
        today.add(Calendar.DATE, 1);
        Date tomorrowDate = today.getTime();
        DatePickerPreference startDatePickerPref = (DatePickerPreference) findPreference("activity_pref_daterange_startdate");
        DatePickerPreference endDatePickerPref = (DatePickerPreference) findPreference("activity_pref_daterange_enddate");
        // An empty or null summary is taken to mean no start date has been chosen yet.
        if (startDatePickerPref.getSummary() == null || startDatePickerPref.getSummary().length() == 0) {
            startDatePickerPref.setDate(DatePickerPreference.getDateFormat().format(todayDate));
        }

        // The end date is filled only when it is empty and the start falls before tomorrow. If the
        // start was just set to today, the end becomes tomorrow; a stored start that is already
        // later leaves the end empty.
        if ((endDatePickerPref.getSummary() == null || endDatePickerPref.getSummary().length() == 0)
                && (startDatePickerPref.getDate().getTime().compareTo(tomorrowDate) < 0)) {
            endDatePickerPref.setDate(DatePickerPreference.getDateFormat().format(tomorrowDate));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        Preference pref = findPreference("meet_search_preference_location");

        // Set summary to be the user-description for the selected value
        String location = prefs.getString("key_location_name", null);
        // The summary changes only when a name has been stored; afterwards the root adapter is
        // notified so the list redraws the new summary.
        if (location != null) {
            pref.setSummary(location);
        }
        ((BaseAdapter) getPreferenceScreen().getRootAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals("activity_pref_daterange_startdate")) { // start date is updated
            DatePickerPreference startDatePickerPref = (DatePickerPreference) findPreference("activity_pref_daterange_startdate");
            DatePickerPreference endDatePickerPref = (DatePickerPreference) findPreference("activity_pref_daterange_enddate");
            Calendar startDate = startDatePickerPref.getDate();

            // Both branches apply the same rule whichever date changed: if the end is before the
            // start, the end becomes the start plus one day. For example, a start on day 10 with
            // an end on day 8 moves the end to day 11.
            if (endDatePickerPref.getDate().getTime().compareTo(startDate.getTime()) < 0) { // start date is later than end date
                startDate.add(Calendar.DATE, 1);
                endDatePickerPref.setDate(DatePickerPreference.getDateFormat().format(startDate.getTime()));
            }
        }

        if (key.equals("activity_pref_daterange_enddate")) { // end date is updated
            DatePickerPreference startDatePickerPref = (DatePickerPreference) findPreference("activity_pref_daterange_startdate");
            DatePickerPreference endDatePickerPref = (DatePickerPreference) findPreference("activity_pref_daterange_enddate");
            Calendar startDate = startDatePickerPref.getDate();

            if (endDatePickerPref.getDate().getTime().compareTo(startDate.getTime()) < 0) { // start date is later than end date
                startDate.add(Calendar.DATE, 1);
                endDatePickerPref.setDate(DatePickerPreference.getDateFormat().format(startDate.getTime()));
            }
        }
    }

}
