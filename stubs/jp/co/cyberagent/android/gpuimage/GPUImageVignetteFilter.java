/* Stand-in for GPUImage, which renders with OpenGL ES, which the JVM host lacks: filters are not rendered. */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;

public class GPUImageVignetteFilter extends GPUImageFilter {
    /**
     * All arguments ignored, unlike GPUImage.
     */
    public GPUImageVignetteFilter(PointF center, float[] color, float start, float end) {
    }
}
