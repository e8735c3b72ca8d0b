/*
 * Binds a sub-page title bar, made of a close image and a title text, to final fields. inflate
 * adds the layout's content into the given parent and binds the parent itself, so getRoot returns
 * that parent rather than a separate inflated view. bind looks up the close image first, then the
 * title, and throws with the name of the first id it cannot find.
 */
package com.pelvivio.aps.meetmobile.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.pelvivio.aps.meetmobile.lib.basic.view.font.ActiveTextView;
import com.pelvivio.aps.meetmobile.search.R;

import androidx.viewbinding.ViewBindings;

public final class SearchLayoutSubPageTitleViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ActiveTextView title;

  private SearchLayoutSubPageTitleViewBinding(@NonNull View rootView, @NonNull ImageView btnClose,
      @NonNull ActiveTextView title) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.title = title;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchLayoutSubPageTitleViewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it still holds the failing id. If btn_close
    // is missing, the title is never searched.
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.title;
      ActiveTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new SearchLayoutSubPageTitleViewBinding(rootView, btnClose, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SearchLayoutSubPageTitleViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is checked explicitly because the layout is inflated into it and it then serves
    // as the binding root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.search_layout_sub_page_title_view, parent);
    return bind(parent);
  }
}
