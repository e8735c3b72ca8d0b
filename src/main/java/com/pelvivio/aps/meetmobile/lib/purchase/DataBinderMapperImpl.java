/*
 * Data binding mapper for a module that maps no layouts of its own. tagRequiredViewIds is empty,
 * so both getDataBinder methods skip the tag check and return null. Lookups by tag or id give no
 * result. collectDependencies hands binding requests on to the base adapters mapper.
 */
package com.pelvivio.aps.meetmobile.lib.purchase;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Map from layout id to a tag requirement. get returns zero for missing keys, so while the map
     * stays empty no layout requires a tag.
     */
    public static final SparseIntArray tagRequiredViewIds = new SparseIntArray(0);

    public DataBinderMapperImpl() {
    }

    @Override
    public final List collectDependencies() {
        ArrayList result = new ArrayList(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (tagRequiredViewIds.get(layoutId) > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }

        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // An empty view array skips the check, since there is no first view to read a tag from.
        if (views.length != 0 && tagRequiredViewIds.get(layoutId) > 0) {
            Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }

        return null;
    }

    /** No layout of this module is mapped here, so no tag names one. */
    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    /** This module declares no binding variables. */
    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
