/*
 * A LinearLayout that passes every size change the framework reports through onSizeChanged on to
 * one optional listener, with the new and old width and height, once the base class has handled
 * it.
 */
package cn.com.fh21.doctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LookSizeChangedLinearLayout extends LinearLayout {
    private SizeChangedListener sizeListener;

    public LookSizeChangedLinearLayout(Context context) {
        super(context);
    }

    public LookSizeChangedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LookSizeChangedLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (null != sizeListener) {
            // Only one listener is held: a later setOnResizeListener call replaces it, and passing
            // null stops the callbacks.
            sizeListener.OnResize(w, h, oldw, oldh);
        }
    }

    public interface SizeChangedListener {
        public void OnResize(int w, int h, int oldw, int oldh);
    }

    public void setOnResizeListener(SizeChangedListener l) {
        sizeListener = l;
    }
}
