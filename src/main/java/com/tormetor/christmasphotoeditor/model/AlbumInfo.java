package com.tormetor.christmasphotoeditor.model;

import android.net.Uri;

/**
 * One gallery album as queryAlbums finds it: its bucket and its cover image.
 */
public class AlbumInfo {
    public String bucketName;
    public String bucketId;
    public String imagePath;
    /**
     * Public fields with no constructor, so each one is null or 0 until set.
     */
    public int imageId;
    public Uri imageUri;
}
