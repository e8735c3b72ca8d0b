/*
 * Screen for editing a MeetsAdvancedFilter received in the fragment arguments. On first view
 * creation it stores a parcel-made copy of that filter so refresh can restore every field and
 * navigate back. Checkbox and switch listeners and bus location events write into filter, and
 * onResume pushes filter back into the views. The fragment stays on the event bus from onCreate to
 * onDestroy and is the container activity's currentFragment from onResume to onStop.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.util.BusUtils;
import dates.DateFormatting;
import app.refresh.Refreshable;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.events.OnLocationEvent;
import com.pelvivio.aps.meetmobile.location.GeoLocation;
import com.pelvivio.aps.meetmobile.v2.common.view.BaseContainerActivity;

import org.greenrobot.eventbus.Subscribe;

public class AdvancedMeetsSearchFragment extends BaseFragment implements Refreshable {

    /**
     * Guards the snapshot so it is taken only once per fragment instance; a recreated view after
     * returning from another screen must not overwrite the original with edited values.
     */
    public boolean filterCopied = false;

    public TextView locationText;

    public SwitchCompat locationSwitch;

    public View startDateView;

    public TextView startDateText;

    public View endDateView;

    public TextView endDateText;

    public SwitchCompat dateRangeSwitch;

    public CheckBox levelAgeGroupCheckbox;
    public CheckBox levelSeniorOpenCheckbox;
    public CheckBox levelHighSchoolCheckbox;
    public CheckBox levelCollegeCheckbox;
    public CheckBox levelYmcaCheckbox;
    public CheckBox levelMastersCheckbox;
    public CheckBox levelDisabledCheckbox;

    public MeetsAdvancedFilter filter;

    /**
     * Snapshot of filter as first shown; refresh copies it back into filter.
     */
    public MeetsAdvancedFilter originalFilter;

    public static AdvancedMeetsSearchFragment newInstance() {
        return new AdvancedMeetsSearchFragment();
    }

    /**
     * Copies all 17 fields back, discarding every edit made on this screen, before leaving.
     */
    @Override
    public final void refresh() {
        this.filter.copyFrom(this.originalFilter);
        navigateBack();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, so location events are still accepted while the view
        // is gone; the handler writes only to filter, never to views.
        BusUtils.register(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.v3_fragment_advanced_meets_search, container, false);

        // Requires arguments carrying "meet_advanced_filter"; a missing filter fails at
        // filter.getClass() below.
        this.filter = getArguments().getParcelable("meet_advanced_filter");
        if (!this.filterCopied) {
            // Keep an untouched copy of the filter to restore on reset
            Parcel parcel = Parcel.obtain();
            parcel.writeParcelable(this.filter, 0);
            parcel.setDataPosition(0);

            this.originalFilter = parcel.readParcelable(this.filter.getClass().getClassLoader());
            parcel.recycle();
            this.filterCopied = true;
        }
        this.locationText = v.findViewById(R.id.locationTextView);
        int[] locationTextViews = new int[]{R.id.locationSwitchTextView, R.id.locationTextView};
        this.locationSwitch = v.findViewById(R.id.locationSwitch);
        this.locationSwitch.setOnCheckedChangeListener(new AdvancedSearchSwitchListener(this, locationTextViews));


        this.startDateView = v.findViewById(R.id.startDate);
        this.startDateText = v.findViewById(R.id.startDateTextView);
        this.endDateView = v.findViewById(R.id.endDate);
        this.endDateText = v.findViewById(R.id.endDateTextView);

        // The listener's array includes the switch label, while onResume's array leaves it out
        // because setDateRangeState colors that label separately.
        int[] dateViews = new int[]{R.id.dateRangeSwitchTextView, R.id.startDateTextView, R.id.startDateTitleTextView, R.id.endDateTextView, R.id.endDateTitleTextView};
        this.dateRangeSwitch = v.findViewById(R.id.dateRangeSwitch);
        this.dateRangeSwitch.setOnCheckedChangeListener(new AdvancedSearchToggleListener(this, dateViews));

        this.levelAgeGroupCheckbox = v.findViewById(R.id.levelAgeGroupCheckbox);
        // Each field name matches a bundle key in writeToParcel, for example "levels_age" for
        // levelAgeGroup.
        bindLevelRow(v, R.id.levelAgeGroupTextView, R.id.levelAgeGroupCheckbox, R.id.levelAgeGroup, "levels_age");

        this.levelSeniorOpenCheckbox = v.findViewById(R.id.levelSeniorOpenCheckbox);
        bindLevelRow(v, R.id.levelSeniorOpenTextView, R.id.levelSeniorOpenCheckbox, R.id.levelSeniorOpen, "levels_senior");

        this.levelHighSchoolCheckbox = v.findViewById(R.id.levelHighSchoolCheckbox);
        bindLevelRow(v, R.id.levelHighSchoolTextView, R.id.levelHighSchoolCheckbox, R.id.levelHighSchool, "levels_high_school");

        this.levelCollegeCheckbox = v.findViewById(R.id.levelCollegeCheckbox);
        bindLevelRow(v, R.id.levelCollegeTextView, R.id.levelCollegeCheckbox, R.id.levelCollege, "levels_college");

        this.levelYmcaCheckbox = v.findViewById(R.id.levelYmcaCheckbox);
        bindLevelRow(v, R.id.levelYmcaTextView, R.id.levelYmcaCheckbox, R.id.levelYmca, "levels_ymca");

        this.levelMastersCheckbox = v.findViewById(R.id.levelMastersCheckbox);
        bindLevelRow(v, R.id.levelMastersTextView, R.id.levelMastersCheckbox, R.id.levelMasters, "levels_masters");

        this.levelDisabledCheckbox = v.findViewById(R.id.levelDisabledCheckbox);
        bindLevelRow(v, R.id.levelDisabledTextView, R.id.levelDisabledCheckbox, R.id.levelDisabled, "levels_disabled");

        return v;
    }

    @Override
    public final void onDestroy() {
        BusUtils.unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(OnLocationEvent event) {
        // Ignores null events, events without a location, and events aimed at any other filter
        // type; the new location reaches the views at the next onResume.
        if (event == null || event.getLocation() == null || !"meet_advanced_filter".equals(event.getFilterType())) {
            return;
        }
        this.filter.setLocation(event.getLocation());
    }

    @Override
    public final void onResume() {
        super.onResume();
        setTitleRes(R.string.v3_advanced_search);
        ((BaseContainerActivity) getActivity()).currentFragment = this;

        // Dates are stored in the filter as strings, so each one is parsed and reformatted for
        // display.
        this.startDateText.setText(DateFormatting.formatDate(DateFormatting.parseDate(this.filter.dateRangeStart)));
        this.endDateText.setText(DateFormatting.formatDate(DateFormatting.parseDate(this.filter.dateRangeEnd)));

        setLevelState(this.levelAgeGroupCheckbox, this.filter.levelAgeGroup, R.id.levelAgeGroupTextView);
        setLevelState(this.levelSeniorOpenCheckbox, this.filter.levelSeniorOpen, R.id.levelSeniorOpenTextView);
        setLevelState(this.levelHighSchoolCheckbox, this.filter.levelHighSchool, R.id.levelHighSchoolTextView);
        setLevelState(this.levelCollegeCheckbox, this.filter.levelCollege, R.id.levelCollegeTextView);
        setLevelState(this.levelYmcaCheckbox, this.filter.levelYmca, R.id.levelYmcaTextView);
        setLevelState(this.levelMastersCheckbox, this.filter.levelMasters, R.id.levelMastersTextView);
        setLevelState(this.levelDisabledCheckbox, this.filter.levelDisabled, R.id.levelDisabledTextView);

        int[] dateViews = new int[]{R.id.startDateTextView, R.id.startDateTitleTextView, R.id.endDateTextView, R.id.endDateTitleTextView};
        // The same helper serves the date switch and the location switch: it sets the switch and
        // colors its label and the dependent fields.
        setDateRangeState(this.dateRangeSwitch, this.filter.dateRange, R.id.dateRangeSwitchTextView, dateViews);

        int[] locationViews = new int[]{R.id.locationTextView};
        setDateRangeState(this.locationSwitch, this.filter.locationSwitch, R.id.locationSwitchTextView, locationViews);

        // toLocation returns null when no name and no nonzero coordinate are set, and the hint
        // text is shown instead.
        GeoLocation geo = this.filter.toLocation();
        if (geo != null) {
            this.locationText.setText(geo.getName());
        } else {
            this.locationText.setText(R.string.v3_advanced_search_meets_location_hint);
        }
    }

    @Override
    public final void onStop() {
        ((BaseContainerActivity) getActivity()).currentFragment = null;
        super.onStop();
    }

    /**
     * setChecked notifies the checkbox's change listener when the state changes, so the listener
     * installed by bindLevelRow also runs here. A checked box makes the label primary blue, an
     * unchecked one grey.
     */
    public final void setLevelState(CheckBox checkbox, boolean toChecked, int textViewId) {
        checkbox.setChecked(toChecked);
        TextView tv = getView().findViewById(textViewId);
        if (checkbox.isChecked()) {
            tv.setTextColor(getResources().getColor(R.color.v3_primary_blue));
        } else {
            tv.setTextColor(getResources().getColor(R.color.v3_grey));
        }
    }

    /**
     * Every id in views must be a TextView in the current fragment view; all of them get the same
     * color as the switch label.
     */
    public final void setDateRangeState(SwitchCompat toggle, boolean toChecked, int switchTextViewId, int[] views) {
        toggle.setChecked(toChecked);
        TextView tv = getView().findViewById(switchTextViewId);
        if (toggle.isChecked()) {
            tv.setTextColor(getResources().getColor(R.color.v3_primary_blue));
            for (int id : views) {
                TextView fieldTextView = getView().findViewById(id);
                fieldTextView.setTextColor(getResources().getColor(R.color.v3_primary_blue));
            }
        } else {
            tv.setTextColor(getResources().getColor(R.color.v3_grey));
            for (int id : views) {
                TextView fieldTextView = getView().findViewById(id);
                fieldTextView.setTextColor(getResources().getColor(R.color.v3_grey));
            }
        }
    }

    /**
     * Connects the checkbox to the filter field named by fieldName and gives the whole row a click
     * listener built around the checkbox.
     */
    public final void bindLevelRow(View root, int textViewId, int checkboxId, int rowViewId, String fieldName) {
        TextView text = root.findViewById(textViewId);
        CheckBox checkbox = root.findViewById(checkboxId);
        checkbox.setOnCheckedChangeListener(new LevelCheckListener(this, fieldName, text));
        root.findViewById(rowViewId).setOnClickListener(new androidx.appcompat.widget.c_2(checkbox, 10));
    }

    /**
     * Parcels itself as one Bundle keyed by string names, so the read side must use the same keys.
     */
    public static class MeetsAdvancedFilter implements Parcelable {
        public static final Creator<MeetsAdvancedFilter> CREATOR = new MeetsAdvancedFilterCreator();
        public boolean locationSwitch;
        public String locationName;
        public String country;
        public String stateCode;
        public String city;
        public double latitude;
        public double longitude;
        public boolean dateRange;
        public String dateRangeStart;
        public String dateRangeEnd;
        public boolean levelAgeGroup;
        public boolean levelSeniorOpen;
        public boolean levelHighSchool;
        public boolean levelCollege;
        public boolean levelYmca;
        public boolean levelMasters;
        public boolean levelDisabled;

        /**
         * Copies every field one by one; string fields share the same references as other.
         */
        public void copyFrom(MeetsAdvancedFilter other) {
            this.locationSwitch = other.locationSwitch;
            this.locationName = other.locationName;
            this.city = other.city;
            this.stateCode = other.stateCode;
            this.country = other.country;
            this.latitude = other.latitude;
            this.longitude = other.longitude;
            this.dateRange = other.dateRange;
            this.dateRangeStart = other.dateRangeStart;
            this.dateRangeEnd = other.dateRangeEnd;
            this.levelAgeGroup = other.levelAgeGroup;
            this.levelSeniorOpen = other.levelSeniorOpen;
            this.levelHighSchool = other.levelHighSchool;
            this.levelCollege = other.levelCollege;
            this.levelYmca = other.levelYmca;
            this.levelMasters = other.levelMasters;
            this.levelDisabled = other.levelDisabled;
        }

        /**
         * A null location leaves the filter unchanged, and setting a location does not turn
         * locationSwitch on.
         */
        public void setLocation(GeoLocation location) {
            if (location != null) {
                this.locationName = location.getName();
                this.country = location.getCountry();
                this.stateCode = location.getStateCode();
                this.city = location.getCity();
                this.latitude = location.getLatitude();
                this.longitude = location.getLongitude();
            }
        }

        public GeoLocation toLocation() {
            GeoLocation loc = null;
            // A location is built when any of the name, latitude or longitude is set. For example,
            // name null, latitude 0.0 and longitude 12.5 still yields a location, while null, 0.0,
            // 0.0 yields null.
            if (this.locationName != null || this.latitude != 0.0 || this.longitude != 0.0) {
                loc = new GeoLocation();
                loc.setLatitude(this.latitude);
                loc.setCountry(this.country);
                loc.setStateCode(this.stateCode);
                loc.setCity(this.city);
                loc.setLongitude(this.longitude);
                loc.setName(this.locationName);
            }
            return loc;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel parcel, int flags) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("location_switch", this.locationSwitch);
            bundle.putString("location_current_name", this.locationName);
            bundle.putString("location_country", this.country);
            bundle.putString("location_state_code", this.stateCode);
            bundle.putString("location_city", this.city);
            bundle.putDouble("location_current_latitude", this.latitude);
            bundle.putDouble("location_current_longitude", this.longitude);
            bundle.putBoolean("date_range", this.dateRange);
            bundle.putString("date_range_start", this.dateRangeStart);
            bundle.putString("date_range_end", this.dateRangeEnd);
            bundle.putBoolean("levels_age", this.levelAgeGroup);
            bundle.putBoolean("levels_senior", this.levelSeniorOpen);
            bundle.putBoolean("levels_high_school", this.levelHighSchool);
            bundle.putBoolean("levels_college", this.levelCollege);
            bundle.putBoolean("levels_ymca", this.levelYmca);
            bundle.putBoolean("levels_masters", this.levelMasters);
            bundle.putBoolean("levels_disabled", this.levelDisabled);
            parcel.writeBundle(bundle);
        }

    }
}
