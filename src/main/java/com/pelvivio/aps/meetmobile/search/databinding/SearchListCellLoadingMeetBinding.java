/*
 * Holds only the root view of a loading placeholder cell for meet lists, with no child views bound
 * and no cast applied to the root. Inflating without a parent yields a detached root. With
 * attachToParent set to true, the root is added to the parent after inflation.
 */
package com.pelvivio.aps.meetmobile.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvivio.aps.meetmobile.search.R;

public final class SearchListCellLoadingMeetBinding {
  @NonNull
  private final View rootView;

  private SearchListCellLoadingMeetBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchListCellLoadingMeetBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchListCellLoadingMeetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters here, because attaching is left to
    // addView.
    View root = inflater.inflate(R.layout.search_list_cell_loading_meet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchListCellLoadingMeetBinding bind(@NonNull View rootView) {
    // bind accepts any non-null view, whatever its type or children, because nothing inside it is
    // looked up.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SearchListCellLoadingMeetBinding(rootView);
  }
}
