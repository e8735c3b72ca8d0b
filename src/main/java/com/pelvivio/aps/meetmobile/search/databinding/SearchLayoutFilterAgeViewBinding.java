/*
 * Binds a RangeSlider and a TitleSwitchView that the search_layout_filter_age_view layout adds
 * directly into a caller-supplied parent. inflate attaches the layout's views to that parent and
 * then binds the parent itself. As a result, rootView and getRoot are the parent, not a view
 * created by this layout.
 */
package com.pelvivio.aps.meetmobile.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.pelvivio.aps.meetmobile.search.R;
import com.pelvivio.aps.meetmobile.search.view.TitleSwitchView;
import com.google.android.material.slider.RangeSlider;

import androidx.viewbinding.ViewBindings;

public final class SearchLayoutFilterAgeViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RangeSlider ageRangeView;

  @NonNull
  public final TitleSwitchView ageTitle;

  private SearchLayoutFilterAgeViewBinding(@NonNull View rootView,
      @NonNull RangeSlider ageRangeView, @NonNull TitleSwitchView ageTitle) {
    this.rootView = rootView;
    this.ageRangeView = ageRangeView;
    this.ageTitle = ageTitle;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchLayoutFilterAgeViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked despite @NonNull, so a null parent fails at once with the message parent instead of
    // failing inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.search_layout_filter_age_view, parent);
    // bind searches all of parent's children, including any that parent held before this inflate.
    return bind(parent);
  }

  @NonNull
  public static SearchLayoutFilterAgeViewBinding bind(@NonNull View rootView) {
    // The id of the current lookup is kept so a missing view can be reported by name.
    int id;
    // age_range_view is looked up before age_title, so it is the one reported if both are missing.
    missingId: {
      id = R.id.age_range_view;
      RangeSlider ageRangeView = (RangeSlider) ViewBindings.findChildViewById(rootView, id);
      if (ageRangeView == null) {
        break missingId;
      }

      id = R.id.age_title;
      TitleSwitchView ageTitle = (TitleSwitchView) ViewBindings.findChildViewById(rootView, id);
      if (ageTitle == null) {
        break missingId;
      }

      return new SearchLayoutFilterAgeViewBinding(rootView, ageRangeView, ageTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
