/*
 * Edits a swimmer search filter that arrives in the fragment arguments under
 * "swimmer_advanced_filter", showing its meet-date mode, gender, location and age range as
 * checkboxes, switches and a range seek bar. onCreateView finds the views and attaches the
 * listeners. On the first onCreateView of an instance it also deep-copies the filter through a
 * Parcel into initialFilter. onResume then pushes the filter's current values into the views. Row
 * clicks reach the static selectMeetDate and selectGender, which keep exactly one box checked per
 * group and write the matching code into the same filter object. Bus location events update the
 * filter while the location switch is on, and refresh restores the saved copy before leaving the
 * screen.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.meet.ui.SearchFieldClickListener;
import app.refresh.Refreshable;
import app.util.BusUtils;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.events.OnLocationEvent;
import com.pelvivio.aps.meetmobile.location.GeoLocation;
import com.pelvivio.aps.meetmobile.v2.common.view.BaseContainerActivity;
import com.pelvivio.aps.meetmobile.widget.RangeSeekBar;

import org.greenrobot.eventbus.Subscribe;

/**
 * Holds the views and the filter in public fields, which the static select helpers read through
 * their fragment parameter. It stays registered on the event bus from onCreate to onDestroy rather
 * than only while a view exists.
 */
public class AdvancedSwimmersSearchFragment extends BaseFragment implements Refreshable {

	/**
	 * The filter being edited. It is taken from the arguments in each onCreateView and then
	 * changed in place by the select helpers, location events and refresh.
	 */
	public SwimmerAdvancedFilter filter;

	/**
	 * Snapshot of the filter as it was on the first onCreateView of this instance. refresh copies
	 * it back into filter.
	 */
	public SwimmerAdvancedFilter initialFilter;

	/**
	 * Guards the snapshot so that a later onCreateView on the same instance does not replace
	 * initialFilter with values the user has already edited.
	 */
	public boolean filterLoaded = false;

	public CheckBox meetsInAllPeriodBox, meetsInProgressBox, futureMeetsBox, pastMeetsBox, genderBothBox, genderFemaleBox, genderMaleBox;

	public SwitchCompat ageRangeSwitch, locationSwitch;

	public RangeSeekBar ageRangeSeekBar;

	public TextView locationTextView, locationSwitchText, ageRangeSwitchText, ageRangeSwitchHintText;

	/**
	 * Location shown in locationTextView. onResume rebuilds it from the filter, and
	 * OnLocationEvent replaces it.
	 */
	public GeoLocation location;

	public static AdvancedSwimmersSearchFragment newInstance() {
		AdvancedSwimmersSearchFragment advancedSwimmersSearchFragment = new AdvancedSwimmersSearchFragment();
		return advancedSwimmersSearchFragment;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Paired with the unregister in onDestroy.
		BusUtils.register(this);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.v3_fragment_advanced_swimmers_search, container, false);

		// getArguments() must be non-null, and newInstance sets no arguments, so the caller has to
		// supply them. A missing key leaves filter null, which then fails at filter.getClass()
		// below.
		this.filter = getArguments().getParcelable("swimmer_advanced_filter");

		if (!filterLoaded) {
			//ONLY FIRST TIME
			Parcel parcel = Parcel.obtain();
			// Writing the filter and reading it back through a Parcel yields a separate object
			// built by its CREATOR. Later edits to filter therefore do not reach initialFilter.
			parcel.writeParcelable(filter, 0);
			// Rewinds to the start so the read sees what was just written.
			parcel.setDataPosition(0);
			this.initialFilter = parcel.readParcelable(filter.getClass().getClassLoader());
			// Returns the Parcel to the pool. It must not be touched after this.
			parcel.recycle();
			filterLoaded = true;
		}

