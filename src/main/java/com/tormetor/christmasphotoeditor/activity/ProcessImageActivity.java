/*
 * Runs a photo editing screen: it loads a photo from a path given in the launching intent, shows
 * it in a GPU preview, and lets the user pick a frame, apply one filter, and place image stickers
 * from the sticker and text asset lists. The four bottom tabs fill their horizontal thumbnail rows
 * on demand, and every thumbnail click reaches onClick, which routes it by numeric view id range.
 * Saving runs in a background task that composes photo, filter, frame and stickers into one bitmap
 * through the shared ImageStore.current, writes it back to the same path, scans it into the
 * gallery and opens the share screen. The preview view can also be dragged, and its offset is kept
 * in the saved picture.
 */
package com.tormetor.christmasphotoeditor.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.gms.ads.AdView;
import com.tormetor.christmasphotoeditor.R;
import com.tormetor.christmasphotoeditor.ads.AdManager;
import com.tormetor.christmasphotoeditor.custom.LockableScrollView;
import com.tormetor.christmasphotoeditor.custom.sticker.StickerView;
import com.tormetor.christmasphotoeditor.model.ImageItem;
import com.tormetor.christmasphotoeditor.util.Cleanup;
import com.tormetor.christmasphotoeditor.util.ImageStore;
import com.tormetor.christmasphotoeditor.utils.DisplayUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLevelsFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.d_2;
import jp.co.cyberagent.android.gpuimage.e_2;
import jp.co.cyberagent.android.gpuimage.g;
import jp.co.cyberagent.android.gpuimage.h;
import jp.co.cyberagent.android.gpuimage.i;
import jp.co.cyberagent.android.gpuimage.k;
import jp.co.cyberagent.android.gpuimage.n;
import jp.co.cyberagent.android.gpuimage.p;
import jp.co.cyberagent.android.gpuimage.q;

/**
 * Also serves as the listener for the batch effect preview, getting one filtered thumbnail per
 * response call.
 */
public class ProcessImageActivity extends BaseActivity implements GPUImage.ResponseListener<Bitmap> {

    private ProgressBar progressBar;
    /**
     * Parallel to frameAssets, filled by FrameLoadTask; a frame thumbnail's view id is its index
     * here.
     */
    private List<ImageItem> frameItems = new ArrayList<>();
    private List<ImageItem> stickerItems = new ArrayList<>();
    private List<ImageItem> textItems = new ArrayList<>();
    /**
     * Index order matters: the effect thumbnail ids, selectedFilter and filters.get all use the
     * same position, and index 0 counts as no effect.
     */
    private List<GPUImageFilter> filters = new ArrayList<>();
    private LinearLayoutCompat frameList;
    private LinearLayoutCompat effectList;
    private LinearLayoutCompat stickerList;
    private LinearLayoutCompat textList;
    private String[] frameAssets;
    private String[] stickerAssets;
    private String[] textAssets;
    private ImageView checkButton;
    private FrameLoadTask frameLoadTask;
    private StickerLoadTask stickerLoadTask;
    private TextLoadTask textLoadTask;
    private HorizontalScrollView frameScroll;
    private HorizontalScrollView effectScroll;
    private HorizontalScrollView stickerScroll;
    private HorizontalScrollView textScroll;
    private LinearLayoutCompat frameTab;
    private LinearLayoutCompat effectTab;
    private LinearLayoutCompat stickerTab;
    private LinearLayoutCompat textTab;
    private View framePanel;
    private View effectPanel;
    private View stickerPanel;
    private View textPanel;
    private GPUImageView previewView;
    private Bitmap sourceBitmap;
    private SimpleDraweeView frameImage;
    private Toolbar toolbarView;
    /**
     * Canvas width in pixels, set once layout has run; it stays 0 until the posted runnable in
     * fitPreviewSize executes.
     */
    private int previewSize;
    private FrameLayout canvasLayout;
    private ProgressDialog progressDialog;
    private StickerView selectedSticker;
    private String imagePath;
    /**
     * Counts effect thumbnails added so far, giving each the next id from 100 upward.
     */
    private int effectCount = 0;
    /**
     * Set on the first visit to the effects tab so the preview batch runs at most once per
     * activity.
     */
    private boolean effectsRequested = false;
    /**
     * Holds stickers in the order they were added or brought to front; saving reads the stickers
     * from canvasLayout's children instead.
     */
    private List<StickerView> stickerViews = new ArrayList<>();
    private AdView bannerAd;
    private LockableScrollView scrollView;
    /**
     * Position in frameItems of the chosen frame; 0 means no frame is drawn or saved.
     */
    private int selectedFrame = 0;
    /**
     * Position in filters of the chosen effect; 0 is the plain filter and is saved as no effect.
     */
    private int selectedFilter = 0;
    private Context context;

