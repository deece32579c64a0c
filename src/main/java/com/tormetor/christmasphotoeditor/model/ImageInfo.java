package com.tormetor.christmasphotoeditor.model;

import android.net.Uri;

/**
 * One gallery image.
 */
public class ImageInfo {
    /**
     * Used as the Fresco request source for the thumbnail in ImageAdapter.
     */
    public Uri uri;
}
