/*
 * Holds typed references to the views of the search_activity_swimmer_search_filter layout: a
 * ConstraintLayout root, an age filter, two SearchFilterSelectableView filters, a location filter,
 * a reset ActiveTextView, a LinearLayoutCompat container and a title view. Instances come only
 * from bind, which a caller either calls on an already inflated root or reaches through inflate,
 * which creates the layout first. bind returns an object only when every listed view is found, so
 * each public field is non-null on any instance a caller receives.
 */
package com.pelvivio.aps.meetmobile.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelvivio.aps.meetmobile.lib.basic.view.font.ActiveTextView;
import com.pelvivio.aps.meetmobile.search.R;
import com.pelvivio.aps.meetmobile.search.view.SearchFilterAgeView;
import com.pelvivio.aps.meetmobile.search.view.SearchFilterLocationView;
import com.pelvivio.aps.meetmobile.search.view.SearchFilterSelectableView;
import com.pelvivio.aps.meetmobile.search.view.SubPageTitleView;

import androidx.viewbinding.ViewBindings;

public final class SearchActivitySwimmerSearchFilterBinding {
  /**
   * Private, so callers reach the root only through getRoot; it is the same view passed to bind,
   * cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SearchFilterAgeView ageFilter;

  @NonNull
  public final ActiveTextView btnReset;

  @NonNull
  public final LinearLayoutCompat filtersLayout;

  /**
   * genderFilter and meetTypeFilter share the SearchFilterSelectableView type and differ only by
   * the id that bind uses to find them.
   */
  @NonNull
  public final SearchFilterSelectableView genderFilter;

  @NonNull
  public final SearchFilterLocationView locationFilter;

  @NonNull
  public final SearchFilterSelectableView meetTypeFilter;

  @NonNull
  public final SubPageTitleView titleView;

  /**
   * Private: bind is the only caller, and it calls this only after all seven child lookups
   * succeed.
   */
  private SearchActivitySwimmerSearchFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull SearchFilterAgeView ageFilter, @NonNull ActiveTextView btnReset,
      @NonNull LinearLayoutCompat filtersLayout, @NonNull SearchFilterSelectableView genderFilter,
      @NonNull SearchFilterLocationView locationFilter,
      @NonNull SearchFilterSelectableView meetTypeFilter, @NonNull SubPageTitleView titleView) {
    this.rootView = rootView;
    this.ageFilter = ageFilter;
    this.btnReset = btnReset;
    this.filtersLayout = filtersLayout;
    this.genderFilter = genderFilter;
    this.locationFilter = locationFilter;
    this.meetTypeFilter = meetTypeFilter;
    this.titleView = titleView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchActivitySwimmerSearchFilterBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params from the XML are not resolved against any
    // container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchActivitySwimmerSearchFilterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater uses parent only to build the root's
    // layout params. The next step does the attaching and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.search_activity_swimmer_search_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchActivitySwimmerSearchFilterBinding bind(@NonNull View rootView) {
    // The id of the current lookup is kept so a missing view can be reported by name.
    int id;
    // Each step stores id before searching, so a break leaves id naming the first missing view. If
    // several are missing, the one looked up earliest is reported, for example age_filter before
    // btn_reset.
    missingId: {
      id = R.id.age_filter;
      SearchFilterAgeView ageFilter = (SearchFilterAgeView) ViewBindings.findChildViewById(rootView, id);
      if (ageFilter == null) {
        break missingId;
      }

      id = R.id.btn_reset;
      ActiveTextView btnReset = (ActiveTextView) ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.filters_layout;
      LinearLayoutCompat filtersLayout = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (filtersLayout == null) {
        break missingId;
      }

      id = R.id.gender_filter;
      SearchFilterSelectableView genderFilter = (SearchFilterSelectableView) ViewBindings.findChildViewById(rootView, id);
      if (genderFilter == null) {
        break missingId;
      }

      id = R.id.location_filter;
      SearchFilterLocationView locationFilter = (SearchFilterLocationView) ViewBindings.findChildViewById(rootView, id);
      if (locationFilter == null) {
        break missingId;
      }

      id = R.id.meet_type_filter;
      SearchFilterSelectableView meetTypeFilter = (SearchFilterSelectableView) ViewBindings.findChildViewById(rootView, id);
      if (meetTypeFilter == null) {
        break missingId;
      }

      id = R.id.title_view;
      SubPageTitleView titleView = (SubPageTitleView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even after every
      // child was found.
      return new SearchActivitySwimmerSearchFilterBinding((ConstraintLayout) rootView, ageFilter,
          btnReset, filtersLayout, genderFilter, locationFilter, meetTypeFilter, titleView);
    }
    // Turns the stored id into its package-qualified resource name, so a missing btn_reset gives a
    // message ending in id/btn_reset.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
