/*
 * Shows an album's images as Fresco thumbnails and passes a tap, with the tapped view and its
 * image request, to the hosting activity's onPhotoClick, so the context must be a
 * SelectPhotoActivity. setImages swaps in another album without a new adapter.
 */
package com.tormetor.christmasphotoeditor.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tormetor.christmasphotoeditor.R;
import com.tormetor.christmasphotoeditor.activity.SelectPhotoActivity;
import com.tormetor.christmasphotoeditor.model.ImageInfo;

import java.util.ArrayList;

/**
 * The image grid of one album; a tap picks the photo.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.Holder> {
    private ArrayList<ImageInfo> images;
    private final Context context;

    public ImageAdapter(ArrayList<ImageInfo> images, Context context) {
        this.images = images;
        this.context = context;
    }

    public void setImages(ArrayList<ImageInfo> images) {
        this.images = images;
        // Redraws every cell, since the new list need not share any item with the old one.
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder((SimpleDraweeView) LayoutInflater.from(context).inflate(R.layout.item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The grid_thumb dimension in pixels; ResizeOptions lets Fresco decode each image near
        // that square size instead of at full resolution.
        int size = context.getResources().getDimensionPixelSize(R.dimen.grid_thumb);
        final ImageRequest request = ImageRequestBuilder.newBuilderWithSource(images.get(position).uri)
                .setResizeOptions(new ResizeOptions(size, size)).build();
        holder.image.setImageRequest(request);
        // The request handed on is the one the cell displays, built for this position on this
        // bind.
        holder.image.setOnClickListener(view -> ((SelectPhotoActivity) context).onPhotoClick(holder.image, request));
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final SimpleDraweeView image;

        /**
         * The item_image layout's root must itself be a SimpleDraweeView, as onCreateViewHolder
         * casts it.
         */
        Holder(SimpleDraweeView image) {
            super(image);
            this.image = image;
        }
    }
}
