/*
 * Abstract base screen that every activity extends; it builds shared networking, image-loading and
 * progress helpers and manages them through the activity lifecycle. onCreate hides the title bar,
 * subscribes to EventBus and calls rootData, which creates each helper only if it is still null.
 * The two progress bars are attached to rootView in onStart and detached in onPause, so a subclass
 * must set rootView before onStart for them to appear. Pending Volley requests are cancelled in
 * onStop and the queue is stopped in onDestroy. A posted ListenError event shows an error, clears
 * the stored login flags and restarts at the login screen.
 */
package cn.com.fh21.doctor.base.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.DoctorApplication;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.login.LoginActivity;
import cn.com.fh21.doctor.sevice.Params;
import cn.com.fh21.doctor.thirdapi.FeiHuaErrnoNumManage;
import cn.com.fh21.doctor.thirdapi.FeiHuaErrorListener;
import cn.com.fh21.doctor.thirdapi.MyRequestFilter;
import cn.com.fh21.doctor.thirdapi.volley.RequestQueue;
import cn.com.fh21.doctor.thirdapi.volley.toolbox.Volley;
import cn.com.fh21.doctor.ui.activity.myessay.DatabaseHelper;
import cn.com.fh21.doctor.utils.DisplayUtil;
import cn.com.fh21.doctor.utils.ResourceUtils;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;
import cn.com.fh21.doctor.view.FeiHuaAlertDialog;
import cn.com.fh21.doctor.view.FeiHuaProgressImage;

import com.j256.ormlite.android.apptools.OrmLiteBaseActivity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.xmlpull.v1.XmlPullParser;

/*
* BaseActivity基类
* */
public abstract class BaseActivity extends OrmLiteBaseActivity<DatabaseHelper> implements UIInterface, RequestHttpToDBApi {


    public static String SOFTNAME = "示例平台";

    public static String FLAG_DRAFTESSAY = "1";// 文章类型 //1草稿，2已发，3正在发布

    public static String FLAG_ESSAYDETAIL = "2";

    public static String FLAG_PUBLISHESSAY = "3";

    /**
     * Built during field initialisation, before onCreate runs, with this activity as its context.
     */
    public Params params = new Params(this);

    public Context mContext;

    public HttpUtils httpUtils;

    public HttpHandler httpHandler;

    public RequestParams requestParams;

    public RequestQueue mQueue;

    public BitmapUtils bitmapUtils;

    public FeiHuaErrorListener errorListener;

    public BitmapDisplayConfig bitmapDisplayConfig;

    public ProgressBar progressImage_JU_HUA;

    public ProgressBar progressImage_LOGO;

    /**
     * Never assigned here, so it stays null unless a subclass sets it.
     */
    public ResponseStatePage responseStatePage;

    /**
     * Container the progress bars are added to; while it is null, onStart and onPause skip the
     * attach and detach steps.
     */
    public ViewGroup rootView;

