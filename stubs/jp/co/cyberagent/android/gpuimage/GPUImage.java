/* Stand-in for GPUImage, which renders with OpenGL ES, which the JVM host lacks: filters are not rendered. */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

/** Hands each picture back unfiltered. */
public class GPUImage {
    private Bitmap image;
    private GPUImageFilter filter;

    public GPUImage(Context context) {
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    public Bitmap getBitmapWithFilterApplied() {
        return image.copy(image.getConfig(), true);
    }

    /** Answers once per filter, in the list's order. */
    public static void getBitmapForMultipleFilters(Bitmap bitmap, List<GPUImageFilter> filters,
            ResponseListener<Bitmap> listener) {
        for (int i = 0; i < filters.size(); i++) {
            listener.response(bitmap.copy(bitmap.getConfig(), false));
        }
    }

    public interface ResponseListener<T> {
        void response(T item);
    }
}
