package com.tormetor.christmasphotoeditor.model;

import android.graphics.drawable.Drawable;

/**
 * A share target as the share list shows it: title, icon, how shareImage sends to it (type) and
 * the app it sends to, if any.
 */
public class Photo {
    private final String title;
    private final Drawable thumbnail;
    /**
     * Picks the send path in shareImage. ShareUtils uses 1 for the chooser and 2 to 7 for a single
     * app each.
     */
    private final int type;
    /**
     * Null for the chooser target.
     */
    private final String packageName;

    public Photo(String title, Drawable thumbnail, int type, String packageName) {
        this.title = title;
        this.thumbnail = thumbnail;
        this.type = type;
        this.packageName = packageName;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getThumbnail() {
        return thumbnail;
    }

    public int getType() {
        return type;
    }

    public String getPackageName() {
        return packageName;
    }
}
