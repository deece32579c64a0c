/*
 * Robolectric tests for the share screen. Before each test a green 200 by 200 picture is saved at
 * the app's output path, and its path is passed to ShareImageActivity as the generated_image
 * extra. The tests find views by their position under the layout root and by id. They check the
 * binding tags, the toolbar, the half-width preview, the seven share rows, the intent each share
 * starts, the ad place and the binding mapper. AppHost idles the main looper to run posted work,
 * such as image loading, scrolled-in rows and rebinds, before any check that depends on it.
 */
package com.tormetor.christmasphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdView;
import com.tormetor.christmasphotoeditor.activity.ShareImageActivity;
import com.tormetor.christmasphotoeditor.binding.ItemShareBinding;
import com.tormetor.christmasphotoeditor.binding.PhotoListBindingImpl;
import com.tormetor.christmasphotoeditor.binding.ToolbarBindingImpl;
import com.tormetor.christmasphotoeditor.model.Photo;
import com.tormetor.christmasphotoeditor.utils.FileUris;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareImageActivityTest {
    /**
     * Solid fill of the saved picture; the preview test looks for this colour at the centre of the
     * drawn preview.
     */
    private static final int PICTURE = Color.rgb(0, 150, 0);
    private ShareImageActivity activity;
    private File picture;
    private RecyclerView targets;

    @Before
    public void open() throws Exception {
        // A new picture is written before each test, so the share intents point at a real file
        // whose name checkSend matches.
        picture = AppHost.writeImage(new File(FileUris.createOutputPath(AppHost.app())), 200, 200, PICTURE);
        Intent intent = new Intent(AppHost.app(), ShareImageActivity.class).putExtra("generated_image", picture.getPath());
        activity = AppHost.start(ShareImageActivity.class, intent).get();
        // Child 1 of the layout root is the preview and child 2 is the share list; if the layout's
        // children are reordered, these casts break.
        targets = (RecyclerView) content().getChildAt(2);
    }

    /**
     * Root of the layout that was set into the content frame; it carries the layout's binding as
     * its tag.
     */
    private ViewGroup content() {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void openBindsTheLayoutWithItsToolbarAndHomeGoesBack() {
        assertTrue(content().getTag() instanceof PhotoListBindingImpl);
        assertTrue(activity.findViewById(R.id.toolbar).getTag() instanceof ToolbarBindingImpl);
        assertEquals(activity.getString(R.string.share_image), ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
        View home = activity.findViewById(R.id.imgHome);
        assertEquals(View.VISIBLE, home.getVisibility());
        home.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void previewShowsTheSavedPictureSquareAtHalfWidth() throws Exception {
        SimpleDraweeView preview = (SimpleDraweeView) content().getChildAt(1);
        // Content width less 16 dp of padding on each side; the preview is half of that. For a 360
        // px root at density 1, full is 328 and the preview is 164 px square.
        int full = content().getWidth() - 2 * (int) (16 * activity.getResources().getDisplayMetrics().density);
        assertEquals(full / 2, preview.getLayoutParams().width);
        assertEquals(full / 2, preview.getLayoutParams().height);
        // The image loads in posted work, so the looper must idle before the preview is drawn.
        AppHost.idle();
        // Pixel (full/4, full/4) is the centre of the full/2 square preview, for example (82, 82)
        // for a 164 px preview.
        AppHost.assertColor(PICTURE, AppHost.drawn(preview).getPixel(full / 4, full / 4));
    }

    @Test
    public void shareTargetsAreBoundOneRowEach() {
        assertEquals(7, targets.getAdapter().getItemCount());
        String[] titles = {"Instagram", "Facebook", "WhatsApp", "Messenger", "Twitter", "Gmail", "More"};
        for (int i = 0; i < titles.length; i++) {
            ViewGroup row = (ViewGroup) targets.getLayoutManager().findViewByPosition(i);
            // Only rows that are laid out have views. A null row is scrolled to, and the looper
            // idled, so that a layout pass creates it.
            if (row == null) {
                targets.scrollToPosition(i);
                AppHost.idle();
                row = (ViewGroup) targets.getLayoutManager().findViewByPosition(i);
            }
            assertTrue(row.getTag() instanceof ItemShareBinding);
            // Each row holds its icon at child 0 and its title at child 1.
            assertEquals(titles[i], ((TextView) row.getChildAt(1)).getText().toString());
            assertTrue(((ImageView) row.getChildAt(0)).getDrawable() != null);
        }
    }

    /** Type 1 opens a chooser, 2 to 6 send to the row's app, 7 to Instagram: each the picture to read. */
    @Test
    public void tappingARowSharesThePicture() {
        String[] packages = {"com.instagram.android", "com.facebook.katana"};
        for (int row = 0; row < packages.length; row++) {
            // Rows 0 and 1 are tapped. getNextStartedActivity takes each started intent off the
            // shadow's queue, so the next call sees only the next intent.
            targets.getLayoutManager().findViewByPosition(row).performClick();
            checkSend(shadowOf(activity).getNextStartedActivity(), packages[row]);
        }
        activity.shareImage(new Photo("More", null, 1, null));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a plain send that names no package.
        checkSend(chooser.getParcelableExtra(Intent.EXTRA_INTENT), null);
        activity.shareImage(new Photo("Gmail", null, 6, "com.google.android.gm"));
        checkSend(shadowOf(activity).getNextStartedActivity(), "com.google.android.gm");
        activity.shareImage(new Photo("None", null, 8, "x"));
        // Type 8 starts no activity, so the queue is empty.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Each share must send the picture as an image stream through the app's file provider, with
     * read permission granted so the receiving app can open the content URI; a null packageName
     * expects a send addressed to no app.
     */
    private void checkSend(Intent sent, String packageName) {
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("image/*", sent.getType());
        assertEquals(packageName, sent.getPackage());
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(activity.getPackageName() + ".fileprovider", stream.getAuthority());
        // Only the file name is matched, since the provider's URI path need not equal the file's
        // path.
        assertTrue(stream.getPath().endsWith(picture.getName()));
    }

    @Test
    public void nativeAdPlaceHoldsTheAdViewWithNoAd() {
        FrameLayout place = activity.findViewById(R.id.fl_native_ad);
        assertEquals(1, place.getChildCount());
        assertTrue(place.getChildAt(0) instanceof AdView);
        // The ad stub answers every load with no fill, and the view is found gone.
        assertEquals(View.GONE, place.getChildAt(0).getVisibility());
    }

    /** A tagged root of a known layout binds; a wrong or missing tag throws; other layouts are not the mapper's. */
    @Test
    public void mapperChecksTagsAndIgnoresUnknownLayouts() {
        AppDataBinderMapper mapper = new AppDataBinderMapper();
        View view = new View(activity);
        // A layout the mapper does not know gives null. The View[] overload also gives null, even
        // for item_share.
        assertNull(mapper.getDataBinder(null, view, R.layout.layout_thumb));
        assertNull(mapper.getDataBinder(null, new View[0], R.layout.item_share));
        int[] layouts = {R.layout.activity_share_image, R.layout.item_share, R.layout.layout_toolbar};
        for (int layout : layouts) {
            view.setTag(null);
            // The tag is reset on each pass so every layout is checked in both states: no tag must
            // give exactly RuntimeException, and a tag naming another layout must give exactly
            // IllegalArgumentException.
            expect(RuntimeException.class, () -> mapper.getDataBinder(null, view, layout));
            view.setTag("layout/other_0");
            expect(IllegalArgumentException.class, () -> mapper.getDataBinder(null, view, layout));
        }
    }

    /**
     * The exception's class must match exactly, so a subclass fails. fail throws AssertionError,
     * which is an Error and is not caught here, so a call that throws nothing fails the test.
     */
    private static void expect(Class<? extends Exception> type, Runnable call) {
        try {
            call.run();
            fail("no " + type.getSimpleName());
        } catch (Exception e) {
            assertEquals(type, e.getClass());
        }
    }

    /** A setter marks the binding dirty; the rebind it asks for shows the new value. */
    @Test
    public void aSetterRebindsTheRow() {
        ItemShareBinding row = (ItemShareBinding) targets.getLayoutManager().findViewByPosition(0).getTag();
        TextView title = (TextView) ((ViewGroup) row.getRoot()).getChildAt(1);
        // The setter only marks the binding dirty and posts a rebind; the title keeps its old text
        // until the looper runs that rebind.
        row.setPhoto(new Photo("Changed", null, 1, null));
        assertEquals("Instagram", title.getText().toString());
        assertTrue(row.hasPendingBindings());
        AppHost.idle();
        assertEquals("Changed", title.getText().toString());
        // The new Photo's second argument is null, and after the rebind the icon has no drawable.
        assertNull(((ImageView) ((ViewGroup) row.getRoot()).getChildAt(0)).getDrawable());
    }
}
