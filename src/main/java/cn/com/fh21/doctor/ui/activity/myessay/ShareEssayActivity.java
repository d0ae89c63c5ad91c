/*
 * Shows a paged list of articles fetched from the articles endpoint and hands the chosen article's
 * title and URL back to the calling activity. onCreate sets the layout, then initView injects the
 * views and builds the spinner helper, and initData wires up pull-up loading and either requests
 * page 1 or shows a no-network page. requestData queues a GsonRequest on mQueue. On success it
 * advances HADPUBLISHPAGE, appends to mPublishEssayList and creates or refreshes the adapter. On
 * failure it shows a full-page state when nothing is loaded yet, or a toast otherwise. judgeNet
 * resets the page counter and clears the list before requesting page 1 again.
 */
package cn.com.fh21.doctor.ui.activity.myessay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.base.activity.ResponseStatePage;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.model.bean.Article;
import cn.com.fh21.doctor.model.bean.GetArticles;
import cn.com.fh21.doctor.thirdapi.GsonRequest;
import cn.com.fh21.doctor.thirdapi.volley.HttpOkErrorNoError;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.ServerError;
import cn.com.fh21.doctor.thirdapi.volley.TimeoutError;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;
import cn.com.fh21.doctor.ui.activity.newpicask.NewQuestionDetailActivity;
import cn.com.fh21.doctor.utils.L;
import cn.com.fh21.doctor.utils.NetworkUtils;
import cn.com.fh21.doctor.utils.RunFlowerUtil;
import cn.com.fh21.doctor.utils.adapter.BaseAdapterHelper;
import cn.com.fh21.doctor.utils.adapter.QuickAdapter;
import cn.com.fh21.doctor.view.MyToast;
import cn.com.fh21.doctor.view.TitleBar_layout;
import cn.com.fh21.doctor.view.pullrefreshview.PullToRefreshBase;
import cn.com.fh21.doctor.view.pullrefreshview.PullToRefreshListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ShareEssayActivity extends BaseActivity {

    /**
     * Next page to request. It starts at 1, goes up on every non-null response and is reset to 1
     * by judgeNet. Example: the first load asks for page 1, success sets it to 2, so the next
     * pull-up asks for page 2.
     */
    private int HADPUBLISHPAGE = 1;
    @ViewInject(R.id.lv_show_seaty)
    private PullToRefreshListView lv_show_seaty;
    /**
     * Holds every page received so far, in order; it backs the adapter, and the item click
     * listener looks items up here by position.
     */
    private List<Article> mPublishEssayList = new ArrayList<Article>();
    private QuickAdapter<Article> publishEssayAdapter;
    @ViewInject(R.id.rl_nothing)
    private RelativeLayout rl_nothing;
    @ViewInject(R.id.title_bar)
    private TitleBar_layout titleBar_layout;
    private ResponseStatePage statePage;
    private RunFlowerUtil runFlowerUtil;
    /**
     * Result code given to setResult when the user picks an article.
     */
    private static final int MY_ARTICLE = 3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because Android rejects
        // window features once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_shareessay);
        // initView must run first, since initData uses the injected list view and runFlowerUtil,
        // which initView creates.
        initView();
        initData(savedInstanceState);
    }

    @Override
    public void initView() {
        // 只需这一句话
        ViewUtils.inject(this);
        statePage = new ResponseStatePage(mContext);
        // The parent of layout_id is handed to RunFlowerUtil for showing and hiding the loading
        // spinner.
        rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();
        runFlowerUtil=new RunFlowerUtil(rootView,this);
        titleBar_layout.setTitle("我的文章");
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //刷新属性设置
        setRefreshState(false, false);
        // Both pull directions start disabled; only a successful response turns on pull-up. No
        // call ever passes true for pull-down, so the empty pull-down handler is never reached.
        lv_show_seaty.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // 上拉刷新
                loadMore();
            }
        });


        // Offline at start skips the request and shows the placeholder instead; online, page 1 is
        // requested with a page size of 20.
        if (NetworkUtils.isConnectInternet(mContext)) {//判断网络状态是否可用
            //显示加载中旋转圈
            runFlowerUtil.showProgress();
            getEssayData(HADPUBLISHPAGE, 20);//加载我的文章
        } else {//网络不可用的情况
            statePage.showPage(rl_nothing, R.drawable.no_net, getResources().getString(R.string.network_not_to_force_click_reload), new View.OnClickListener() {//网络不可用，显示“网络不给力”的页面
                @Override
                public void onClick(View v) {
                    // The retry only goes through if the device is online again; otherwise
                    // judgeNet just shows a toast and the placeholder stays.
                    judgeNet();//用户点击屏幕重新加载网络
                    setRefreshState(false, false);
                }
            });
        }
    }

    /**
     *  结束加载
     */
    private void setLoadEnd() {
        // Both completions are called whatever triggered the load, so the header and footer
        // collapse in every outcome.
        lv_show_seaty.onPullDownRefreshComplete();//收起下拉刷新部分控件
        lv_show_seaty.onPullUpRefreshComplete();//收起上推加载部分控件
    }

    /**
     * 设置刷新状态
     *
     * @param pullRefresh 是否允许下拉刷新
     * @param pullLoad    是否允许上推加载更多
     */
    private void setRefreshState(boolean pullRefresh, boolean pullLoad) {
        lv_show_seaty.setPullRefreshEnabled(pullRefresh);
        lv_show_seaty.setPullLoadEnabled(pullLoad);
    }

    /**
     * 用户上拉时进行加载更多
     */
    private void loadMore() {
        // HADPUBLISHPAGE was already advanced by the last success, so this asks for the next page.
        // Offline, the footer is collapsed and the page counter is left as it is.
        if (NetworkUtils.isConnectInternet(mContext)) {//网络可用的情况加载更多
            //加载更多的数据
            getEssayData(HADPUBLISHPAGE, 20);
        } else {//网络不可用的情况弹出相应的toast提示
            setLoadEnd();
            MyToast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 上拉时加载更多和为刷新时加载我的文章调用
     *
     * @param mHaddraftPage 页数
     * @param psize20       每页数量
     */
    private void getEssayData(int mHaddraftPage, int psize20) {
        requestData(mHaddraftPage, psize20);
    }
    /**
     * 请求服务器获取文章
     * @param pubpage 页数
     * @param pnum5  每页数量
     */
    private void requestData(int pubpage, int pnum5) {
        GsonRequest<GetArticles> gsonRequest = new GsonRequest<GetArticles>(HttpUrlComm.url_getarticles,
                GetArticles.class,
                params.getArticles(pubpage+"",pnum5+""),
                new Response.Listener<GetArticles>() {
                    @Override
                    public void onResponse(GetArticles getArticles) {
                        // A null response is ignored, so the page counter, the spinner and the
                        // footer are left unchanged.
                        if (getArticles!=null){
                            // The page advances before errno is checked, so a response whose errno
                            // is not "0" still moves the counter on, and its articles are still
                            // appended.
                            HADPUBLISHPAGE++;
                            runFlowerUtil.hideProgress();
                            setRefreshState(false, true);
                            setLoadEnd();
                            String errorno = getArticles.getErrno();
                            List<Article> articleList = getArticles.getArticle();
                            if (articleList != null) {
                                mPublishEssayList.addAll(articleList);
                            }
                            // This checks the accumulated list, not this page alone, so the empty
                            // placeholder appears only when nothing has ever loaded. Its click
                            // only disables pulling and does not request again.
                            if (mPublishEssayList.size() <= 0) {
                                statePage.showPage(rl_nothing, R.drawable.no_content, getResources().getString(R.string.no_content), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        setRefreshState(false, false);
                                    }
                                });
                            } else if (errorno.equals("0")){
                                //                适配文章的item
                                if (publishEssayAdapter == null) {
                                    // The adapter is built once over mPublishEssayList; later
                                    // pages call replaceAll with the same list. Example: page 1
                                    // brings 20 items and creates the adapter; page 2 brings 5,
                                    // the list grows to 25, and replaceAll refreshes the view.
                                    publishEssayAdapter = new QuickAdapter<Article>(mContext, R.layout.layout_share_essay, mPublishEssayList) {
                                        @Override
                                        protected void convert(BaseAdapterHelper helper, Article item) {
                                            helper.setText(R.id.tv_showtitle_seAty,item.getTitle());
                                        }
                                    };
                                    lv_show_seaty.getRefreshableView().setAdapter(publishEssayAdapter);
                                } else {
                                    publishEssayAdapter.replaceAll(mPublishEssayList);
                                }
                                // This listener is set again after each successful page. A tap
                                // puts title and article_url into an intent, returns it with
                                // MY_ARTICLE and closes the screen. NewQuestionDetailActivity is
                                // named in the intent but is not started from here.
                                lv_show_seaty.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        String title=mPublishEssayList.get(position).getTitle();
                                        String artical_url=mPublishEssayList.get(position).getArticle_url();
                                        Intent i=new Intent(ShareEssayActivity.this,NewQuestionDetailActivity.class);
                                        Bundle mBundle=new Bundle();
                                        mBundle.putString("title",title);
                                        mBundle.putString("article_url",artical_url);
                                        i.putExtras(mBundle);
                                        setResult(MY_ARTICLE,i);
                                        finish();
                                    }
                                });
                            }
                        }
                    }
                },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                runFlowerUtil.hideProgress();
                setLoadEnd();
                L.d("1API接口--登陆接口··请求失败");
                String errmsg = "";
                // With nothing loaded yet, the error replaces the list area with a full-page
                // state. Once items are showing, only a toast appears, so the loaded items stay
                // visible.
                if (mPublishEssayList.size() <= 0) {
                    if (volleyError instanceof ServerError) {//服务器端出现问题
                        // The server-busy page's click only disables pulling, while the timeout
                        // page and the page for other errors retry through judgeNet.
                        statePage.showPage(rl_nothing, R.drawable.net_service_busy, getResources().getString(R.string.service_busy_try_again_later), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setRefreshState(false, false);
                            }
                        });
                    } else if (volleyError instanceof TimeoutError) {//请求超时
                        statePage.showPage(rl_nothing, R.drawable.no_net, getResources().getString(R.string.network_not_to_force_click_reload), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                judgeNet();
                                setRefreshState(false, false);
                            }
                        });
                    } else {//服务器无返回错误的情况及其他错误
                        statePage.showPage(rl_nothing, R.drawable.no_net, getResources().getString(R.string.network_not_to_force_click_reload), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                judgeNet();
                                setRefreshState(false, false);
                            }
                        });
                    }

                } else {
                    // Only ServerError, TimeoutError and HttpOkErrorNoError get a message here.
                    if (volleyError instanceof ServerError) {//服务器端出现问题
                        errmsg = "服务器繁忙，请稍候再试";
                    } else if (volleyError instanceof TimeoutError) {//请求超时
                        errmsg = "网络不给力";
                    } else if (volleyError instanceof HttpOkErrorNoError) {//服务器无返回错误的情况
                        errmsg = "网络不给力";
                    }
                    MyToast.makeText(mContext, errmsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The request runs asynchronously; results come back through the two listeners above,
        // which update the list, the spinner and the pull state.
        mQueue.add(gsonRequest);
    }

    /**
     * 判断网络连接，如果网络可用则去获取数据，不可用时弹出toast提示
     */
    private void judgeNet() {
        // Everything is reset only when online. Both the adapter and the list are cleared so that
        // page 1 does not get appended after stale items.
        if (NetworkUtils.isConnectInternet(mContext)) {
            statePage.hidePage();//隐藏网络异常的页面，出现界面
            HADPUBLISHPAGE = 1;//页数归一
            if (publishEssayAdapter != null) {
                //adapter不为空的情况清空adapter
                publishEssayAdapter.clear();
            }
            if (mPublishEssayList != null) {
                //mPublishEssayList清空
                mPublishEssayList.clear();
            }
            // The spinner is shown again because the placeholder has just been hidden and the
            // request below starts from page 1.
            runFlowerUtil.showProgress();
            getEssayData(HADPUBLISHPAGE,20);
        } else {
            MyToast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Overrides BaseActivity's jumpActivity with an empty body; this screen leaves through
     * setResult and finish in the item click listener.
     */
    @Override
    public <T> void jumpActivity(Context context, Class<T> toActivity) {

    }
}
