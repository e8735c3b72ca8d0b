/*
 * Holds typed references to the views of the search_fragment_location_search layout: a
 * ConstraintLayout root, two ActiveTextViews, a RecyclerView and an MMOSearchView. inflate creates
 * the layout and passes its root to bind. bind looks up the four children by id and throws if any
 * is absent, so every field of a returned instance is non-null.
 */
package com.pelvivio.aps.meetmobile.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvivio.aps.meetmobile.lib.basic.view.font.ActiveTextView;
import com.pelvivio.aps.meetmobile.search.R;
import com.pelvivio.aps.meetmobile.search.view.MMOSearchView;

import androidx.viewbinding.ViewBindings;

public final class SearchFragmentLocationSearchBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ActiveTextView emptyView;

  @NonNull
  public final RecyclerView locationList;

  @NonNull
  public final MMOSearchView searchView;

  @NonNull
  public final ActiveTextView title;

  private SearchFragmentLocationSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActiveTextView emptyView, @NonNull RecyclerView locationList,
      @NonNull MMOSearchView searchView, @NonNull ActiveTextView title) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.locationList = locationList;
    this.searchView = searchView;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchFragmentLocationSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root's XML layout params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchFragmentLocationSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets layout params from it. The optional addView below
    // does the attaching and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.search_fragment_location_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchFragmentLocationSearchBinding bind(@NonNull View rootView) {
    // The id of the current lookup is kept so a missing view can be reported by name.
    int id;
    // Lookups run in the order empty_view, location_list, search_view, title. The first that
    // returns null exits the block with id still naming it.
    missingId: {
      id = R.id.empty_view;
      ActiveTextView emptyView = (ActiveTextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.location_list;
      RecyclerView locationList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (locationList == null) {
        break missingId;
      }

      id = R.id.search_view;
      MMOSearchView searchView = (MMOSearchView) ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.title;
      ActiveTextView title = (ActiveTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
      return new SearchFragmentLocationSearchBinding((ConstraintLayout) rootView, emptyView,
          locationList, searchView, title);
    }
    // getResourceName gives the package-qualified name of the missing id, which becomes the end of
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
