/*
 * Data-binding mapper for the app module that binds no layouts itself. collectDependencies hands
 * the framework six other module mappers, and both getDataBinder overloads either return null or
 * throw, throwing only when the layout id is found in LAYOUT_ID_LOOKUP and the checked view has no
 * tag.
 */
package com.pelvivio.aps.meetmobile;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Any layout id never put here reads as 0 through get, which both getDataBinder methods treat
     * as not mapped.
     */
    public static final SparseIntArray LAYOUT_ID_LOOKUP = new SparseIntArray(0);


    @NonNull
    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // Capacity six matches the mappers added below, and the list keeps that insertion order.
        ArrayList list = new ArrayList(6);
        list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        list.add(new com.pelvivio.aps.meetmobile.lib.purchase.DataBinderMapperImpl());
        list.add(new com.pelvivio.aps.meetmobile.meet.DataBinderMapperImpl());
        list.add(new com.pelvivio.aps.meetmobile.passport.DataBinderMapperImpl());
        list.add(new com.pelvivio.aps.meetmobile.search.DataBinderMapperImpl());
        list.add(new com.pelvivio.aps.meetmobile.swimmer.DataBinderMapperImpl());
        return list;
    }


    @Nullable
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent componentRef, @NonNull View view, int layoutId) {
        byte tag = 0;

        if (LAYOUT_ID_LOOKUP.get(layoutId) <= 0) {
            return null;
        } else {
            // tag becomes 1 for a view with a tag and 0 for one without, so the test below throws
            // only in the untagged case.
            tag = (byte) (view.getTag() == null ? 0 : 1);

            if (tag < 1) {
                throw new RuntimeException("view must have a tag");
            } else {
                return null;
            }
        }
    }


    @Nullable
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent componentRef, @NonNull View[] views, int layoutId) {
        byte tag = 0;

        // An empty array returns null before views[0] is read, which would otherwise throw
        // ArrayIndexOutOfBoundsException.
        if (views.length == 0) {
            return null;
        } else {
            if (LAYOUT_ID_LOOKUP.get(layoutId) > 0) {
                // Only the first view's tag is checked; the other root views are not inspected.
                tag = (byte) (views[0].getTag() != null ? 1 : 0);

                if (tag < 1)
                    throw new RuntimeException("view must have a tag");
            }

            return null;
        }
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
