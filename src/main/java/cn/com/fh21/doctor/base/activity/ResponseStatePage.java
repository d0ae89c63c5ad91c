/*
 * Puts an empty-state view (an icon above a message) into a caller-supplied container and takes it
 * out again. The TextView is inflated once in the constructor and reused, and showPage first
 * detaches it from any earlier parent before adding it. The container from the last showPage call
 * is remembered so hidePage can remove the view from it.
 */
package cn.com.fh21.doctor.base.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.fh21.doctor.R;

public class ResponseStatePage {
    private Context context;

    private ViewGroup view;

    private TextView notContentView;


    public ResponseStatePage(Context context) {
        this.context = context;

        // Always true in a constructor, so the view is inflated once per instance.
        if (notContentView == null) {
            notContentView = createNotContentView(context);
        }
    }


    /**
     * Show the state page inside the given view.
     *
     * @param view the container the state page is added to
     */
    public void showPage(ViewGroup view, int resourcesId, String text, View.OnClickListener onClickListener) {

        //如果view本身已经有了 这个页面 那么就先移除掉
        if (notContentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) notContentView.getParent()).removeView(notContentView);
        }
        // Stored so that hidePage knows which container to remove the view from.
        this.view = view;


        Drawable drawableTop = context.getResources().getDrawable(resourcesId);
        drawableTop.setBounds(0, 0, drawableTop.getIntrinsicWidth(), drawableTop.getIntrinsicHeight());
        // Bounds are set first because setCompoundDrawables does not size the drawable itself.
        notContentView.setCompoundDrawables(null, drawableTop, null, null);
        notContentView.setText(text);
        notContentView.setOnClickListener(onClickListener);

        FrameLayout.LayoutParams lp;
        lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The view fills the container, and gravity centers it horizontally when the container is
        // a FrameLayout.
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        view.addView(notContentView, lp);
        notContentView.setVisibility(View.VISIBLE);
    }


    /**
     * create notContentView
     *
     * @param context
     * @return
     */
    protected TextView createNotContentView(Context context) {
        return (TextView) View.inflate(context, R.layout.layout_not_content, null);
    }


    /**
     * Safe to call before any showPage: both steps are skipped when their field is null.
     */
    public void hidePage() {

        if (notContentView != null) {
            notContentView.setVisibility(View.INVISIBLE);
        }
        if (view != null) {
            view.removeView(notContentView);
        }
    }


    /**
     * Reports only the view's own visibility flag, not whether it is attached to a container.
     */
    public boolean isVisibility() {
        return notContentView.getVisibility() == View.VISIBLE;
    }
}
