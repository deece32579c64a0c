package com.tormetor.christmasphotoeditor.model;

import java.util.ArrayList;

/**
 * The images of one album.
 */
public class AlbumGroup {
    /**
     * Null until assigned, since no constructor sets it.
     */
    public ArrayList<ImageInfo> images;
}
