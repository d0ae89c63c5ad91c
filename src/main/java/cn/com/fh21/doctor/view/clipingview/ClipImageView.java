/*
 * Keeps the picture's whole transform in one Matrix, which fitting, dragging and pinching all
 * edit. fitToFrame sets the starting scale, minScale, whenever the drawable or the view size
 * changes. Touch moves translate the matrix and ScaleGestureDetector callbacks scale it; each edit
 * is followed by keepFrameCovered, which pushes the picture back over the frame. getFrame takes
 * the frame from a sibling ClipView or computes the same square, and clip renders the drawable
 * through the matrix into a frame-sized bitmap.
 */
package cn.com.fh21.doctor.view.clipingview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * The picture of the avatar crop screen. The picture can be dragged and pinch-zoomed, but always
 * covers the crop frame (the frame of the ClipView lying over it, or the same square centred in
 * this view when there is none). clip() returns the part of the picture inside the frame.
 */
public class ClipImageView extends ImageView implements
        ScaleGestureDetector.OnScaleGestureListener {
    /** How far the picture can be zoomed in beyond "just covers the frame". */
    private static final float MAX_ZOOM = 4f;

    /**
     * The single drawable-to-view transform. It is created in init, so it is still null while the
     * super constructor runs.
     */
    private Matrix matrix;
    private ScaleGestureDetector scaleDetector;
    /**
     * Scratch array and rects reused on every event, so touch handling does not allocate.
     */
    private final float[] values = new float[9];
    private final RectF mapped = new RectF();
    private final Rect frame = new Rect();
    /**
     * The scale at which the picture just covers the frame. It is the lower zoom bound, and
     * MAX_ZOOM times it is the upper bound.
     */
    private float minScale;
    private float lastX;
    private float lastY;
    /**
     * The number of pointers in the last handled event, set to 0 when a gesture ends so the next
     * event re-seeds the drag point.
     */
    private int lastPointerCount;

    public ClipImageView(Context context) {
        super(context);
        init(context);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClipImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        matrix = new Matrix();
        scaleDetector = new ScaleGestureDetector(context, this);
        setScaleType(ScaleType.MATRIX);
        // fitToFrame returns early until the view has a size, so this call usually does nothing
        // and onSizeChanged does the first real fit.
        fitToFrame();
    }

    /**
     * A new picture starts fitted to the frame. (Also called by the super constructor, before
     * init, when the layout gives a src.)
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The fit is skipped while matrix is still null; onSizeChanged fits the picture once the
        // view has a size.
        if (matrix != null) {
            fitToFrame();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitToFrame();
    }

    /**
     * Scales the picture so it just covers the frame and centres it on the frame.
     */
    private void fitToFrame() {
        Drawable d = getDrawable();
        if (d == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        Rect f = getFrame();
        if (dw <= 0 || dh <= 0 || f.isEmpty()) {
            return;
        }
        // The larger ratio makes both sides cover the frame. For example, a 400x200 picture and a
        // 300x300 frame give max(0.75, 1.5) = 1.5: the picture becomes 600x300, and the 300px
        // overflow is split evenly on both sides.
        minScale = Math.max((float) f.width() / dw, (float) f.height() / dh);
        matrix.reset();
        matrix.postScale(minScale, minScale);
        matrix.postTranslate(f.exactCenterX() - dw * minScale / 2f,
                f.exactCenterY() - dh * minScale / 2f);
        setImageMatrix(matrix);
    }

    /**
     * The crop frame in this view's coordinates.
     */
    private Rect getFrame() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof ClipView) {
                    ClipView clipView = (ClipView) group.getChildAt(i);
                    if (clipView.getWidth() > 0) {
                        frame.set(clipView.getClipFrame());
                        // getClipFrame is in the ClipView's own coordinates, so it is shifted by
                        // the difference between the two views' positions in the shared parent.
                        // That difference is zero when the two views have the same bounds.
                        frame.offset(clipView.getLeft() - getLeft(), clipView.getTop() - getTop());
                        return frame;
                    }
                }
            }
        }
        // Fallback when no laid-out ClipView sibling exists: the same square with start 0, written
        // into the same reused rect.
        return ClipView.computeFrame(getWidth(), getHeight(), 0,
                getResources().getDisplayMetrics().density, frame);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        // The detector sees every event first, so it can call onScale during the same move that
        // also drags.
        scaleDetector.onTouchEvent(event);

        // Drag by the centre of all fingers; restart the drag whenever the finger count changes.
        float x = 0;
        float y = 0;
        int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        // A MotionEvent always carries at least one pointer, so count is never zero here.
        x /= count;
        y /= count;
        // A finger going down or up makes the centroid jump. Resetting the reference point here
        // keeps that jump from being applied as a drag.
        if (count != lastPointerCount) {
            lastX = x;
            lastY = y;
            lastPointerCount = count;
        }

        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            // The translation is applied after the scale, so it moves the picture in screen
            // pixels. During a two-finger pinch the picture also pans with the centroid.
            matrix.postTranslate(x - lastX, y - lastY);
            keepFrameCovered();
            setImageMatrix(matrix);
            lastX = x;
            lastY = y;
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Reset so that the first event of the next gesture re-seeds lastX and lastY.
            lastPointerCount = 0;
            break;
        default:
            break;
        }
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        matrix.getValues(values);
        float scale = values[Matrix.MSCALE_X];
        float factor = detector.getScaleFactor();
        // The resulting scale is clamped to [minScale, minScale * MAX_ZOOM] and the factor is
        // rebuilt from the clamped value. For example, scale 1.0, minScale 1.0 and a 0.8 pinch
        // give target 1.0 and factor 1.0, so shrinking below the cover size is ignored.
        float target = Math.max(minScale, Math.min(minScale * MAX_ZOOM, scale * factor));
        factor = target / scale;
        matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        keepFrameCovered();
        setImageMatrix(matrix);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true makes the detector deliver onScale calls for this gesture.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    /**
     * Moves the picture back so no part of the frame is left uncovered.
     */
    private void keepFrameCovered() {
        Drawable d = getDrawable();
        mapped.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(mapped);
        Rect f = getFrame();
        float dx = 0;
        float dy = 0;
        // Each axis corrects at most one edge. For example, a mapped left edge at 30 against a
        // frame left edge at 20 gives dx = -10, which pulls the picture left until it meets the
        // frame.
        if (mapped.left > f.left) {
            dx = f.left - mapped.left;
        } else if (mapped.right < f.right) {
            dx = f.right - mapped.right;
        }
        if (mapped.top > f.top) {
            dy = f.top - mapped.top;
        } else if (mapped.bottom < f.bottom) {
            dy = f.bottom - mapped.bottom;
        }
        // This only edits the matrix; callers apply it with setImageMatrix afterwards.
        matrix.postTranslate(dx, dy);
    }

    /**
     * The part of the picture inside the frame, at screen size, or null when there is no picture
     * or the view has not been laid out.
     */
    public Bitmap clip() {
        Drawable d = getDrawable();
        Rect f = getFrame();
        if (d == null || f.isEmpty()) {
            return null;
        }
        // The bitmap is frame-sized. Shifting the canvas by the frame's top-left corner and then
        // applying the view matrix draws exactly the pixels that appear inside the frame, at
        // on-screen scale rather than at the drawable's full resolution.
        Bitmap bitmap = Bitmap.createBitmap(f.width(), f.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-f.left, -f.top);
        canvas.concat(matrix);
        d.draw(canvas);
        return bitmap;
    }
}
