/*
 * Holds typed references to the search_layout_current_location_cell_view layout: a FrameLayout
 * root holding two ImageViews, three ActiveTextViews and a ConstraintLayout. inflate builds the
 * layout and delegates to bind. bind finds the six children by id in a fixed order and constructs
 * the binding only if all of them are present.
 */
package com.pelvivio.aps.meetmobile.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelvivio.aps.meetmobile.lib.basic.view.font.ActiveTextView;
import com.pelvivio.aps.meetmobile.search.R;

import androidx.viewbinding.ViewBindings;

public final class SearchLayoutCurrentLocationCellViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView icArrow;

  @NonNull
  public final ImageView icLocation;

  @NonNull
  public final ActiveTextView locating;

  /**
   * R.id.location_info is also looked up by SearchLayoutFilterLocationViewBinding, which casts it
   * to LinearLayoutCompat. Each lookup is limited to the root passed to its own bind, so the two
   * layouts do not clash.
   */
  @NonNull
  public final ConstraintLayout locationInfo;

  @NonNull
  public final ActiveTextView msg;

  @NonNull
  public final ActiveTextView title;

  /**
   * Only bind calls this, after all six lookups succeed.
   */
  private SearchLayoutCurrentLocationCellViewBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView icArrow, @NonNull ImageView icLocation, @NonNull ActiveTextView locating,
      @NonNull ConstraintLayout locationInfo, @NonNull ActiveTextView msg,
      @NonNull ActiveTextView title) {
    this.rootView = rootView;
    this.icArrow = icArrow;
    this.icLocation = icLocation;
    this.locating = locating;
    this.locationInfo = locationInfo;
    this.msg = msg;
    this.title = title;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchLayoutCurrentLocationCellViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root's XML layout params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchLayoutCurrentLocationCellViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, and parent, if given, only supplies layout params. The addView
    // below does the attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.search_layout_current_location_cell_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchLayoutCurrentLocationCellViewBinding bind(@NonNull View rootView) {
    // The id of the current lookup is kept so a missing view can be reported by name.
    int id;
    // id is reassigned before each search, and the first null result breaks out with id naming
    // that view. If ic_arrow and msg are both absent, ic_arrow is the one reported.
    missingId: {
      id = R.id.ic_arrow;
      ImageView icArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icArrow == null) {
        break missingId;
      }

      id = R.id.ic_location;
      ImageView icLocation = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icLocation == null) {
        break missingId;
      }

      id = R.id.locating;
      ActiveTextView locating = (ActiveTextView) ViewBindings.findChildViewById(rootView, id);
      if (locating == null) {
        break missingId;
      }

      id = R.id.location_info;
      ConstraintLayout locationInfo = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (locationInfo == null) {
        break missingId;
      }

      id = R.id.msg;
      ActiveTextView msg = (ActiveTextView) ViewBindings.findChildViewById(rootView, id);
      if (msg == null) {
        break missingId;
      }

      // R.id.title is the same id constant that SearchFragmentLocationSearchBinding looks up; the
      // search here covers only this rootView.
      id = R.id.title;
      ActiveTextView title = (ActiveTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casts the root to FrameLayout, throwing ClassCastException if the inflated root is another
      // type.
      return new SearchLayoutCurrentLocationCellViewBinding((FrameLayout) rootView, icArrow,
          icLocation, locating, locationInfo, msg, title);
    }
    // Reached only through a break; it reports the missing view's resource name in a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
