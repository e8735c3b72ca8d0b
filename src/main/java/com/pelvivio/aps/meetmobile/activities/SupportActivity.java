/*
 * Support and settings screen built from preference XML: production builds load one resource and
 * other builds load a stage variant. onCreate attaches click listeners to whichever of the four
 * support rows exist and fills the summaries. While the screen is resumed, it listens for
 * shared-preference changes and refreshes the summary of the changed key. A change also warns when
 * the sync service is still running. A test_environment change additionally wipes the local
 * database. Flurry analytics sessions span onStart to onStop.
 */
package com.pelvivio.aps.meetmobile.activities;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.Toast;

import com.pelvivio.aps.meetmobile.MeetMobileAndroidApplication;
import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.service.ExtendedIntentService;
import com.pelvivio.aps.meetmobile.storage.DatabaseHelper;
import com.flurry.android.FlurryAgent;

public class SupportActivity extends PreferenceActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(((MeetMobileAndroidApplication) this.getApplication()).isProduction()) {
            // apps preference xml file
            addPreferencesFromResource(R.xml.support_preference);
        } else {
            // stage preference xml file
            addPreferencesFromResource(R.xml.support_preference_stage);
        }

        // hook cells to listeners
        Preference pref = findPreference("support_about");
        // Each lookup can return null because a row may exist in only one of the two XML
        // resources, so each listener is attached only when its row is present.
        if(pref != null) {
            pref.setOnPreferenceClickListener(new AboutClickListener(this));
        }

        pref = findPreference("support_legal");
        if(pref != null) {
            pref.setOnPreferenceClickListener(new LegalClickListener(this));
        }

        pref = findPreference("support_feedback");
        if(pref != null) {
            pref.setOnPreferenceClickListener(new FeedbackClickListener(this));
        }

        pref = findPreference("support_active_apps");
        if(pref != null) {
            pref.setOnPreferenceClickListener(new ActiveAppsClickListener(this));
        }

        // The key is null here, which is fine because initial short-circuits every key.equals
        // check in updateSummaries.
        updateSummaries(null, true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, this.getString(R.string.flurry_api_key));
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration in onResume is paired with removal in onPause, so preference changes are
        // handled only while the screen is in front.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * Produces text in the form "Android <release> (API <sdk int>)" from the running device's
     * build values.
     */
    public static String getAndroidVersion() {
        return "Android " + Build.VERSION.RELEASE + " (API " + Integer.toString(Build.VERSION.SDK_INT) + ")";
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        updateSummaries(key, false);
    }

    private void updateSummaries(String key, boolean initial) {
        // key is null only when initial is true; listener calls always pass a key.
        if(initial || key.equals("test_environment")) {
            ListPreference listPref = (ListPreference) findPreference("test_environment");
            if(listPref != null) {
                String summary = ((MeetMobileAndroidApplication)this.getApplication()).getEnvironmentName(listPref.getValue());
                // When the application has no name for the selected value, the summary is set to
                // an empty string.
                listPref.setSummary((summary != null ? summary : ""));

                if(!initial) {
                    // check if service still running
                    if(ExtendedIntentService.isRunning()) {
                        Toast.makeText(this, "Service still running, changes will take effect later",
                                Toast.LENGTH_SHORT).show();
                    }

                    // Every environment change after startup wipes the local database, reports
                    // success or failure, and then shows the URL for the new value. The helper is
                    // closed once the clear is done.
                    DatabaseHelper databaseHelper = new DatabaseHelper(this);

                    boolean isCleared = databaseHelper.clearDatabase();

                    Toast.makeText(this, isCleared ? "Database cleared" : "Clear DB failed", Toast.LENGTH_SHORT).show();

                    databaseHelper.close();

                    Toast.makeText(this, "Server URL overridden to " + ((MeetMobileAndroidApplication)this.getApplication()).getEnvironmentUrl(listPref.getValue()),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }

        if(initial || key.equals("proxy_address")) {
            EditTextPreference editPref = (EditTextPreference) findPreference("proxy_address");
            if(editPref != null) {
                // Proxy summaries show the raw stored text with no parsing, so an empty or
                // malformed port is shown as is.
                editPref.setSummary(editPref.getText());
            }
            if(!initial) {
                // check if service still running
                if(ExtendedIntentService.isRunning()) {
                    Toast.makeText(this, "Service still running, changes will take effect later",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }

        if(initial || key.equals("proxy_port")) {
            EditTextPreference editPref = (EditTextPreference) findPreference("proxy_port");
            if(editPref != null) {
                editPref.setSummary(editPref.getText());
            }
            if(!initial) {
                // check if service still running
                if(ExtendedIntentService.isRunning()) {
                    Toast.makeText(this, "Service still running, changes will take effect later",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
