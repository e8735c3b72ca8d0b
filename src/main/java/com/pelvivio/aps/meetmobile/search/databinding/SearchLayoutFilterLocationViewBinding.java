/*
 * Binds the views that search_layout_filter_location_view adds into a caller-supplied parent: a
 * LinearLayoutCompat, an ActiveTextView and a TitleSwitchView. inflate attaches the layout to
 * parent and binds the parent. getRoot therefore returns the caller's ViewGroup rather than a view
 * this layout created.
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

public final class SearchLayoutFilterLocationViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayoutCompat locationInfo;

  @NonNull
  public final ActiveTextView locationName;

  @NonNull
  public final TitleSwitchView locationTitle;

  private SearchLayoutFilterLocationViewBinding(@NonNull View rootView,
      @NonNull LinearLayoutCompat locationInfo, @NonNull ActiveTextView locationName,
      @NonNull TitleSwitchView locationTitle) {
    this.rootView = rootView;
    this.locationInfo = locationInfo;
    this.locationName = locationName;
    this.locationTitle = locationTitle;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchLayoutFilterLocationViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent up front with the message parent, since the layout's views must be
    // attached to an existing container.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.search_layout_filter_location_view, parent);
    // Binding parent rather than an inflated root means the lookups below cover every child of
    // parent.
    return bind(parent);
  }

  @NonNull
  public static SearchLayoutFilterLocationViewBinding bind(@NonNull View rootView) {
    // The id of the current lookup is kept so a missing view can be reported by name.
    int id;
    // location_info is found first and cast here to LinearLayoutCompat, while the current-location
    // cell casts the same id to ConstraintLayout. This works because each lookup is limited to its
    // own root.
    missingId: {
      id = R.id.location_info;
      LinearLayoutCompat locationInfo = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (locationInfo == null) {
        break missingId;
      }

      id = R.id.location_name;
      ActiveTextView locationName = (ActiveTextView) ViewBindings.findChildViewById(rootView, id);
      if (locationName == null) {
        break missingId;
      }

      id = R.id.location_title;
      TitleSwitchView locationTitle = (TitleSwitchView) ViewBindings.findChildViewById(rootView, id);
      if (locationTitle == null) {
        break missingId;
      }

      return new SearchLayoutFilterLocationViewBinding(rootView, locationInfo, locationName,
          locationTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
