/*
 * Binds the views that search_layout_filter_date_range_view adds into a caller-supplied parent: a
 * LinearLayoutCompat, a TitleSwitchView and two ActiveTextViews, one for each end of the range.
 * inflate requires a non-null parent, attaches the layout's views to it and then binds that
 * parent. getRoot therefore returns the caller's own ViewGroup.
 */
package com.pelvivio.aps.meetmobile.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.pelvivio.aps.meetmobile.lib.basic.view.font.ActiveTextView;
import com.pelvivio.aps.meetmobile.search.R;
import com.pelvivio.aps.meetmobile.search.view.TitleSwitchView;

import androidx.viewbinding.ViewBindings;

public final class SearchLayoutFilterDateRangeViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayoutCompat dateRangeInfo;

  @NonNull
  public final TitleSwitchView dateRangeTitle;

  @NonNull
  public final ActiveTextView endDate;

  @NonNull
  public final ActiveTextView startDate;

  private SearchLayoutFilterDateRangeViewBinding(@NonNull View rootView,
      @NonNull LinearLayoutCompat dateRangeInfo, @NonNull TitleSwitchView dateRangeTitle,
      @NonNull ActiveTextView endDate, @NonNull ActiveTextView startDate) {
    this.rootView = rootView;
    this.dateRangeInfo = dateRangeInfo;
    this.dateRangeTitle = dateRangeTitle;
    this.endDate = endDate;
    this.startDate = startDate;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchLayoutFilterDateRangeViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // This explicit check makes a null parent throw NullPointerException with the message parent
    // before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent because parent is non-null. Its return value is
    // not needed, since the binding root is parent itself.
    inflater.inflate(R.layout.search_layout_filter_date_range_view, parent);
    return bind(parent);
  }

  @NonNull
  public static SearchLayoutFilterDateRangeViewBinding bind(@NonNull View rootView) {
    // The id of the current lookup is kept so a missing view can be reported by name.
    int id;
    // Lookup order is date_range_info, date_range_title, end_date, start_date. A break leaves id
    // on the first one not found, and the code after the block names it in the exception.
    missingId: {
      id = R.id.date_range_info;
      LinearLayoutCompat dateRangeInfo = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (dateRangeInfo == null) {
        break missingId;
      }

      id = R.id.date_range_title;
      TitleSwitchView dateRangeTitle = (TitleSwitchView) ViewBindings.findChildViewById(rootView, id);
      if (dateRangeTitle == null) {
        break missingId;
      }

      id = R.id.end_date;
      ActiveTextView endDate = (ActiveTextView) ViewBindings.findChildViewById(rootView, id);
      if (endDate == null) {
        break missingId;
      }

      id = R.id.start_date;
      ActiveTextView startDate = (ActiveTextView) ViewBindings.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      // No cast is needed, because rootView is kept as a plain View.
      return new SearchLayoutFilterDateRangeViewBinding(rootView, dateRangeInfo, dateRangeTitle,
          endDate, startDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
