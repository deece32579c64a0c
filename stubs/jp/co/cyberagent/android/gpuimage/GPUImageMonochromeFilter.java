/* Stand-in for GPUImage, which renders with OpenGL ES, which the JVM host lacks: filters are not rendered. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageMonochromeFilter extends GPUImageFilter {
    public GPUImageMonochromeFilter(float intensity, float[] color) {
    }
}
