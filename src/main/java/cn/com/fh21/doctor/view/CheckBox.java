/*
 * Subclass of the platform check box that calls one OnCheckListener whenever setChecked actually
 * changes the state. This includes taps, which reach it through toggle().
 */
package cn.com.fh21.doctor.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A check box that reports each change of its checked state through a single OnCheckListener.
 */
public class CheckBox extends android.widget.CheckBox {

    public interface OnCheckListener {
        void onCheck(boolean check);
    }

    private OnCheckListener onCheckListener;

    public CheckBox(Context context) {
        super(context);
    }

    public CheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnCheckListener(OnCheckListener listener) {
        this.onCheckListener = listener;
    }

    /**
     * A tap goes through toggle() to here. The listener hears only real changes.
     */
    @Override
    public void setChecked(boolean checked) {
        // Read before super.setChecked, since afterwards isChecked() already returns the new
        // value.
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        // Null while the super constructor applies the XML state.
        if (changed && onCheckListener != null) {
            // Setting the same state again, e.g. setChecked(true) on a checked box, reports
            // nothing.
            onCheckListener.onCheck(checked);
        }
    }
}
