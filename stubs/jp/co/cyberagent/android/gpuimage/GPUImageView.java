/* Stand-in for GPUImage, which renders with OpenGL ES, which the JVM host lacks: filters are not rendered. */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Shows the picture as it is and keeps the filter it was given. */
public class GPUImageView extends ImageView {
    private GPUImageFilter filter;

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    /**
     * Stores the filter but never draws it, unlike GPUImage.
     */
    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
        invalidate();
    }

    public GPUImageFilter getFilter() {
        return filter;
    }
}
