/*
 * Holds the root of a loading placeholder cell for swimmer lists, typed as LinearLayoutCompat,
 * with no child views bound. The one-argument inflate delegates with a null parent and no
 * attaching, and both inflate paths finish in bind.
 */
package com.pelvivio.aps.meetmobile.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.pelvivio.aps.meetmobile.search.R;

public final class SearchListCellLoadingSwimmerBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  private SearchListCellLoadingSwimmerBinding(@NonNull LinearLayoutCompat rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchListCellLoadingSwimmerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchListCellLoadingSwimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. addView below does that, so attachToParent set to true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.search_list_cell_loading_swimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchListCellLoadingSwimmerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast here, so a root that is not a LinearLayoutCompat throws ClassCastException.
    return new SearchListCellLoadingSwimmerBinding((LinearLayoutCompat) rootView);
  }
}
