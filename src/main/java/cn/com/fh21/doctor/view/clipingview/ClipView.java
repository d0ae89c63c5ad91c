/*
 * Draws a translucent black mask over the whole view except a centred square, and a white border
 * one dp wide around that square. The square comes from the static computeFrame, which
 * ClipImageView also calls, so both agree on the frame even when no ClipView is present. setStart
 * moves the area in which the square is centred.
 */
package cn.com.fh21.doctor.view.clipingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The overlay of the avatar crop screen: it darkens everything but a square frame. It lies over
 * a ClipImageView of the same size (same parent, same bounds), which crops to this frame. It
 * takes no touches, so drags and pinches reach the image below.
 */
public class ClipView extends View {
    /** Space between the frame and the view's edges, in dp. */
    private static final int FRAME_MARGIN_DP = 20;

    private final Paint maskPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    /**
     * The top offset of the crop area in px; it stays 0 until setStart is called.
     */
    private int start;

    public ClipView(Context context) {
        super(context);
        init();
    }

    public ClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The top byte is alpha, so the area outside the frame is dimmed rather than hidden.
        maskPaint.setColor(0xaa000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        // A stroke width of one dp, in pixels.
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    /**
     * Sets where the crop area begins, in px from the top of this view; the frame is centred in
     * the part below it. 0 centres the frame in the whole view.
     */
    public void setStart(int start) {
        this.start = start;
        invalidate();
    }

    /**
     * The frame, in this view's coordinates.
     */
    Rect getClipFrame() {
        // Recomputed on every call from the current size and start into one reused rect, so a
        // caller that keeps the result must copy it, as ClipImageView does.
        return computeFrame(getWidth(), getHeight(), start,
                getResources().getDisplayMetrics().density, frame);
    }

    /**
     * The largest square that fits the area from start down, less the margin on each side.
     */
    static Rect computeFrame(int width, int height, int start, float density, Rect out) {
        int areaHeight = Math.max(0, height - start);
        // The margin is rounded to whole pixels: 20dp at density 1.5 is 30px.
        int margin = (int) (FRAME_MARGIN_DP * density + 0.5f);
        // For example, width 720, height 1000, start 0 and density 2 give margin 40 and side
        // min(720, 1000) - 80 = 640, so left is 40 and top is (1000 - 640) / 2 = 180. A view
        // smaller than twice the margin gets side 0, an empty frame.
        int side = Math.max(0, Math.min(width, areaHeight) - 2 * margin);
        int left = (width - side) / 2;
        int top = start + (areaHeight - side) / 2;
        out.set(left, top, left + side, top + side);
        return out;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect f = getClipFrame();
        int w = getWidth();
        int h = getHeight();
        // The mask is drawn as four rects rather than one rect with a hole. The top and bottom
        // strips span the full width and the side strips only the frame's height, so no area is
        // darkened twice.
        canvas.drawRect(0, 0, w, f.top, maskPaint);
        canvas.drawRect(0, f.bottom, w, h, maskPaint);
        canvas.drawRect(0, f.top, f.left, f.bottom, maskPaint);
        canvas.drawRect(f.right, f.top, w, f.bottom, maskPaint);
        canvas.drawRect(f, borderPaint);
    }
}
