/*
 * Binds the views of the search result preview card, whose layout is inflated directly into a
 * caller-supplied parent rather than owning a root of its own. inflate attaches the layout to
 * parent and then binds against parent itself, so the binding's root is the container passed in.
 * bind checks five children in order: empty view, result content, results list, title and the
 * view-more link. It throws on the first one that is absent.
 */
package com.pelvivio.aps.meetmobile.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.pelvivio.aps.meetmobile.lib.basic.view.font.ActiveTextView;
import com.pelvivio.aps.meetmobile.search.R;

import androidx.viewbinding.ViewBindings;

public final class SearchResultPreviewCardViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ActiveTextView emptyView;

  @NonNull
  public final LinearLayout resultContent;

  @NonNull
  public final LinearLayoutCompat results;

  @NonNull
  public final ActiveTextView title;

  @NonNull
  public final ActiveTextView viewMoreResults;

  private SearchResultPreviewCardViewBinding(@NonNull View rootView,
      @NonNull ActiveTextView emptyView, @NonNull LinearLayout resultContent,
      @NonNull LinearLayoutCompat results, @NonNull ActiveTextView title,
      @NonNull ActiveTextView viewMoreResults) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.resultContent = resultContent;
    this.results = results;
    this.title = title;
    this.viewMoreResults = viewMoreResults;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultPreviewCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check fails before any inflation, even though the parameter is annotated
    // NonNull, because parent is both the attach target and the binding root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, which is why the child IDs
    // can then be found by searching parent.
    inflater.inflate(R.layout.search_result_preview_card_view, parent);
    return bind(parent);
  }

  @NonNull
  public static SearchResultPreviewCardViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.empty_view;
      ActiveTextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.result_content;
      LinearLayout resultContent = ViewBindings.findChildViewById(rootView, id);
      if (resultContent == null) {
        break missingId;
      }

      id = R.id.results;
      LinearLayoutCompat results = ViewBindings.findChildViewById(rootView, id);
      if (results == null) {
        break missingId;
      }

      id = R.id.title;
      ActiveTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view_more_results;
      ActiveTextView viewMoreResults = ViewBindings.findChildViewById(rootView, id);
      if (viewMoreResults == null) {
        break missingId;
      }

      return new SearchResultPreviewCardViewBinding(rootView, emptyView, resultContent, results,
          title, viewMoreResults);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
