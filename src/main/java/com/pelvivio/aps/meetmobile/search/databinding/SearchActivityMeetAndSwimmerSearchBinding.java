/*
 * Binds the meet and swimmer search screen layout to typed references for its filter button,
 * load-more list, empty-state text, search view, title and top bar. bind resolves each child by id
 * from a root view and throws if one is missing, while the inflate overloads create the layout
 * first and then pass it to bind; getRoot exposes the root ConstraintLayout.
 */
package com.pelvivio.aps.meetmobile.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelvivio.aps.meetmobile.lib.basic.view.font.ActiveTextView;
import com.pelvivio.aps.meetmobile.lib.basic.view.loadmore.LoadMoreRecyclerView;
import com.pelvivio.aps.meetmobile.search.R;
import com.pelvivio.aps.meetmobile.search.view.MMOSearchView;

import androidx.viewbinding.ViewBindings;

public final class SearchActivityMeetAndSwimmerSearchBinding {
    public final ImageView btnFilter;

    public final LoadMoreRecyclerView dataList;

    public final ActiveTextView emptyView;

    private final ConstraintLayout rootView;

    public final MMOSearchView searchView;

    public final ActiveTextView title;

    public final LinearLayout topBar;

    private SearchActivityMeetAndSwimmerSearchBinding(ConstraintLayout rootView, ImageView btnFilter,
            LoadMoreRecyclerView dataList, ActiveTextView emptyView, MMOSearchView searchView, ActiveTextView title,
            LinearLayout topBar) {
        this.rootView = rootView;
        this.btnFilter = btnFilter;
        this.dataList = dataList;
        this.emptyView = emptyView;
        this.searchView = searchView;
        this.title = title;
        this.topBar = topBar;
    }

    /**
     * Lookups are nested in declaration order, so only the first missing id is reported and later
     * views are not searched; on success the root is cast to ConstraintLayout, which it must be.
     */
    public static SearchActivityMeetAndSwimmerSearchBinding bind(View rootView) {
        int id = R.id.btn_filter;
        ImageView btnFilter = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (btnFilter != null) {
            id = R.id.data_list;
            LoadMoreRecyclerView dataList = (LoadMoreRecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (dataList != null) {
                id = R.id.empty_view;
                ActiveTextView emptyView = (ActiveTextView) ViewBindings.findChildViewById(rootView, id);
                if (emptyView != null) {
                    id = R.id.search_view;
                    MMOSearchView searchView = (MMOSearchView) ViewBindings.findChildViewById(rootView, id);
                    if (searchView != null) {
                        id = R.id.title;
                        ActiveTextView title = (ActiveTextView) ViewBindings.findChildViewById(rootView, id);
                        if (title != null) {
                            id = R.id.top_bar;
                            LinearLayout topBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                            if (topBar != null) {
                                return new SearchActivityMeetAndSwimmerSearchBinding((ConstraintLayout) rootView, btnFilter, dataList, emptyView, searchView, title, topBar);
                            }
                        }
                    }
                }
            }
        }
        // id still holds the last lookup tried here, for example R.id.search_view when only that
        // view is absent, and its resource name becomes the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static SearchActivityMeetAndSwimmerSearchBinding inflate(LayoutInflater layoutInflater) {
        // Inflates a detached root that gets no layout parameters from a container.
        return inflate(layoutInflater, null, false);
    }

    public static SearchActivityMeetAndSwimmerSearchBinding inflate(LayoutInflater layoutInflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing false for attachToRoot makes inflate return the layout root rather than the
        // parent, so bind runs on it; attaching, if asked for, is done by addView and needs a
        // non-null parent.
        View root = layoutInflater.inflate(R.layout.search_activity_meet_and_swimmer_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
