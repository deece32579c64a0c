package com.tormetor.christmasphotoeditor.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tormetor.christmasphotoeditor.R;

import java.io.IOException;

/**
 * Base activity class to be used in application
 */

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    // region Fields

    /**
     * Toolbar
     */
    protected Toolbar toolbar;

    // endregion


    // region Life cycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses must set a layout containing R.id.toolbar before calling this, or the toolbar
        // is null.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    // endregion

    // region Utils

    /**
     * Gets paths of stickers in APK's assets folder
     * @return Paths of files
     */
    protected String[] getStickerAssets() {
        // If listing throws, list stays null and the loop below throws NullPointerException.
        String[] list = null;
        try {
            list = getAssets().list("stickers");
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < list.length; i++) {
            // Prefix each name so it can be opened relative to the assets root, e.g.
            // "stickers/a.png".
            list[i] = "stickers/" + list[i];
        }
        return list;
    }

    /**
     * Gets paths of texts in APK's assets folder
     * @return Paths of files
     */
    protected String[] getTextAssets() {
        String[] list = null;
        try {
            list = getAssets().list("text");
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < list.length; i++) {
            list[i] = "text/" + list[i];
        }
        return list;
    }

    /**
     * Gets paths of frames in APK's assets folder
     * @return Paths of files
     */
    protected String[] getFrameAssets() {
        // Frame names are generated, not listed: f0.png to f29.png must exist under
        // chrismas_frame.
        String[] frames = new String[30];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = "chrismas_frame/f" + i + ".png";
        }
        return frames;
    }


    protected void transitionForward() {
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    protected void transitionBack() {
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    // endregion


    // region Operations
    @Override
    public void onClick(View view) {

    }

    // endregion
}
