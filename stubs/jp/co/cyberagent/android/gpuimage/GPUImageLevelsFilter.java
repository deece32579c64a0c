/* Stand-in for GPUImage, which renders with OpenGL ES, which the JVM host lacks: filters are not rendered. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageLevelsFilter extends GPUImageFilter {
    public void setMin(float min, float mid, float max) {
    }
}
