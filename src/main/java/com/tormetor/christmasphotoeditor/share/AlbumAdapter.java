/*
 * Binds a list of AlbumItem rows to item_album views and sends a row tap to the hosting activity's
 * onAlbumClick, so the context it is given must be a SelectPhotoActivity.
 */
package com.tormetor.christmasphotoeditor.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tormetor.christmasphotoeditor.R;
import com.tormetor.christmasphotoeditor.activity.SelectPhotoActivity;
import com.tormetor.christmasphotoeditor.model.AlbumItem;

import java.util.List;

/**
 * The album list: each row shows the album's cover, name and image count; a tap opens the album.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.Holder> {
    private final List<AlbumItem> albums;
    private final Context context;

    public AlbumAdapter(List<AlbumItem> albums, Context context) {
        this.albums = albums;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_album, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final AlbumItem album = albums.get(position);
        holder.cover.setImageURI(album.getImageUri());
        holder.name.setText(album.getBucketName());
        // String.valueOf is needed because setText with an int looks up a string resource by that
        // id.
        holder.count.setText(String.valueOf(album.getImageCount()));
        // The listener is set again on each bind, so a recycled row reports its new album, not the
        // one it showed before.
        holder.itemView.setOnClickListener(view -> ((SelectPhotoActivity) context).onAlbumClick(album));
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    /**
     * Looks the row's views up once per inflated row, not on every bind.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final SimpleDraweeView cover;
        final TextView name;
        final TextView count;

        Holder(View view) {
            super(view);
            cover = view.findViewById(R.id.imgAlbumCover);
            name = view.findViewById(R.id.txtAlbumName);
            count = view.findViewById(R.id.txtAlbumCount);
        }
    }
}
