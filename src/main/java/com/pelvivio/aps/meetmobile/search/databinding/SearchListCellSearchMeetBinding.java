/*
 * Binds a meet list cell under a ConstraintLayout root with three text views for the date, the
 * location and the name. Both inflate overloads inflate the layout detached, attach it only when
 * asked, and pass the root to bind. bind finds date, location and name in that order and throws at
 * the first one missing, naming its id.
 */
package com.pelvivio.aps.meetmobile.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelvivio.aps.meetmobile.lib.basic.view.font.ActiveTextView;
import com.pelvivio.aps.meetmobile.search.R;

import androidx.viewbinding.ViewBindings;

public final class SearchListCellSearchMeetBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ActiveTextView date;

  @NonNull
  public final ActiveTextView location;

  @NonNull
  public final ActiveTextView name;

  private SearchListCellSearchMeetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActiveTextView date, @NonNull ActiveTextView location,
      @NonNull ActiveTextView name) {
    this.rootView = rootView;
    this.date = date;
    this.location = location;
    this.name = name;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchListCellSearchMeetBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchListCellSearchMeetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters. Attaching is left to addView, so
    // attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.search_list_cell_search_meet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchListCellSearchMeetBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the lookup in progress. If date is found but location is not, the
    // break leaves id as R.id.location and name is never searched.
    missingId: {
      id = R.id.date;
      ActiveTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.location;
      ActiveTextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.name;
      ActiveTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout, even if all
      // three text views were found.
      return new SearchListCellSearchMeetBinding((ConstraintLayout) rootView, date, location, name);
    }
    // The failing id becomes a full resource name, so the message shows which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
