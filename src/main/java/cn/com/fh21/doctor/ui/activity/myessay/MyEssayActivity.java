/*
 * Shows the signed-in user's articles in two tabs. Published articles are read page by page from a
 * local table and refreshed from a server request. Drafts are read all at once from another local
 * table on a worker thread and handed back through a Handler. Tab clicks, retry and onResume call
 * reset and then getEssayData, which picks the source by flag: published data flows through
 * getPublishFromNative into setPublishAdapter, and get5API rewrites the local rows when the
 * network is used. HADPUBLISHPAGE, both lists and mLastPosition are state shared by all these
 * paths, so reset must run before a tab loads so paging restarts at 1 on empty lists.
 */
package cn.com.fh21.doctor.ui.activity.myessay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.config.FeiHuaIAskConfig;
import cn.com.fh21.doctor.model.bean.Article;
import cn.com.fh21.doctor.model.bean.DraftEssay;
import cn.com.fh21.doctor.model.bean.GetArticles;
import cn.com.fh21.doctor.thirdapi.GsonRequest;
import cn.com.fh21.doctor.thirdapi.volley.HttpOkErrorNoError;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.ServerError;
import cn.com.fh21.doctor.thirdapi.volley.TimeoutError;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;
import cn.com.fh21.doctor.utils.ClickHelperUtils;
import cn.com.fh21.doctor.utils.DisplayUtil;
import cn.com.fh21.doctor.utils.FeiHuaNetWorkUtil;
import cn.com.fh21.doctor.utils.L;
import cn.com.fh21.doctor.utils.NetworkUtils;
import cn.com.fh21.doctor.utils.RunFlowerUtil;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;
import cn.com.fh21.doctor.utils.TimeUtil;
import cn.com.fh21.doctor.utils.adapter.BaseAdapterHelper;
import cn.com.fh21.doctor.utils.adapter.QuickAdapter;
import cn.com.fh21.doctor.view.MyToast;
import cn.com.fh21.doctor.view.TitleBar_layout;
import cn.com.fh21.doctor.view.pullrefreshview.PullToRefreshBase;
import cn.com.fh21.doctor.view.pullrefreshview.PullToRefreshBase.OnRefreshListener;
import cn.com.fh21.doctor.view.pullrefreshview.PullToRefreshListView;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的文章界面
 * 
 * 
 */
@SuppressLint({ "ClickableViewAccessibility", "HandlerLeak" })
public class MyEssayActivity extends BaseActivity implements OnClickListener {

    @ViewInject(R.id.title_bar)
    private TitleBar_layout titleBar_layout;// 自定义titlebar

    @ViewInject(R.id.lv_show_publish_meAty)
    private PullToRefreshListView lv_show_publish_meaty;// 刷新列表--已发表

    @ViewInject(R.id.lv_show_draft_meAty)
    private ListView lv_show_draft_meaty;// 列表--草稿

    @ViewInject(R.id.ll_publish_meAty)
    private LinearLayout ll_publish_meaty;// 已发表布局

    @ViewInject(R.id.ll_draft_meAty)
    private LinearLayout ll_draft_meAty;// 草稿布局

    @ViewInject(R.id.tv_publish_number_meAty)
    private TextView tv_publish_number_meAty;// 已发表文章的数量

    @ViewInject(R.id.tv_publish_meAty)
    private TextView tv_publish_meAty;// 已发表 文字

    @ViewInject(R.id.tv_draft_number_meAty)
    private TextView tv_draft_number_meAty;// 草稿文章的数量

    // Draft tab label; setEnable toggles it together with the rest of that tab.
    @ViewInject(R.id.tv_draft_meAty)
    private TextView tv_draft_meAty;

    @ViewInject(R.id.server_busy)
    private RelativeLayout server_busy;// 服务器繁忙

    @ViewInject(R.id.unnet)
    private RelativeLayout unnet;// 网络不给力 提示

    @ViewInject(R.id.nocontent_draft)
    private RelativeLayout nocontent_draft;// 草稿无内容

    @ViewInject(R.id.nocontent_publish)
    private RelativeLayout nocontent_publish;// 已发表无内容

