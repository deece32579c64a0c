package com.tormetor.christmasphotoeditor;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormetor.christmasphotoeditor.activity.SelectPhotoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectPhotoActivityTest {
    @Before
    public void gallery() throws Exception {
        AppHost.installGallery();
        AppHost.addImage("Camera", "a.jpg", 64, 48, Color.RED);
        AppHost.addImage("Camera", "b.jpg", 48, 64, Color.GREEN);
        AppHost.addImage("Holiday", "c.png", 32, 32, Color.BLUE);
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void launchShowsTheAlbumsAndTheFirstAlbumsImages() throws Exception {
        AppHost.grantStorage();
        SelectPhotoActivity activity = AppHost.<SelectPhotoActivity>launch().get();
        RecyclerView albums = activity.findViewById(R.id.recyclerViewAlbums);
        RecyclerView grid = activity.findViewById(R.id.recyclerViewGridImgs);
        AppHost.waitFor(() -> albums.getChildCount() == 2);
        assertEquals("Camera", text(albums, 0, R.id.txtAlbumName));
        assertEquals("2", text(albums, 0, R.id.txtAlbumCount));
        assertEquals("Holiday", text(albums, 1, R.id.txtAlbumName));
        assertEquals("1", text(albums, 1, R.id.txtAlbumCount));
        assertEquals(2, grid.getAdapter().getItemCount());
    }
}
