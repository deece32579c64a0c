/*
 * Drives the select-photo screen, the app's launcher activity, over a gallery of three images: two
 * in Camera (a 1000 by 600 red JPEG and a 48 by 64 green PNG) and one in Holiday. It checks the
 * album list and image grid, both answers to the permission prompt, handing a fitted copy of the
 * picked photo to the editor, a corrupted file, and the back button with and without a loaded
 * interstitial. Only launchGranted grants storage before launch; plain launch leaves the screen to
 * ask.
 */
package com.tormetor.christmasphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.InterstitialAd;
import com.tormetor.christmasphotoeditor.activity.ProcessImageActivity;
import com.tormetor.christmasphotoeditor.ads.AdManager;
import com.tormetor.christmasphotoeditor.activity.SelectPhotoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectPhotoActivityTest {
    private SelectPhotoActivity activity;
    private RecyclerView albums;
    private RecyclerView grid;

    @Before
    public void gallery() throws Exception {
        // The gallery is installed before any image is added, since addImage inserts through the
        // content resolver.
        AppHost.installGallery();
        AppHost.addImage("Camera", "a.jpg", 1000, 600, Color.RED);
        AppHost.addImage("Camera", "b.png", 48, 64, Color.GREEN);
        AppHost.addImage("Holiday", "c.png", 32, 32, Color.BLUE);
    }

    private void launch() throws Exception {
        activity = AppHost.<SelectPhotoActivity>launch().get();
        albums = activity.findViewById(R.id.recyclerViewAlbums);
        grid = activity.findViewById(R.id.recyclerViewGridImgs);
    }

    private void launchGranted() throws Exception {
        AppHost.grantStorage();
        launch();
        // Albums load in the background once permission is held, so the test waits for the first
        // row.
        AppHost.waitFor(() -> albums.getChildCount() > 0);
    }

    private static String text(RecyclerView list, int row, int id) {
        // Reads a row by child index, so it only reaches rows already laid out.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }


    private void assertCameraAndHoliday() {
        // Exactly two albums: Camera first with its two images, then Holiday with one.
        assertEquals(2, albums.getChildCount());
        assertEquals("Camera", text(albums, 0, R.id.txtAlbumName));
        assertEquals("2", text(albums, 0, R.id.txtAlbumCount));
        assertEquals("Holiday", text(albums, 1, R.id.txtAlbumName));
        assertEquals("1", text(albums, 1, R.id.txtAlbumCount));
    }

    @Test
    public void launchShowsTheAlbumsAndTheFirstAlbumsImages() throws Exception {
        launchGranted();
        assertCameraAndHoliday();
        assertEquals(2, grid.getAdapter().getItemCount());
        View cover = albums.getChildAt(0).findViewById(R.id.imgAlbumCover);
        // The Camera cover is the green PNG, not the red JPEG, and PNG keeps colours exact, so
        // plain equality is used.
        assertEquals(Color.GREEN, AppHost.drawn(cover).getPixel(cover.getWidth() / 2, cover.getHeight() / 2));
    }

    /** The app's own album, and rows whose file is gone, are left out; each album keeps its own images. */
    @Test
    public void albumsSkipTheAppsOwnAlbumAndMissingFiles() throws Exception {
        // An album named after the app must not be listed.
        AppHost.addImage(activityName(), "saved.jpg", 20, 20, Color.BLACK);
        // delete() removes only the file and leaves the row, so Archive has rows but no files and
        // must not appear.
        AppHost.addImage("Archive", "gone.jpg", 20, 20, Color.BLACK).delete();
        // Holiday gains a row with no file, and its count must stay 1.
        AppHost.addImage("Holiday", "d.png", 20, 20, Color.WHITE).delete();
        launchGranted();
        assertCameraAndHoliday();
    }

    private static String activityName() {
        return AppHost.app().getString(R.string.app_name);
    }

    @Test
    public void permissionGrantedAtThePromptLoadsTheAlbums() throws Exception {
        // Without a grant the screen asks for permission, and the answer is fed to it directly.
        launch();
        answerPermission(PackageManager.PERMISSION_GRANTED);
        AppHost.waitFor(() -> albums.getChildCount() == 2);
    }

    @Test
    public void permissionRefusedLeavesBothListsEmpty() throws Exception {
        launch();
        answerPermission(PackageManager.PERMISSION_DENIED);
        AppHost.idle();
        // A refusal leaves the album list with no adapter and the grid's adapter empty.
        assertNull(albums.getAdapter());
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    private void answerPermission(int answer) {
        // The shadow records the last request, so launch must already have asked; every permission
        // in it gets the same answer, sent with the request's own code.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, answer);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    @Test
    public void tappingAnAlbumShowsItsImages() throws Exception {
        launchGranted();
        // Row 1 is Holiday, which holds one image.
        albums.getChildAt(1).performClick();
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    /** The picked photo is copied, fitted to the screen's longer side, into the app's album. */
    @Test
    public void pickingAPhotoOpensTheEditorWithAFittedCopy() throws Exception {
        launchGranted();
        // Grid position 1 is taken to be the 1000 by 600 JPEG, as the height check below assumes.
        grid.getChildAt(1).performClick();
        AppHost.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProcessImageActivity.class.getName(), intent.getComponent().getClassName());
        File copy = new File(intent.getStringExtra("selected_image;"));
        // The copy lands in a folder named after the app, the album the album test expects to be
        // left out.
        assertEquals(activityName(), copy.getParentFile().getName());
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        // inJustDecodeBounds reads only the copy's size.
        BitmapFactory.decodeFile(copy.getPath(), size);
        int max = Math.max(activity.getResources().getDisplayMetrics().widthPixels,
                activity.getResources().getDisplayMetrics().heightPixels);
        // The longer side is scaled to the screen's longer side and the other is kept in
        // proportion and rounded: a longer screen side of 800 would give 800 by 480.
        assertEquals(max, size.outWidth);
        assertEquals(Math.round(600f * max / 1000), size.outHeight);
    }

    @Test
    public void pickingACorruptedPhotoShowsAToastAndStaysHere() throws Exception {
        File bad = AppHost.addImage("Broken", "bad.jpg", 10, 10, Color.RED);
        try (FileOutputStream out = new FileOutputStream(bad)) {
            // The row still points at this file, which now holds text instead of an image.
            out.write("not a picture".getBytes());
        }
        launchGranted();
        // The first album row is expected to be Broken, whose only image is the bad file.
        albums.getChildAt(0).performClick();
        grid.getChildAt(0).performClick();
        AppHost.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Sorry...may be you've added corrupted image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backLeavesWhenNoInterstitialIsLoaded() throws Exception {
        launchGranted();
        // With no interstitial loaded, the first back press finishes the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backShowsALoadedInterstitialFirst() throws Exception {
        // Ad requests are filled only while the screen launches, and the finally turns filling off
        // so the setting does not carry into other tests.
        InterstitialAd.fillRequests(true);
        try {
            launchGranted();
        } finally {
            InterstitialAd.fillRequests(false);
        }
        activity.onBackPressed();
        // The first press shows the loaded ad instead of leaving and uses it up; the second press
        // finds none and finishes.
        assertFalse(activity.isFinishing());
        assertFalse(AdManager.isInterstitialLoaded());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
