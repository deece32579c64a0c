package com.tormetor.christmasphotoeditor.permission;

import android.Manifest;
import android.os.Build;

public final class PermissionUtils {

    /**
     * The permissions needed to read the gallery and write the app's album: from Android 13 on,
     * reading images is its own permission.
     */
    public static String[] getRequiredPermissions() {
        // On API 33 and up, no storage write permission is requested. Below that, both read and
        // write are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
