/*
 * Declares the data-binding type for the main search screen: typed references to its tabs, meet
 * and swimmer result views, history list, search view and layout containers, plus an activity
 * variable that the generated subclass applies to the views. The static bind and inflate methods
 * pass the search_activity_search layout id to ViewDataBinding and cast the result to this type,
 * so that layout must map to this binding. Callers then call setActivity to supply the
 * SearchActivity.
 */
package com.pelvivio.aps.meetmobile.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvivio.aps.meetmobile.search.R;
import com.pelvivio.aps.meetmobile.search.SearchActivity;
import com.pelvivio.aps.meetmobile.search.view.MMOSearchView;
import com.pelvivio.aps.meetmobile.search.view.SearchMeetResultView;
import com.pelvivio.aps.meetmobile.search.view.SearchSwimmerResultView;

public abstract class SearchActivitySearchBinding extends ViewDataBinding {
    /**
     * Assigned by the subclass in setActivity; it is null until then, so getActivity returns null
     * before that call.
     */
    protected SearchActivity mActivity;

    public final RadioButton btnMeet;

    public final RadioButton btnSwimmer;

    public final RecyclerView historyList;

    public final ConstraintLayout innerContentLayout;

    public final ConstraintLayout mainLayout;

    public final SearchMeetResultView meetResult;

    public final View navBarBg;

    public final MMOSearchView searchView;

    public final View statusBarBg;

    public final SearchSwimmerResultView swimmerResult;

    public final RadioGroup tabs;

    public SearchActivitySearchBinding(Object component, View rootView, int i, RadioButton btnMeet,
            RadioButton btnSwimmer, RecyclerView historyList, ConstraintLayout innerContentLayout,
            ConstraintLayout mainLayout, SearchMeetResultView meetResult, View navBarBg, MMOSearchView searchView,
            View statusBarBg, SearchSwimmerResultView swimmerResult, RadioGroup tabs) {
        super(component, rootView, i);
        this.btnMeet = btnMeet;
        this.btnSwimmer = btnSwimmer;
        this.historyList = historyList;
        this.innerContentLayout = innerContentLayout;
        this.mainLayout = mainLayout;
        this.meetResult = meetResult;
        this.navBarBg = navBarBg;
        this.searchView = searchView;
        this.statusBarBg = statusBarBg;
        this.swimmerResult = swimmerResult;
        this.tabs = tabs;
    }

    public static SearchActivitySearchBinding bind(View rootView) {
        DataBinderMapperImpl mapper = DataBindingUtil.a;
        return bind(rootView, null);
    }

    public static SearchActivitySearchBinding inflate(LayoutInflater layoutInflater, ViewGroup parent,
            boolean z) {
        DataBinderMapperImpl mapper = DataBindingUtil.a;
        return inflate(layoutInflater, parent, z, null);
    }

    public SearchActivity getActivity() {
        return this.mActivity;
    }

    @Deprecated
    public static SearchActivitySearchBinding bind(View rootView, Object component) {
        // ViewDataBinding.bind finds the binding class for the layout id and builds it on
        // rootView; the cast requires that class to be this type.
        return (SearchActivitySearchBinding) ViewDataBinding.bind(component, rootView, R.layout.search_activity_search);
    }

    @Deprecated
    public static SearchActivitySearchBinding inflate(LayoutInflater layoutInflater,
            ViewGroup parent, boolean attachToParent, Object component) {
        // inflateInternal inflates the layout and creates its binding in one step; attachToParent
        // decides whether the inflated root is added to parent.
        return (SearchActivitySearchBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.search_activity_search, parent, attachToParent, component);
    }

    public static SearchActivitySearchBinding inflate(LayoutInflater layoutInflater) {
        DataBinderMapperImpl mapper = DataBindingUtil.a;
        return inflate(layoutInflater, null);
    }

    @Deprecated
    public static SearchActivitySearchBinding inflate(LayoutInflater layoutInflater, Object component) {
        // Always inflates detached, with no parent to supply layout parameters.
        return (SearchActivitySearchBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.search_activity_search, null, false, component);
    }

    /**
     * The generated subclass stores the activity, marks the binding dirty and schedules a rebind.
     */
    public abstract void setActivity(SearchActivity searchActivity);
}