    @ViewInject(R.id.ll_buttombar_meAty)
    // 底部按钮布局
    private LinearLayout ll_buttombar_meaty;
    // Next 1-based local page of published rows to read. getPublishFromNative advances it only
    // after a non-empty page, and get5API sets it to 2 or 1 after a first-page reload.
    private int HADPUBLISHPAGE = 1;//已发表 专用的已加载页  因为草稿箱里面的数据信息都是加载本地的 不能和某个标签如(page)绑定
    // Reassigned on every getView call of the draft adapter, so it only refers to the row being
    // bound at that moment.
    private Holder holder = null;
    private LayoutInflater inflater = null;
    private QuickAdapter<Article> publishEssayAdapter;// 已发表的adapter使用framework
    private ListMessageAdapter draftEssayAdapter;// 草稿的adapter
    private List<Article> mPublishEssayList = new ArrayList<Article>();// 已发表数据集
    private List<DraftEssay> mDraftEssayList = new ArrayList<DraftEssay>();// 草稿数据集 来源于本地
    private RuntimeExceptionDao<DraftEssay, Integer> mDraftEssayDAO;// 本地草稿dao
    // Local table of published articles, each row tagged with uid; get5API clears and rewrites
    // this user's rows.
    private RuntimeExceptionDao<Article, Integer> mPublishEssayDAO;
    // Read from shared preferences in initData with an empty-string default; every local query
    // filters the tag column by it.
    private String uid;// userid

    private ViewGroup rootView; // 包裹contentView的根Layout
    private ImageView view_add;//加号按钮

    // Set by onNewIntent and consumed, then nulled, by onResume, so the draft tab is reloaded once
    // per returning intent.
    private String flag;// 标记用于判断从什么激活跳转过来
    // Only one draft row can be swiped open at a time, because a single index is stored; getView
    // shows the delete button only on this row.
    private int mLastPosition = -1;// 点击的Item的下标，初始为-1

    /************************************************** 触摸滑动处理 **********************************/
    private Point startPoint;// 手指触点下标相对点

    private Point endPoint;// 手指离开屏幕的点

    // Cleared on ACTION_DOWN and set on the first move past the threshold, so one swipe toggles a
    // row only once.
    private boolean loadFinish = false;// 本次滑动已处理标识
    private RunFlowerUtil runFlowerUtil;