    @Override
    public void response(Bitmap bitmap) {
        // The callback can come from the worker thread started in loadEffects, so the view work is
        // moved to the UI thread. Thumbnails are numbered by arrival, so ids match filter indexes
        // only when results arrive in list order.
        runOnUiThread(() -> addEffectThumb(bitmap));
    }

    private void loadFrames() {
        frameLoadTask = new FrameLoadTask();
        frameLoadTask.execute();
    }

    private void loadEffects() {
        if (!effectsRequested) {
            effectsRequested = true;
            // The effect previews run on a 100 by 100 copy of the photo, which is far cheaper than
            // the full image. The flag keeps this to a single batch.
            final Bitmap thumb = ThumbnailUtils.extractThumbnail(sourceBitmap, 100, 100);
            new Thread(() -> GPUImage.getBitmapForMultipleFilters(thumb, filters, ProcessImageActivity.this)).start();
        }
    }

    private void loadStickers() {
        // An empty row means the tab was never filled, so repeat visits don't add the stickers
        // twice.
        if (stickerList.getChildCount() == 0) {
            stickerLoadTask = new StickerLoadTask();
            stickerLoadTask.execute();
        }
    }

    private void loadTexts() {
        if (textList.getChildCount() == 0) {
            textLoadTask = new TextLoadTask();
            textLoadTask.execute();
        }
    }

