/*
 * Drives the editor screen through its UI on a 100 by 100 blue JPEG and checks what it shows and
 * what it saves. Before each test, open() writes the photo, opens the editor through AppHost after
 * the select-photo screen, and waits for the 30 frame thumbnails. Thumbnails are found by view id:
 * frames 0 to 29, effects from 100, stickers from 1000 and texts from 2000. Saving writes into the
 * photo's own file and starts the share screen, so save() decodes that file once the start is
 * recorded; colours are compared with assertColor's JPEG tolerance.
 */
package com.tormetor.christmasphotoeditor;

import static com.tormetor.christmasphotoeditor.AppHost.assertColor;
import static com.tormetor.christmasphotoeditor.AppHost.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tormetor.christmasphotoeditor.activity.ProcessImageActivity;
import com.tormetor.christmasphotoeditor.activity.ShareImageActivity;
import com.tormetor.christmasphotoeditor.custom.LockableScrollView;
import com.tormetor.christmasphotoeditor.custom.sticker.StickerView;
import com.tormetor.christmasphotoeditor.util.ImageStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.g;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProcessImageActivityTest {
    /**
     * The photo's colour; BACKGROUND is what the saved picture shows where the dragged photo no
     * longer covers the canvas.
     */
    private static final int PHOTO = Color.rgb(0, 0, 200);
    private static final int BACKGROUND = 0xFFEEEEEE;
    private ActivityController<ProcessImageActivity> controller;
    private ProcessImageActivity activity;
    private File photo;
    private FrameLayout canvas;
    private ViewGroup frames;

    @Before
    public void open() throws Exception {
        photo = AppHost.writeImage(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "photo.jpg"), 100, 100, PHOTO);
        controller = AppHost.editor(photo);
        activity = controller.get();
        canvas = activity.findViewById(R.id.frameLayout);
        frames = activity.findViewById(R.id.llFrameList);
        // The frame list fills after background work posts back, so the test waits for all 30
        // thumbnails.
        AppHost.waitFor(() -> frames.getChildCount() == 30);
    }

    private View thumb(int id) {
        return activity.findViewById(id);
    }

    /** The selector over a thumbnail: thumbnail > FrameLayout > [picture, selector]. */
    private static boolean marked(View thumb) {
        // Index 1 of the inner FrameLayout is the selector, which is visible only on the marked
        // thumbnail.
        return ((ViewGroup) ((ViewGroup) thumb).getChildAt(0)).getChildAt(1).getVisibility() == View.VISIBLE;
    }

    /** The colour of an asset's shape: frames' borders and stickers' discs pass through its left middle. */
    private int asset(String path) throws Exception {
        Bitmap bitmap = BitmapFactory.decodeStream(activity.getAssets().open(path));
        // Sampled at the left edge, half way down; tests compare it with pixels just inside the
        // drawn view, where the scaled asset puts the same colour.
        return bitmap.getPixel(0, bitmap.getHeight() / 2);
    }

    private StickerView addSticker(int tab, int id) throws InterruptedException {
        activity.findViewById(tab).performClick();
        // The tab's list is built off the main thread, so the thumbnail may not exist until
        // waitFor has idled the looper.
        AppHost.waitFor(() -> thumb(id) != null);
        thumb(id).performClick();
        AppHost.idle();
        // A tapped sticker or text is appended to the canvas, so the last child is the one just
        // added.
        return (StickerView) canvas.getChildAt(canvas.getChildCount() - 1);
    }

    /** Presses the check button and returns the saved picture, once the share screen is asked for. */
    private Bitmap save() throws InterruptedException {
        activity.findViewById(R.id.imgCheck).performClick();
        // peek leaves the recorded intent in place, so a test can still take it afterwards with
        // getNextStartedActivity.
        AppHost.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return BitmapFactory.decodeFile(photo.getPath());
    }

    @Test
    public void openShowsThePhotoOnASquareCanvasAndTheFrames() {
        assertTrue(((GPUImageView) activity.findViewById(R.id.imgPreview)).getDrawable() != null);
        assertEquals(canvas.getWidth(), canvas.getHeight());
        assertTrue(canvas.getWidth() > 0);
        assertEquals(activity.getString(R.string.edit_photo), ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgCheck).getVisibility());
        for (int i = 0; i < 30; i++) {
            assertTrue(thumb(i) != null);
        }
    }

    @Test
    public void tappingAFrameLaysItOverThePhotoAndTappingZeroClearsIt() throws Exception {
        View frame = activity.findViewById(R.id.imgFrame);
        thumb(5).performClick();
        assertTrue(marked(thumb(5)));
        assertFalse(marked(thumb(4)));
        // The frame is drawn at the canvas's width, and x 2 half way down lies on its border.
        Bitmap drawn = AppHost.drawn(frame);
        assertEquals(canvas.getWidth(), drawn.getWidth());
        assertColor(asset("chrismas_frame/f5.png"), drawn.getPixel(2, drawn.getHeight() / 2));
        thumb(0).performClick();
        assertFalse(marked(thumb(5)));
        // Tapping thumbnail 0 empties the frame view instead of laying a frame.
        assertFalse(((com.facebook.drawee.view.SimpleDraweeView) frame).getHierarchy().hasImage());
    }

    @Test
    public void tappingAnEffectSetsItOnThePreviewAndSavesTheFilteredPhoto() throws Exception {
        activity.findViewById(R.id.linearLayoutEffect).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewEffect).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hsvEffect).getVisibility());
        ViewGroup effects = activity.findViewById(R.id.llEffectList);
        // The effect list also fills asynchronously; its 14 thumbnails take ids 100 to 113.
        AppHost.waitFor(() -> effects.getChildCount() == 14);
        for (int i = 0; i < 14; i++) {
            assertTrue(thumb(100 + i) != null);
        }
        thumb(103).performClick();
        assertTrue(marked(thumb(103)));
        assertTrue(((GPUImageView) activity.findViewById(R.id.imgPreview)).getFilter() instanceof g);
        // The filtered photo is stretched over the canvas, as the plain one is.
        Bitmap saved = save();
        // (50, 50) lies inside the photo's own 100 pixels and (200, 200) far beyond them, so the
        // photo colour at both shows the stretch.
        assertColor(PHOTO, saved.getPixel(50, 50));
        assertColor(PHOTO, saved.getPixel(200, 200));
    }

    @Test
    public void stickerAndTextTabsListTheirAssetsOnceAndAddTheTappedOne() throws Exception {
        // Each row holds the tab, its list and the base id of its thumbnails; the last asset's id
        // is that base plus the asset count minus one.
        int[][] tabs = {{R.id.linearLayoutSticker, R.id.llStickersList, 1000}, {R.id.linearLayoutText, R.id.llText, 2000}};
        String[][] assets = {activity.getAssets().list("stickers"), activity.getAssets().list("text")};
        for (int t = 0; t < 2; t++) {
            StickerView sticker = addSticker(tabs[t][0], tabs[t][2] + assets[t].length - 1);
            // Opening the same tab again must not add its thumbnails a second time: the list keeps
            // one child per asset.
            activity.findViewById(tabs[t][0]).performClick();
            AppHost.idle();
            assertEquals(assets[t].length, ((ViewGroup) activity.findViewById(tabs[t][1])).getChildCount());
            Bitmap drawn = draw(sticker);
            // The middle of the drawn sticker view is matched against the colour sampled from its
            // asset file.
            assertColor(asset((t == 0 ? "stickers/" : "text/") + assets[t][assets[t].length - 1]),
                    drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));
        }
    }

    /** Ids just past each thumbnail range do nothing. */
    @Test
    public void clicksPastTheThumbnailRangesChangeNothing() throws Exception {
        addSticker(R.id.linearLayoutText, 2000);
        addSticker(R.id.linearLayoutSticker, 1000);
        activity.findViewById(R.id.linearLayoutEffect).performClick();
        AppHost.waitFor(() -> thumb(113) != null);
        View stray = new View(activity);
        // 30 is past frames 0 to 29, 99 is just before and 114 just past effects 100 to 113, and
        // 1003 and 2002 are past the sticker and text ids; each goes straight to onClick.
        for (int id : new int[]{30, 99, 114, 1003, 2002}) {
            stray.setId(id);
            activity.onClick(stray);
        }
        // Four children: the two stickers added above plus the canvas's own views, so no stray id
        // added another, set a filter or marked frame 0.
        assertEquals(4, canvas.getChildCount());
        assertNull(((GPUImageView) activity.findViewById(R.id.imgPreview)).getFilter());
        assertFalse(marked(thumb(0)));
    }

    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    /** A sticker moves and scales by touch, is deleted at its delete handle, and locks the page while touched. */
    @Test
    public void stickersMoveScaleDeleteAndLockScrolling() throws Exception {
        StickerView sticker = addSticker(R.id.linearLayoutSticker, 1000);
        LockableScrollView scroll = activity.findViewById(R.id.scrollView);
        float c = canvas.getWidth() / 2f;
        // A bare ACTION_DOWN fed to the scroll view: it reports false while a sticker is held, so
        // the page is locked, and true once the sticker is released.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        assertTrue(touch(sticker, MotionEvent.ACTION_DOWN, c, c));
        assertFalse(scroll.onTouchEvent(down));
        touch(sticker, MotionEvent.ACTION_MOVE, c + 60, c);
        touch(sticker, MotionEvent.ACTION_UP, c + 60, c);
        assertTrue(scroll.onTouchEvent(down));
        // After the 60 pixel drag, the point 20 left of the old centre is transparent, while the
        // new centre carries the sticker's colour.
        assertEquals(0, draw(sticker).getPixel((int) c - 20, (int) c));
        assertColor(asset("stickers/sticker1.png"), draw(sticker).getPixel((int) c + 60, (int) c));
        // scale handle at the bottom right corner, (c + 60 + 32, c + 32): drag it 32 further out
        touch(sticker, MotionEvent.ACTION_DOWN, c + 92, c + 32);
        touch(sticker, MotionEvent.ACTION_MOVE, c + 124, c + 64);
        touch(sticker, MotionEvent.ACTION_UP, c + 124, c + 64);
        // The corner moved from 32 to 64 pixels off the centre on both axes, doubling the half
        // size to 64, so a point 50 right of the centre, outside the old 32, now lies on the
        // sticker.
        assertColor(asset("stickers/sticker1.png"), draw(sticker).getPixel((int) c + 60 + 50, (int) c));
        // outside the picture the touch passes on
        assertFalse(touch(sticker, MotionEvent.ACTION_DOWN, 5, 5));
        // delete handle at the top left corner
        assertTrue(touch(sticker, MotionEvent.ACTION_DOWN, c + 60 - 64, c - 64));
        assertEquals(-1, canvas.indexOfChild(sticker));
    }

    /** Touching a sticker takes editing from the other and brings it to the front of the saved picture. */
    @Test
    public void selectingAStickerBringsItToFrontAndTakesEditingFromTheOther() throws Exception {
        StickerView first = addSticker(R.id.linearLayoutSticker, 1000);
        StickerView second = addSticker(R.id.linearLayoutSticker, 1001);
        float c = canvas.getWidth() / 2f;
        // Both stickers are centred with a half size of 32, so this point is 3 pixels inside their
        // top left corner, on the delete handle that only the sticker being edited draws in red.
        int deleteHandle = (int) c - 32 + 3;
        assertEquals(Color.RED, draw(second).getPixel(deleteHandle, deleteHandle));
        touch(first, MotionEvent.ACTION_DOWN, c, c);
        touch(first, MotionEvent.ACTION_UP, c, c);
        // Touching the first sticker moves the red handle to it, clears the second's, and makes
        // the first the last child, which is drawn on top.
        assertEquals(Color.RED, draw(first).getPixel(deleteHandle, deleteHandle));
        assertEquals(0, draw(second).getPixel(deleteHandle, deleteHandle));
        assertSame(first, canvas.getChildAt(canvas.getChildCount() - 1));
        // Id 1000 is sticker1.png, and being in front it covers the centre of the saved picture.
        assertColor(asset("stickers/sticker1.png"), save().getPixel((int) c, (int) c));
    }

    @Test
    public void draggingThePhotoMovesItInTheSavedPicture() throws Exception {
        View preview = activity.findViewById(R.id.imgPreview);
        touch(preview, MotionEvent.ACTION_DOWN, 100, 100);
        touch(preview, MotionEvent.ACTION_MOVE, 150, 130);
        touch(preview, MotionEvent.ACTION_UP, 150, 130);
        // The photo follows the finger's offset: 150 - 100 = 50 across and 130 - 100 = 30 down.
        assertEquals(50f, preview.getTranslationX(), 0.01f);
        assertEquals(30f, preview.getTranslationY(), 0.01f);
        Bitmap saved = save();
        // With the photo moved 50 right and 30 down, (40, 20) is left of its new left edge and
        // shows the background, while (60, 40) lies on the photo.
        assertColor(BACKGROUND, saved.getPixel(40, 20));
        assertColor(PHOTO, saved.getPixel(60, 40));
    }

    /** A picture that can't be written is reported, and the editor stays open. */
    @Test
    public void aFailedSaveSaysSoAndStaysHere() throws Exception {
        File folder = photo.getParentFile();
        // Both deletions must succeed, and the folder can only go once it is empty, so the later
        // write fails.
        assertTrue(photo.delete() && folder.delete());
        activity.findViewById(R.id.imgCheck).performClick();
        // The toast arrives after the save work posts back, so the test waits for it.
        AppHost.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Photo could not be saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    /** Frame and sticker are drawn over the photo into the photo's file, which the share screen gets. */
    @Test
    public void saveComposesThePictureAndOpensTheShareScreen() throws Exception {
        thumb(7).performClick();
        // Waits until the frame is loaded and faded in, so that it is part of the saved picture.
        AppHost.drawn(activity.findViewById(R.id.imgFrame));
        // Id 1002 is the third sticker, sticker3.png.
        addSticker(R.id.linearLayoutSticker, 2 + 1000);
        Bitmap saved = save();
        int c = canvas.getWidth() / 2;
        assertEquals(canvas.getWidth(), saved.getWidth());
        // x 2 half way down lies on frame f7's border, the centre on sticker3, and 60 above the
        // centre on the photo, outside the sticker's half size of 32.
        assertColor(asset("chrismas_frame/f7.png"), saved.getPixel(2, c));
        assertColor(asset("stickers/sticker3.png"), saved.getPixel(c, c));
        assertColor(PHOTO, saved.getPixel(c, c - 60));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(photo.getPath(), intent.getStringExtra("generated_image"));
        // The saved path has also gone to the media scanner, and the editor finishes itself once
        // the share screen is asked for.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(photo.getPath()));
        assertTrue(activity.isFinishing());
        controller.destroy();
        // The editor's image, held in ImageStore.current, is released once the activity is
        // destroyed.
        assertNull(ImageStore.current);
    }
}
