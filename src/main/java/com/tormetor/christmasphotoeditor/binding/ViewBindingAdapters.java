/*
 * Helpers called by the photo list binding to fill its views: one turns a photo list into a
 * horizontal ShareAdapter list, the other loads a local image file into a Fresco view sized to a
 * square.
 */
package com.tormetor.christmasphotoeditor.binding;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tormetor.christmasphotoeditor.model.Photo;
import com.tormetor.christmasphotoeditor.share.ShareAdapter;
import com.tormetor.christmasphotoeditor.utils.FileUris;

import java.io.File;
import java.util.List;

public final class ViewBindingAdapters {

  public static final void bindPhotoList(RecyclerView recyclerView, List<Photo> photoList) {
    Context context = recyclerView.getContext();

    recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
    // A null list removes any adapter; a non-null list gets a fresh ShareAdapter on every call.
    recyclerView.setAdapter(photoList != null ? new ShareAdapter(photoList, context) : null);
  }

  public static final void bindImage(final SimpleDraweeView imageView, final String imageUrl) {
    // posted so the view's width is known after layout
    imageView.post(new Runnable() {
      @Override
      public final void run() {
        // A null path leaves the view's size and image unchanged.
        if (imageUrl != null) {
          // square image, half as wide as the view
          int size = imageView.getWidth() / 2;
          ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
          layoutParams.width = size;
          layoutParams.height = size;
          imageView.setLayoutParams(layoutParams);
          // imageUrl is treated as a file path, and the request rotates the decoded image using
          // its orientation metadata.
          ImageRequestBuilder request = ImageRequestBuilder.newBuilderWithSource(FileUris.getUri(imageView.getContext(), new File(imageUrl)));
          request.setRotationOptions(RotationOptions.autoRotate());
          imageView.setImageRequest(request.build());
        }
      }
    });
  }
}
