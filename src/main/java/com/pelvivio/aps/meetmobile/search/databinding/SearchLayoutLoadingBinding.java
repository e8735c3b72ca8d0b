/*
 * Binds the single LinearLayoutCompat that the search_layout_loading layout adds into a
 * caller-supplied parent. inflate attaches the layout to parent and then binds the parent. getRoot
 * returns the caller's ViewGroup, and searchLoading is the only child reference.
 */
package com.pelvivio.aps.meetmobile.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.pelvivio.aps.meetmobile.search.R;

import androidx.viewbinding.ViewBindings;

public final class SearchLayoutLoadingBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayoutCompat searchLoading;

  private SearchLayoutLoadingBinding(@NonNull View rootView,
      @NonNull LinearLayoutCompat searchLoading) {
    this.rootView = rootView;
    this.searchLoading = searchLoading;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchLayoutLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with the message parent when given null, before the inflater runs.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.search_layout_loading, parent);
    return bind(parent);
  }

  @NonNull
  public static SearchLayoutLoadingBinding bind(@NonNull View rootView) {
    // The id of the current lookup is kept so a missing view can be reported by name.
    int id;
    // With only one lookup, the exception after the block can only name search_loading.
    missingId: {
      id = R.id.search_loading;
      LinearLayoutCompat searchLoading = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (searchLoading == null) {
        break missingId;
      }

      // Reached only when search_loading was found among rootView's children.
      return new SearchLayoutLoadingBinding(rootView, searchLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
