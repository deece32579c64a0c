/*
 * Builds the share screen's target list and sends a saved image file out through ACTION_SEND
 * intents, either to one named app or through the system chooser. Each intent carries a
 * FileProvider content Uri for the file and a read grant, so the receiving app can open it.
 */
package com.tormetor.christmasphotoeditor.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.tormetor.christmasphotoeditor.R;
import com.tormetor.christmasphotoeditor.activity.ShareImageActivity;
import com.tormetor.christmasphotoeditor.handler.ShareHandler;
import com.tormetor.christmasphotoeditor.model.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ShareUtils {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private static final String INSTAGRAM = "com.instagram.android";

        /** Rows' taps go to the share screen's shareImage. */
        public ShareHandler getClickHandler(Context context) {
            // The context must be a ShareImageActivity, as the handler casts it on each tap.
            return photo -> ((ShareImageActivity) context).shareImage(photo);
        }

        /** The share targets in the share screen's list, with the types that shareImage handles. */
        public List<Photo> getShareTargets(Context context) {
            List<Photo> targets = new ArrayList<>();
            targets.add(target(context, R.string.share_instagram, R.drawable.ic_share_instagram, 7, INSTAGRAM));
            targets.add(target(context, R.string.share_facebook, R.drawable.ic_share_facebook, 2, "com.facebook.katana"));
            targets.add(target(context, R.string.share_whatsapp, R.drawable.ic_share_whatsapp, 3, "com.whatsapp"));
            targets.add(target(context, R.string.share_messenger, R.drawable.ic_share_messenger, 4, "com.facebook.orca"));
            targets.add(target(context, R.string.share_twitter, R.drawable.ic_share_twitter, 5, "com.twitter.android"));
            targets.add(target(context, R.string.share_gmail, R.drawable.ic_share_gmail, 6, "com.google.android.gm"));
            // The only target with a null package, listed last.
            targets.add(target(context, R.string.share_others, R.drawable.ic_share_others, 1, null));
            return targets;
        }

        private Photo target(Context context, int title, int icon, int type, String packageName) {
            // Title and icon are read from resources at each call, so they follow the context's
            // current locale and theme.
            return new Photo(context.getString(title), ContextCompat.getDrawable(context, icon), type, packageName);
        }

        public void shareToOthers(Activity activity, File file) {
            // The chooser lets the user pick any app that accepts an image send.
            activity.startActivity(Intent.createChooser(sendIntent(activity, file), activity.getString(R.string.share_image)));
        }

        public void shareImageToPackage(Activity activity, File file, String packageName) {
            // setPackage limits the send to that one app; if it is not installed, startActivity
            // throws ActivityNotFoundException and a toast says so instead.
            Intent intent = sendIntent(activity, file).setPackage(packageName);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, R.string.app_not_installed, Toast.LENGTH_SHORT).show();
            }
        }

        public void shareToInstagram(Activity activity, File file) {
            shareImageToPackage(activity, file, INSTAGRAM);
        }

        private Intent sendIntent(Context context, File file) {
            // Any image type is declared, and FLAG_GRANT_READ_URI_PERMISSION gives the receiving
            // app read access to this one Uri only.
            return new Intent(Intent.ACTION_SEND)
                    .setType("image/*")
                    .putExtra(Intent.EXTRA_STREAM, FileUris.getUri(context, file))
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }
}
