/*
 * Lets the user pick a gallery photo, prepares it as a size-limited JPEG and opens the editing
 * activity with it. On create, it sets up the album list and the two-column image grid, then
 * requests permissions; only when they are granted does it query MediaStore. The query fills two
 * parallel lists: one cover entry per album, which is emitted, and one image group per album, kept
 * in albumGroups. showAlbums pairs them by index. Tapping an album swaps the grid's images.
 * Tapping a photo runs CompressImageTask, which decodes, rotates, scales and writes the file
 * before launching ProcessImageActivity. Back presses and photo picks can show an interstitial ad
 * first.
 */
package com.tormetor.christmasphotoeditor.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.tormetor.christmasphotoeditor.R;
import com.tormetor.christmasphotoeditor.ads.AdManager;
import com.tormetor.christmasphotoeditor.custom.GridSpacingDecoration;
import com.tormetor.christmasphotoeditor.model.AlbumGroup;
import com.tormetor.christmasphotoeditor.model.AlbumInfo;
import com.tormetor.christmasphotoeditor.model.AlbumItem;
import com.tormetor.christmasphotoeditor.model.ImageInfo;
import com.tormetor.christmasphotoeditor.permission.PermissionListener;
import com.tormetor.christmasphotoeditor.permission.PermissionRequest;
import com.tormetor.christmasphotoeditor.permission.PermissionUtils;
import com.tormetor.christmasphotoeditor.share.AlbumAdapter;
import com.tormetor.christmasphotoeditor.share.ImageAdapter;
import com.tormetor.christmasphotoeditor.utils.BitmapUtils;
import com.tormetor.christmasphotoeditor.utils.DisplayUtils;
import com.tormetor.christmasphotoeditor.utils.FileUris;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SelectPhotoActivity extends BaseActivity implements View.OnClickListener {
    // region Fields
    private RecyclerView imageRecycler, albumRecycler;
    private ProgressBar progressBar;

    private ImageAdapter imageAdapter;
    private AlbumAdapter albumAdapter;

    private Toolbar toolbarView;

    private ArrayList<AlbumItem> albums = new ArrayList<>();
    private ArrayList<AlbumGroup> albumGroups = new ArrayList<>();

    /**
     * Collects the album-query subscription so onStop can cut it off before results reach views.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Set to this activity in initViews; the background task and adapters use it.
     */
    private Context context;

    /**
     * Lets the first back press show a loaded interstitial instead of leaving; once set, every
     * later back press exits.
     */
    private boolean exitPending = false;
    // endregion


    // region Life cycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_select_photo);

        initViews();
    }

    private void initViews() {
        context = this;

        AdManager.getInstance(context);

        toolbarView = findViewById(R.id.toolbar);
        albumRecycler = findViewById(R.id.recyclerViewAlbums);
        imageRecycler = findViewById(R.id.recyclerViewGridImgs);
        progressBar = findViewById(R.id.progressBar);

        // The title view is looked up inside the toolbar, not the whole layout.
        TextView txtTitle = toolbarView.findViewById(R.id.txtTitle);
        txtTitle.setText(getString(R.string.select_photo));

        // Setup layout managers
        setupLayoutManagers();

        // Setup adapters
        setupAdapters();

        // Albums load only after a grant. A denial does nothing, so both lists stay empty.
        PermissionListener listener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                loadAlbums();
            }

            @Override
            public void onPermissionDenied(String error) {
            }
        };
        PermissionRequest.Builder builder = new PermissionRequest.Builder(this);
        builder.setPermissions(PermissionUtils.getRequiredPermissions());
        builder.setListener(listener);
        builder.build().request();

        loadAds();
    }

    private void setupAdapters() {
        // The grid starts empty; showAlbums and onAlbumClick fill it later through setImages.
        imageAdapter = new ImageAdapter(new ArrayList<ImageInfo>(), context);
        imageRecycler.setAdapter(imageAdapter);
    }

    private void loadAds() {
        AdManager.loadInterstitial(this);
    }

    private void loadAlbums() {
        // Query runs on the io scheduler and results arrive on the main thread; the
        // subscription is kept so onStop can dispose it.
        queryAlbums().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ArrayList<AlbumInfo>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // Adding here, before any item arrives, is what lets onStop dispose a query still
                // in flight.
                disposables.add(disposable);
            }

            @Override
            public void onNext(ArrayList<AlbumInfo> albums) {
                // Runs on the main thread, so showAlbums may touch adapters and views directly.
                showAlbums(albums);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * The cursor work runs while this method executes, on whatever thread calls it;
     * Observable.just then only emits the finished list. As a side effect, it appends one group
     * per listed album to albumGroups.
     */
    private Observable<ArrayList<AlbumInfo>> queryAlbums() {
        ArrayList<AlbumInfo> albumsList = new ArrayList<>();
        Uri allImagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // "width" and "height" are requested by plain column name and read back the same way
        // below.
        String[] projection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                "width",
                "height"
        };

        // Bucket ids already given a cover entry; contains scans the list, so this check is linear
        // in the number of albums.
        ArrayList<String> checkList = new ArrayList<>();

        // Skip images from the app's own album
        String selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " != ?";
        // Sorting by bucket name, then by id descending, keeps each bucket's rows together and
        // puts the highest id first. That first surviving row becomes the album cover.
        Cursor cursor = getContentResolver().query(allImagesUri, projection, selection, new String[]{getString(R.string.app_name)}, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " ASC," + MediaStore.Images.Media._ID + " DESC");
        // An empty result makes moveToFirst false, so nothing is added and showAlbums later has no
        // groups to show.
        if (cursor.getCount() >= 0 && cursor.moveToFirst()) {
            int bucketNameColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int bucketIdColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int imageIdColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            AlbumGroup albumGroup = new AlbumGroup();
            ArrayList<ImageInfo> imageInfos = new ArrayList<>();
            do {
                AlbumInfo albumInfo = new AlbumInfo();
                albumInfo.bucketName = cursor.getString(bucketNameColumn);
                albumInfo.bucketId = cursor.getString(bucketIdColumn);
                int imageId = cursor.getInt(imageIdColumn);
                // The content URI is built from the row id. For example, id 42 gives
                // EXTERNAL_CONTENT_URI followed by "/42".
                Uri imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Integer.toString(imageId));
                // Check if file exist
                File file = new File(cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)));
                // Rows whose file path no longer exists are skipped entirely. They count neither
                // as a cover nor as a grid image.
                if (file.exists()) {
                    try {
                        // A missing or non-numeric width or height is only printed; the image is
                        // still listed.
                        int width = Integer.parseInt(cursor.getString(cursor.getColumnIndex("width")));
                        int height = Integer.parseInt(cursor.getString(cursor.getColumnIndex("height")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Only the first existing image of a bucket creates an album entry; later rows
                    // of that bucket fall through to being grid images.
                    if (!checkList.contains(albumInfo.bucketId)) {
                        checkList.add(albumInfo.bucketId);
                        albumInfo.imageUri = imageUri;
                        albumInfo.imageId = imageId;
                        albumsList.add(albumInfo);
                        // Each album's group is flushed when the next listed album starts, keeping
                        // albumGroups index-aligned with albumsList (an album whose files are all
                        // gone is not listed and has no group).
                        if (albumsList.size() > 1) {
                            // Add current group
                            albumGroup.images = new ArrayList<>();
                            albumGroup.images.addAll(imageInfos);
                            albumGroups.add(albumGroup);
                            // Start a new group
                            albumGroup = new AlbumGroup();
                            imageInfos = new ArrayList<>();
                        }
                    }
                    // Every existing image, cover included, joins the current group after any
                    // flush, so a new bucket's cover starts that bucket's group. For example, rows
                    // A1, A2, B1 give albums [A, B] and groups [A1, A2], [B1].
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.uri = imageUri;
                    imageInfos.add(imageInfo);
                }
            } while (cursor.moveToNext());

            // Last group
            albumGroup.images = new ArrayList<>();
            albumGroup.images.addAll(imageInfos);
            albumGroups.add(albumGroup);
        }
        cursor.close();

        return Observable.just(albumsList);
    }

    private void setupLayoutManagers() {
        albumRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Two columns, with the grid_space dimension as spacing between cells.
        imageRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        int spacing = getResources().getDimensionPixelSize(R.dimen.grid_space);
        imageRecycler.addItemDecoration(new GridSpacingDecoration(spacing));
    }

    private void showAlbums(ArrayList<AlbumInfo> albums) {
        // Listing albums
        for (int i = 0; i < albums.size(); i++) {
            // Uses the same index in albumGroups as in albums, so this relies on both lists being
            // filled in the same order by queryAlbums.
            int imageCount = albumGroups.get(i).images.size();
            this.albums.add(new AlbumItem(albums.get(i).bucketId, albums.get(i).bucketName, albums.get(i).imagePath, albums.get(i).imageId, albums.get(i).imageUri, imageCount, albumGroups.get(i).images));
        }

        // Initial albums and images
        if (albumGroups.size() > 0) {
            albumAdapter = new AlbumAdapter(this.albums, context);
            albumRecycler.setAdapter(albumAdapter);
            imageAdapter.setImages(albumGroups.get(0).images);
        }
    }

    // endregion


    // region Operations

    public void onPhotoClick(SimpleDraweeView sdvImage, ImageRequest imageModel) {
        // Only the request's source URI is passed on; the task turns it into a file path itself.
        new CompressImageTask().execute(imageModel.getSourceUri().toString());
    }

    public void onAlbumClick(AlbumItem albumItem) {
        imageAdapter.setImages(albumItem.getImages());
    }

    @Override
    public void onBackPressed() {
        // An ad is shown only if one is already loaded; otherwise the activity closes with the
        // backward slide.
        if (!exitPending && AdManager.isInterstitialLoaded()) {
            exitPending = true;
            AdManager.showInterstitial();
        } else {
            super.onBackPressed();
            transitionBack();
        }
    }

    // endregion

    @Override
    protected void onStop() {
        super.onStop();
        // clear disposes the current subscriptions but, unlike dispose, leaves the container open
        // for later ones.
        disposables.clear();
    }

    class CompressImageTask extends AsyncTask<String, Void, String> {
        /**
         * Set by any exception in doInBackground. onPostExecute branches on this flag, not on the
         * returned path.
         */
        boolean failed = false;

        protected String doInBackground(String... params) {
            // Stays empty when anything fails before the output path is created.
            String outStr = "";
            String inputPath = params[0];
            try {
                int maxDimension = DisplayUtils.getMaxImageSize(context);
                // Turns the content URI string from the grid into a file path that BitmapFactory
                // can open.
                inputPath = FileUris.getPath(context, Uri.parse(inputPath));
                // Decode image size
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the dimensions, so calculateInSampleSize can choose a
                // subsampling factor before any pixels are held in memory.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(inputPath, options);
                options.inSampleSize = BitmapUtils.calculateInSampleSize(options, maxDimension, maxDimension);
                options.inJustDecodeBounds = false;
                // The second pass decodes at the reduced sample size; scaleBitmap below then fits
                // the result within maxDimension on both sides.
                Bitmap imgBitmap = BitmapFactory.decodeFile(inputPath, options);
                // Rotate if needed
                imgBitmap = BitmapUtils.rotateIfNeeded(new File(inputPath), imgBitmap);
                // Scale to appropriate amount
                imgBitmap = BitmapUtils.scaleBitmap(imgBitmap, maxDimension, maxDimension);
                // Writing the resultant bitmap into our file
                outStr = FileUris.createOutputPath(context);
                // JPEG at quality 70
                try (FileOutputStream out = new FileOutputStream(outStr)) {
                    imgBitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
                }
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            }

            return outStr;
        }

        // This is called when doInBackground() is finished
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Hidden in both outcomes, undoing onPreExecute.
            progressBar.setVisibility(View.GONE);
            if (failed) {
                Toast.makeText(context, "Sorry...may be you've added corrupted image", Toast.LENGTH_LONG).show();
            } else {
                Intent processImageIntent = new Intent(context, ProcessImageActivity.class);
                // The receiving activity must read the path under this exact key, semicolon
                // included.
                processImageIntent.putExtra("selected_image;", result);
                startActivity(processImageIntent);
                transitionForward();
                // Called after starting the editor, so the interstitial appears over the
                // transition into it.
                AdManager.showInterstitial();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the spinner shows for the whole
            // decode and write.
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
