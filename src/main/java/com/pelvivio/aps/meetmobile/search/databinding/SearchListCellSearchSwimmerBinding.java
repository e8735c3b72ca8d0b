/*
 * Holds typed references to the four text views of a swimmer search list cell and to its
 * ConstraintLayout root. Both inflate overloads end in bind, which can also be called on a view
 * that is already inflated. bind looks up each child by ID in a fixed order and builds the binding
 * only when all four are found, otherwise it throws naming the first missing ID.
 */
package com.pelvivio.aps.meetmobile.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvivio.aps.meetmobile.lib.basic.view.font.ActiveTextView;
import com.pelvivio.aps.meetmobile.search.R;

import androidx.viewbinding.ViewBindings;

public final class SearchListCellSearchSwimmerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ActiveTextView more;

  @NonNull
  public final ActiveTextView name;

  @NonNull
  public final ActiveTextView nameAbbreviation;

  @NonNull
  public final ActiveTextView team;

  private SearchListCellSearchSwimmerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActiveTextView more, @NonNull ActiveTextView name,
      @NonNull ActiveTextView nameAbbreviation, @NonNull ActiveTextView team) {
    this.rootView = rootView;
    this.more = more;
    this.name = name;
    this.nameAbbreviation = nameAbbreviation;
    this.team = team;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchListCellSearchSwimmerBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, LayoutInflater has no container to build layout params from, so the root's
    // layout attributes from XML are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchListCellSearchSwimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets parent supply layout params without adding the
    // view; attaching is done separately by addView. If attachToParent is true with a null parent,
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.search_list_cell_search_swimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchListCellSearchSwimmerBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block exits on the first lookup that returns null while id still holds that
    // view's ID. For example, if name is absent, id is R.id.name when the block is left, so the
    // message names name and team is never checked.
    missingId: {
      id = R.id.more;
      ActiveTextView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.name;
      ActiveTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.name_abbreviation;
      ActiveTextView nameAbbreviation = ViewBindings.findChildViewById(rootView, id);
      if (nameAbbreviation == null) {
        break missingId;
      }

      id = R.id.team;
      ActiveTextView team = ViewBindings.findChildViewById(rootView, id);
      if (team == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; binding any other root
      // throws ClassCastException.
      return new SearchListCellSearchSwimmerBinding((ConstraintLayout) rootView, more, name,
          nameAbbreviation, team);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
