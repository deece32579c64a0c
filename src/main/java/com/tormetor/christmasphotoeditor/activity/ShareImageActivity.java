/*
 * Shows the finished image with a list of share targets and a native ad, then shares the image
 * through the target the user picks. Creation inflates a binding and fills its toolbar, target
 * list, image path and ad container. The image path comes from the "generated_image" intent extra
 * and is kept in a field for later use. shareImage turns that path into a File and chooses a
 * ShareUtils call by the target's type number.
 */
package com.tormetor.christmasphotoeditor.activity;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.tormetor.christmasphotoeditor.R;
import com.tormetor.christmasphotoeditor.ads.NativeAdHelper;
import com.tormetor.christmasphotoeditor.binding.PhotoListBinding;
import com.tormetor.christmasphotoeditor.model.Photo;
import com.tormetor.christmasphotoeditor.utils.ShareUtils;

import java.io.File;

/**
 * Activity offering share targets for the generated image
 */

public final class ShareImageActivity extends BaseActivity {
    // region Fields

    private PhotoListBinding binding;
    /**
     * Read once from the launching intent in initViews. shareImage builds a File from it, which
     * throws if the extra was missing and this is null.
     */
    private String generatedImage;

    // endregion

    // region Life cycle


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must define toolbarBinding, nativeAdContainer, photos and imageUrl, because
        // initViews uses all of them.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_share_image);

        initViews();
    }

    private void initViews() {
        binding.toolbarBinding.titleText.setText(getString(R.string.share_image));
        binding.toolbarBinding.homeIcon.setVisibility(View.VISIBLE);
        // The binding's photos are the share targets that shareImage later receives one at a time.
        binding.setPhotos(ShareUtils.Companion.getShareTargets(this));
        generatedImage = getIntent().getStringExtra("generated_image");
        binding.setImageUrl(generatedImage);
        NativeAdHelper.Companion.loadNativeAd(this, binding.nativeAdContainer);

        // The home icon acts like the system back button.
        binding.toolbarBinding.homeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onBackPressed();
            }
        });
    }

    // endregion

    // region Operations

    /**
     * Shares the generated image through the selected target
     *
     * @param share Selected share target
     */
    public final void shareImage(Photo share) {
        File file = new File(generatedImage);
        // Type 1 uses the general share path; types 2 to 6 go to the app named by the target's
        // package; type 7 goes to Instagram. Any other type does nothing.
        switch (share.getType()) {
            case 1:
                ShareUtils.Companion.shareToOthers(this, file);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                ShareUtils.Companion.shareImageToPackage(this, file, share.getPackageName());
                break;
            case 7:
                ShareUtils.Companion.shareToInstagram(this, file);
                break;
            default:
                break;
        }
    }

    // endregion

}
