package com.tormetor.christmasphotoeditor.handler;

import com.tormetor.christmasphotoeditor.model.Photo;

/**
 * Receives the taps on the share list's rows.
 */
public interface ShareHandler {
    /**
     * Called with the tapped row's Photo. Its type decides how the image is sent.
     */
    void onShareClick(Photo photo);
}