    // One instance is shared by all draft rows; each delete click replaces its listener.
    private Animation animation = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_myessay);// 设置布局

        // The DAOs must exist before setShowButton and getEssayData, which query them.
        mDraftEssayDAO = getHelper().getDraftEssayDataDao();// 草稿箱数据
        mPublishEssayDAO = getHelper().getPublishEssayDataDao();

        initView();// 初始化视图
        initData(savedInstanceState);// 初始化数据

        // reset calls runFlowerUtil.hideProgress, so it has to follow initView, which creates
        // runFlowerUtil. It also hides the spinner initView showed, until getEssayData decides
        // whether to show it again.
        reset(); // 重置

        if(!FeiHuaIAskConfig.isFirstToEssay){ // 不是第一次进入
            setShowButton();// 设置顶部标题的显示
        }

        // isNotLoadMore is true here, so a server request is made whenever connected, even when
        // local rows exist.
        getEssayData(HADPUBLISHPAGE, 20, FeiHuaIAskConfig.FLAG_PUBLISHESSAY, true);//第一次进入时 默认显示已发表
        
        // The active tab is disabled and the other enabled; a disabled view does not dispatch
        // clicks, so tapping the open tab again does nothing.
        setEnable(false ,true);
        
    }

    // Marks the active tab by toggling enabled on each tab's layout and on both of its text views;
    // false marks the tab currently shown.
    private void setEnable(boolean publishEnabled ,boolean draftEnabled) {
	ll_publish_meaty.setEnabled(publishEnabled);
	tv_publish_meAty.setEnabled(publishEnabled);
	tv_publish_number_meAty.setEnabled(publishEnabled);
	ll_draft_meAty.setEnabled(draftEnabled);
	tv_draft_number_meAty.setEnabled(draftEnabled);
	tv_draft_meAty.setEnabled(draftEnabled);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 当前激活是从草稿跳转过来时
        if (flag != null && FeiHuaIAskConfig.FLAG_DRAFTESSAY.equals(flag)) {
            // Returning from the draft editor clears lists and adapters and reloads every draft,
            // so edits and new saves appear.
            reset();
            mLastPosition = -1;// 点击条目的下标归位
            lv_show_draft_meaty.setVisibility(View.VISIBLE);
            lv_show_publish_meaty.setVisibility(View.GONE);
            // Page and size are passed, but getDraftFromNative reads all drafts regardless of
            // them.
            getEssayData(0, 10000000, FeiHuaIAskConfig.FLAG_DRAFTESSAY, true);
            
            setEnable(true ,false);
            // Clearing the flag keeps later resumes from reloading drafts.
            flag = null;
        }
        // Counts are refreshed on every resume, since the editor may have changed the draft table.
        setShowButton();// 设置显示
    }

    // Writes each table's per-user total into its tab label, e.g. 3 drafts give "(3)". Each DAO is
    // null-checked because onDestroy clears them.
    private void setShowButton() {
        if (mPublishEssayDAO != null) {
            int publishSize = queryAllPublish(uid).size();
            tv_publish_number_meAty.setText("(" + publishSize + ")");
        }
        if (mDraftEssayDAO != null) {
            int draftSize = queryAllDraft(uid).size();
            tv_draft_number_meAty.setText("(" + draftSize + ")");
        }
    }

    // Returns the screen to a blank state: page counter back to 1, both lists cleared, both
    // adapters dropped so the next load builds fresh ones, and all status overlays and the spinner
    // hidden.
    private void reset() {
        HADPUBLISHPAGE = 1;
        draftEssayAdapter = null;
        mDraftEssayList.clear();
        publishEssayAdapter = null;//已发表适配器置null
        mPublishEssayList.clear();//已发表集合清空
        server_busy.setVisibility(View.GONE);
        nocontent_draft.setVisibility(View.GONE);
        nocontent_publish.setVisibility(View.GONE);
        unnet.setVisibility(View.GONE);
        runFlowerUtil.hideProgress();
    }

    @Override
    public void initView() {
        ViewUtils.inject(this);// 注入视图

        // The parent of the layout root hosts the spinner overlay created next.
        rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();// 包裹UI布局根部的Layout

        // 初始化转花Util
        runFlowerUtil = new RunFlowerUtil(rootView, this);
        // 转花显示
        runFlowerUtil.showProgress();

        titleBar_layout.setTitle("我的文章");
        view_add = new ImageView(this);//加号
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        view_add.setLayoutParams(params);
        view_add.setImageResource(R.drawable.add);
        view_add.setPadding(DisplayUtil.getPxInt(15.0F, this), 0, DisplayUtil.getPxInt(15.0F, this), 0);
        // The right margin is zeroed, so the button's own horizontal padding alone spaces it from
        // the edge.
        titleBar_layout.setRightMagin(0, 0, 0, 0);
        titleBar_layout.addRightView(view_add);

        // 初始化滑动动画
        animation = AnimationUtils.loadAnimation(mContext, R.anim.push_out);

        // 初始化xml文件解析适配器
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 初始化滑动开始点
        startPoint = new Point();
        endPoint = new Point();

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        uid = SharedPrefsUtil.getValue(mContext, "uid", "");// 获取用户id
        // Both pull actions start off; only getEssayData's published branch turns pull-up on.
        setRefreshState(false, false);// 涮新关闭

        // Tapping the no-network overlay retries through judgeNet.
        unnet.setOnClickListener(this);

        // 加号监听 -- 跳转到新建artical界面
        view_add.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // isFastClick filters rapid repeat taps, so the editor is not opened twice.
                if (!ClickHelperUtils.isFastClick()) {
                    Intent intent = new Intent(MyEssayActivity.this, NewEssayActivity.class);
                    Bundle bundle = new Bundle();
                    // Only the flag is sent here; the draft path also sends title, content and
                    // idd.
                    bundle.putString("flag", FeiHuaIAskConfig.FLAG_NEWESSAY);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });

        ll_publish_meaty.setOnClickListener(this);
        ll_draft_meAty.setOnClickListener(this);

        // 上拉加载与下拉刷新监听
        lv_show_publish_meaty.setOnRefreshListener(new OnRefreshListener<ListView>() {
            // No call in this class ever enables pull-down. If it fires anyway, it ends the
            // animation only when offline.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新监听
                if (!FeiHuaNetWorkUtil.isNetworkAvailable(mContext)) {
                    setLoadEnd();// 停止刷新
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // isNotLoadMore is false, so the next local page is appended and the server is
                // asked only if nothing has been loaded yet.
                getEssayData(HADPUBLISHPAGE, 20, FeiHuaIAskConfig.FLAG_PUBLISHESSAY, false);

            }
        });

    }

    // Ends both pull animations; called after every local read and every server reply.
    private void setLoadEnd() {
        lv_show_publish_meaty.onPullDownRefreshComplete();
        lv_show_publish_meaty.onPullUpRefreshComplete();
    }

    @Override
    public <T> void jumpActivity(Context mContext, Class<T> cls) {
    }

    /**
     * 点击实现 按钮都在这
     */
    @Override
    public void onClick(View v) {

        // All three buttons share the same fast-click check.
        if (!ClickHelperUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.ll_publish_meAty: // 已发表

                    mLastPosition = -1;// 清空当前滑开的文章

                    reset();
                    lv_show_draft_meaty.setVisibility(View.GONE);
                    lv_show_publish_meaty.setVisibility(View.VISIBLE);

                    // After reset HADPUBLISHPAGE is 1, so this reads the first local page; the
                    // server is asked only if that page is empty.
                    getEssayData(HADPUBLISHPAGE, 20, FeiHuaIAskConfig.FLAG_PUBLISHESSAY, false);
                    
                    setEnable(false ,true);
                    break;
                case R.id.ll_draft_meAty: // 草稿

                    reset();

                    lv_show_draft_meaty.setVisibility(View.VISIBLE);
                    lv_show_publish_meaty.setVisibility(View.GONE);

                    // 0 and 10000000 are ignored by the draft loader, which returns every draft.
                    getEssayData(0, 10000000, FeiHuaIAskConfig.FLAG_DRAFTESSAY, false);
                    
                    setEnable(true ,false);
                    break;
                case R.id.unnet: // 网络不给力-页面
                    judgeNet();
                    break;
            }
        }

    }

    /**
     * 判断网络，有网则重新加载已发表文章
     */

    private void judgeNet() {
        // With a connection, reset, reload the first published page and select that tab; otherwise
        // just show a toast.
        if (NetworkUtils.isConnectInternet(MyEssayActivity.this)) {
            reset();
            getEssayData(HADPUBLISHPAGE, 20, FeiHuaIAskConfig.FLAG_PUBLISHESSAY, false);
            
            setEnable(false ,true);
        } else {
            MyToast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取文章列表（草稿或已发表）
     */

    private void getEssayData(final int page, final int pageSize, String flag, boolean isNotLoadMore) {
        
        // For load-more pages, any pending server request tagged PUBLISHESSAY is dropped before
        // the next local page is read.
        if (page >= 2) {
            mQueue.cancelAll("PUBLISHESSAY");
        }
        if (FeiHuaIAskConfig.FLAG_PUBLISHESSAY.equals(flag)) {
            // Turns pull-up on for the published list; pull-down stays off.
            setRefreshState(false, true);

            // 从本地取出来
            getPublishFromNative(page, pageSize);

            // Any local row clears isFirstToEssay. After that, offline entry shows no overlay, and
            // a failed request ends the spinner without any message.
            if (mPublishEssayList.size() > 0) {
                FeiHuaIAskConfig.isFirstToEssay = false;
            }

            // Example: a first entry with 0 cached rows and a connection shows the spinner and
            // calls get5API. A pull-up while rows are already listed makes no request.
            if (isNotLoadMore||mPublishEssayList.size() <= 0) {// 第一次进去 本地无缓存则请求网络
                if (NetworkUtils.isConnectInternet(mContext)) {// 有网
                
                    // The spinner and cleared overlays appear only while isFirstToEssay is set,
                    // which the check above clears whenever cached rows were read. Cached rows
                    // therefore stay visible during the refresh.
                    if (FeiHuaIAskConfig.isFirstToEssay) {
                        server_busy.setVisibility(View.GONE);
                        nocontent_draft.setVisibility(View.GONE);
                        nocontent_publish.setVisibility(View.GONE);
                        unnet.setVisibility(View.GONE);
                        runFlowerUtil.showProgress();
                    }
                    get5API(page, pageSize);
                } else {// 没有网
                    // Offline with nothing cached: show the no-network overlay, which retries on
                    // tap, and turn pull-up off.
                    if (FeiHuaIAskConfig.isFirstToEssay) {// 第一次进去本地无缓存--没网
                        runFlowerUtil.hideProgress();
                        server_busy.setVisibility(View.GONE);
                        nocontent_draft.setVisibility(View.GONE);
                        nocontent_publish.setVisibility(View.GONE);
                        unnet.setVisibility(View.VISIBLE);
                        setRefreshState(false, false);
                    }

                }

            }

        } else if (FeiHuaIAskConfig.FLAG_DRAFTESSAY.equals(flag)) {
            // Drafts are local only. Pending published requests are cancelled, because a
            // first-page reply would otherwise still rebuild the published list and its overlays.
            runFlowerUtil.hideProgress();// 隐藏载入动画
            mQueue.cancelAll("PUBLISHESSAY");
            getDraftFromNative(page, pageSize);// 获取草稿
        }
    }

    /**
     * 获得草稿箱
     * 
     * @param page
     * @param pageSize
     */
    private void getDraftFromNative(final int page, final int pageSize) {
        // The query runs off the main thread. The result reaches the main-thread handler as
        // what=1, since views may only be changed there; page and pageSize are not used.
        new Thread(new Runnable() {

            @Override
            public void run() {

                // 一次取出全部数据
                List<DraftEssay> partDraftList = queryAllDesDraftEssay();

                // 发送消息 返回主线程
                Message msg = new Message();
                msg.obj = partDraftList;
                msg.what = 1;
                handler.sendMessage(msg);
            }
        }).start();

    }

    /**
     * 获得已发表
     * 
     * @param page
     * @param pageSize
     */
    private void getPublishFromNative(int page, int pageSize) {
        // 从本地数据库获取
        List<Article> partPublishList = queryPartPublishEssay(page, pageSize);
        // Appends to the rows of earlier pages; only reset clears the list.
        if (partPublishList != null && partPublishList.size() > 0) {
            mPublishEssayList.addAll(partPublishList);// 分批添加已发表数据
        }
        setLoadEnd();// 关闭刷新
        // The counter advances only on a non-empty page. Example: 45 rows at 20 per page give
        // pages 1, 2 and 3 (rows 0–19, 20–39, 40–44), leaving it at 4. A further pull-up returns
        // nothing and it stays at 4.
        if (partPublishList.size() > 0) {
            HADPUBLISHPAGE++;
        }
        setPublishAdapter();
    }

    /**
     * 请求5API 获取已发表文章列表，解析后进行数据的保存
     */
    private void get5API(final int page, final int pageSize) {

        // The request arguments are the fixed strings "1" and "10000", independent of page and
        // pageSize. Those two values only decide how the reply is shown.
        GsonRequest<GetArticles> gsonRequest = new GsonRequest<GetArticles>(HttpUrlComm.url_getarticles,
                GetArticles.class, params.getArticles("1", "10000"), new Response.Listener<GetArticles>() {

                    @Override
                    public void onResponse(GetArticles getArticles) {

                        // 解析发表文章成功
                        setLoadEnd();// 关闭刷新
                        // Errno "0" is success and "10232" shows a not-logged-in toast. Any other
                        // value only ends the refresh and hides the spinner.
                        String errorno = getArticles.getErrno();
                        if (errorno.equals("0")) {
                            List<Article> publishEssayList = getArticles.getArticle();

                            // 初次请求清空原有数据再进行添加
                            deleteAllPublish();

                            // 解析后保存进入数据库
                            if (publishEssayList != null && publishEssayList.size() > 0) {
                                for (int i = 0; i < publishEssayList.size(); i++) {
                                    Article publishEssay = publishEssayList.get(i);
                                    // The uid tag is what queryAllPublish filters on.
                                    publishEssay.setTag(uid);// 标记类别
                                    mPublishEssayDAO.createIfNotExists(publishEssay);// 保存入库
                                }
                            } 
                            // Tab counts are updated from the rewritten table.
                            setShowButton();
                            // Only a first-page request rebuilds the visible list. For other pages
                            // the table is rewritten, but the list built by getPublishFromNative
                            // is left as is.
                            if (page == 1) {
                                List<Article> partPublishEssayList = queryPartPublishEssay(page, pageSize);
                                if (partPublishEssayList != null) {
                                    mPublishEssayList.clear();// 先清空原数据
                                    mPublishEssayList.addAll(partPublishEssayList);
                                }
                                // The next local page becomes 2 when the first page had rows, else
                                // stays 1.
                                HADPUBLISHPAGE = mPublishEssayList.size() > 0 ? 2 : 1;
                                // An empty reply shows the no-content overlay, turns pulling off
                                // and keeps isFirstToEssay set, so the next entry shows the
                                // spinner again.
                                if (mPublishEssayList.size() <= 0) {
                                    nocontent_draft.setVisibility(View.GONE);
                                    nocontent_publish.setVisibility(View.VISIBLE);
                                    setRefreshState(false, false);
                                    FeiHuaIAskConfig.isFirstToEssay = true;
                                } else {
                                    FeiHuaIAskConfig.isFirstToEssay = false;
                                }
                                setPublishAdapter();
                            }
                           

                        } else if (errorno.equals("10232")) {// 用户未登录
                            MyToast.makeText(mContext, "用户未登录", Toast.LENGTH_SHORT).show();
                        }
                        runFlowerUtil.hideProgress();
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        runFlowerUtil.hideProgress();
                        setLoadEnd();
                        L.d("1API接口" + "--" + "登陆接口" + "··请求失败");
                        // Failures are reported only while isFirstToEssay is set; otherwise only
                        // the spinner and refresh end.
                        if (FeiHuaIAskConfig.isFirstToEssay) {
                            FeiHuaIAskConfig.isFirstToEssay = true;
                            String errmsg = "";
                            // 显示请求失败提示
                            if (mPublishEssayList.size() <= 0) {
                                setRefreshState(false, false);
                                if (error instanceof ServerError) {
                                    unnet.setVisibility(View.GONE);
                                    nocontent_draft.setVisibility(View.GONE);
                                    nocontent_publish.setVisibility(View.GONE);
                                    server_busy.setVisibility(View.VISIBLE);
                                } else if (error instanceof TimeoutError) {
                                    server_busy.setVisibility(View.GONE);
                                    nocontent_draft.setVisibility(View.GONE);
                                    nocontent_publish.setVisibility(View.GONE);
                                    unnet.setVisibility(View.VISIBLE);
                                } else if (error instanceof HttpOkErrorNoError) {
                                    server_busy.setVisibility(View.GONE);
                                    nocontent_draft.setVisibility(View.GONE);
                                    nocontent_publish.setVisibility(View.GONE);
                                    unnet.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // With rows already listed, a toast is used instead, so the list
                                // stays visible.
                                if (error instanceof ServerError) {
                                    errmsg = "服务器繁忙，请稍候再试";
                                } else if (error instanceof TimeoutError) {
                                    errmsg = "网络不给力";
                                } else if (error instanceof HttpOkErrorNoError) {
                                    errmsg = "网络不给力";
                                }
                                MyToast.makeText(mContext, errmsg, Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                });

        // This tag lets getEssayData cancel the request through mQueue.cancelAll.
        gsonRequest.setTag("PUBLISHESSAY");
        mQueue.add(gsonRequest);

    }

    /**
     * 设置已发表的显示适配器 使用framework
     */
    private void setPublishAdapter() {
        // Created once per reset over mPublishEssayList itself and set on the inner ListView;
        // later calls pass that same list to replaceAll.
        if (publishEssayAdapter == null) {
            publishEssayAdapter = new QuickAdapter<Article>(mContext, R.layout.layout_publish_essay, mPublishEssayList) {

                @Override
                protected void convert(BaseAdapterHelper helper, final Article item) {
                    // The captured position indexes mPublishEssayList when the row is tapped, so
                    // the list and the adapter must stay in step.
                    final int position = helper.getPosition();
                    helper.setText(R.id.tv_showtitle_meAty, item.getTitle());
                    helper.setText(R.id.tv_time_meAty, TimeUtil.getStrTime2(item.getTime()));
                    helper.setText(R.id.tv_read_meAty, item.getViews());
                    helper.setText(R.id.tv_dianzan_meAty, item.getLikenum());

                    helper.setOnClickListener(R.id.ll_publish_meAty, new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (!ClickHelperUtils.isFastClick()) {
                                if (mPublishEssayList.size() > 0) {
                                    // Only the article id is passed to the detail screen.
                                    String essayId = mPublishEssayList.get(position).getId();
                                    Intent intent = new Intent(MyEssayActivity.this, EssayDetailActivity.class);
                                    intent.putExtra("essayId", essayId);
                                    startActivity(intent);
                                }
                            }
                        }
                    });

                }

            };

            lv_show_publish_meaty.getRefreshableView().setAdapter(publishEssayAdapter);
        } else {
            publishEssayAdapter.replaceAll(mPublishEssayList);
        }

    }

    /**
     * 分页获取降序的草稿数据
     * 
     * @param page
     *            页
     * @param pageSize
     *            每页显示大小
     * @return
     */
    private List<DraftEssay> queryPartDraftEssay(int page, int pageSize) {
        // Reverses this user's drafts, then takes one page of the reversed list. Example: drafts
        // [a,b,c,d,e], page 2, size 2 → reversed [e,d,c,b,a] → indices 2..3 → [c,b]. Page must be
        // at least 1, and the result is null once the DAO is cleared.
        if (mDraftEssayDAO != null) {
            List<DraftEssay> draftEssays = queryAllDraft(uid);
            List<DraftEssay> backDraftEssays = new ArrayList<DraftEssay>();
            int size = draftEssays.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    backDraftEssays.add(i, draftEssays.get(size - 1 - i));
                }
            }
            List<DraftEssay> list = new ArrayList<DraftEssay>();
            for (int i = pageSize * (page - 1); i < pageSize * page && i < size; i++) {
                // Subtracting the page offset counts from 0 in the result, so each add appends.
                list.add(i - ((page - 1) * pageSize), backDraftEssays.get(i));
            }
            return list;
        }
        return null;
    }

    /**
     * 获取所有降序的草稿记录数据
     * 
     * @return
     */
    private List<DraftEssay> queryAllDesDraftEssay() {
        // Same reversal as queryPartDraftEssay without paging: the last row the query returns
        // comes first. Returns null once onDestroy has cleared the DAO.
        if (mDraftEssayDAO != null) {
            List<DraftEssay> draftEssays = queryAllDraft(uid);
            List<DraftEssay> backDraftEssays = new ArrayList<DraftEssay>();
            int size = draftEssays.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    backDraftEssays.add(i, draftEssays.get(size - 1 - i));
                }
            }
            return backDraftEssays;
        }
        return null;
    }

    /**
     * 已发表
     * 
     * @param page
     * @param pageSize
     * @return
     */
    private List<Article> queryPartPublishEssay(int page, int pageSize) {
        // Slices the stored order without reversing, from row pageSize*(page-1) up to
        // pageSize*page-1, cut at the table size. Page must be at least 1; a page past the end
        // yields an empty list.
        if (mPublishEssayDAO != null) {
            List<Article> allPublishEssays = queryAllPublish(uid);
            int size = allPublishEssays.size();
            List<Article> list = new ArrayList<Article>();
            for (int i = pageSize * (page - 1); i < pageSize * page && i < size; i++) {
                list.add(i - ((page - 1) * pageSize), allPublishEssays.get(i));
            }
            return list;
        }
        return null;
    }

    /**
     * 删除该用户下的全部已发表文章
     */
    public void deleteAllPublish() {
        if (mPublishEssayDAO != null) {
            // Deletes the rows queried for this uid in one DAO call; other users' cached articles
            // stay.
            mPublishEssayDAO.delete(queryAllPublish(uid));
        }
    }

    /**
     * 查询该用户下的所有已发表文章
     */
    private List<Article> queryAllPublish(String uid) {
        // Returns every article whose tag column equals uid, or null if the query throws
        // SQLException.
        List<Article> list = null;
        try {
            list = mPublishEssayDAO.queryBuilder().where().eq("tag", uid).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 查询该用户下的所有草稿箱文章
     */
    private List<DraftEssay> queryAllDraft(String uid) {
        // Returns every draft whose tag column equals uid, or null if the query throws
        // SQLException.
        List<DraftEssay> list = null;
        try {
            list = mDraftEssayDAO.queryBuilder().where().eq("tag", uid).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 将传递过来的ID 与 该用户下数据库里的草稿ID对比 外部传递内部修改
     * 
     * @param id
     */
    private void delete(int id) {
        // Deletes every draft of this user whose id matches; an unknown id deletes nothing.
        List<DraftEssay> queryAllDraft = queryAllDraft(uid);
        for (DraftEssay draftEssay : queryAllDraft) {
            int idd = draftEssay.getId();
            if (id == idd) {
                mDraftEssayDAO.delete(draftEssay);
            }
        }
    }

    /**
     * 设置刷新状态
     * 
     * @param pullRefresh
     *            下拉刷新的状态
     * @param pullLoad
     *            上拉加载的状态
     */
    private void setRefreshState(boolean pullRefresh, boolean pullLoad) {
        // Applies both pull switches to the published list; skipped if the view was not injected.
        if (lv_show_publish_meaty != null) {
            lv_show_publish_meaty.setPullRefreshEnabled(pullRefresh);
            lv_show_publish_meaty.setPullLoadEnabled(pullLoad);
        }
    }

    /**
     * 从草稿修改过来的时候 重新获取 flag
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only stored here; onResume, which follows, reloads drafts when it equals
        // FLAG_DRAFTESSAY.
        flag = intent.getStringExtra("flag");
    }

    /**
     * 草稿列表适配器
     * 
     * 
     */
    @SuppressLint("InflateParams")
    public class ListMessageAdapter extends BaseAdapter {

        // 获取总条目数
        @Override
        public int getCount() {
            // Reads the shared mDraftEssayList directly, so removing from it and calling
            // notifyDataSetChanged updates the list.
            return mDraftEssayList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDraftEssayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Rows are inflated once and recycled; the Holder in the view tag caches the four
            // child views.
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.layout_draft_essay, null);
                holder.fl_draftessay_meAty = (FrameLayout) convertView.findViewById(R.id.fl_draftessay_meAty);
                holder.tv_showtitle_meAty = (TextView) convertView.findViewById(R.id.tv_showtitle_meAty);
                holder.tv_time_meAty = (TextView) convertView.findViewById(R.id.tv_time_meAty);
                holder.bt_delete_meAty = (Button) convertView.findViewById(R.id.bt_delete_meAty);
                convertView.setTag(holder);

            } else {
                holder = (Holder) convertView.getTag();

            }
            final int clickPosition = position;

            holder.tv_showtitle_meAty.setText(mDraftEssayList.get(position).getTitle());
            holder.tv_time_meAty.setText("保存时间： " + mDraftEssayList.get(position).getTime());

            // 根据当前点击的下标判断是否应该展示删除按钮
            if (position == mLastPosition) {
                holder.bt_delete_meAty.setVisibility(View.VISIBLE);

            } else {
                holder.bt_delete_meAty.setVisibility(View.GONE);
            }
            final View view = holder.fl_draftessay_meAty;

            holder.bt_delete_meAty.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The row slides out first, and the deletion happens in onAnimationEnd. The
                    // listener is set on the shared animation at each click, so the latest clicked
                    // row's listener runs.
                    view.startAnimation(animation);
                    animation.setAnimationListener(new AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // 根据当前点击的下标，删除草稿
                            delete(mDraftEssayList.get(clickPosition).getId());
                            mDraftEssayList.remove(clickPosition);
                            mLastPosition = -1;
                            notifyDataSetChanged();
                            setShowButton();
                            // The table, not the list, decides whether the empty-drafts overlay
                            // appears.
                            if (queryAllDraft(uid).size() <= 0) {// 草稿箱成空
                                unnet.setVisibility(View.GONE);
                                server_busy.setVisibility(View.GONE);
                                nocontent_draft.setVisibility(View.VISIBLE);
                                nocontent_publish.setVisibility(View.GONE);
                            }
                        }

                    });
                }
            });

            // 触摸滑动处理

            holder.fl_draftessay_meAty.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:// 手指按下屏幕
                            loadFinish = false;
                            // A new gesture resets the handled flag and records its start point.
                            startPoint.set((int) event.getX(), (int) event.getY());
                            break;
                        case MotionEvent.ACTION_MOVE:// 手指在屏幕上移动
                            endPoint.set((int) event.getX(), (int) event.getY());
                            // 水平滑动距离大于30时消费事件
                            if (Math.abs(endPoint.x - startPoint.x) > 30) {
                                if (!loadFinish) {
                                    loadFinish = true;

                                    // 执行从右到左的滑动
                                    if ((endPoint.x - startPoint.x) < -30) {
                                        if (clickPosition != mLastPosition) {
                                            mLastPosition = clickPosition;// 记录当前下标
                                        }

                                        // 执行从左到右的滑动
                                    } else if ((endPoint.x - startPoint.x) > -30) {
                                        if (clickPosition == mLastPosition) {
                                            mLastPosition = -1;// 将下标恢复为初始值
                                        }
                                    }
                                    // 刷新界面
                                    notifyDataSetChanged();
                                }
                                // Consuming moves past the threshold keeps the row's own touch
                                // handling, including its click, from acting on the swipe.
                                return true;
                            }
                            break;
                        case MotionEvent.ACTION_UP:// 手指离开屏幕
                            break;
                    }
                    // Downs, ups and short moves are passed on, so taps still reach the click
                    // listener below.
                    return false;
                }
            });

            // 设置条目点击事件，进入草稿详情

            holder.fl_draftessay_meAty.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A tap while any row is open only closes it; the editor opens only when
                    // nothing is open.
                    if (mLastPosition != -1) {
                        // 有滑开的条目时先收起
                        mLastPosition = -1;
                        notifyDataSetChanged();
                    } else {
                        String title = mDraftEssayList.get(clickPosition).getTitle();
                        String content = mDraftEssayList.get(clickPosition).getContent();
                        int idd = mDraftEssayList.get(clickPosition).getId();
                        Intent intent = new Intent(MyEssayActivity.this, NewEssayActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", title);
                        bundle.putString("content", content);
                        bundle.putInt("idd", idd);
                        bundle.putString("flag", FeiHuaIAskConfig.FLAG_DRAFTESSAY);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                }
            });

            return convertView;
        }
    }

    // View cache kept in each draft row's tag.
    private class Holder {
        FrameLayout fl_draftessay_meAty;
        TextView tv_showtitle_meAty;
        TextView tv_time_meAty;
        Button bt_delete_meAty;
    }

    // Runs on the main thread and puts the worker's draft list into the draft ListView.
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// 草稿
                    List<DraftEssay> partDraftList = (List<DraftEssay>) msg.obj;

                    // Appends to the list that reset cleared. A new adapter is built and set on
                    // every message, replacing the previous one.
                    mDraftEssayList.addAll(partDraftList);
                    if (mDraftEssayList.size() <= 0) {
                        unnet.setVisibility(View.GONE);
                        server_busy.setVisibility(View.GONE);
                        nocontent_draft.setVisibility(View.VISIBLE);
                        nocontent_publish.setVisibility(View.GONE);
                    }
                    draftEssayAdapter = new ListMessageAdapter();
                    lv_show_draft_meaty.setAdapter(draftEssayAdapter);
                    break;

            }

            super.handleMessage(msg);
        }
    }

    // Created while the activity is constructed on the main thread, so messages are handled on the
    // main looper.
    private Handler handler = new MyHandler();

    // 释放网络请求
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared request queue.
        if (mQueue != null) {
            mQueue.stop();
        }

        // With the DAOs null, the null-checked queries return null and setShowButton skips its
        // counts.
        mDraftEssayDAO = null;
        mPublishEssayDAO = null;

    }

}
