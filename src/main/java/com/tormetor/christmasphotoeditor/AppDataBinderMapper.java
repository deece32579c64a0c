/*
 * Lets data binding turn an inflated view into the right generated binding class. A static table
 * maps three layout resource ids to small case numbers. The single-view lookup then checks the
 * root view's tag before constructing the matching implementation. Unknown layouts yield null, so
 * other mappers, such as the base-adapters mapper returned by collectDependencies, can handle
 * them.
 */
package com.tormetor.christmasphotoeditor;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tormetor.christmasphotoeditor.binding.ItemShareBindingImpl;
import com.tormetor.christmasphotoeditor.binding.PhotoListBindingImpl;
import com.tormetor.christmasphotoeditor.binding.ToolbarBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class AppDataBinderMapper extends DataBinderMapper {
    /**
     * Case numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can
     * mean "not one of these layouts".
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(3);

    static {
        layoutIds.put(R.layout.activity_share_image, 1);
        layoutIds.put(R.layout.item_share, 2);
        layoutIds.put(R.layout.layout_toolbar, 3);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For a layout id outside the table, this is 0, and the method skips straight to returning
        // null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            // Views without a tag are rejected with an exception, not null, because the layout is
            // known but the view cannot be checked against it.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts only the exact tag written for that layout's root,
            // "layout/<name>_0". Any other tag throws instead of building a binding of the wrong
            // shape. Note that activity_share_image maps to PhotoListBindingImpl.
            switch (localizedLayoutId) {
                case 1: {
                    if ("layout/activity_share_image_0".equals(tag)) {
                        return new PhotoListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_share_image is invalid. Received: " + tag);
                }
                case 2: {
                    if ("layout/item_share_0".equals(tag)) {
                        return new ItemShareBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_share is invalid. Received: " + tag);
                }
                case 3: {
                    if ("layout/layout_toolbar_0".equals(tag)) {
                        return new ToolbarBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_toolbar is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup. Otherwise only the first view's
        // tag is checked, and even a known layout with a tag ends in null, since no case here
        // builds a multi-root binding.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // Supplies the library's base-adapters mapper, so bindings that this mapper returns null
        // for can still be resolved by it.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
