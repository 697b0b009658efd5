package com.misarix.imagezoom;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms with a pinch, between 1x and 4x, and pans with a drag while zoomed.
 */
public class TouchImageView extends ImageView {
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;
    private float lastX, lastY;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (getScaleType() != ScaleType.MATRIX) {
                    // Zooming starts from the fitted image as it is drawn now.
                    matrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                // Clamps the total zoom to 1x..4x, then turns it back into a step. For example, at
                // scale 3 a pinch factor of 2 gives min(4, 6) / 3 = 1.33, ending at 4x.
                float factor = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor())) / scale;
                scale *= factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Pans only while zoomed and outside a pinch, so finger movement during a pinch only
        // scales.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && scale > 1f && !scaleDetector.isInProgress()) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            setImageMatrix(matrix);
        }
        // Recorded on every event, DOWN included, so the first MOVE pans by its distance from the
        // previous event's point.
        lastX = event.getX();
        lastY = event.getY();
        // While zoomed the drag pans the image instead of turning the page.
        getParent().requestDisallowInterceptTouchEvent(scale > 1f);
        // Consuming every event keeps the rest of the gesture coming to this view and its
        // detector.
        return true;
    }
}
