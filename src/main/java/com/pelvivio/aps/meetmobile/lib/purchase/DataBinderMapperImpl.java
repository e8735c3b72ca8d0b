package com.pelvivio.aps.meetmobile.lib.purchase;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.e_2;
import androidx.databinding.f_2;
import androidx.databinding.w_2;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends e_2 {
    /**
     * The table is empty and SparseIntArray.get returns 0 for absent ids, so the tag checks below
     * never throw.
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

    /**
     * Returns null for every layout id.
     */
    @Override
    public final w_2 getDataBinder(f_2 bindingComponent, View view, int layoutId) {
        if (tagRequiredViewIds.get(layoutId) > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }

        return null;
    }

    @Override
    public final w_2 getDataBinder(f_2 bindingComponent, View[] views, int layoutId) {
        // An empty views array skips the check, so views[0] is never read out of bounds.
        if (views.length != 0 && tagRequiredViewIds.get(layoutId) > 0) {
            Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }

        return null;
    }

}
