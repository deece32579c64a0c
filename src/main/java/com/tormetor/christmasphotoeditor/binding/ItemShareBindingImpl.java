/*
 * Binds a Photo to one share item: the root layout gets a click listener, the image view shows the
 * thumbnail and the text view the title. Setters record changed inputs as bits in mDirtyFlags and
 * request a rebind, and executeBindings updates only the affected views. Clicks return through
 * ItemClickListener into onItemClick, which reads the handler and photo at click time.
 */
package com.tormetor.christmasphotoeditor.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tormetor.christmasphotoeditor.handler.ShareHandler;
import com.tormetor.christmasphotoeditor.listener.ItemClickListener;
import com.tormetor.christmasphotoeditor.model.Photo;

public class ItemShareBindingImpl extends ItemShareBinding implements ItemClickListener.ItemClickCallback  {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    static {
        includes = null;
        viewsWithIds = null;
    }
    // views
    private final LinearLayoutCompat mboundView0;
    private final AppCompatImageView mboundView1;
    private final TextView mboundView2;
    // listeners
    private final View.OnClickListener mCallback1;
    /**
     * Bit 0x1 marks clickHandler, 0x2 photo and 0x4 a full invalidation; the starting value of -1
     * has every bit set until the constructor's invalidateAll replaces it with 0x4.
     */
    private long mDirtyFlags = -1L;
    public ItemShareBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }
    private ItemShareBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ItemClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are taken and cleared under the lock, so a setter called while views are being
            // updated sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.tormetor.christmasphotoeditor.model.Photo photo = this.photo;
        java.lang.String photoTitle = null;
        android.graphics.drawable.Drawable photoThumbnail = null;

        // 0x6 means photo or full invalidation; for example setPhoto leaves 0x2, and 0x2 & 0x6 is
        // nonzero, so title and thumbnail are read again. A null photo leaves both null, which
        // clears the image and text.
        if ((dirtyFlags & 0x6L) != 0) {
                if (photo != null) {
                    // read photo.title
                    photoTitle = photo.getTitle();
                    // read photo.thumbnail
                    photoThumbnail = photo.getThumbnail();
                }
        }
        // The click listener is attached only on a full invalidation, since it never changes;
        // setPhoto alone gives 0x2 & 0x4 = 0 and skips this.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView1, photoThumbnail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, photoTitle);
        }
    }
    // callback impls
    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        // clickHandler != null
        boolean clickHandlerJavaLangObjectNull = false;
        // clickHandler
        com.tormetor.christmasphotoeditor.handler.ShareHandler clickHandler = this.clickHandler;
        // photo
        com.tormetor.christmasphotoeditor.model.Photo photo = this.photo;

        clickHandlerJavaLangObjectNull = (clickHandler) != (null);
        // A click with no handler set does nothing; the photo is passed even when it is null.
        if (clickHandlerJavaLangObjectNull) {
            clickHandler.onShareClick(photo);
        }
    }

    /* flag mapping
        flag 0 (0x1L): clickHandler
        flag 1 (0x2L): photo
        flag 2 (0x4L): null
    flag mapping end*/
    @Override
    public void setClickHandler(ShareHandler ClickHandler) {
        this.clickHandler = ClickHandler;
        synchronized(this) {
            // Bit 0x1 is read by no check in executeBindings; a new handler takes effect because
            // onItemClick reads the field on each click.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setPhoto(Photo Photo) {
        this.photo = Photo;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
}
