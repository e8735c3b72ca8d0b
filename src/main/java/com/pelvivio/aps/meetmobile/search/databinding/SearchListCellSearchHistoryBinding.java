/*
 * Binds a search history cell under a ConstraintLayout root: a clock icon, a delete icon and a
 * title text. Callers inflate the layout, detached or added to a parent, or bind an existing view.
 * Either way bind resolves ic_clock, ic_delete and title in that order and throws at the first one
 * absent, so a returned binding never has a null field.
 */
package com.pelvivio.aps.meetmobile.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelvivio.aps.meetmobile.lib.basic.view.font.ActiveTextView;
import com.pelvivio.aps.meetmobile.search.R;

import androidx.viewbinding.ViewBindings;

public final class SearchListCellSearchHistoryBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icClock;

  @NonNull
  public final ImageView icDelete;

  @NonNull
  public final ActiveTextView title;

  private SearchListCellSearchHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView icClock, @NonNull ImageView icDelete, @NonNull ActiveTextView title) {
    this.rootView = rootView;
    this.icClock = icClock;
    this.icDelete = icDelete;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchListCellSearchHistoryBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchListCellSearchHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. When attachToParent is true, addView below attaches the root,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.search_list_cell_search_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchListCellSearchHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of the label skips the constructor. If ic_clock and ic_delete exist but title
    // does not, id is R.id.title at the break and the message names title.
    missingId: {
      id = R.id.ic_clock;
      ImageView icClock = ViewBindings.findChildViewById(rootView, id);
      if (icClock == null) {
        break missingId;
      }

      id = R.id.ic_delete;
      ImageView icDelete = ViewBindings.findChildViewById(rootView, id);
      if (icDelete == null) {
        break missingId;
      }

      id = R.id.title;
      ActiveTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of any other type throws
      // ClassCastException here.
      return new SearchListCellSearchHistoryBinding((ConstraintLayout) rootView, icClock, icDelete,
          title);
    }
    // The id that failed is turned into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
