/*
 * Shows a web page in a WebView; the URL and a flag come from the launching Intent, and flag "5"
 * adds a share menu. onCreate builds the views, reads the extras and wires listeners; onStart then
 * calls initDate, which loads the page when a network is available and otherwise shows the
 * no-network panel. When a page finishes, CWebViewClient runs JavaScript that hands element text
 * to the Handler bridge. The bridge forwards it through the android.os.Handler field, which sets
 * the title bar or stores titles and introduction. share uses those stored strings; its first item
 * starts MyPatientActivity, and onActivityResult posts the chosen uid with the article to the
 * server.
 */
package cn.com.fh21.doctor.wap;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.base.bean.Captchar;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.thirdapi.GsonRequest;
import cn.com.fh21.doctor.thirdapi.volley.HttpOkErrorNoError;
import cn.com.fh21.doctor.thirdapi.volley.Request;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.ServerError;
import cn.com.fh21.doctor.thirdapi.volley.TimeoutError;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;
import cn.com.fh21.doctor.ui.activity.me.MyPatientActivity;
import cn.com.fh21.doctor.utils.DisplayUtil;
import cn.com.fh21.doctor.utils.NetworkUtils;
import cn.com.fh21.doctor.utils.RunFlowerUtil;
import cn.com.fh21.doctor.utils.UmengShare;
import cn.com.fh21.doctor.view.CustomPopup;
import cn.com.fh21.doctor.view.MyToast;
import cn.com.fh21.doctor.view.TitleBar_layout;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.media.UMImage;

import java.util.List;

public class WapActivity extends BaseActivity {
    private TitleBar_layout title_bar;
    private RelativeLayout unnet, nocontent, progress;
    private WebView webview;
    /**
     * Both are read from the Intent in getData. initDate loads url, and share reuses it as the
     * shared link; flag picks the title-bar text or the article mode.
     */
    private String url, flag;
    private WebSettings webSettings;
    public String introduction; // 获取文章大概的摘要
    public String titles; // 获取文章标题
    private ImageView view_more;// 分享的图标

    /**
     * icons and tit are parallel arrays passed to CustomPopup.setIcons. Their order must match
     * item indices 0 to 3, which share wires to the patient picker and the three doShare calls.
     */
    private int[] icons = new int[]{R.drawable.share_wdhz, R.drawable.share_wx,
            R.drawable.share_qq, R.drawable.share_pyq};
    private String[] tit = new String[]{"我的患者", "微信好友", "QQ好友",
            "朋友圈",};

    private List<TextView> texts;
    private CustomPopup popup; // 自定义的popupwindow

    private UmengShare share = null; // 将所有需要分享的东西传进去
    private RunFlowerUtil runFlowerUtil; // 显示对话框

    private RelativeLayout pRl;
    /**
     * Set only when flag is "5". It makes onPageFinished read the article title and summary
     * instead of the toptitle element.
     */
    private boolean isViewpager = false;

    /**
     * Written as android.os.Handler because the inner class Handler below shadows the short name.
     * JavaScript bridge calls arrive off the main thread, so the bridge posts messages here, and
     * the fields and title bar change on the main looper.
     */
    private android.os.Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The what codes come from the bridge: 1 from showSource, 2 from shows, 3 from show.
            switch (msg.what) {
                case 1:
                    // 用于获取文章标题
                    titles = (String) msg.obj;
                    Log.e("LG", titles);
                    break;
                case 2:
                    // 用于获取文章摘要
                    introduction = (String) msg.obj;
                    Log.e("LG", introduction);
                    break;
                case 3:
                    // Reached only from show, which sends only when the page reports full
                    // progress.
                    title_bar.setTitle((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run first, because getData sets the title and shows view_more, and both
        // are created there.
        super.onCreate(savedInstanceState);
        initView();
        getData();
        initOnClickListener();
    }


    @Override
    public void initView() {
        // Must come before setContentView; requesting a window feature after the content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wap);
        pRl = (RelativeLayout) findViewById(R.id.layout_id);
        // rootView is an inherited field. RunFlowerUtil gets this parent of layout_id for its
        // showProgress and hideProgress calls.
        rootView = (ViewGroup) pRl.getParent();
        runFlowerUtil = new RunFlowerUtil(rootView, this);
        title_bar = (TitleBar_layout) findViewById(R.id.title_bar);
        webview = (WebView) findViewById(R.id.webview);
        unnet = (RelativeLayout) findViewById(R.id.unnet);
        nocontent = (RelativeLayout) findViewById(R.id.nocontent);
        progress = (RelativeLayout) findViewById(R.id.progress);
        // The share icon is built in code and added to the right side of the title bar. It stays
        // GONE unless getData sees flag "5".
        view_more = new ImageView(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        view_more.setLayoutParams(lp);
        view_more.setImageResource(R.drawable.fenxiang);
        view_more.setPadding(DisplayUtil.getPxInt(15.0F, this), 0,
                DisplayUtil.getPxInt(15.0F, this), 0);

        title_bar.setRightMagin(0, 0, 0, 0);
        title_bar.addRightView(view_more);
        view_more.setVisibility(View.GONE);
    }

    private void getData() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        flag = intent.getStringExtra("flag");

        // Flags "1" to "4" only set a fixed title, and "3" and "4" give the same text. Flag "5"
        // sets no title but turns on article mode and the share icon. Any other value, including
        // null, changes nothing here.
        if ("1".equals(flag)) {
            title_bar.setTitle("消息");
        } else if ("2".equals(flag)) {
            title_bar.setTitle("绩效规则");
        } else if ("3".equals(flag)) {
            title_bar.setTitle("补贴政策");
        } else if ("4".equals(flag)) {
            title_bar.setTitle("补贴政策");
        } else if ("5".equals(flag)) {

            isViewpager = true;

            view_more.setVisibility(View.VISIBLE);
        }
    }

    private void initOnClickListener() {
        view_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                share();
            }
        });

