/*
 * Each row is an ItemShareBinding. The click handler is the same for every row, so it is set once
 * when a row is made, and only the Photo changes on bind.
 */
package com.tormetor.christmasphotoeditor.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tormetor.christmasphotoeditor.binding.ItemShareBinding;
import com.tormetor.christmasphotoeditor.model.Photo;
import com.tormetor.christmasphotoeditor.utils.ShareUtils;

import java.util.List;

/**
 * The share targets, one row each, bound through ItemShareBinding; a tap shares to that target.
 */
public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.Holder> {
    private final List<Photo> photos;
    private final Context context;

    public ShareAdapter(List<Photo> photos, Context context) {
        this.photos = photos;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemShareBinding binding = ItemShareBinding.inflate(LayoutInflater.from(context), parent, false);
        // The handler casts the context to ShareImageActivity, so this adapter must be given that
        // activity.
        binding.setClickHandler(ShareUtils.Companion.getClickHandler(context));
        return new Holder(binding);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.binding.setPhoto(photos.get(position));
        // Applies the new Photo now rather than on the next frame, so a recycled row never shows
        // its old target.
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    /**
     * Keeps the binding so bind can reach it without looking views up.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ItemShareBinding binding;

        Holder(ItemShareBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
