/*
 * Builds its whole content in code: a hidden title line, a message and a row of two equal buttons,
 * then shows itself from the constructor. The views are kept in fields so setTitle, setMessage and
 * the button setters can change the dialog while it is already on screen. Every button starts with
 * the shared dismissListener, and setButton swaps in the caller's listener or restores that
 * default.
 */
package cn.com.fh21.doctor.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A confirm dialog with a title, a message and one or two buttons. It shows itself as soon as it
 * is built; the callers then fill in the texts and listeners.
 * <p>
 * style 0 shows both buttons (positive on the left), style 1 only the positive one. A button with
 * no listener yet just dismisses the dialog; a listener, once set, decides alone whether the
 * dialog is dismissed.
 */
public class MyAlertDialog extends Dialog {
    private TextView titleView;
    private TextView messageView;
    private Button positiveButton;
    private Button negativeButton;

    public MyAlertDialog(Context context, int style, String positive, String negative,
            boolean cancelable) {
        super(context);
        // Must come before setContentView, because the platform requires window features to be
        // requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(buildContent(context, style, positive, negative));
        setCancelable(cancelable);
        // Shown before the caller sets any texts, so the title, message and button labels are
        // filled in on the visible dialog.
        show();
    }

    private View buildContent(Context context, int style, String positive, String negative) {
        float density = context.getResources().getDisplayMetrics().density;
        // 16dp in pixels, truncated, e.g. density 1.5 gives 24; the bottom padding is half that.
        int padding = (int) (16 * density);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // A 280dp minimum width keeps short messages from shrinking the dialog.
        content.setMinimumWidth((int) (280 * density));
        content.setPadding(padding, padding, padding, padding / 2);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        // Hidden until setTitle gets non-empty text.
        titleView.setVisibility(View.GONE);
        content.addView(titleView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, padding, 0, padding);
        content.addView(messageView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        positiveButton = newButton(context, positive);
        negativeButton = newButton(context, negative);
        // Equal weights split the row evenly; with the negative button GONE, the positive one
        // takes the whole width.
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // Only 1 hides the negative button; 0 and every other value show both.
        if (style == 1) {
            negativeButton.setVisibility(View.GONE);
        }
        content.addView(buttons, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return content;
    }

    private Button newButton(Context context, String text) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(dismissListener);
        return button;
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * buildContent calls newButton.
     */
    private final View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    /**
     * An empty title hides the title line.
     */
    @Override
    public void setTitle(CharSequence title) {
        // Before buildContent has created titleView, the title goes to Dialog's own handling
        // instead.
        if (titleView == null) {
            super.setTitle(title);
            return;
        }
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(String message) {
        // Unlike setTitle, an empty message keeps its line and padding.
        messageView.setText(message);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        setButton(positiveButton, text, listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        setButton(negativeButton, text, listener);
    }

    private void setButton(Button button, String text, View.OnClickListener listener) {
        button.setText(text);
        // A null listener restores plain dismissal, e.g. setNegativeButton("Cancel", null) makes
        // that button just close the dialog.
        button.setOnClickListener(listener != null ? listener : dismissListener);
    }
}
