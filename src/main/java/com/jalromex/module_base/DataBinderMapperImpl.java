/*
 * Maps the single data-bound layout top_bar to its binding and back. getDataBinder turns the
 * layout resource id into a local code through INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's
 * tag and builds a TopBarBindingImpl. getLayoutId goes the other way, from a tag to the resource
 * id. convertBrIdToString names binding variable ids, and collectDependencies gives the runtime
 * the adapters' mapper to merge in.
 */
package com.jalromex.module_base;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalromex.module_base.databinding.TopBarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This module's binder mapper, as the data-binding compiler would generate it: it knows the one
 * data-bound layout, top_bar, whose processed root carries the tag "layout/top_bar_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_TOPBAR = 1;

    /**
     * SparseIntArray.get returns 0 for a missing key, so 0 means "not this module's layout"; local
     * codes must therefore start at 1.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.top_bar, LAYOUT_TOPBAR);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // An id from another module's layout reads as 0 and falls through to return null, so the
        // merged mapper can ask its other mappers.
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // The tag is how the binding checks the view came from the processed layout, so an
            // untagged root fails here rather than binding the wrong views.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_TOPBAR:
                    // A root of top_bar carrying any other tag is rejected with an exception
                    // instead of null, since the layout is known here.
                    if ("layout/top_bar_0".equals(tag)) {
                        return new TopBarBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for top_bar is invalid. Received: " + tag);
                default:
                    break;
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No layout of this module has a <merge> root.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // A tag that is not in the table, such as one from another module, gives 0, the same
        // answer as a null tag.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // An id not in the table gives null.
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<>(2);

        static {
            sKeys.put(BR._all, "_all");
            sKeys.put(BR.toolbarViewModel, "toolbarViewModel");
        }
    }

    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<>(1);

        static {
            sKeys.put("layout/top_bar_0", R.layout.top_bar);
        }
    }
}
