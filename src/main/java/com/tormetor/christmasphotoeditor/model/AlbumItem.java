/*
 * Holds one album row's data, fixed at construction, with getters for the adapter.
 */
package com.tormetor.christmasphotoeditor.model;

import android.net.Uri;

import java.util.ArrayList;

/**
 * One row of the album list: name, cover, image count and the album's images.
 */
public class AlbumItem {
    private final String bucketName;
    private final Uri imageUri;
    /**
     * Kept as given and not derived from the images list, so the two are not checked against each
     * other.
     */
    private final int imageCount;
    private final ArrayList<ImageInfo> images;

    public AlbumItem(String bucketId, String bucketName, String imagePath, int imageId, Uri imageUri,
                     int imageCount, ArrayList<ImageInfo> images) {
        this.bucketName = bucketName;
        this.imageUri = imageUri;
        this.imageCount = imageCount;
        this.images = images;
    }

    public String getBucketName() {
        return bucketName;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public int getImageCount() {
        return imageCount;
    }

    public ArrayList<ImageInfo> getImages() {
        // The stored list itself, so a caller's changes reach this item.
        return images;
    }
}
