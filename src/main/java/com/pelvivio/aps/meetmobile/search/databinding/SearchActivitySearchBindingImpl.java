/*
 * Implements the search screen binding by mapping the layout's views into an 11-slot array,
 * passing them to the parent's fields, and pushing the activity into the search view and tab
 * group. setActivity and invalidateAll set bits in a dirty-flag mask and request a rebind;
 * executeBindings later takes and clears that mask under the instance lock and applies the
 * activity again only when a relevant bit is set.
 */
package com.pelvivio.aps.meetmobile.search.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvivio.aps.meetmobile.search.BR;
import com.pelvivio.aps.meetmobile.search.R;
import com.pelvivio.aps.meetmobile.search.SearchActivity;
import com.pelvivio.aps.meetmobile.search.view.MMOSearchView;
import com.pelvivio.aps.meetmobile.search.view.SearchMeetResultView;
import com.pelvivio.aps.meetmobile.search.view.SearchSwimmerResultView;

public class SearchActivitySearchBindingImpl extends SearchActivitySearchBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps view ids to their slots in the bindings array, slots 3 to 10; slots 0 to 2 hold the
     * root, search view and tabs, as the private constructor reads them.
     */
    private static final SparseIntArray sViewsWithIds;

    /**
     * Bit 1 marks a new activity and bit 2 a full invalidation; the constructor's invalidateAll
     * replaces the starting value with 2.
     */
    private long mDirtyFlags = -1L;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.status_bar_bg, 3);
        sViewsWithIds.put(R.id.nav_bar_bg, 4);
        sViewsWithIds.put(R.id.inner_content_layout, 5);
        sViewsWithIds.put(R.id.btn_meet, 6);
        sViewsWithIds.put(R.id.btn_swimmer, 7);
        sViewsWithIds.put(R.id.history_list, 8);
        sViewsWithIds.put(R.id.meet_result, 9);
        sViewsWithIds.put(R.id.swimmer_result, 10);
    }

    public SearchActivitySearchBindingImpl(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 11, sIncludes, sViewsWithIds));
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        SearchActivity activity = this.mActivity;
        // Mask 3 covers both bits: after setActivity alone the flags are 1, after the
        // constructor's invalidateAll they are 2, and either gives a nonzero result that applies
        // the activity again, which is null if setActivity has not run yet.
        long j = dirtyFlags & 3L;
        if (j != 0L) {
            this.searchView.setParentView(activity);
            this.tabs.setOnCheckedChangeListener(activity);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so this clears bit 1 while still forcing a full rebind
            // through bit 2.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int index, Object value, int status) {
        return false;
    }

    @Override
    public void setActivity(SearchActivity activity) {
        this.mActivity = (SearchActivity) activity;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.activity);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (BR.activity == variableId) {
            setActivity((SearchActivity) value);
            return true;
        }
        return false;
    }

    private SearchActivitySearchBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, (int) 0, (RadioButton) bindings[6], (RadioButton) bindings[7], (RecyclerView) bindings[8], (ConstraintLayout) bindings[5], (ConstraintLayout) bindings[0], (SearchMeetResultView) bindings[9], (View) bindings[4], (MMOSearchView) bindings[1], (View) bindings[3], (SearchSwimmerResultView) bindings[10], (RadioGroup) bindings[2]);
        // Clears the layout tags that identified these three bound views, then tags the root with
        // this binding before the first invalidation.
        this.mainLayout.setTag(null);
        this.searchView.setTag(null);
        this.tabs.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