    /**
     * Needs previewView bound first. decodeFile returns null for an unreadable file, and a missing
     * extra makes new File throw; either way the exception is printed and sourceBitmap may stay
     * null.
     */
    private void loadImage() {
        try {
            imagePath = getIntent().getStringExtra("selected_image;");
            File imageFile = new File(imagePath);
            this.sourceBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
            previewView.setImage(sourceBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters here: views are looked up before anything uses them, and buildFilters must
     * fill the list before any effect thumbnail click can index it.
     */
    private void bindViews() {
        context = this;
        AdManager.getInstance(context);
        toolbarView = findViewById(R.id.toolbar);
        frameTab = findViewById(R.id.linearLayoutFrame);
        effectTab = findViewById(R.id.linearLayoutEffect);
        stickerTab = findViewById(R.id.linearLayoutSticker);
        textTab = findViewById(R.id.linearLayoutText);
        checkButton = toolbarView.findViewById(R.id.imgCheck);
        previewView = findViewById(R.id.imgPreview);
        canvasLayout = findViewById(R.id.frameLayout);
        frameImage = findViewById(R.id.imgFrame);
        frameList = findViewById(R.id.llFrameList);
        effectList = findViewById(R.id.llEffectList);
        stickerList = findViewById(R.id.llStickersList);
        textList = findViewById(R.id.llText);
        frameScroll = findViewById(R.id.hsvFrames);
        effectScroll = findViewById(R.id.hsvEffect);
        stickerScroll = findViewById(R.id.hsvStickers);
        textScroll = findViewById(R.id.hsvText);
        framePanel = findViewById(R.id.viewFrame);
        effectPanel = findViewById(R.id.viewEffect);
        stickerPanel = findViewById(R.id.viewSticker);
        textPanel = findViewById(R.id.viewText);
        progressBar = findViewById(R.id.progressBar);
        bannerAd = findViewById(R.id.bannerAd);
        scrollView = findViewById(R.id.scrollView);
        TextView title = toolbarView.findViewById(R.id.txtTitle);
        title.setText(getString(R.string.edit_photo));
        // Only posts a runnable, so the canvas is not yet square when the next calls run.
        fitPreviewSize();
        loadFrames();
        buildFilters();
        loadImage();
        checkButton.setVisibility(View.VISIBLE);
        loadBanner();
    }

    private void loadBanner() {
        AdManager.loadBanner(bannerAd);
    }

    /**
     * Each position here becomes an effect thumbnail id of 100 plus the index, for example the g
     * instance at index 3 gets id 103.
     */
    private void buildFilters() {
        filters.add(new GPUImageFilter());
        filters.add(new d_2(2.0f));
        filters.add(new GPUImageHueFilter(90f));
        filters.add(new g(2.0f));
        filters.add(new h());
        p oilPaint = new p();
        oilPaint.a(2.0f);
        filters.add(oilPaint);
        filters.add(new e_2());
        filters.add(new n());
        filters.add(new GPUImageMonochromeFilter(1.0f, new float[]{0.6f, 0.45f, 0.3f, 1.0f}));
        PointF centerPoint = new PointF();
        centerPoint.x = 0.5f;
        centerPoint.y = 0.5f;
        // Centre of the image, black colour, then start and end distances of the darkening.
        filters.add(new GPUImageVignetteFilter(centerPoint, new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f));
        GPUImageLevelsFilter levels = new GPUImageLevelsFilter();
        levels.setMin(0.0f, 3.0f, 1.0f);
        filters.add(levels);
        filters.add(new i());
        filters.add(new q());
        filters.add(new k());
    }

    private void bindListeners() {
        canvasLayout.setOnClickListener(this);
        frameTab.setOnClickListener(this);
        effectTab.setOnClickListener(this);
        stickerTab.setOnClickListener(this);
        textTab.setOnClickListener(this);
        checkButton.setOnClickListener(this);
        framePanel.setOnClickListener(this);
        effectPanel.setOnClickListener(this);
        stickerPanel.setOnClickListener(this);
        previewView.setOnTouchListener(new ProcessImageActivity.DragTouchListener(previewView));
    }

    /**
     * Posting defers the read until the layout pass, when getWidth is no longer 0; setting height
     * to width makes the canvas square.
     */
    private void fitPreviewSize() {
        canvasLayout.post(() -> {
            previewSize = canvasLayout.getWidth();
            ViewGroup.LayoutParams params = canvasLayout.getLayoutParams();
            params.height = previewSize;
            canvasLayout.setLayoutParams(params);
        });
    }

    private void showProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Just a moment...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The three load tasks share one pattern: doInBackground builds the item list, then posts one
     * UI runnable per item that inflates a thumbnail row and appends it, so rows appear in asset
     * order.
     */
    private class FrameLoadTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            frameItems.clear();
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            frameAssets = getFrameAssets();
            for (String path : frameAssets) {
                frameItems.add(new ImageItem("asset:///" + path, true));
            }
            for (int i = 0, N = frameItems.size(); i < N; i++) {
                // Checked per item so a cancelled task stops posting further rows.
                if (frameLoadTask.isCancelled()) break;
                final int index = i;
                runOnUiThread(() -> {
                    LinearLayoutCompat linearLayoutCompat = new LinearLayoutCompat(ProcessImageActivity.this);
                    linearLayoutCompat.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    linearLayoutCompat.setGravity(Gravity.CENTER_VERTICAL);
                    int dp3 = (int) getResources().getDimension(R.dimen.dp_3);
                    linearLayoutCompat.setPadding(dp3, dp3, dp3, dp3);
                    View convertView = getLayoutInflater().inflate(R.layout.layout_thumb, null);
                    LinearLayoutCompat llThumb = convertView.findViewById(R.id.llThumb);
                    SimpleDraweeView imgThumb = convertView.findViewById(R.id.imgThumb);
                    Log.e("path", Uri.parse(frameItems.get(index).uri).toString());
                    int thumbSize = DisplayUtils.toPixels(ProcessImageActivity.this, getResources().getDimension(R.dimen.dp_50));
                    ImageRequest rq = ImageRequestBuilder.newBuilderWithSource(Uri.parse(frameItems.get(index).uri)).setResizeOptions(new ResizeOptions(thumbSize, thumbSize)).build();
                    imgThumb.setImageRequest(rq);
                    // The raw index becomes the view id, which onClick reads back to pick
                    // frameItems.get(id).
                    llThumb.setId(index);
                    llThumb.setOnClickListener(ProcessImageActivity.this);
                    linearLayoutCompat.addView(convertView);
                    frameList.addView(linearLayoutCompat);
                });
            }
            return null;
        }
    }

    private class StickerLoadTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            stickerItems.clear();
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            progressBar.setVisibility(View.GONE);

        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            stickerAssets = getStickerAssets();
            for (String path : stickerAssets) {
                stickerItems.add(new ImageItem("asset:///" + path, true));
            }
            for (int i = 0, N = stickerItems.size(); i < N; i++) {
                if (stickerLoadTask.isCancelled()) break;
                final int index = i;
                runOnUiThread(() -> {
                    LinearLayout linearLayoutCompat = new LinearLayout(ProcessImageActivity.this);
                    linearLayoutCompat.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    linearLayoutCompat.setGravity(Gravity.CENTER_VERTICAL);
                    int dp3 = (int) getResources().getDimension(R.dimen.dp_3);
                    linearLayoutCompat.setPadding(dp3, dp3, dp3, dp3);
                    View convertView = getLayoutInflater().inflate(R.layout.layout_thumb, null);
                    LinearLayoutCompat llThumb = convertView.findViewById(R.id.llThumb);
                    SimpleDraweeView imgThumb = convertView.findViewById(R.id.imgThumb);
                    int thumbSize = DisplayUtils.toPixels(ProcessImageActivity.this, getResources().getDimension(R.dimen.dp_50));
                    ImageRequest rq = ImageRequestBuilder.newBuilderWithSource(Uri.parse(stickerItems.get(index).uri)).setResizeOptions(new ResizeOptions(thumbSize, thumbSize)).build();
                    imgThumb.setImageRequest(rq);
                    // Offset by 1000 so onClick can tell sticker clicks apart; id 1002 maps back
                    // to stickerAssets[2].
                    llThumb.setId(index + 1000);
                    llThumb.setOnClickListener(ProcessImageActivity.this);
                    linearLayoutCompat.addView(convertView);
                    stickerList.addView(linearLayoutCompat);
                });
            }
            return null;
        }
    }

    private class TextLoadTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            textItems.clear();
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            textAssets = getTextAssets();
            for (String path : textAssets) {
                textItems.add(new ImageItem("asset:///" + path, true));
            }
            for (int i = 0, N = textItems.size(); i < N; i++) {
                if (textLoadTask.isCancelled()) break;
                final int index = i;
                runOnUiThread(() -> {
                    LinearLayoutCompat linearLayoutCompat = new LinearLayoutCompat(ProcessImageActivity.this);
                    linearLayoutCompat.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    linearLayoutCompat.setGravity(Gravity.CENTER_VERTICAL);
                    int dp3 = (int) getResources().getDimension(R.dimen.dp_3);
                    linearLayoutCompat.setPadding(dp3, dp3, dp3, dp3);
                    View convertView = getLayoutInflater().inflate(R.layout.layout_thumb, null);
                    LinearLayoutCompat llThumb = convertView.findViewById(R.id.llThumb);
                    SimpleDraweeView imgThumb = convertView.findViewById(R.id.imgThumb);
                    int thumbSize = DisplayUtils.toPixels(ProcessImageActivity.this, getResources().getDimension(R.dimen.dp_50));
                    ImageRequest rq = ImageRequestBuilder.newBuilderWithSource(Uri.parse(textItems.get(index).uri)).setResizeOptions(new ResizeOptions(thumbSize, thumbSize)).build();
                    imgThumb.setImageRequest(rq);
                    // Offset by 2000; text items are placed as stickers through the same
                    // addSticker path.
                    llThumb.setId(index + 2000);
                    llThumb.setOnClickListener(ProcessImageActivity.this);
                    linearLayoutCompat.addView(convertView);
                    textList.addView(linearLayoutCompat);
                });
            }
            return null;
        }
    }

    /**
     * Draws the layers in a fixed order: background colour, then the photo or its filtered copy,
     * then the frame, then the stickers in list order. Later stickers end up on top. Returns null
     * if any step throws.
     */
    private Bitmap composeBitmap(boolean frame, boolean effects, List<StickerView> stickerViews) {
        // The output takes the canvas size, so it matches what the user saw on screen, not the
        // photo's own resolution.
        Bitmap output = null;
        try {
            int width = canvasLayout.getWidth();
            int height = canvasLayout.getHeight();
            Paint paint = new Paint();
            paint.setColor(ContextCompat.getColor(this, R.color.color_background2));
            output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            canvas.drawRect(0, 0, DisplayUtils.getScreenSize(ProcessImageActivity.this), DisplayUtils.getScreenSize(ProcessImageActivity.this), paint);
            // Without an effect the plain photo is drawn; with one the filtered photo replaces it
            if ((!frame && !effects) || (frame && !effects)) {
                // Scaling without filtering stretches the photo to fill the canvas whatever its
                // aspect ratio.
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(ImageStore.current, width, height, false);
                // getX and getY include the view's translation, so an offset the user dragged in
                // is kept; a 40 pixel drag right draws the photo 40 pixels right.
                canvas.drawBitmap(scaledBitmap, previewView.getX(), previewView.getY(), null);
            }
            if (effects) {
                GPUImage imageFilter = new GPUImage(this);
                GPUImageFilter filter = filters.get(selectedFilter);
                imageFilter.setFilter(filter);
                imageFilter.setImage(ImageStore.current);
                // This overwrites the shared ImageStore.current with the filtered bitmap.
                // saveImage then replaces it again with the composed result. It is stretched
                // like the plain photo.
                ImageStore.current = imageFilter.getBitmapWithFilterApplied();
                canvas.drawBitmap(Bitmap.createScaledBitmap(ImageStore.current, width, height, false), previewView.getX(), previewView.getY(), null);
            }
            if (frame) {
                // The frame view paints itself at the canvas origin, on top of the photo.
                frameImage.draw(canvas);
            }
            for (int i = 0; i < stickerViews.size(); i++) {
                stickerViews.get(i).draw(canvas);
            }
        } catch (Exception e) {
            e.printStackTrace();
            output = null;
        }
        return output;
    }

    /**
     * Position 0 acts as the no frame choice, and it only clears when a frame was set; other
     * positions load the frame at canvas size so it covers the square preview.
     */
    private void selectFrame(int position, View view) {
        if (position == 0) {
            if (selectedFrame != 0) {
                selectedFrame = 0;
                frameImage.setImageResource(0);
                highlightFrame(null);
            }
        } else {
            selectedFrame = position;
            ImageRequest rq = ImageRequestBuilder.newBuilderWithSource(Uri.parse(frameItems.get(position).uri)).setResizeOptions(new ResizeOptions(previewSize, previewSize)).build();
            highlightFrame(view);
            frameImage.setImageRequest(rq);
        }
    }

    /**
     * Each row is a wrapper holding llThumb, whose first child is a FrameLayout with the selection
     * marker as its second child; only the clicked llThumb shows it, and null clears all.
     */
    private void highlightEffect(View view) {
        for (int i = 0; i < effectList.getChildCount(); i++) {
            LinearLayoutCompat parent = (LinearLayoutCompat) effectList.getChildAt(i);
            LinearLayoutCompat child = (LinearLayoutCompat) parent.getChildAt(0);
            View selectorView = ((FrameLayout) child.getChildAt(0)).getChildAt(1);
            if (view == child) {
                selectorView.setVisibility(View.VISIBLE);
            } else {
                selectorView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Keeps at most one sticker in edit mode by turning off the previous one first.
     */
    private void selectSticker(StickerView stickerView) {
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }
        selectedSticker = stickerView;
        selectedSticker.setInEdit(true);
    }

    /** Returns whether the picture was composed and written. */
    private boolean saveImage(List<StickerView> stickerViews) {
        boolean frame = selectedFrame != 0;
        boolean effects = selectedFilter != 0;
        try {
            // Resetting to the loaded photo first matters because composeBitmap reads
            // ImageStore.current and may overwrite it with a filtered copy; without it a second
            // save could filter an earlier result.
            ImageStore.current = sourceBitmap;
            ImageStore.current = composeBitmap(frame, effects, stickerViews);
            if (ImageStore.current == null) {
                return false;
            }
            // Writes over the path the photo was loaded from, which is also the path handed to the
            // share screen.
            ImageStore.save(ImageStore.current, imagePath);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private class SaveTask extends AsyncTask<Void, Void, Boolean> {
        List<StickerView> stickerViews = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
            // Runs on the UI thread before the background work; collecting in child order gives
            // the draw order, and leaving edit mode keeps the stickers out of edit mode in the
            // composed picture.
            for (int i = 0; i < canvasLayout.getChildCount(); i++) {
                View v = canvasLayout.getChildAt(i);
                if (v instanceof StickerView) {
                    StickerView sticker = (StickerView) v;
                    sticker.setInEdit(false);
                    stickerViews.add(sticker);
                }
            }
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Returns false both when composing fails and when writing throws, which leads to the
            // failure toast.
            return saveImage(stickerViews);
        }

        @Override
        protected void onPostExecute(Boolean saved) {
            super.onPostExecute(saved);
            hideProgress();
            if (!saved) {
                Toast.makeText(context, "Photo could not be saved", Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(context, "Photo has been saved in gallery", Toast.LENGTH_LONG).show();
            final File file = new File(imagePath);
            // Asks the media scanner to index the written file as a JPEG so it shows in the
            // gallery.
            MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, new String[]{"image/jpeg"}, null);
            startActivity(new Intent(context, ShareImageActivity.class)
                    .putExtra("generated_image", imagePath));
            // Closing this screen means back from the share screen does not return to the editor.
            finish();
        }
    }

    /**
     * Same row structure as highlightEffect; called with null to clear every frame marker.
     */
    private void highlightFrame(View view) {
        for (int i = 0; i < frameList.getChildCount(); i++) {
            LinearLayoutCompat parent = (LinearLayoutCompat) frameList.getChildAt(i);
            LinearLayoutCompat child = (LinearLayoutCompat) parent.getChildAt(0);
            View selectorView = ((FrameLayout) child.getChildAt(0)).getChildAt(1);
            if (view == child) {
                selectorView.setVisibility(View.VISIBLE);
            } else {
                selectorView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Positions 0 to 3 are frame, effect, sticker and text; any other value hides all four panels.
     */
    private void showTab(int position) {
        View[] panels = {framePanel, effectPanel, stickerPanel, textPanel};
        for (int i = 0; i < panels.length; i++) {
            if (i == position) {
                panels[i].setVisibility(View.VISIBLE);
            } else {
                panels[i].setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AdManager.showInterstitial();
        transitionBack();
    }

    /**
     * Runs on the UI thread from response; builds a row like the asset thumbnails but shows the
     * ready bitmap directly.
     */
    private void addEffectThumb(Bitmap bitmap) {
        LinearLayoutCompat linearLayoutCompat = new LinearLayoutCompat(this);
        linearLayoutCompat.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayoutCompat.setGravity(Gravity.CENTER_VERTICAL);
        int dp3 = (int) getResources().getDimension(R.dimen.dp_3);
        linearLayoutCompat.setPadding(dp3, dp3, dp3, dp3);
        View convertView = getLayoutInflater().inflate(R.layout.layout_effect_thumb, null);
        LinearLayoutCompat llThumb = convertView.findViewById(R.id.llThumb);
        ImageView imgThumb = convertView.findViewById(R.id.imgThumb);
        imgThumb.setImageBitmap(bitmap);
        // The first result gets id 100, the next 101, and so on.
        llThumb.setId(effectCount + 100);
        effectCount++;
        llThumb.setOnClickListener(this);
        linearLayoutCompat.addView(convertView);
        effectList.addView(linearLayoutCompat);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // Thumbnail ids: frames from 0, effects from 100, stickers from 1000, texts from 2000
        if (id >= 0 && id < frameItems.size()) {
            selectFrame(id, view);
        } else if (id >= 100 && id < filters.size() + 100) {
            // For example id 103 gives selectedFilter 3, which the preview applies at once and
            // saving applies again at full size.
            selectedFilter = id - 100;
            highlightEffect(view);
            previewView.setFilter(filters.get(selectedFilter));
        } else if (id >= 1000 && id < stickerItems.size() + 1000) {
            int sIndex = id - 1000;
            // The asset is decoded at full size each click, and the stream is closed by try with
            // resources.
            try (InputStream istr = getAssets().open(stickerAssets[sIndex])) {
                Bitmap bitmap = BitmapFactory.decodeStream(istr);
                addSticker(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (id >= 2000 && id < textItems.size() + 2000) {
            int tIndex = id - 2000;
            try (InputStream istr = getAssets().open(textAssets[tIndex])) {
                Bitmap bitmap = BitmapFactory.decodeStream(istr);
                addSticker(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            switch (id) {
                // A tap on the empty canvas takes every sticker in the list out of edit mode.
                case R.id.frameLayout:
                    clearStickerEditing();
                    break;
                case R.id.imgCheck:
                    new SaveTask().execute();
                    break;
                case R.id.linearLayoutEffect:
                    frameScroll.setVisibility(View.GONE);
                    effectScroll.setVisibility(View.VISIBLE);
                    showTab(1);
                    stickerScroll.setVisibility(View.GONE);
                    textScroll.setVisibility(View.GONE);
                    // The effect previews start only the first time this tab is opened.
                    loadEffects();
                    break;
                case R.id.linearLayoutFrame:
                    frameScroll.setVisibility(View.VISIBLE);
                    effectScroll.setVisibility(View.GONE);
                    stickerScroll.setVisibility(View.GONE);
                    textScroll.setVisibility(View.GONE);
                    showTab(0);
                    break;
                case R.id.linearLayoutSticker:
                    frameScroll.setVisibility(View.GONE);
                    effectScroll.setVisibility(View.GONE);
                    stickerScroll.setVisibility(View.VISIBLE);
                    textScroll.setVisibility(View.GONE);
                    showTab(2);
                    loadStickers();
                    break;
                case R.id.linearLayoutText:
                    frameScroll.setVisibility(View.GONE);
                    effectScroll.setVisibility(View.GONE);
                    stickerScroll.setVisibility(View.GONE);
                    textScroll.setVisibility(View.VISIBLE);
                    showTab(3);
                    loadTexts();
                    break;
                default:
            }
        }
    }

    private void clearStickerEditing() {
        for (StickerView stickerView : stickerViews) {
            stickerView.setInEdit(false);
        }
    }

    /**
     * The sticker fills the whole canvas and is added last, so it draws above the photo, frame and
     * earlier stickers, then becomes the sticker being edited.
     */
    private void addSticker(Bitmap bitmap) {
        final StickerView sticker = new StickerView(this);
        sticker.setBitmap(bitmap);
        sticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDelete() {
                // Removing from both the list and the layout keeps it out of later edit clearing
                // and out of saving.
                stickerViews.remove(sticker);
                canvasLayout.removeView(sticker);
            }

            @Override
            public void onSelect(StickerView view) {
                selectedSticker.setInEdit(false);
                selectedSticker = view;
                selectedSticker.setInEdit(true);
            }

            @Override
            public void onBringToFront(StickerView stickerView) {
                int index = stickerViews.indexOf(stickerView);
                // Already last means already on top of the list order, so nothing moves.
                if (index == stickerViews.size() - 1) return;
                stickerViews.remove(index);
                stickerViews.add(stickerViews.size(), stickerView);
            }
        });
        sticker.setOnStickerTouchEvent(new StickerView.TouchListener() {
            @Override
            public void onTouchDown() {
                // Locking the outer scroll while a finger is on a sticker lets the drag move the
                // sticker instead of scrolling the page.
                scrollView.setScrollingEnabled(false);
            }

            @Override
            public void onTouchUp() {
                scrollView.setScrollingEnabled(true);
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        canvasLayout.addView(sticker, params);
        stickerViews.add(sticker);
        selectSticker(sticker);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_make_movie);
        bindViews();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Cleanup.release();
    }

    /**
     * Lets the user drag the preview photo by changing its translation, which composeBitmap reads
     * back through getX and getY.
     */
    class DragTouchListener implements View.OnTouchListener {
        private GestureDetector detector;
        private View target;

        DragTouchListener(View view) {
            detector = new GestureDetector(view.getContext(), gestureListener);
            target = view;
        }

        private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
            private float oldX;
            private float oldY;

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The view follows the finger by the same offset it had at touch down; from
                // translation 20 with the finger at 200, oldX is 180, and moving the finger to 250
                // gives translation 70.
                target.setTranslationX(e2.getRawX() - oldX);
                target.setTranslationY(e2.getRawY() - oldY);
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                // Stores the finger position minus the current translation so a new drag continues
                // from where the last one ended instead of jumping.
                oldX = e.getRawX() - target.getTranslationX();
                oldY = e.getRawY() - target.getTranslationY();
                // Returning true claims the gesture so the detector goes on to report onScroll.
                return true;
            }
        };

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            return detector.onTouchEvent(motionEvent);
        }
    }
}
