/*
 * Expands a GridView to the height of all its rows by replacing the height spec it is given. It
 * also exposes a flag that is true from the start of each measure until layout begins, so adapter
 * code can tell measure-only getView calls from real ones.
 */
package cn.com.fh21.doctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that does not scroll by itself: it measures to the full height of all its rows, so
 * it can sit inside a ScrollView or a list item.
 */
public class MyGridView extends GridView {
    /**
     * True while the grid is being measured, false once it is laid out. Adapters can read it in
     * getView to skip work for the views GridView only builds to measure a row.
     */
    public boolean isOnMeasure;

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        isOnMeasure = true;
        // The largest AT_MOST size makes GridView measure every row instead of one screenful.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Only the height spec is replaced; the width keeps the parent's constraint, so the column
        // count still follows the available width.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Cleared before super.onLayout, so the getView calls made while the rows are laid out see
        // the flag as false.
        isOnMeasure = false;
        super.onLayout(changed, l, t, r, b);
    }
}
