package com.tormetor.christmasphotoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a phone would: a gallery with three pictures in two albums, the storage
 * permission granted, the launcher's activity. Prints the texts on screen and writes
 * target/screen.png. Run by the README's start command, not by the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppHost.installGallery();
        AppHost.addImage("Camera", "snow.jpg", 640, 480, Color.rgb(200, 220, 255));
        AppHost.addImage("Camera", "tree.jpg", 480, 640, Color.rgb(20, 120, 40));
        AppHost.addImage("Downloads", "star.png", 300, 300, Color.rgb(250, 200, 0));
        AppHost.grantStorage();
        Activity activity = AppHost.launch().get();
        RecyclerView albums = activity.findViewById(R.id.recyclerViewAlbums);
        // The album list fills only after the gallery is read, so wait until it has rows.
        AppHost.waitFor(() -> albums.getAdapter() != null && albums.getChildCount() > 0);
        RecyclerView grid = activity.findViewById(R.id.recyclerViewGridImgs);
        com.facebook.drawee.view.SimpleDraweeView cell = (com.facebook.drawee.view.SimpleDraweeView) grid.getChildAt(0);
        // Wait for the first grid cell to show its picture before drawing the screen.
        AppHost.waitFor(() -> cell.getHierarchy().hasImage());
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        AppHost.texts(root, texts);
        System.out.println("On screen: " + String.join(" | ", texts));
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Fresco fades each image in from its first draw: draw, let the fade run, draw again.
        root.draw(new Canvas(screen));
        // 400 ms of main looper time is taken to outlast the fade.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        root.draw(new Canvas(screen));
        // The path is relative to the working directory. target must already exist, or
        // FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value is ignored.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }
}