		//MEET DATE
		View viewAllPeriod = view.findViewById(R.id.meetsInAllPeriodView);
		meetsInAllPeriodBox = (CheckBox) view.findViewById(R.id.meetsInAllPeriod);
		// All-period is checked as a default until onResume applies the filter's mode.
		meetsInAllPeriodBox.setChecked(true);
		// The whole row is clickable. Indexes 0 to 3 passed to SearchFieldClickListener are the
		// meet-date rows, and 4 to 6 below are the gender rows.
		viewAllPeriod.setOnClickListener(new SearchFieldClickListener(this, 0));
		//
		View viewInProgress = view.findViewById(R.id.meetsInProgressView);
		meetsInProgressBox = (CheckBox) view.findViewById(R.id.meetsInProgress);
		viewInProgress.setOnClickListener(new SearchFieldClickListener(this, 1));
		//
		View viewFuture = view.findViewById(R.id.futureMeetsView);
		futureMeetsBox = (CheckBox) view.findViewById(R.id.futureMeets);
		viewFuture.setOnClickListener(new SearchFieldClickListener(this, 2));
		//
		View viewPast = view.findViewById(R.id.pastMeetsView);
		pastMeetsBox = (CheckBox) view.findViewById(R.id.pastMeets);
		viewPast.setOnClickListener(new SearchFieldClickListener(this, 3));

		//LOCATION
		locationTextView = (TextView) view.findViewById(R.id.locationTextView);
		// On first creation location is still null. When the view is rebuilt, it keeps the name
		// from an earlier onResume or location event.
		if (null != location && !TextUtils.isEmpty(location.getName())) {
			locationTextView.setText(location.getName());
		}
		locationSwitchText = (TextView) view.findViewById(R.id.locationSwitchTextView);
		locationSwitch = (SwitchCompat) view.findViewById(R.id.locationSwitch);
		locationSwitch.setOnCheckedChangeListener(new AdvancedSwimmersAgeRangeListener(this));

		//GENDER
		View viewGenderBoth = view.findViewById(R.id.genderBothView);
		genderBothBox = (CheckBox) view.findViewById(R.id.genderBoth);
		genderBothBox.setChecked(true);
		viewGenderBoth.setOnClickListener(new SearchFieldClickListener(this, 4));
		//
		View viewGenderMale = view.findViewById(R.id.genderMaleView);
		genderMaleBox = (CheckBox) view.findViewById(R.id.genderMale);
		viewGenderMale.setOnClickListener(new SearchFieldClickListener(this, 5));
		//
		View viewGenderFemale = view.findViewById(R.id.genderFemaleView);
		genderFemaleBox = (CheckBox) view.findViewById(R.id.genderFemale);
		viewGenderFemale.setOnClickListener(new SearchFieldClickListener(this, 6));

		//AGE RANGE
		ageRangeSwitch = (SwitchCompat) view.findViewById(R.id.ageRangeSwitch);
		ageRangeSwitchText = (TextView) view.findViewById(R.id.ageRangeSwitchTextView);
		ageRangeSwitchHintText = (TextView) view.findViewById(R.id.ageRangeSwitchHintTextView);

		ageRangeSeekBar = (RangeSeekBar) view.findViewById(R.id.age_range_seek_bar);
		// Stays disabled until onResume applies the filter's age-range flag.
		ageRangeSeekBar.setEnabled(false);

		ageRangeSeekBar.setOnRangeSeekBarChangeListener(new AdvancedSwimmersSearchCallback(this));

		ageRangeSwitch.setOnCheckedChangeListener(new AdvancedSwimmersLocationSwitchListener(this));