    /**
     * True only until the first onResume, which lets subclasses tell the first display from a
     * return to the screen.
     */
    public boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, so this must run
        // before a subclass calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Registration is what delivers ListenError events to onEventMainThread; it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        rootData();
        this.mContext = this;

    }


    @Override
    protected void onStart() {
        super.onStart();
        // addView throws if a view already has a parent, so each bar is added only when it has
        // none, for example after onPause removed it.
        ViewParent parent_ju_hua = progressImage_JU_HUA.getParent();
        ViewParent parent_logo = progressImage_LOGO.getParent();

        if (rootView != null) {
            if (parent_ju_hua == null) {
                rootView.addView(progressImage_JU_HUA);
            }
            if (parent_logo == null) {
                rootView.addView(progressImage_LOGO);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Any resume, including the first, clears the flag; a subclass checking it must do so
        // before calling super.onResume.
        isFirst = false;
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (rootView != null) {
            rootView.removeView(progressImage_JU_HUA);
            rootView.removeView(progressImage_LOGO);
        }
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onStop() {
        super.onStop();

        if (mQueue != null) {
            mQueue.cancelAll(new MyRequestFilter());
        }

        // Called directly with a moderate level, which runs the same trim path the system would
        // use under memory pressure.
        this.onTrimMemory(TRIM_MEMORY_RUNNING_MODERATE);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mQueue != null) {
            // Stopping the queue ends its worker threads, so no request can be added once the
            // activity is gone.
            mQueue.stop();
        }
        EventBus.getDefault().unregister(this);
    }


    public abstract void initView();


    public abstract void initData(Bundle savedInstanceState);


    public abstract <T> void jumpActivity(Context content, Class<T> cls);


    @Override
    public void request(RequestHttpToDBApiImpl.Model model) {
    }


    /******************************************************
     * EventBus的回调
     *
     ******************************************************/
    public void onEventMainThread(ListenError using_centerEvent) {
        String err = using_centerEvent.getErr();
        // The server error code is turned into a user message by FeiHuaErrnoNumManage before it is
        // shown.
        Toast.makeText(this, FeiHuaErrnoNumManage.getErrnoMsg(err), Toast.LENGTH_SHORT).show();
        // Overwrites the stored login state so the next screen sees no signed-in user.
        SharedPrefsUtil.putValue(this, "flagdown", "1");
        SharedPrefsUtil.putValue(this, "saltkey", "0");
        SharedPrefsUtil.putValue(this, "uid", "0");
        Intent it = new Intent(this, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK empties the back stack, so Back from the login screen cannot
        // return to this activity.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.startActivity(it);

    }


    @Override
    public Context getContext() {
        return mContext;
    }


    @Override
    public void isExit() {
        // The dialog is only built and given its two buttons here; choosing the positive one
        // closes this activity and reports the process exit to the analytics SDK.
        final FeiHuaAlertDialog ad = new FeiHuaAlertDialog(this, 0, "确定", "取消");
        ad.setTitle("");
        ad.setMessage("确认退出吗？");
        ad.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
                BaseActivity.this.finish();
                MobclickAgent.onKillProcess(mContext);
            }
        });
        ad.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
    }


    public InputMethodManager inputMethodManager;

    @Override
    public void openSoftInputMethod(View view) {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // showSoftInput asks for the keyboard on the given view, and the forced toggle then opens
        // it even if the view does not yet have focus.
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }


    @Override
    public void closeSoftInputMethod(View view) {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding needs the window token of a view that is attached to a window; flag 0 allows
        // either an implicit or an explicit show to be dismissed.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    @Override
    public void showProgress() {
        progressImage_JU_HUA.setVisibility(View.VISIBLE);
    }


    @Override
    public void hideProgress() {
        // INVISIBLE keeps the bar's layout space, so the surrounding layout does not shift when it
        // is hidden.
        progressImage_JU_HUA.setVisibility(View.INVISIBLE);
    }


    @Override
    public void showProgress(ProgressBar progressImage) {
        progressImage.setVisibility(View.VISIBLE);
    }


    @Override
    public void hideProgress(ProgressBar progressImage) {
        if (progressImage != null) {
            progressImage.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 向标题栏添加标题
     *
     * @param resourcesId 标题文字的资源id
     * @return 标题TextView
     */
    public TextView addTitleBarTextView(int resourcesId) {
        TextView tv = new TextView(this);

        tv.setText(resourcesId);
        // Text size comes from a dimension resource rather than a fixed number.
        tv.setTextSize(ResourceUtils.getXmlDef(this, R.dimen.text_size_36_px));// 36px

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        tv.setLayoutParams(params);

        tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        XmlPullParser xrp = getResources().getXml(R.drawable.text_selector);//文字颜色选择器

        try {
            // If the selector cannot be parsed, the exception is swallowed and the title keeps its
            // default text color.
            ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
            tv.setTextColor(csl);
        } catch (Exception e) {
        }

        // 15 is converted by DisplayUtil before being used as left and right padding in pixels.
        tv.setPadding(
                DisplayUtil.getPxInt(15, this),
                0,
                DisplayUtil.getPxInt(15, this),
                0);
        return tv;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits this to the first press, not the repeats from holding the
        // key; both indicators are hidden before the default Back handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (progressImage_JU_HUA != null) {
                progressImage_JU_HUA.setVisibility(View.INVISIBLE);
            }
            if (progressImage_LOGO != null) {
                progressImage_LOGO.setVisibility(View.INVISIBLE);
            }
        }
        return super.onKeyDown(keyCode, event);

    }


    /**
     * Fills a "nothing to show" label with text and a top icon, then makes it visible.
     */
    public void initNothingData(int resourcesId, int image, TextView tv_nothing) {
        tv_nothing.setText(resourcesId);

        Drawable drawableTop = getResources().getDrawable(image);
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's own
        // size.
        drawableTop.setBounds(0, 0, drawableTop.getIntrinsicWidth(), drawableTop.getIntrinsicHeight());
        tv_nothing.setCompoundDrawables(null, drawableTop, null, null);

        tv_nothing.setVisibility(View.VISIBLE);
    }


    /**
     * Each helper is created only while its field is null, so a subclass may assign its own before
     * this runs.
     */
    private void rootData() {
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(getApplicationContext());
        }

        if (bitmapUtils == null) {
            bitmapUtils = new BitmapUtils(getApplicationContext(), "/mnt/sdcard/example_image/", 10);
        }


        if (progressImage_JU_HUA == null) {
            progressImage_JU_HUA = new FeiHuaProgressImage(this).getProgress(FeiHuaProgressImage.ProgressModel.JU_HUA_STYLE);
            progressImage_JU_HUA.setVisibility(View.INVISIBLE);
        }

        if (progressImage_LOGO == null) {
            progressImage_LOGO = new FeiHuaProgressImage(this).getProgress(FeiHuaProgressImage.ProgressModel.FEI_HUA_STYLE);
            progressImage_LOGO.setVisibility(View.INVISIBLE);
        }

        if (errorListener == null) {
            // Passing the spinner lets the error listener act on that same progress bar when a
            // request fails.
            errorListener = new FeiHuaErrorListener(progressImage_JU_HUA);
        }

        if (bitmapDisplayConfig == null) {
            bitmapDisplayConfig = new BitmapDisplayConfig();
            // Caps decoded images at 200 by 200 to limit memory use for thumbnails.
            bitmapDisplayConfig.setBitmapMaxSize(new BitmapSize(200, 200));
        }

        if (httpUtils == null) {
            httpUtils = new HttpUtils();
        }

        if (requestParams == null) {
            requestParams = new RequestParams();
            try {
                // The session cookie is URL-encoded as the saltkey query parameter; if the
                // encoding fails, the exception is printed and the parameters are left without it.
                requestParams.addQueryStringParameter("saltkey", URLEncoder.encode(DoctorApplication.getInstance().getCookie(), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }
}
