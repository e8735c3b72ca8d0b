/*
 * Gives typed access to the filter button image and title text of the search list title cell,
 * rooted at a ConstraintLayout. Both inflate overloads funnel into bind, which resolves btn_filter
 * and then title by ID and throws on the first one it cannot find.
 */
package com.pelvivio.aps.meetmobile.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvivio.aps.meetmobile.lib.basic.view.font.ActiveTextView;
import com.pelvivio.aps.meetmobile.search.R;

import androidx.viewbinding.ViewBindings;

public final class SearchListCellSearchTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnFilter;

  @NonNull
  public final ActiveTextView title;

  private SearchListCellSearchTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnFilter, @NonNull ActiveTextView title) {
    this.rootView = rootView;
    this.btnFilter = btnFilter;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchListCellSearchTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchListCellSearchTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here; the view is added to it below only when
    // attachToParent is set, and a null parent at that point throws.
    View root = inflater.inflate(R.layout.search_list_cell_search_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchListCellSearchTitleBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order. If both views are missing, id still holds R.id.btn_filter
    // when the block is left, so the exception names btn_filter.
    missingId: {
      id = R.id.btn_filter;
      ImageView btnFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnFilter == null) {
        break missingId;
      }

      id = R.id.title;
      ActiveTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new SearchListCellSearchTitleBinding((ConstraintLayout) rootView, btnFilter, title);
    }
    // getResourceName turns the numeric ID into its package:type/name form so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