		return view;
	}

	@Override
	public final void onResume() {

		super.onResume();

		// setTitleRes looks the toolbar up through getView(), which exists by the time onResume
		// runs.
		setTitleRes(R.string.v3_advanced_search);

		BaseContainerActivity activity = (BaseContainerActivity) getActivity();
		// Marks this fragment as current in the host activity, and onStop clears it. The cast
		// requires the host to be a BaseContainerActivity.
		activity.setCurrentFragment(this);

		GeoLocation loadedLocation = new GeoLocation();
		// A filter with a null name and coordinates of exactly 0 and 0 counts as having no
		// location and shows the hint text. Example: name null, latitude 0, longitude 0 gives
		// null; name null with latitude 12.5 builds a GeoLocation whose name is null.
		if (filter.getLocationName() == null && filter.getLatitude() == 0 && filter.getLongitude() == 0) {
			loadedLocation = null;
		} else {
			loadedLocation.setLatitude(filter.getLatitude());
			loadedLocation.setLongitude(filter.getLongitude());
			loadedLocation.setName(filter.getLocationName());
			loadedLocation.setCity(filter.getCity());
			loadedLocation.setStateCode(filter.getStateCode());
			loadedLocation.setCountry(filter.getCountry());
		}

		// Overwrites any location kept from earlier, so on resume the filter decides what is
		// shown.
		this.location = loadedLocation;

		if (null != location ) {
			locationTextView.setText(location.getName());
		} else {
			locationTextView.setText(R.string.v3_advanced_search_meets_location_hint);
		}

		locationSwitch.setChecked(filter.isLocationEnabled());
		// Labels turn blue when location filtering is enabled and grey when it is not.
		updateLocationColors(filter.isLocationEnabled());

		// Meet-date codes are -1 for all periods, 0 for in progress, 1 for future and 2 for past.
		// Any other value is shown as all periods, the same fallback selectMeetDate uses.
		switch (filter.getMeetDateMode()) {
			case 0: {
				meetsInAllPeriodBox.setChecked(false);
				meetsInProgressBox.setChecked(true);
				futureMeetsBox.setChecked(false);
				pastMeetsBox.setChecked(false);
				break;
			}
			case 1: {
				meetsInAllPeriodBox.setChecked(false);
				meetsInProgressBox.setChecked(false);
				futureMeetsBox.setChecked(true);
				pastMeetsBox.setChecked(false);
				break;
			}
			case 2: {
				meetsInAllPeriodBox.setChecked(false);
				meetsInProgressBox.setChecked(false);
				futureMeetsBox.setChecked(false);
				pastMeetsBox.setChecked(true);
				break;
			}
			case -1:
			default: {
				meetsInAllPeriodBox.setChecked(true);
				meetsInProgressBox.setChecked(false);
				futureMeetsBox.setChecked(false);
				pastMeetsBox.setChecked(false);
				break;
			}
		}

		// Gender codes are 0 for both, 1 for male and 2 for female. Unknown values are shown as
		// both.
		switch (filter.getGender()) {
			case 0: {
				genderBothBox.setChecked(true);
				genderMaleBox.setChecked(false);
				genderFemaleBox.setChecked(false);
				break;
			}
			case 1: {
				genderBothBox.setChecked(false);
				genderMaleBox.setChecked(true);
				genderFemaleBox.setChecked(false);
				break;
			}
			case 2: {
				genderBothBox.setChecked(false);
				genderMaleBox.setChecked(false);
				genderFemaleBox.setChecked(true);
				break;
			}
			default: {
				genderBothBox.setChecked(true);
				genderMaleBox.setChecked(false);
				genderFemaleBox.setChecked(false);
				break;
			}
		}

		ageRangeSwitch.setChecked(filter.isAgeRangeEnabled());

		// The thumbs take the stored ages even when the age range is switched off, with defaults
		// of 0 and 109. Only the enabled state follows the flag.
		ageRangeSeekBar.setSelectedMinValue(filter.getAgeMin());
		ageRangeSeekBar.setSelectedMaxValue(filter.getAgeMax());

		ageRangeSeekBar.setEnabled(filter.isAgeRangeEnabled());

		updateAgeRangeColors(filter.isAgeRangeEnabled());
	}

	@Override
	public final void onStop() {
		BaseContainerActivity activity = (BaseContainerActivity) getActivity();
		// The current fragment is cleared before super.onStop, matching the set in onResume.
		activity.setCurrentFragment(null);
		super.onStop();
	}

	@Override
	public final void onDestroy() {
		// Unregisters before super.onDestroy, pairing the register in onCreate.
		BusUtils.unregister(this);
		super.onDestroy();
	}

	@Subscribe
	public void onEventMainThread(OnLocationEvent event) {
		// Events are ignored when they are null, carry no location, arrive while the location
		// switch is off, or name a different filter type.
		if(event != null && event.getLocation() != null) {
			if (locationSwitch.isChecked() && "swimmer_advanced_filter".equals(event.getFilterType())) {
				location = event.getLocation();
				// Copies the name, coordinates, city, state code and country into the filter. The
				// locationEnabled flag is not changed.
				filter.update(location);
				locationTextView.setText(location.getName());
			}
		}
	}

	/**
	 * Radio-style selection: the clicked box is checked, the other three are cleared, and the
	 * filter mode is set to that box's code. A box that matches none of the four resets to all
	 * periods (-1). Example: clicking the future row checks futureMeetsBox, clears the rest and
	 * stores 1.
	 */
	public static void selectMeetDate(AdvancedSwimmersSearchFragment fragment, CheckBox checkBox) {
		if (checkBox == fragment.meetsInAllPeriodBox) {
			fragment.meetsInAllPeriodBox.setChecked(true);
			fragment.meetsInProgressBox.setChecked(false);
			fragment.futureMeetsBox.setChecked(false);
			fragment.pastMeetsBox.setChecked(false);
			fragment.filter.setMeetDateMode(-1);
		} else if (checkBox == fragment.meetsInProgressBox) {
			fragment.meetsInAllPeriodBox.setChecked(false);
			fragment.meetsInProgressBox.setChecked(true);
			fragment.futureMeetsBox.setChecked(false);
			fragment.pastMeetsBox.setChecked(false);
			fragment.filter.setMeetDateMode(0);
		} else if (checkBox == fragment.futureMeetsBox) {
			fragment.meetsInAllPeriodBox.setChecked(false);
			fragment.meetsInProgressBox.setChecked(false);
			fragment.futureMeetsBox.setChecked(true);
			fragment.pastMeetsBox.setChecked(false);
			fragment.filter.setMeetDateMode(1);
		} else if (checkBox == fragment.pastMeetsBox) {
			fragment.meetsInAllPeriodBox.setChecked(false);
			fragment.meetsInProgressBox.setChecked(false);
			fragment.futureMeetsBox.setChecked(false);
			fragment.pastMeetsBox.setChecked(true);
			fragment.filter.setMeetDateMode(2);
		} else {
			fragment.meetsInAllPeriodBox.setChecked(true);
			fragment.meetsInProgressBox.setChecked(false);
			fragment.futureMeetsBox.setChecked(false);
			fragment.pastMeetsBox.setChecked(false);
			fragment.filter.setMeetDateMode(-1);
		}
	}

	/**
	 * Same pattern for gender, matching the clicked box by reference and storing 0 for both, 1 for
	 * male or 2 for female.
	 */
	public static void selectGender(AdvancedSwimmersSearchFragment fragment, CheckBox checkBox) {
		if (checkBox == fragment.genderBothBox) {
			fragment.genderBothBox.setChecked(true);
			fragment.genderMaleBox.setChecked(false);
			fragment.genderFemaleBox.setChecked(false);
			fragment.filter.setGender(0);
		} else if (checkBox == fragment.genderMaleBox) {
			fragment.genderBothBox.setChecked(false);
			fragment.genderMaleBox.setChecked(true);
			fragment.genderFemaleBox.setChecked(false);
			fragment.filter.setGender(1);
		} else if (checkBox == fragment.genderFemaleBox) {
			fragment.genderBothBox.setChecked(false);
			fragment.genderMaleBox.setChecked(false);
			fragment.genderFemaleBox.setChecked(true);
			fragment.filter.setGender(2);
		} else {
			fragment.genderBothBox.setChecked(false);
			fragment.genderMaleBox.setChecked(false);
			fragment.genderFemaleBox.setChecked(false);
			fragment.filter.setGender(0);
		}
	}

	/**
	 * The switch label and its hint are blue when the age range is on and grey when it is off.
	 */
	public final void updateAgeRangeColors(boolean value) {
		if (value) {
			ageRangeSwitchText.setTextColor(this.getResources().getColor(R.color.v3_primary_blue));
			ageRangeSwitchHintText.setTextColor(this.getResources().getColor(R.color.v3_primary_blue));
		} else {
			ageRangeSwitchText.setTextColor(this.getResources().getColor(R.color.v3_grey));
			ageRangeSwitchHintText.setTextColor(this.getResources().getColor(R.color.v3_grey));
		}
	}

	public final void updateLocationColors(boolean value) {
		if (value) {
			locationSwitchText.setTextColor(this.getResources().getColor(R.color.v3_primary_blue));
			locationTextView.setTextColor(this.getResources().getColor(R.color.v3_primary_blue));
		} else {
			locationSwitchText.setTextColor(this.getResources().getColor(R.color.v3_grey));
			locationTextView.setTextColor(this.getResources().getColor(R.color.v3_grey));
		}
	}

	@Override
	public final void refresh() {
		// Copies every field of the first-load snapshot into the existing filter object, so
		// anything holding that reference sees the rollback. popSelf then asks the activity to go
		// back.
		filter.update(initialFilter);
		popSelf();
	}

	/**
	 * Filter value passed between screens. writeToParcel packs every field into a nested Bundle
	 * under the KEY_ constants, so any reader must use the same keys.
	 */
	public static class SwimmerAdvancedFilter implements Parcelable {

		public static final String KEY_LOCATION_ENABLED = "KEY_LOCATION_ENABLED";
		public static final String KEY_LOCATION_NAME = "KEY_LOCATION_NAME";
		public static final String KEY_LOCATION_CITY = "KEY_LOCATION_CITY";
		public static final String KEY_LOCATION_STATE_CODE = "KEY_LOCATION_STATE_CODE";
		public static final String KEY_LOCATION_COUNTRY = "KEY_LOCATION_COUNTRY";
		public static final String KEY_LOCATION_LATITUDE = "KEY_LOCATION_LATITUDE";
		public static final String KEY_LOCATION_LONGITUDE = "KEY_LOCATION_LONGITUDE";
		public static final String KEY_GENDER = "KEY_GENDER";
		public static final String KEY_AGE_RANGE_ENABLED = "KEY_AGE_RANGE_ENABLED";
		public static final String KEY_AGE_MIN = "KEY_AGE_MIN";
		public static final String KEY_AGE_MAX = "KEY_AGE_MAX";
		public static final String KEY_MEET_DATE_MODE = "KEY_MEET_DATE_MODE";

		public boolean locationEnabled;

		public String locationName;

		public String city;

		public String stateCode;

		public String country;

		public double latitude;

		public double longitude;

		/**
		 * Defaults are gender 0 (both), ages 0 to 109 with the range off, and meet-date mode -1
		 * (all periods).
		 */
		public int gender = 0;

		public boolean ageRangeEnabled;

		public int ageMin = 0;

		public int ageMax = 109;

		public int meetDateMode = -1;

		public SwimmerAdvancedFilter() {

		}

		@Override
		public final int describeContents() {
			return 0;
		}

		@Override
		public final void writeToParcel(Parcel dest, int flags) {
			// Values are stored by key inside a Bundle, so reading them back depends on the key
			// names and not on the order they are written.
			Bundle bundle = new Bundle();
			bundle.putBoolean(SwimmerAdvancedFilter.KEY_LOCATION_ENABLED, this.isLocationEnabled());
			bundle.putString(SwimmerAdvancedFilter.KEY_LOCATION_NAME, this.getLocationName());
			bundle.putString(SwimmerAdvancedFilter.KEY_LOCATION_CITY, this.getCity());
			bundle.putString(SwimmerAdvancedFilter.KEY_LOCATION_STATE_CODE, this.getStateCode());
			bundle.putString(SwimmerAdvancedFilter.KEY_LOCATION_COUNTRY, this.getCountry());
			bundle.putDouble(SwimmerAdvancedFilter.KEY_LOCATION_LATITUDE, this.getLatitude());
			bundle.putDouble(SwimmerAdvancedFilter.KEY_LOCATION_LONGITUDE, this.getLongitude());
			bundle.putInt(SwimmerAdvancedFilter.KEY_GENDER, this.getGender());
			bundle.putBoolean(SwimmerAdvancedFilter.KEY_AGE_RANGE_ENABLED, this.isAgeRangeEnabled());
			bundle.putInt(SwimmerAdvancedFilter.KEY_AGE_MIN, this.getAgeMin());
			bundle.putInt(SwimmerAdvancedFilter.KEY_AGE_MAX, this.getAgeMax());
			bundle.putInt(SwimmerAdvancedFilter.KEY_MEET_DATE_MODE, this.getMeetDateMode());
			dest.writeBundle(bundle);
		}

		public static final Creator<SwimmerAdvancedFilter> CREATOR = new SwimmerAdvancedFilterCreator();

		public void update(GeoLocation location) {
			// A null location leaves the filter unchanged.
			if (location != null) {
				this.setLocationName(location.getName());
				this.setLatitude(location.getLatitude());
				this.setLongitude(location.getLongitude());
				this.setCity(location.getCity());
				this.setStateCode(location.getStateCode());
				this.setCountry(location.getCountry());
			}
		}

		public void update(SwimmerAdvancedFilter filterToCopy) {
			// Copies all twelve fields, including both enabled flags and the meet-date mode. A
			// null argument throws NullPointerException.
			this.locationEnabled = filterToCopy.locationEnabled;
			this.locationName = filterToCopy.locationName;
			this.city = filterToCopy.city;
			this.stateCode = filterToCopy.stateCode;
			this.country = filterToCopy.country;
			this.latitude = filterToCopy.latitude;
			this.longitude = filterToCopy.longitude;
			this.gender = filterToCopy.gender;
			this.ageRangeEnabled = filterToCopy.ageRangeEnabled;
			this.ageMin = filterToCopy.ageMin;
			this.ageMax = filterToCopy.ageMax;
			this.meetDateMode = filterToCopy.meetDateMode;
		}

		public boolean isLocationEnabled() {
			return locationEnabled;
		}

		public void setLocationEnabled(boolean locationEnabled) {
			this.locationEnabled = locationEnabled;
		}

		public String getLocationName() {
			return locationName;
		}

		public void setLocationName(String locationName) {
			this.locationName = locationName;
		}

		public double getLatitude() {
			return latitude;
		}

		public void setLatitude(double latitude) {
			this.latitude = latitude;
		}

		public double getLongitude() {
			return longitude;
		}

		public void setLongitude(double longitude) {
			this.longitude = longitude;
		}

		public String getCity() {
			return city;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public String getStateCode() {
			return stateCode;
		}

		public void setStateCode(String stateCode) {
			this.stateCode = stateCode;
		}

		public String getCountry() {
			return country;
		}

		public void setCountry(String country) {
			this.country = country;
		}

		public int getGender() {
			return gender;
		}

		public void setGender(int gender) {
			this.gender = gender;
		}

		public boolean isAgeRangeEnabled() {
			return ageRangeEnabled;
		}

		public void setAgeRangeEnabled(boolean ageRangeEnabled) {
			this.ageRangeEnabled = ageRangeEnabled;
		}

		public int getAgeMin() {
			return ageMin;
		}

		public void setAgeMin(int ageMin) {
			this.ageMin = ageMin;
		}

		public int getAgeMax() {
			return ageMax;
		}

		public void setAgeMax(int ageMax) {
			this.ageMax = ageMax;
		}

		public int getMeetDateMode() {
			return meetDateMode;
		}

		public void setMeetDateMode(int meetDateMode) {
			this.meetDateMode = meetDateMode;
		}
	}
}
