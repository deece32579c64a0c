/*
 * Declares the binding for a screen with a toolbar, a photo preview, a photo list and an ad
 * container, exposing those views as final fields and taking an image path and a photo list as
 * variables.
 */
package com.tormetor.christmasphotoeditor.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tormetor.christmasphotoeditor.model.Photo;

import java.util.List;

public abstract class PhotoListBinding extends ViewDataBinding {
  public final FrameLayout nativeAdContainer;

  public final RecyclerView recyclerView;

  public final SimpleDraweeView imageView;

  public final ToolbarBinding toolbarBinding;

  protected String imageUrl;

  protected List<Photo> photos;

  protected PhotoListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout nativeAdContainer, RecyclerView recyclerView, SimpleDraweeView imageView,
      ToolbarBinding toolbarBinding) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nativeAdContainer = nativeAdContainer;
    this.recyclerView = recyclerView;
    this.imageView = imageView;
    this.toolbarBinding = toolbarBinding;
    // Registers toolbarBinding as contained, so its rebind requests are routed through this
    // binding.
    setContainedBinding(this.toolbarBinding);
  }

  public abstract void setImageUrl(String imageUrl);

  public abstract void setPhotos(List<Photo> photos);
}
