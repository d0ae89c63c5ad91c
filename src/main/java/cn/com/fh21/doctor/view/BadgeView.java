/*
 * Builds a round red label and places it over the top-right corner of a target view by wrapping
 * the target in a new FrameLayout. The constructor styles the label, leaves it hidden and, when
 * given a target, does the wrapping at once, so the target must already be in its parent when the
 * badge is built. After that, show() and hide() only flip visibility, and text set through setText
 * becomes the count.
 */
package cn.com.fh21.doctor.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A red badge (a dot, or a small count if given text) over the top-right corner of a target
 * view. It starts hidden; show() and hide() toggle it.
 * <p>
 * To overlay the target, the target is moved into a FrameLayout that takes its place, index and
 * layout params in its parent, so it works in LinearLayouts and FrameLayouts. (In a RelativeLayout
 * the siblings' rules that name the target's id would no longer find it.)
 */
public class BadgeView extends TextView {

    public BadgeView(Context context, View target) {
        super(context);
        // Oval background, so a badge whose text is wider than it is tall is drawn as an ellipse.
        ShapeDrawable background = new ShapeDrawable(new OvalShape());
        background.getPaint().setColor(Color.RED);
        setBackground(background);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setVisibility(View.GONE);
        // With no target the badge is just a styled TextView that the caller must add somewhere.
        if (target != null) {
            attachTo(context, target);
        }
    }

    private void attachTo(Context context, View target) {
        // A target that is not yet in a ViewGroup is left alone, and the badge is added nowhere.
        if (!(target.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        // The target is removed first so the container can take its exact index, and the container
        // reuses the target's layout params so the parent lays it out as before.
        parent.removeViewAt(index);

        FrameLayout container = new FrameLayout(context);
        parent.addView(container, index, params);
        // The target fills the container, so the container is the target's size and the badge's
        // corner is the target's corner.
        container.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.RIGHT);
        // 5dp rounded to pixels, e.g. density 3 gives (int) 15.5 = 15 px.
        int margin = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
        badgeParams.setMargins(margin, margin, margin, margin);
        container.addView(this, badgeParams);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
