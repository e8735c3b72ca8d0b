/*
 * Binds a FlexboxLayout and an ActiveTextView that the search_layout_filter_selectable_view layout
 * adds into a caller-supplied parent. inflate attaches the layout to parent and binds the parent,
 * so getRoot returns the caller's ViewGroup. bind returns an instance only when both views are
 * found.
 */
package com.pelvivio.aps.meetmobile.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.pelvivio.aps.meetmobile.lib.basic.view.font.ActiveTextView;
import com.pelvivio.aps.meetmobile.search.R;
import com.google.android.flexbox.FlexboxLayout;

import androidx.viewbinding.ViewBindings;

public final class SearchLayoutFilterSelectableViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FlexboxLayout itemsGroup;

  @NonNull
  public final ActiveTextView selectableViewTitle;

  private SearchLayoutFilterSelectableViewBinding(@NonNull View rootView,
      @NonNull FlexboxLayout itemsGroup, @NonNull ActiveTextView selectableViewTitle) {
    this.rootView = rootView;
    this.itemsGroup = itemsGroup;
    this.selectableViewTitle = selectableViewTitle;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchLayoutFilterSelectableViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected with the message parent before inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.search_layout_filter_selectable_view, parent);
    // bind searches every child of parent, not only the views this inflate added.
    return bind(parent);
  }

  @NonNull
  public static SearchLayoutFilterSelectableViewBinding bind(@NonNull View rootView) {
    // The id of the current lookup is kept so a missing view can be reported by name.
    int id;
    // items_group is checked before selectable_view_title, so if both are missing the exception
    // names items_group.
    missingId: {
      id = R.id.items_group;
      FlexboxLayout itemsGroup = (FlexboxLayout) ViewBindings.findChildViewById(rootView, id);
      if (itemsGroup == null) {
        break missingId;
      }

      id = R.id.selectable_view_title;
      ActiveTextView selectableViewTitle = (ActiveTextView) ViewBindings.findChildViewById(rootView, id);
      if (selectableViewTitle == null) {
        break missingId;
      }

      // rootView is stored uncast, so any View type is accepted as the root.
      return new SearchLayoutFilterSelectableViewBinding(rootView, itemsGroup, selectableViewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