        // Tapping the no-network panel retries: with a connection it reruns initDate and then
        // shows the progress panel; without one it only shows a toast.
        unnet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (NetworkUtils.isConnectInternet(WapActivity.this)) {
                    initDate();
                    progress.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(WapActivity.this, "网络不给力", Toast.LENGTH_SHORT)
                            .show();
                }

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning to this activity reloads the page and reapplies all
        // WebView settings.
        initDate();
    }


    /**
     * 根据是否有网络进行相应的操作
     */
    private void initDate() {
        if (NetworkUtils.isConnectInternet(this)) {
            // A missing or empty url shows the no-content panel and hides the loading views
            // instead of loading anything.
            if (TextUtils.isEmpty(url)) {
                nocontent.setVisibility(View.VISIBLE);
                runFlowerUtil.hideProgress();
                unnet.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
            } else {
                // The bridge, clients and settings are applied on every call.
                // addJavascriptInterface registers the Handler object as "handler", which the
                // scripts in onPageFinished call as window.handler.
                webview.loadUrl(url);
                webSettings = webview.getSettings();
                // GBK is used only for pages that do not declare their own encoding.
                webSettings.setDefaultTextEncodingName("GBK");
                // 为Javascript绑定Java对象
                webview.addJavascriptInterface(new Handler(), "handler");
                webSettings.setJavaScriptEnabled(true);
                webview.setWebViewClient(new CWebViewClient());
                webview.setWebChromeClient(new MyWebViewClient());

                webSettings.setSupportZoom(true); // 支持放大

                webSettings.setDomStorageEnabled(true);
                webSettings.setPluginsEnabled(true);
                webview.requestFocus();

                // A wide viewport with overview mode lays the page out at its own width and zooms
                // out to fit the screen.
                webSettings.setUseWideViewPort(true);
                webSettings.setLoadWithOverviewMode(true);
                webSettings.setSupportZoom(true);
                webSettings.setBuiltInZoomControls(true);

                unnet.setVisibility(View.GONE);
            }
        } else {
            // With no connection, loading is hidden and the no-network panel is shown; its click
            // listener retries.
            progress.setVisibility(View.GONE);
            unnet.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back with WebView history closes the activity instead of going back a page; without
        // history, the key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            finish();
            result = true;
        } else
            result = super.onKeyDown(keyCode, event);
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is removed from pRl and its children are cleared before destroy, so the
        // destroyed view is no longer attached to the layout.
        if (webview != null) {
            pRl.removeView(webview);
            webview.removeAllViews();
            webview.destroy();
        }
    }


    /**
     * Runs after each page load to pull element text out of the DOM and into the bridge.
     */
    private class CWebViewClient extends WebViewClient {

        // 重写webviewclient中的onpagefinished方法
        @Override
        public void onPageFinished(WebView view, String url) {

            // In article mode, the innerHTML of article_title goes to showSource and that of
            // introduction goes to shows. Otherwise toptitle goes to show, which may set the title
            // bar.
            if (isViewpager == true) {
                // 页面加载完毕后获取文章标题和摘要
                view.loadUrl("javascript:window.handler.showSource("
                        + "document.getElementById('article_title')."
                        + "innerHTML);");

                view.loadUrl("javascript:window.handler.shows(" + "document.getElementById('introduction')." + "innerHTML);");
            } else {
                //给javascript接口取一个别名handler,在js中调用show方法就将innerHTML当作show方法的参数传递给java

                view.loadUrl("javascript:window.handler.show(document.getElementById('toptitle').innerHTML);");
            }
            // The superclass call comes after the scripts are queued, so the default handling
            // still runs for every page.
            super.onPageFinished(view, url);
        }

    }

    class Handler {
        // java接收js传过来的参数
        @JavascriptInterface
        public void show(String data) {
            // The title is applied only when the WebView reports progress 100, so text from a page
            // that is still loading is dropped.
            if (webview.getProgress() == 100) {
                handler.obtainMessage(3, data).sendToTarget();
            }
        }

        /**
         * The stored title is later used by share and by the share-article request in
         * onActivityResult.
         */
        @JavascriptInterface
        public void showSource(String html) {
            // 用于获取文章标题
            handler.obtainMessage(1, html).sendToTarget();
        }

        /**
         * The stored summary is later passed to doShare as the description.
         */
        @JavascriptInterface
        public void shows(String html) {
            // 用于获取文章摘要
            handler.obtainMessage(2, html).sendToTarget();
        }
    }


    /**
     * Chrome client used to track loading progress. At 100 the progress panel is hidden; other
     * values change nothing.
     */
    private class MyWebViewClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                // 加载完成，隐藏进度
                progress.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public <T> void jumpActivity(Context mContext, Class<T> cls) {

    }

    /**
     * 更多页面+分享
     */
    protected void share() {
        // A new popup and a new UmengShare are built on every tap. The items are indexed in the
        // order of icons and tit.
        popup = new CustomPopup(this);
        share = new UmengShare(this, WapActivity.this);
        UMImage localImage = new UMImage(this, R.drawable.ic_launcher);
        popup.setIcons(icons, tit);
        popup.getAgePop().startAnimation(
                AnimationUtils.loadAnimation(this,
                        R.anim.activity_translate_in));
        popup.show();
        texts = popup.getItems();
        // Item 0 needs a connection. It opens MyPatientActivity with openFlag 1 and request code
        // 0, and the chosen patient comes back in onActivityResult.
        texts.get(0).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (NetworkUtils.isConnectInternet(mContext)) {
                    Intent intent = new Intent(mContext, MyPatientActivity.class);
                    intent.putExtra("openFlag", 1);
                    startActivityForResult(intent, 0);
                    popup.dismiss();
                } else
                    MyToast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();

            }
        });


        // Items 1 to 3 share url, titles and introduction with the launcher icon, each with its
        // own platform code. titles and introduction stay null if onPageFinished has not delivered
        // them yet.
        texts.get(1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                share.doShare(url, titles, introduction, localImage,
                        2);
                popup.dismiss();
            }
        });

        texts.get(2).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                share.doShare(url, titles, introduction, localImage,
                        0);
                popup.dismiss();
            }
        });

        texts.get(3).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                share.doShare(url, titles, introduction, localImage,
                        3);
                popup.dismiss();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the patient picker opened from share. A null Intent, as when the
        // picker returns no data, does nothing.
        if (requestCode == 0) {
            if (data != null) {
                if (NetworkUtils.isConnectInternet(mContext)) {
                    runFlowerUtil.showProgress();
                    // The uid from the picker, the page url and the article title go to the
                    // inherited params builder for the share-article POST; the first argument here
                    // is always an empty string.
                    String uid = data.getStringExtra("uid");

                    // 1 = POST
                    GsonRequest<Captchar> gsonRequest = new GsonRequest<Captchar>(
                            Request.Method.POST, HttpUrlComm.url_sharearticle,
                            Captchar.class, params.getShareArticle("", url,
                            uid, titles),
                            new Response.Listener<Captchar>() {
                                @Override
                                public void onResponse(Captchar response) {
                                    runFlowerUtil.hideProgress();
                                    // errno "0" shows success and "10232" shows the not-logged-in
                                    // message; any other code shows the failure toast.
                                    String errorno = response.getErrno();
                                    if (errorno.equals("0"))
                                        MyToast.makeText(mContext, "分享成功",
                                                Toast.LENGTH_SHORT).show();
                                    else if (errorno.equals("10232"))
                                        MyToast.makeText(mContext, "用户未登录",
                                                Toast.LENGTH_SHORT).show();
                                    else
                                        MyToast.makeText(mContext, "分享失败",
                                                Toast.LENGTH_SHORT).show();

                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            runFlowerUtil.hideProgress();
                            String errmsg = "网络不给力";
                            // ServerError gets the busy message; timeouts, HttpOkErrorNoError and
                            // every other error fall back to the network message.
                            if (error instanceof ServerError) {
                                errmsg = "服务器繁忙，请稍候再试";
                            } else if (error instanceof TimeoutError) {
                                errmsg = "网络不给力";
                            } else if (error instanceof HttpOkErrorNoError) {
                                errmsg = "网络不给力";
                            }
                            MyToast.makeText(mContext, errmsg,
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                    // mQueue is the inherited request queue. The progress shown above is hidden in
                    // both the response and the error callbacks.
                    mQueue.add(gsonRequest);
                } else {
                    MyToast.makeText(mContext, "请检查一下网络，稍后重试",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
