/*
 * Holds typed references to the meet search results screen under a ConstraintLayout root: a top
 * bar with a title and a filter button, a load-more list, an empty-state text and a filter tip
 * text. Callers either inflate the layout, optionally attaching it to a parent, or bind a view
 * that is already inflated. Both paths end in bind, which finds all six children in a fixed order
 * and throws at the first one missing.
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
import com.pelvivio.aps.meetmobile.lib.basic.view.loadmore.LoadMoreRecyclerView;
import com.pelvivio.aps.meetmobile.search.R;

import androidx.viewbinding.ViewBindings;

public final class SearchLayoutSearchMeetResultBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnFilter;

  @NonNull
  public final LoadMoreRecyclerView dataList;

  @NonNull
  public final ActiveTextView emptyView;

  @NonNull
  public final ActiveTextView title;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final ActiveTextView turnOffFilterTips;

  private SearchLayoutSearchMeetResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnFilter, @NonNull LoadMoreRecyclerView dataList,
      @NonNull ActiveTextView emptyView, @NonNull ActiveTextView title,
      @NonNull LinearLayout topBar, @NonNull ActiveTextView turnOffFilterTips) {
    this.rootView = rootView;
    this.btnFilter = btnFilter;
    this.dataList = dataList;
    this.emptyView = emptyView;
    this.title = title;
    this.topBar = topBar;
    this.turnOffFilterTips = turnOffFilterTips;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchLayoutSearchMeetResultBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchLayoutSearchMeetResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout parameters.
    // Attaching is done by addView below, which means attachToParent set to true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.search_layout_search_meet_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchLayoutSearchMeetResultBinding bind(@NonNull View rootView) {
    int id;
    // The label lets any failed lookup jump past the constructor to the error code with id still
    // set to that view's id. With btn_filter and data_list present but empty_view missing, the
    // exception names empty_view, and title, top_bar and turn_off_filter_tips are never looked up.
    missingId: {
      id = R.id.btn_filter;
      ImageView btnFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnFilter == null) {
        break missingId;
      }

      id = R.id.data_list;
      LoadMoreRecyclerView dataList = ViewBindings.findChildViewById(rootView, id);
      if (dataList == null) {
        break missingId;
      }

      id = R.id.empty_view;
      ActiveTextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.title;
      ActiveTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top_bar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.turn_off_filter_tips;
      ActiveTextView turnOffFilterTips = ViewBindings.findChildViewById(rootView, id);
      if (turnOffFilterTips == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a view of another type throws
      // ClassCastException even when all six children are found.
      return new SearchLayoutSearchMeetResultBinding((ConstraintLayout) rootView, btnFilter,
          dataList, emptyView, title, topBar, turnOffFilterTips);
    }
    // The id left by the break is turned into its full resource name, so the message says which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
