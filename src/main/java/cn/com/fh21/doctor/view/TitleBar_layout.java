/*
 * Builds a title bar in code from three parts: a back icon inside a left-aligned holder, a centred
 * single-line title, and any number of views added at the right edge. The two-argument constructor
 * creates the children and applies a default background, a white 20sp title and a back icon. It
 * then reads the title text from the first attribute of the TitleBar_layout styleable. Touching
 * the holder tints the icon while pressed; releasing calls the registered back listener and then
 * the Activity's onBackPressed. Right-side views take their margins from values stored by
 * setRightMagin, while addRightImageButton spaces image buttons by a running right margin.
 */
package cn.com.fh21.doctor.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.utils.DisplayUtil;

/**
 * 自定义标题栏，能自己加东西.
 *
 */
public class TitleBar_layout extends RelativeLayout {
    /**
     * The touch handler tints and clears this view's drawable; initView gives it a default image
     * through setBackButtonResource.
     */
    private ImageView mBackBtn = null; // 返回按钮
    private RelativeLayout mBackBtn_bg;
    private TextView mTitle = null;// 标题填充布局

    private String title;

    private onClickBackListener mBackListener;
    private Context mContext = null;

    /**
     * Right margin for the next one-argument addRightImageButton call; it starts at 10 and grows
     * by 40 per call.
     */
    int right_margin = 10;
    /**
     * Copied into each right-side view's params by getRelativeLayoutParams when the view is added,
     * so changing them later does not move views already added.
     */
    private int left;
    private int right;
    private int top;
    private int bottom;

    public TitleBar_layout(Context context) {
        this(context, null);
    }

