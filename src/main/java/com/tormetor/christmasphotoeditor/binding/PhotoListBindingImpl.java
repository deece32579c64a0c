/*
 * Binds an image path and a photo list to the preview image and recycler view through
 * ViewBindingAdapters, and drives the included toolbar binding along with its own. Setters mark
 * dirty bits and request a rebind; executeBindings calls only the adapters whose bits are set,
 * then runs the toolbar's pending bindings. Invalidation and the pending check both reach into the
 * toolbar binding, so the pair acts as one unit.
 */
package com.tormetor.christmasphotoeditor.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tormetor.christmasphotoeditor.R;
import com.tormetor.christmasphotoeditor.model.Photo;

import java.util.List;

public class PhotoListBindingImpl extends PhotoListBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    static {
        // Five binding slots: 0 root, 1 image, 2 recycler, 3 the included toolbar layout placed
        // under the root, and 4 the ad container found by its id.
        includes = new ViewDataBinding.IncludedLayouts(5);
        includes.setIncludes(0, new String[] {"layout_toolbar"}, new int[] {3}, new int[] {R.layout.layout_toolbar});
        
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.fl_native_ad, 4);
    }
    // views
    private final LinearLayoutCompat mboundView0;
    /**
     * Bit 0x2 marks imageUrl, 0x4 photos and 0x8 a full invalidation; 0x1 belongs to the toolbar
     * binding and is never set in this class.
     */
    private long mDirtyFlags = -1L;
    public PhotoListBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }
    private PhotoListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (com.tormetor.christmasphotoeditor.binding.ToolbarBinding) bindings[3]
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView.setTag(null);
        this.imageView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included toolbar also counts as pending here.
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 8L;
        }
        toolbarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String imageUrl = this.imageUrl;
        java.util.List<com.tormetor.christmasphotoeditor.model.Photo> photos = this.photos;
        // 0xc covers photos or full invalidation and 0xa covers imageUrl or full invalidation:
        // setPhotos alone leaves 0x4, so only the list is rebound, while invalidateAll's 0x8 runs
        // both adapters.
        if ((dirtyFlags & 0xcL) != 0) {
            com.tormetor.christmasphotoeditor.binding.ViewBindingAdapters.bindPhotoList(this.recyclerView, photos);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            com.tormetor.christmasphotoeditor.binding.ViewBindingAdapters.bindImage(this.imageView, imageUrl);
        }
        // Runs the toolbar's own bindings after this binding's, so one pass updates both.
        executeBindingsOn(toolbarBinding);
    }

    /* flag mapping
        flag 0 (0x1L): toolbarBinding
        flag 1 (0x2L): imageUrl
        flag 2 (0x4L): photos
        flag 3 (0x8L): null
    flag mapping end*/
    @Override
    public void setImageUrl(String Image_url) {
        this.imageUrl = Image_url;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
}
