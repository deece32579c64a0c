/*
 * Draws one bitmap through a matrix that maps picture pixels onto the view, and edits that matrix
 * from touches. A down picks the gesture by testing the handles, then the picture; moves translate
 * or scale the matrix; up or cancel ends it. Drawing and hit tests both read the same matrix, so
 * what is drawn and what is touched stay in step. Both listeners must be set before a touch lands
 * on the picture.
 */
package com.tormetor.christmasphotoeditor.custom.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A picture laid over the canvas. Dragging it moves it; in edit mode it has a border, a delete
 * handle on its top left corner and a scale handle on its bottom right corner. Touches outside
 * the picture pass on to the views below.
 */
public class StickerView extends View {
    private static final int MODE_NONE = 0;
    private static final int MODE_MOVE = 1;
    private static final int MODE_SCALE = 2;

    private final Matrix matrix = new Matrix();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp in pixels, used both for the drawn handle circles and for their touch area; the border
     * is a sixth of it, 2 dp.
     */
    private final float handleRadius;
    private Bitmap bitmap;
    /**
     * Whether place has run for the current bitmap; it keeps a later size change from undoing the
     * user's moves and scaling.
     */
    private boolean placed;
    private boolean inEdit;
    private int mode = MODE_NONE;
    private float lastX;
    private float lastY;
    private OperationListener operationListener;
    private TouchListener touchListener;

    public StickerView(Context context) {
        super(context);
        handleRadius = 12 * context.getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(handleRadius / 6);
        borderPaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
        scalePaint.setColor(Color.BLUE);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        if (getWidth() > 0) {
            place(getWidth(), getHeight());
        }
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        operationListener = listener;
    }

    public void setOnStickerTouchEvent(TouchListener listener) {
        touchListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!placed && bitmap != null) {
            place(w, h);
        }
    }

    /** Centres the picture, shrunk to half the view's width if it is wider. */
    private void place(int width, int height) {
        // A 1080 px wide view and an 800 px bitmap give min(1, 540 / 800) = 0.675, so the picture
        // is 540 px wide and sits 270 px from the left.
        float scale = Math.min(1f, width / 2f / bitmap.getWidth());
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - bitmap.getWidth() * scale) / 2, (height - bitmap.getHeight() * scale) / 2);
        placed = true;
    }

    /** The picture's corners on the view: top left, top right, bottom right, bottom left. */
    private float[] corners() {
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    private boolean onHandle(float x, float y, float[] corners, int corner) {
        return Math.hypot(x - corners[corner * 2], y - corners[corner * 2 + 1]) <= handleRadius;
    }

    private boolean onPicture(float x, float y) {
        // Maps the touch back into bitmap pixels, so the bounds test stays right however the
        // picture has been moved or scaled.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            for (int i = 0; i < 4; i++) {
                int next = (i + 1) % 4;
                canvas.drawLine(c[i * 2], c[i * 2 + 1], c[next * 2], c[next * 2 + 1], borderPaint);
            }
            canvas.drawCircle(c[0], c[1], handleRadius, deletePaint);
            canvas.drawCircle(c[4], c[5], handleRadius, scalePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] corners = corners();
                // The delete handle is tested first, so a tap on it deletes even where it overlaps
                // the picture, and no move or scale starts.
                if (inEdit && onHandle(x, y, corners, 0)) {
                    operationListener.onDelete();
                    return true;
                }
                // The scale handle is tested before the picture, as part of its circle lies
                // outside the bitmap.
                if (inEdit && onHandle(x, y, corners, 2)) {
                    mode = MODE_SCALE;
                } else if (onPicture(x, y)) {
                    mode = MODE_MOVE;
                } else {
                    // Declining the down leaves the whole gesture to the views below.
                    return false;
                }
                touchListener.onTouchDown();
                // Only a sticker not yet in edit mode is reported as selected; every accepted down
                // brings it to the front.
                if (!inEdit) {
                    operationListener.onSelect(this);
                }
                operationListener.onBringToFront(this);
                bringToFront();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_MOVE) {
                    // Moves by the distance since the last event; lastX and lastY are set on the
                    // down too, so the first move starts from the touch point.
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == MODE_SCALE) {
                    float[] c = corners();
                    float centerX = (c[0] + c[4]) / 2;
                    float centerY = (c[1] + c[5]) / 2;
                    // The factor is how much the finger's distance from the picture's centre, the
                    // midpoint of the top left and bottom right corners, has grown: 100 px before
                    // and 150 px after scales by 1.5 about that centre.
                    double before = Math.hypot(lastX - centerX, lastY - centerY);
                    double after = Math.hypot(x - centerX, y - centerY);
                    // A zero distance would divide by zero or collapse the picture to a point, so
                    // that move is skipped.
                    if (before > 0 && after > 0) {
                        float factor = (float) (after / before);
                        matrix.postScale(factor, factor, centerX, centerY);
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                touchListener.onTouchUp();
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    public interface OperationListener {
        void onDelete();

        void onSelect(StickerView view);

        void onBringToFront(StickerView stickerView);
    }

    public interface TouchListener {
        void onTouchDown();

        void onTouchUp();
    }
}
