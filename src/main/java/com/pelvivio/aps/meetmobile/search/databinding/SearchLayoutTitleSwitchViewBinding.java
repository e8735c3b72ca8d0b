/*
 * Binds a row of a title text and a SwitchMaterial toggle to final fields. The layout is inflated
 * into a required parent, which then serves as the binding root. bind checks the switch before the
 * title, so when both are absent the error names the switch. Any binding that is returned has both
 * fields non-null.
 */
package com.pelvivio.aps.meetmobile.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.pelvivio.aps.meetmobile.lib.basic.view.font.ActiveTextView;
import com.pelvivio.aps.meetmobile.search.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

import androidx.viewbinding.ViewBindings;

public final class SearchLayoutTitleSwitchViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SwitchMaterial switcher;

  @NonNull
  public final ActiveTextView title;

  private SearchLayoutTitleSwitchViewBinding(@NonNull View rootView,
      @NonNull SwitchMaterial switcher, @NonNull ActiveTextView title) {
    this.rootView = rootView;
    this.switcher = switcher;
    this.title = title;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchLayoutTitleSwitchViewBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it still holds the id that failed. The
    // code after the block turns that id into a resource name for the exception message.
    missingId: {
      id = R.id.switcher;
      SwitchMaterial switcher = ViewBindings.findChildViewById(rootView, id);
      if (switcher == null) {
        break missingId;
      }

      id = R.id.title;
      ActiveTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new SearchLayoutTitleSwitchViewBinding(rootView, switcher, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SearchLayoutTitleSwitchViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Without a parent there is nothing to inflate into and no root to pass to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.search_layout_title_switch_view, parent);
    return bind(parent);
  }
}
