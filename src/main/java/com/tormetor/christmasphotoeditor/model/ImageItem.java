package com.tormetor.christmasphotoeditor.model;

/**
 * One thumbnail of the editor's strips: the picture's uri, and whether it is one of the app's
 * assets.
 */
public class ImageItem {
    /**
     * Both fields are final, so an item never changes after it is built.
     */
    public final String uri;
    public final boolean asset;

    public ImageItem(String uri, boolean asset) {
        this.uri = uri;
        this.asset = asset;
    }
}
