/*
 * Wraps the search_layout_filter_selectable_cell_view layout, whose root is a single
 * ActiveTextView with no child views looked up. inflate creates that view and passes it to bind,
 * which only checks for null and casts.
 */
package com.pelvivio.aps.meetmobile.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvivio.aps.meetmobile.lib.basic.view.font.ActiveTextView;
import com.pelvivio.aps.meetmobile.search.R;

public final class SearchLayoutFilterSelectableCellViewBinding {
  @NonNull
  private final ActiveTextView rootView;

  private SearchLayoutFilterSelectableCellViewBinding(@NonNull ActiveTextView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public ActiveTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchLayoutFilterSelectableCellViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchLayoutFilterSelectableCellViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only supplies layout params. Attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.search_layout_filter_selectable_cell_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchLayoutFilterSelectableCellViewBinding bind(@NonNull View rootView) {
    // Checked despite @NonNull, so a null view fails with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException if rootView is not an ActiveTextView.
    return new SearchLayoutFilterSelectableCellViewBinding((ActiveTextView) rootView);
  }
}
