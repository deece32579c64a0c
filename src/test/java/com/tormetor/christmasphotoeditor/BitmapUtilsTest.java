/*
 * Checks BitmapUtils' sample-size choice, bounded scaling and EXIF-driven rotation on real pixels,
 * using Robolectric's native graphics so that bitmaps hold and compress actual colours.
 */
package com.tormetor.christmasphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;

import com.tormetor.christmasphotoeditor.utils.BitmapUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapUtilsTest {
    /**
     * Fills in the sizes that a bounds-only decode would report and asks for the same required
     * width and height.
     */
    private static int sampleSize(int width, int height, int req) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = width;
        options.outHeight = height;
        return BitmapUtils.calculateInSampleSize(options, req, req);
    }

    @Test
    public void sampleSizeIsTheLargestPowerOfTwoKeepingBothSidesBigEnough() {
        // 4000 by 3000 halves to 2000 by 1500, both at least 1000, while 4 would leave a height of
        // 750; 4000 square reaches 1000 square at 4; 1500 by 3000 already fails at 2 with a width
        // of 750; 0 by 0 keeps 1.
        assertEquals(2, sampleSize(4000, 3000, 1000));
        assertEquals(4, sampleSize(4000, 4000, 1000));
        assertEquals(1, sampleSize(1500, 3000, 1000));
        assertEquals(1, sampleSize(0, 0, 1000));
    }

    @Test
    public void scalingKeepsTheAspectWithinTheBoundsAndLeavesSmallBitmaps() {
        // The tighter ratio wins: 400/1000 gives 400 by 200, and 300 by 900 inside 400 by 600
        // takes min(1.33, 0.67) for 200 by 600; a bitmap already inside the bound comes back as
        // the same object.
        Bitmap wide = BitmapUtils.scaleBitmap(Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888), 400, 400);
        assertEquals(400, wide.getWidth());
        assertEquals(200, wide.getHeight());
        Bitmap tall = BitmapUtils.scaleBitmap(Bitmap.createBitmap(300, 900, Bitmap.Config.ARGB_8888), 400, 600);
        assertEquals(200, tall.getWidth());
        assertEquals(600, tall.getHeight());
        Bitmap small = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        assertSame(small, BitmapUtils.scaleBitmap(small, 400, 400));
    }

    private static Paint paint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        return paint;
    }

    @Test
    public void rotationFollowsTheExifOrientation() throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // Red on the left half and blue on the right, so the top left pixel shows which original
        // corner ended up there.
        new Canvas(bitmap).drawRect(20, 0, 40, 20, paint(Color.BLUE));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The freshly written JPEG has no orientation tag, so the same bitmap comes back.
        assertSame(bitmap, BitmapUtils.rotateIfNeeded(file, bitmap));
        // orientation, then the upright width and top left colour
        int[][] cases = {{ExifInterface.ORIENTATION_ROTATE_90, 20, Color.RED},
                {ExifInterface.ORIENTATION_ROTATE_180, 40, Color.BLUE}, {ExifInterface.ORIENTATION_ROTATE_270, 20, Color.BLUE}};
        // Each round overwrites the tag in the one file. Turning 90 clockwise brings the red
        // bottom left to the top left, with width 20; 180 brings the blue bottom right; 270 brings
        // the blue top right.
        for (int[] c : cases) {
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(c[0]));
            exif.saveAttributes();
            Bitmap upright = BitmapUtils.rotateIfNeeded(file, bitmap);
            assertEquals(c[1], upright.getWidth());
            assertEquals(c[2], upright.getPixel(0, 0));
        }
    }
}
