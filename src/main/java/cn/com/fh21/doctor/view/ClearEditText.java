/*
 * Keeps a clear icon in the right compound-drawable slot in step with focus and text. init picks
 * the icon, gives it bounds and adds a TextWatcher. onFocusChanged and every text change call
 * updateClearIcon, which puts the icon in or takes it out, and onTouchEvent empties the field when
 * a tap ends over the icon's area. The left, top and bottom drawables are kept as they are.
 */
package cn.com.fh21.doctor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear icon at its right end. The icon shows while the field has focus and
 * is not empty; tapping it empties the field. The icon is the layout's drawableRight if one is
 * given, otherwise a grey round cross drawn in code.
 */
public class ClearEditText extends EditText {
    /**
     * The icon to show; it is kept even while removed from the slot, so its bounds stay set.
     */
    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Index 2 is the right drawable from the layout.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            // 18dp rounded to pixels, e.g. density 2 gives 36 px.
            int size = (int) (18 * getResources().getDisplayMetrics().density + 0.5f);
            clearDrawable = new ClearIcon(size);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so without these the icon
        // would have empty bounds and not be drawn.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(),
                clearDrawable.getIntrinsicHeight());
        // Hides a right drawable given in the layout until the field is focused and has text.
        updateClearIcon();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
    }

    /**
     * Focus is followed here rather than through an OnFocusChangeListener, so callers can set
     * their own listener.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only while the icon is showing; a tap on the hidden icon's area does nothing
        // special.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int right = getWidth() - getPaddingRight();
            // The hit area spans the icon's width at the right edge, inside the padding; only x is
            // checked, so any height counts.
            int left = right - clearDrawable.getBounds().width();
            if (event.getX() >= left && event.getX() <= right) {
                // The text change runs the TextWatcher, which hides the icon again, and the event
                // is still passed on to EditText as usual.
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    private void updateClearIcon() {
        // Null while the super constructor sets the initial text.
        if (clearDrawable == null) {
            return;
        }
        boolean visible = isFocused() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        Drawable wanted = visible ? clearDrawable : null;
        // Replaces the drawables only when the right slot actually changes, so ordinary typing
        // does not reset them each time.
        if (drawables[2] != wanted) {
            setCompoundDrawables(drawables[0], drawables[1], wanted, drawables[3]);
        }
    }

    /** A grey disc with a white cross. */
    private static class ClearIcon extends Drawable {
        /**
         * Side in pixels, reported as both intrinsic width and height.
         */
        private final int size;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ClearIcon(int size) {
            this.size = size;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float cx = b.exactCenterX();
            float cy = b.exactCenterY();
            // The radius fits the smaller side; with 36 px bounds r = 18, the stroke width is 4.5
            // and each arm reaches 18/2.2 ≈ 8.2 px from the centre.
            float r = Math.min(b.width(), b.height()) / 2f;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.LTGRAY);
            canvas.drawCircle(cx, cy, r, paint);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(r / 4f);
            float arm = r / 2.2f;
            canvas.drawLine(cx - arm, cy - arm, cx + arm, cy + arm, paint);
            canvas.drawLine(cx - arm, cy + arm, cx + arm, cy - arm, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent because the corners around the disc stay transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
