/*
 * Binds a location history cell under a ConstraintLayout root: a delete image, a clock icon and a
 * title text. Inflation creates the root detached and adds it to the parent only on request, and
 * then hands it to bind. bind looks up the delete image, the clock icon and the title in that
 * order. The first miss ends the search and throws a NullPointerException naming that id.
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

public final class SearchListCellLocationHistoryBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnDelete;

  @NonNull
  public final ImageView icClock;

  @NonNull
  public final ActiveTextView title;

  private SearchListCellLocationHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnDelete, @NonNull ImageView icClock, @NonNull ActiveTextView title) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.icClock = icClock;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchListCellLocationHistoryBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchListCellLocationHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent set to true needs a non-null parent, because addView below does the
    // attaching.
    View root = inflater.inflate(R.layout.search_list_cell_location_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchListCellLocationHistoryBinding bind(@NonNull View rootView) {
    int id;
    // With btn_delete present but ic_clock absent, the break leaves id as R.id.ic_clock, so the
    // message names ic_clock and title is never looked up.
    missingId: {
      id = R.id.btn_delete;
      ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.ic_clock;
      ImageView icClock = ViewBindings.findChildViewById(rootView, id);
      if (icClock == null) {
        break missingId;
      }

      id = R.id.title;
      ActiveTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout.
      return new SearchListCellLocationHistoryBinding((ConstraintLayout) rootView, btnDelete,
          icClock, title);
    }
    // getResourceName gives the readable resource name of the id left by the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
