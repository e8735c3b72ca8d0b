/*
 * Binds the three child views of a search bar layout (a back image, a cancel text view and a
 * SearchView) to final fields, so callers reach them without repeated lookups. The layout is
 * inflated straight into a caller-supplied parent, and that parent becomes the binding root. bind
 * searches the root's descendants for each view and throws if any one is absent, so a constructed
 * binding never holds a null field.
 */
package com.pelvivio.aps.meetmobile.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;

import com.pelvivio.aps.meetmobile.lib.basic.view.font.ActiveTextView;
import com.pelvivio.aps.meetmobile.search.R;

import androidx.viewbinding.ViewBindings;

public final class SearchLayoutMmoSearchViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ActiveTextView btnCancel;

  @NonNull
  public final SearchView innerSearchView;

  private SearchLayoutMmoSearchViewBinding(@NonNull View rootView, @NonNull ImageView btnBack,
      @NonNull ActiveTextView btnCancel, @NonNull SearchView innerSearchView) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnCancel = btnCancel;
    this.innerSearchView = innerSearchView;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchLayoutMmoSearchViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before testing the result. A break therefore leaves id
    // naming the first view not found. For example, if btn_back exists but btn_cancel does not, id
    // is R.id.btn_cancel and the message names that view.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      ActiveTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.inner_search_view;
      SearchView innerSearchView = ViewBindings.findChildViewById(rootView, id);
      if (innerSearchView == null) {
        break missingId;
      }

      return new SearchLayoutMmoSearchViewBinding(rootView, btnBack, btnCancel, innerSearchView);
    }
    // getResourceName turns the numeric id into its full resource name, so the exception text is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SearchLayoutMmoSearchViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is both the inflation target and the binding root, so without it there is nothing
    // to inflate into or bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.search_layout_mmo_search_view, parent);
    return bind(parent);
  }
}
