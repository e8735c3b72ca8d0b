/*
 * Wraps a single SearchFilterCurrentLocationCellView that forms the whole root of the
 * current-location list cell, and binds no child fields. Both inflate overloads inflate the layout
 * detached and hand the result to bind, which only checks for null and casts.
 */
package com.pelvivio.aps.meetmobile.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvivio.aps.meetmobile.search.R;
import com.pelvivio.aps.meetmobile.search.view.SearchFilterCurrentLocationCellView;

public final class SearchListCellCurrentLocationBinding {
  @NonNull
  private final SearchFilterCurrentLocationCellView rootView;

  private SearchListCellCurrentLocationBinding(
      @NonNull SearchFilterCurrentLocationCellView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public SearchFilterCurrentLocationCellView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchListCellCurrentLocationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchListCellCurrentLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching. addView does the attaching when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.search_list_cell_current_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchListCellCurrentLocationBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a SearchFilterCurrentLocationCellView.
    return new SearchListCellCurrentLocationBinding((SearchFilterCurrentLocationCellView) rootView);
  }
}
