/*
 * Data-binding mapper for this module that maps no layouts of its own and delegates to the base
 * adapters mapper through collectDependencies. Both getDataBinder overloads look up the layout id
 * in layoutIds. They fail only when a mapped layout's root view has no tag, and otherwise return
 * null.
 */
package com.pelvivio.aps.meetmobile.swimmer;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Nothing in this class adds entries, and SparseIntArray.get returns 0 for a missing key, so
     * while the table stays empty the tag check never throws.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(0);

    @Override
    public List collectDependencies() {
        List result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataComponent, View view, int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);

        if((localizedLayoutId > 0) && (view.getTag() == null)) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataComponent, View[] view, int layoutId) {
        // An empty view array has no root to check, so null is returned at once.
        if(view.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);

        if((localizedLayoutId > 0) && (view[0].getTag() == null)) {
            throw new RuntimeException("view must have a tag");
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
