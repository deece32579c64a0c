/*
 * Plays the device's part for the app's Robolectric tests: an in-memory MediaStore images table
 * registered under the "media" authority, solid-colour image files written to public storage and
 * listed there, the storage permission, and starts of the launcher screen and the editor.
 * Activities are built with setup(), and the main looper is then idled, so work posted during
 * creation has run before a test looks. addImage inserts through the content resolver, so it
 * relies on installGallery having run first. waitFor and drawn poll the main looper for background
 * work that posts back to it.
 */
package com.tormetor.christmasphotoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;
import com.tormetor.christmasphotoeditor.activity.ProcessImageActivity;
import com.tormetor.christmasphotoeditor.permission.PermissionUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The host's part: a gallery (the device's MediaStore, here a small "media" provider over the
 * image files it writes), the storage permission, and the launch from the manifest.
 */
public final class AppHost {
    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The MediaStore images table, answering queries with the given selection and order. */
    public static class MediaProvider extends ContentProvider {
        /**
         * An in-memory database (SQLiteDatabase.create with a null path), created in onCreate;
         * every method below reads or writes its images table, and it lasts only as long as this
         * provider instance.
         */
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // Every column but _id is TEXT, so width, height and bucket_id are stored and returned
            // as strings, as addImage puts them in.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, bucket_id TEXT,"
                    + " bucket_display_name TEXT, width TEXT, height TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // MediaStore's external images URI has three path segments, so a fourth is read as a
            // row id; such a single-row URI ignores the caller's selection and arguments and
            // matches on _id alone.
            String id = uri.getPathSegments().size() > 3 ? uri.getLastPathSegment() : null;
            return id == null ? db.query("images", projection, selection, args, null, null, order)
                    : db.query("images", projection, "_id = ?", new String[]{id}, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The row id that SQLiteDatabase.insert returns is appended to the collection URI,
            // giving a single-row URI that query and openFile accept.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("images", null, values)));
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Goes through query, so a single-row URI selects by its id; the cursor is closed once
            // the descriptor is open.
            try (Cursor cursor = query(uri, new String[]{"_data"}, null, null, null)) {
                if (!cursor.moveToFirst()) {
                    throw new FileNotFoundException(uri.toString());
                }
                // Opens the file at the row's _data path read-only, whatever mode was asked for;
                // if that file has been deleted, ParcelFileDescriptor.open throws
                // FileNotFoundException here.
                return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
            }
        }

        @Override
        public String getType(Uri uri) {
            return "image/*";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // delete and update ignore the URI and apply the caller's selection to the whole
            // table, so a single-row URI does not narrow them.
            return db.delete("images", selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update("images", values, selection, args);
        }
    }

    public static void installGallery() {
        // "media" is the authority MediaStore URIs carry, so the app's own MediaStore queries
        // reach this table; each call builds a provider whose onCreate makes a new, empty table.
        Robolectric.buildContentProvider(MediaProvider.class).create("media");
    }

    /** Writes a picture of one colour into the album's folder and adds it to the gallery. */
    public static File addImage(String album, String name, int width, int height, int color) throws IOException {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), album);
        File file = writeImage(new File(dir, name), width, height, color);
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        // The bucket id is the hash of the album name, as text, so every image added under one
        // album name shares a bucket, as both Camera images do in the select-photo tests.
        values.put("bucket_id", String.valueOf(album.hashCode()));
        values.put("bucket_display_name", album);
        values.put("width", String.valueOf(width));
        values.put("height", String.valueOf(height));
        // The file is returned so that a test can delete or overwrite it while its row stays in
        // the table.
        app().getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    /** Writes a picture of one colour, PNG or JPEG as the name says. */
    public static File writeImage(File file, int width, int height, int color) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The format follows a case-sensitive ".png" suffix, and any other name is written as
            // JPEG at quality 95; PNG keeps the colour exact, while JPEG may shift it, which
            // assertColor allows for.
            bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** Opens the editor on the picture as the select-photo screen does, after that screen has run. */
    public static ActivityController<ProcessImageActivity> editor(File photo) throws Exception {
        // Order matters: the gallery and the permission must be in place before the launcher
        // screen runs its setup, and that screen runs before the editor starts, as in the app.
        installGallery();
        grantStorage();
        launch();
        // The photo's path goes in the extra keyed "selected_image;", the key the select-photo
        // test reads back from the editor intent.
        Intent intent = new Intent(app(), ProcessImageActivity.class).putExtra("selected_image;", photo.getPath());
        return start(ProcessImageActivity.class, intent);
    }

    public static boolean touch(View view, int action, float x, float y) {
        // Down time is 0, event time is now, and there is no meta state; dispatchTouchEvent lets
        // touch listeners see the event before onTouchEvent does.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        boolean handled = view.dispatchTouchEvent(event);
        event.recycle();
        return handled;
    }

    /** Asserts two colours alike within what JPEG changes. */
    public static void assertColor(int expected, int actual) {
        // Alpha, red, green and blue are compared separately, and any channel more than 12 apart
        // fails: 0xFF0000C8 against 0xFF0203BE differs by 0, 2, 3 and 10 and passes.
        int[] shifts = {24, 16, 8, 0};
        for (int shift : shifts) {
            if (Math.abs((expected >>> shift & 0xff) - (actual >>> shift & 0xff)) > 12) {
                throw new AssertionError(Integer.toHexString(expected) + " expected, was " + Integer.toHexString(actual));
            }
        }
    }

    public static void grantStorage() {
        // Grants to the shadow application exactly what PermissionUtils lists as required, so
        // permission checks pass without a prompt.
        shadowOf(app()).grantPermissions(PermissionUtils.getRequiredPermissions());
    }

    /** Starts the manifest's MAIN/LAUNCHER activity as the launcher does. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> launch() throws ClassNotFoundException {
        // The intent comes from the manifest's MAIN/LAUNCHER entry; its class is loaded by name
        // and cast to T unchecked, so the caller's type must match that activity.
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and becoming visible; idle then
        // runs what those steps posted.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    public static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) throws Exception {
        // FileProvider keeps its roots in a static map, which outlives each test's storage folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // setAccessible lets reflection read the field whatever its access modifier; get(null)
        // works because the field is static.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    public static void idle() {
        // Runs every main-looper task due now without moving the looper's clock; delayed tasks are
        // left to idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background work posts back to it). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of a 10 ms sleep followed by idle, so about five seconds of real
        // time; the sleep gives background threads time before their posted results are run.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        // A last check after the loop lets a condition made true by the final idle still pass.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** The view as drawn once Fresco has loaded its image and faded it in (which starts at the first draw). */
    public static Bitmap drawn(View view) throws InterruptedException {
        // Also passes when the view has no hierarchy; the view must be a DraweeView with a
        // GenericDraweeHierarchy, or the casts fail.
        waitFor(() -> ((DraweeView<?>) view).getHierarchy() == null || ((GenericDraweeHierarchy) ((DraweeView<?>) view).getHierarchy()).hasImage());
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The first draw starts the fade-in; advancing the looper 400 ms lets it finish, and the
        // second draw paints over the same bitmap with the image fully shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The texts on screen, in layout order. */
    public static void texts(View view, List<String> out) {
        // An invisible or gone view is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out; the walk is depth-first, each view before its children, and
        // children in index order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
