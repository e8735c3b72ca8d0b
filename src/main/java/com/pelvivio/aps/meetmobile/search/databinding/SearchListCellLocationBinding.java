/*
 * Binds a location list cell with a ConstraintLayout root: a location icon, an arrow icon, an info
 * layout, and two text views for the title and the message. Callers inflate the layout detached or
 * attached to a parent, or bind an existing view. Every path ends in bind, which resolves the five
 * children in the order arrow, location icon, info layout, message, title, and stops at the first
 * one missing. A returned binding therefore has all five fields set.
 */
package com.pelvivio.aps.meetmobile.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelvivio.aps.meetmobile.lib.basic.view.font.ActiveTextView;
import com.pelvivio.aps.meetmobile.search.R;

import androidx.viewbinding.ViewBindings;

public final class SearchListCellLocationBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icArrow;

  @NonNull
  public final ImageView icLocation;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final ActiveTextView msg;

  @NonNull
  public final ActiveTextView title;

  private SearchListCellLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView icArrow, @NonNull ImageView icLocation, @NonNull LinearLayout infoLayout,
      @NonNull ActiveTextView msg, @NonNull ActiveTextView title) {
    this.rootView = rootView;
    this.icArrow = icArrow;
    this.icLocation = icLocation;
    this.infoLayout = infoLayout;
    this.msg = msg;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchListCellLocationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchListCellLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself. addView handles that when attachToParent is
    // true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.search_list_cell_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchListCellLocationBinding bind(@NonNull View rootView) {
    int id;
    // If ic_arrow and ic_location are found but info_layout is not, id equals R.id.info_layout
    // when the break happens, so the exception reports that view and msg and title are never
    // searched.
    missingId: {
      id = R.id.ic_arrow;
      ImageView icArrow = ViewBindings.findChildViewById(rootView, id);
      if (icArrow == null) {
        break missingId;
      }

      id = R.id.ic_location;
      ImageView icLocation = ViewBindings.findChildViewById(rootView, id);
      if (icLocation == null) {
        break missingId;
      }

      id = R.id.info_layout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.msg;
      ActiveTextView msg = ViewBindings.findChildViewById(rootView, id);
      if (msg == null) {
        break missingId;
      }

      id = R.id.title;
      ActiveTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after all
      // lookups succeed.
      return new SearchListCellLocationBinding((ConstraintLayout) rootView, icArrow, icLocation,
          infoLayout, msg, title);
    }
    // The failing id is turned into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
