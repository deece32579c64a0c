package com.tormetor.christmasphotoeditor.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.tormetor.christmasphotoeditor.R;

import java.io.File;

public final class FileUris {

    /** The file behind a gallery content Uri, or the path of a file Uri. */
    public static String getPath(Context context, Uri uri) {
        // Any scheme other than content returns uri.getPath(), for example the path of a file Uri.
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            // Null when the provider returns no cursor or has no row for the uri.
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            // getColumnIndexOrThrow throws if the provider has no DATA column.
            return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        }
    }

    /**
     * A new JPEG path in the app's own album folder, made if missing. The folder is found from the
     * external storage root, as the FileProvider's external-path is, so getUri can share the file.
     */
    public static String createOutputPath(Context context) {
        File pictures = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        File album = new File(pictures, context.getString(R.string.app_name));
        album.mkdirs();
        // Named by the current milliseconds, so two calls in the same millisecond give the same
        // path.
        return new File(album, "IMG_" + System.currentTimeMillis() + ".jpg").getPath();
    }

    /** A content Uri that other apps may be given to read the file. */
    public static Uri getUri(Context context, File file) {
        // The authority must match the FileProvider declared in the manifest: the package name
        // plus ".fileprovider".
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
