/*
 * Shows an on/off location filter: a title switch, plus a row with the chosen place's name that
 * opens a location search dialog. init wires everything. It listens on the parent's fragment
 * manager for a result under one shared key. Both that result and the switch report through the
 * caller's callback, with null meaning no location. The parent supplies the fragment manager and
 * the lifecycle that the result listener is bound to.
 */
package com.pelvivio.aps.meetmobile.search.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.pelvivio.aps.meetmobile.lib.basic.repo.SearchCityResp;
import com.pelvivio.aps.meetmobile.search.LocationSearchFragment;
import com.pelvivio.aps.meetmobile.search.R;

import org.jetbrains.annotations.NotNull;

import rx.functions.Action1;

public class SearchFilterLocationView extends LinearLayoutCompat {
	private final View locationInfoView;
	private final TextView locationNameView;
	private final TitleSwitchView titleView;

	public SearchFilterLocationView(Context context) {
		this(context, null);
	}

	public SearchFilterLocationView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SearchFilterLocationView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		inflate(getContext(), R.layout.search_layout_filter_location_view, this);
		setOrientation(VERTICAL);

		this.locationInfoView = findViewById(R.id.location_info);
		this.locationNameView = findViewById(R.id.location_name);
		this.titleView = findViewById(R.id.location_title);
	}

	/**
	 * Lets a host pass its fragment manager and its lifecycle in one object, since
	 * setFragmentResultListener needs both.
	 */
	public interface IParentView extends LifecycleOwner {
		FragmentManager getSupportFragmentManager();

		@Override
		@NotNull
		Lifecycle getLifecycle();
	}

	public void init(IParentView parentView, SearchCityResp currentLocation, Action1<SearchCityResp> locationResultAction) {
		FragmentManager manager = parentView.getSupportFragmentManager();
		// With parentView as the lifecycle owner, results arrive only while it is at least
		// started, and the listener is dropped when it is destroyed.
		manager.setFragmentResultListener("SEARCH_LOCATION_FRAGMENT_RESULT_KEY", parentView, (requestKey, distrubedData) -> handleLocationResult(locationResultAction, requestKey, distrubedData));

		this.locationInfoView.setOnClickListener(view -> openLocationSearch(manager, view));
		this.titleView.setOnCheckedChangeListener((button, checked) -> handleTitleToggled(locationResultAction, button, checked));

		// A null location counts as no filter: the switch is turned off and the label set to the
		// everywhere text.
		if(currentLocation == null) {
			this.titleView.setChecked(false);
			this.locationNameView.setText(R.string.search_filter_location_everywhere);
		} else {
			this.titleView.setChecked(true);
			this.locationNameView.setText(currentLocation.getMsg());
		}
	}

	public void reset() {
		this.titleView.setChecked(false);
		this.locationNameView.setText(getResources().getString(R.string.search_filter_location_everywhere));
		this.locationInfoView.setVisibility(GONE);
	}

	public static void openLocationSearch(FragmentManager fragmentManager, View view) {
		// showNow commits the dialog transaction immediately instead of scheduling it.
		LocationSearchFragment.newInstance().showNow(fragmentManager, "SearchLocationFragment");
	}

	public void handleLocationResult(Action1<SearchCityResp> locationResultAction, String type, Bundle distrubedData) {
		// The same string serves as the request key and the bundle key. A missing or null parcel
		// is ignored, leaving the label and the caller unchanged.
		if(type.equals("SEARCH_LOCATION_FRAGMENT_RESULT_KEY")) {
			SearchCityResp selectedLocation = distrubedData.getParcelable("SEARCH_LOCATION_FRAGMENT_RESULT_KEY");
			if(selectedLocation != null) {
				locationNameView.setText(selectedLocation.getMsg());
				locationResultAction.call(selectedLocation);
			}
		}
	}

	/**
	 * Turning the switch on only reveals the row and reports nothing until a place is picked.
	 * Turning it off reports null and restores the everywhere label.
	 */
	private void handleTitleToggled(Action1<SearchCityResp> locationResultAction, CompoundButton button, boolean checked) {
		if(checked) {
			locationInfoView.setVisibility(VISIBLE);
		} else {
			locationResultAction.call(null);
			this.locationNameView.setText(getResources().getString(R.string.search_filter_location_everywhere));
			locationInfoView.setVisibility(GONE);
		}
	}
}
