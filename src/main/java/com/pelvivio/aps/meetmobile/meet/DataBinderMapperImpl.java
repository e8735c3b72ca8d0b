/*
 * Maps layout ids to data-binding classes for this module, but its lookup table starts empty and
 * both getDataBinder methods end by returning null. Binding requests therefore have to be met by
 * other mappers, such as the base adapters mapper that collectDependencies lists. The androidx
 * DataBinderMapper framework calls these overrides; nothing here keeps state beyond the static
 * layoutIds table.
 */
package com.pelvivio.aps.meetmobile.meet;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Starts with no entries; SparseIntArray.get returns 0 for an absent key, so the lookups below
     * read 0 unless a layout is added here.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        // A positive value means the layout is known here, and its root view must then carry a tag
        // or this throws; a known layout still yields null.
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
            int layoutId) {
        // An empty array has no root view to check, so null is returned before the table lookup;
        // otherwise only views[0] is tested for a tag.
        if(views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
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
