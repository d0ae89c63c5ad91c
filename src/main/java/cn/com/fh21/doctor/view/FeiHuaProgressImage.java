/*
 * Creates indeterminate ProgressBars in one of two platform sizes, each with FrameLayout params
 * centred in the parent. Every call returns a new view, which the caller adds and removes.
 */
package cn.com.fh21.doctor.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Builds the spinners the screens put over their content (BaseActivity adds them to rootView,
 * usually the content FrameLayout, so they are centred there).
 */
public class FeiHuaProgressImage {

    public enum ProgressModel {
        /** The small "chrysanthemum" spinner shown while a request runs. */
        JU_HUA_STYLE,
        /** The large spinner. */
        FEI_HUA_STYLE
    }

    private Context context;

    public FeiHuaProgressImage(Context context) {
        this.context = context;
    }

    public ProgressBar getProgress(ProgressModel model) {
        // Any model other than FEI_HUA_STYLE, null included, gets the small platform style.
        int style = model == ProgressModel.FEI_HUA_STYLE
                ? android.R.attr.progressBarStyleLarge
                : android.R.attr.progressBarStyle;
        ProgressBar progressBar = new ProgressBar(context, null, style);
        progressBar.setIndeterminate(true);
        // The centring gravity takes effect only when the parent is a FrameLayout.
        progressBar.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        return progressBar;
    }
}