    public TitleBar_layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // initView runs before the attribute is read because mTitle must exist for setText below.
        initView();
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TitleBar_layout, 0, 0);
        // Index 0 is the first attribute declared in the TitleBar_layout styleable; an empty or
        // missing value leaves the title text unset.
        title = typedArray.getString(0);
        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }
    }

    private void initView() {
        // 装返回按钮
        mBackBtn = new ImageView(mContext);
        // 标题
        mTitle = new TextView(mContext);
        // Caps the width at 10 ems on one line and cuts longer titles with a trailing ellipsis.
        mTitle.setMaxEms(10);
        mTitle.setSingleLine(true);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);

        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }

        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        LayoutParams btnParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        // The title is centred in the whole bar, regardless of how wide the back holder is.
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        btnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // -1 is the value of RelativeLayout.TRUE, which verb rules like this one expect.
        btnParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        btnParams.setMargins(DisplayUtil.getPxInt(10, mContext), 0, 0, 0);

        mBackBtn_bg = new RelativeLayout(mContext);
        mBackBtn_bg.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mBackBtn_bg.addView(mBackBtn, btnParams);
        // These padding values are raw pixels, while the icon's left margin above goes through
        // DisplayUtil.getPxInt.
        mBackBtn_bg.setPadding(5, 0, 10, 0);
        addView(mBackBtn_bg);// 将返回按钮容器填充进去
        addView(mTitle, titleParams);// 将标题栏的按钮填充内部
        mTitle.setGravity(Gravity.CENTER);

        setBackgroundResource(R.drawable.shouye_top);
        setTitleTextColor(mContext.getResources().getColor(R.color.white));
        // TextView.setTextSize(float) reads 20 as sp.
        setTitleTextSize(20);
        setBackButtonResource(R.drawable.back);
        // 返回按钮的按下着色与点击处理
        mBackBtn_bg.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The listener is on the holder, so its whole area responds, not just the icon.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // SRC_ATOP paints the tint only where the icon has pixels, so the icon
                        // keeps its shape while pressed.
                        if (mBackBtn != null) mBackBtn.getDrawable().setColorFilter(0xFF62D0FF, PorterDuff.Mode.SRC_ATOP);
                        v.invalidate();
                        break;

                    // On release the back listener runs first, then onBackPressed runs when the
                    // context is an Activity; the listener cannot cancel that call. With no break,
                    // control falls through to ACTION_CANCEL to clear the tint.
                    case MotionEvent.ACTION_UP:
                        if (mBackListener != null) {
                            mBackListener.onClick();
                        }
                        if (mContext instanceof Activity) {
                            Activity activity = (Activity) mContext;
                            activity.onBackPressed();
                        }
                        // 抬起后继续清除按下时的着色
                    case MotionEvent.ACTION_CANCEL:
                        if (mBackBtn != null) {
                            mBackBtn.getDrawable().clearColorFilter();
                            mBackBtn.invalidate();
                        }
                        break;
                }
                // Returning true consumes every event, so the holder's own onTouchEvent, and any
                // click listener set on it through getBackBtnHolder, does not run.
                return true;
            }
        });

    }

    /**
     * 装置一个返回按钮的事件
     *
     * @param listener
     */
    public void setBackClickListener(onClickBackListener listener) {
        // Called on each release over the back holder, before onBackPressed.
        this.mBackListener = listener;
    }

    /**
     * 获得返回按钮
     *
     * @return ImageView
     */
    public ImageView getBack() {
        // Returns the same ImageView as getBackBtn.
        return this.mBackBtn;
    }

    public void setBackButtonResource(int resid) {
        mBackBtn.setImageResource(resid);
    }

    /**
     * 设置返回按钮图片
     *
     * @param drawable 资源文件
     */
    public void setBackButtonDrawable(Drawable drawable) {
        mBackBtn.setImageDrawable(drawable);
    }

    /**
     * 设置返回按钮图片
     *
     * @param bitmap  图片
     */
    public void setBackButtonBitmap(Bitmap bitmap) {
        mBackBtn.setImageBitmap(bitmap);
    }

    /**
     * 设置返回按钮的背景色
     *
     * @param color 颜色值 Color.RED;
     */
    public void setBackButtonBgColor(int color) {
        mBackBtn.setBackgroundColor(color);
    }

    /**
     * 设置返回按钮是否显示
     *
     * @param visibility 是否显示
     */
    public void setBackButtonVis(int visibility) {
        // Applies to the icon only; the holder with its padding and touch handler stays in place.
        mBackBtn.setVisibility(visibility);
    }

    /**
     * 获得返回按钮
     *
     * @return ImageView
     */
    public ImageView getBackBtn() {
        return this.mBackBtn;
    }

    /**
     * 获得返回按钮的容器，可以修改他的点击事件
     *
     * @return View
     */
    public View getBackBtnHolder() {
        return this.mBackBtn_bg;
    }

    /**
     * 装置一个标题栏
     *
     * @param title
     */
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * 获取到标题栏
     *
     * @return String
     */
    public String getTitle() {
        return mTitle.getText().toString();
    }

    public void setTitleGone() {
        // GONE removes the title from layout; a later setTitle changes the text but does not make
        // it visible again.
        mTitle.setVisibility(View.GONE);
    }

    /**
     * 装置一个标题栏
     *
     * @param resId
     */
    public void setTitle(int resId) {
        mTitle.setText(resId);
    }

    public void setRightMagin(int left, int top, int right, int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    public void setTitleIcon(int resid) {
        Drawable d = mContext.getResources().getDrawable(resid);
        setTitleIcon(d);
    }

    public void setTitleIcon(Drawable d) {
        // Places the drawable to the right of the title at its intrinsic size; null removes both
        // the icon and its padding.
        mTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
        if (d == null) {
            mTitle.setCompoundDrawablePadding(0);
        } else {
            mTitle.setCompoundDrawablePadding(DisplayUtil.px2dip(8, mContext));
        }
    }

    /**
     * 装载标题点击事件
     *
     * @param listener
     */
    public void setTitleClickListener(View.OnClickListener listener) {
        mTitle.setOnClickListener(listener);
    }

    /**
     * 设置标题文本大小
     *
     * @param size 文字大小的尺数
     */
    public void setTitleTextSize(float size) {
        mTitle.setTextSize(size);
    }

    /**
     * 设置标题文字颜色
     *
     * @param color 颜色值
     */
    public void setTitleTextColor(int color) {
        mTitle.setTextColor(color);

    }

    /**
     * 装载右端按钮
     *
     * @param title
     */
    public void addRightView(TextView title) {
        if (title != null) {
            // Every right view aligns to the parent's right edge, so views added this way sit on
            // top of each other unless setRightMagin changes the margins between additions.
            addView(title, getRelativeLayoutParams());
        }
    }

    /**
     * 装载右端按钮
     *
     */
    public void addRightView(ImageView image) {
        if (image != null) {
            addView(image, getRelativeLayoutParams());
        }
    }

    /**
     * 装载右端按钮
     *
     */
    public void addRightView(LinearLayout image) {
        if (image != null) {
            addView(image, getRelativeLayoutParams());
        }
    }

    /**
     * 添加右边的点击按钮
     *
     */
    public void addShareView(final OnClickListener listener, String name) {
        TextView share = new TextView(mContext);
        share.setText(name);
        share.setTextSize(18);
        share.setTextColor(mContext.getResources().getColor(R.color.white));

        // A tap calls the class's no-argument OnClickListener; a null listener is only
        // dereferenced when tapped.
        addView(share, getRelativeLayoutParams());
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        });
    }

    private LayoutParams getRelativeLayoutParams() {
        // Builds fresh params on each call with the current margins, so each view keeps the
        // margins that were in effect when it was added.
        LayoutParams settingsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        settingsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        settingsParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        settingsParams.setMargins(left, top, right, bottom);
        return settingsParams;
    }

    public void addRightImageButton(int resid, View.OnClickListener l) {
        // The first call places the button at right margin 10, the next at 50, then 90, each
        // passed through DisplayUtil.getPxInt.
        addRightImageButton(resid, right_margin, l);
        right_margin += 40;
    }

    public void addRightImageButton(int resid, int right, View.OnClickListener l) {
        ImageButton moreImageBtn = new ImageButton(mContext);
        // The drawable is set as the background, not as the image, so the padding below surrounds
        // nothing drawn in front of it.
        moreImageBtn.setBackgroundDrawable(getResources().getDrawable(resid));
        int pd = DisplayUtil.dip2px(10, mContext);
        moreImageBtn.setScaleType(ImageView.ScaleType.CENTER);
        moreImageBtn.setPadding(pd, pd, pd, pd);

        LayoutParams btnParamsMore = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        btnParamsMore.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnParamsMore.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        btnParamsMore.setMargins(0, 0, DisplayUtil.getPxInt(right, mContext), 0);

        addView(moreImageBtn, btnParamsMore);
        moreImageBtn.setOnClickListener(l);
    }

    /**
     * No-argument back callback, run before onBackPressed.
     */
    public interface onClickBackListener {
        void onClick();
    }

    /**
     * Inside this class this interface shadows View.OnClickListener, which is why the other
     * listener parameters name View explicitly.
     */
    public interface OnClickListener {
        void onClick();
    }



}
