/*
 * Binds the basic search filter screen layout to typed view references, looking up each required
 * child by id and failing fast if any is absent. Callers get an instance through inflate, which
 * creates the layout and hands its root to bind, or through bind on a root that is already
 * inflated; getRoot then returns that root for use as the content view.
 */
package com.pelvivio.aps.meetmobile.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelvivio.aps.meetmobile.lib.basic.view.font.ActiveTextView;
import com.pelvivio.aps.meetmobile.search.R;
import com.pelvivio.aps.meetmobile.search.view.SubPageTitleView;

import androidx.viewbinding.ViewBindings;

public final class SearchActivityBasicSearchFilterBinding {
    public final LinearLayout bottomLayout;

    public final ActiveTextView btnApply;

    public final ActiveTextView btnReset;

    public final LinearLayout filtersLayout;

    public final ConstraintLayout innerContentLayout;

    public final ConstraintLayout mainLayout;

    public final View navBarBg;

    /**
     * Same object as mainLayout, since bind uses the root view for both.
     */
    private final ConstraintLayout rootView;

    public final View statusBarBg;

    public final SubPageTitleView titleView;

    private SearchActivityBasicSearchFilterBinding(ConstraintLayout rootView, LinearLayout bottomLayout,
            ActiveTextView btnApply, ActiveTextView btnReset, LinearLayout filtersLayout,
            ConstraintLayout innerContentLayout, ConstraintLayout mainLayout, View navBarBg, View statusBarBg,
            SubPageTitleView titleView) {
        this.rootView = rootView;
        this.bottomLayout = bottomLayout;
        this.btnApply = btnApply;
        this.btnReset = btnReset;
        this.filtersLayout = filtersLayout;
        this.innerContentLayout = innerContentLayout;
        this.mainLayout = mainLayout;
        this.navBarBg = navBarBg;
        this.statusBarBg = statusBarBg;
        this.titleView = titleView;
    }

    /**
     * Each lookup is nested inside the previous null check, so the first missing view stops the
     * search, and id always holds the id of the last lookup tried. For example, if btn_reset is
     * absent, id still equals R.id.btn_reset when control falls out of the nest, and the exception
     * names it.
     */
    public static SearchActivityBasicSearchFilterBinding bind(View rootView) {
        int id = R.id.bottom_layout;
        LinearLayout bottomLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (bottomLayout != null) {
            id = R.id.btn_apply;
            ActiveTextView btnApply = (ActiveTextView) ViewBindings.findChildViewById(rootView, id);
            if (btnApply != null) {
                id = R.id.btn_reset;
                ActiveTextView btnReset = (ActiveTextView) ViewBindings.findChildViewById(rootView, id);
                if (btnReset != null) {
                    id = R.id.filters_layout;
                    LinearLayout filtersLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (filtersLayout != null) {
                        id = R.id.inner_content_layout;
                        ConstraintLayout innerContentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                        if (innerContentLayout != null) {
                            // The root itself becomes mainLayout without a lookup, so the root
                            // must be a ConstraintLayout or this cast throws ClassCastException.
                            ConstraintLayout mainLayout = (ConstraintLayout) rootView;
                            id = R.id.nav_bar_bg;
                            View navBarBg = ViewBindings.findChildViewById(rootView, id);
                            if (navBarBg != null) {
                                id = R.id.status_bar_bg;
                                View statusBarBg = ViewBindings.findChildViewById(rootView, id);
                                if (statusBarBg != null) {
                                    id = R.id.title_view;
                                    SubPageTitleView titleView = (SubPageTitleView) ViewBindings.findChildViewById(rootView, id);
                                    if (titleView != null) {
                                        return new SearchActivityBasicSearchFilterBinding((ConstraintLayout) rootView, bottomLayout, btnApply, btnReset, filtersLayout, innerContentLayout, mainLayout, navBarBg, statusBarBg, titleView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its resource name, so the NullPointerException
        // message names the view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static SearchActivityBasicSearchFilterBinding inflate(LayoutInflater layoutInflater) {
        // With no parent, the inflated root gets no layout parameters from a container and is not
        // attached anywhere.
        return inflate(layoutInflater, null, false);
    }

    public static SearchActivityBasicSearchFilterBinding inflate(LayoutInflater layoutInflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching, so the parent only supplies layout parameters; the root is
        // added by hand when asked, and parent must then be non-null.
        View root = layoutInflater.inflate(R.layout.search_activity_basic_search_filter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
