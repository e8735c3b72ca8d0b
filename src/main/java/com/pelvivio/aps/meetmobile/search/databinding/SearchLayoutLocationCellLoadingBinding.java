/*
 * Wraps the search_layout_location_cell_loading layout, whose root is a LinearLayoutCompat with no
 * child views looked up. inflate creates it and hands it to bind, which checks for null and casts.
 */
package com.pelvivio.aps.meetmobile.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.pelvivio.aps.meetmobile.search.R;

public final class SearchLayoutLocationCellLoadingBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  private SearchLayoutLocationCellLoadingBinding(@NonNull LinearLayoutCompat rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchLayoutLocationCellLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchLayoutLocationCellLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false. The addView below attaches only when asked, and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.search_layout_location_cell_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchLayoutLocationCellLoadingBinding bind(@NonNull View rootView) {
    // Checked despite @NonNull, so a null view fails with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException if the given view is not a LinearLayoutCompat.
    return new SearchLayoutLocationCellLoadingBinding((LinearLayoutCompat) rootView);
  }
}
