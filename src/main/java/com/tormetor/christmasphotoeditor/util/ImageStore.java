package com.tormetor.christmasphotoeditor.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The image the editor is composing, shared between its steps, and how it is written out.
 */
public final class ImageStore {
    /**
     * Static, so there is one image for the whole process until Cleanup.release clears it.
     */
    public static Bitmap current;

    /** Writes the bitmap as a JPEG to the path, replacing the file. */
    public static void save(Bitmap bitmap, String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Quality is 95 out of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }
}
