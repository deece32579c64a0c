package com.tormetor.christmasphotoeditor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

public final class BitmapUtils {

    /**
     * The largest power of two that keeps both decoded sides at least as large as asked.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // options must already hold outWidth and outHeight, as after a decode with
        // inJustDecodeBounds. Zero sizes give 1.
        int inSampleSize = 1;
        int halfHeight = options.outHeight / 2;
        int halfWidth = options.outWidth / 2;
        // For example, 4000×3000 asked for 1000×1000 gives halves of 2000×1500. Size 1 passes, 2
        // fails on height (750), so the result is 2 and the decode is 2000×1500.
        while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * Turns the bitmap upright as the file's EXIF orientation says.
     */
    public static Bitmap rotateIfNeeded(File file, Bitmap bitmap) throws IOException {
        // The tag is read from the file, so file must be the one the bitmap was decoded from.
        int orientation = new ExifInterface(file.getPath())
                .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        int degrees;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degrees = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degrees = 270;
                break;
            default:
                // Mirrored, transposed and unknown orientations return the bitmap unchanged.
                return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Returns a new bitmap and leaves the original as it was. 90 and 270 swap width and
        // height.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Shrinks the bitmap, keeping its aspect, until it fits in maxWidth by maxHeight; a bitmap
     * that already fits is returned as it is.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= maxWidth && height <= maxHeight) {
            return bitmap;
        }
        float ratio = Math.min((float) maxWidth / width, (float) maxHeight / height);
        // For example, 4000×3000 into 1080×1920 gives a ratio of 0.27 and a result of 1080×810.
        // Math.max(1, …) stops a side from rounding to 0.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * ratio)),
                Math.max(1, Math.round(height * ratio)), true);
    }
}
