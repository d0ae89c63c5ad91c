/*
 * Shows the signed-in doctor's articles in two tabs that share one pull-to-refresh swipe list. The
 * published tab is requested from the server in pages, and the drafts tab is read from a local
 * database on a background thread. currentIndex records the active tab (1 for published, 2 for
 * drafts) and decides whether a load shows the progress overlay, the offline page or pull-up
 * loading. Switching tabs either reattaches the cached adapter or, when its list is empty, calls
 * reloadList again. Replies are handled by separate listener objects that receive this activity,
 * and the article request is given the string "PUBLISHESSAY", the same value reloadList passes to
 * mQueue.a.
 */
package cn.com.fh21.doctor.ui.activity.myessay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.config.FeiHuaIAskConfig;
import cn.com.fh21.doctor.model.bean.Articles;
import cn.com.fh21.doctor.model.bean.DraftEssay;
import cn.com.fh21.doctor.model.bean.GetArticles;
import cn.com.fh21.doctor.model.bean.SetArticlesStick;
import cn.com.fh21.doctor.thirdapi.ApiRequest;
import cn.com.fh21.doctor.utils.ClickUtils;
import cn.com.fh21.doctor.utils.DensityUtils;
import cn.com.fh21.doctor.utils.LogUtils;
import cn.com.fh21.doctor.utils.NetworkUtils;
import cn.com.fh21.doctor.utils.ProgressOverlay;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;
import cn.com.fh21.doctor.view.TitleBar_layout;
import cn.com.fh21.doctor.view.pullrefreshview.LeftScrollerDeletPullToRefreshListView;
import cn.com.fh21.doctor.view.swipe.SwipeMenuListView;

import com.j256.ormlite.dao.u_2;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的文章
 */
@ContentView(R.layout.activity_myessay)
public class MyEssayActivity2 extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.server_busy)
	//服务器繁忙页面
	protected RelativeLayout server_busy;
	@ViewInject(R.id.unnet)
	protected RelativeLayout unnet;
	@ViewInject(R.id.nocontent_publish)
	protected RelativeLayout nocontent_publish;
	@ViewInject(R.id.nocontent_draft)
	protected RelativeLayout nocontent_draft;
	/**
	 * Looked up in initView rather than injected, so it is null until initView runs; both tabs use
	 * this one view and only its adapter changes.
	 */
	LeftScrollerDeletPullToRefreshListView pullListView;
	// 草稿箱数据访问对象
	private u_2<DraftEssay, Integer> draftDao;
	// 已发布列表适配器
	private PublishedEssayAdapter publishAdapter;
	/**
	 * Null means the drafts tab reloads on its next click; resetState relies on this by setting it
	 * back to null.
	 */
	DraftEssayAdapter draftAdapter;
	int pageNumber;
	ProgressOverlay stateView;
	@ViewInject(R.id.ll_publish_meAty)
	private LinearLayout publishTab;
	@ViewInject(R.id.ll_draft_meAty)
	private LinearLayout draftTab;
	@ViewInject(R.id.tv_publish_meAty)
	private TextView publishTabText;
	@ViewInject(R.id.tv_draft_meAty)
	private TextView draftTabText;
	@ViewInject(R.id.tv_publish_number_meAty)
	TextView publishNumber;
	@ViewInject(R.id.tv_draft_number_meAty)
	TextView draftNumber;

	/**
	 * The same list object is handed to publishAdapter on creation and again through setData, so
	 * clearing it in resetState empties what that adapter shows.
	 */
	List<Articles> list_publish = new ArrayList<Articles>();
	List<DraftEssay> list_draft = new ArrayList<DraftEssay>();
	/**
	 * Count of published pages loaded so far; showPublishedList raises it after each non-draft
	 * reply and resetState sets it back to 0.
	 */
	int pageindex = 1;
	/**
	 * Active tab: 1 for published, 2 for drafts; the tab clicks set it and the loaders read it to
	 * decide what to show.
	 */
	int currentIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// rootView must be set before initView, because setupTitleBar builds the progress overlay
		// on it; the DAO must exist before the first reload starts the draft thread.
		rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();
		draftDao = ((EssayDatabaseHelper) getHelper())
				.getDraftEssayDao();
		initView();
		initData(savedInstanceState);
		// First load: page 1 of 20 published articles from the network plus the drafts, with the
		// published tab active.
		reloadList(1, 20, currentIndex, true, true);
		// The shown tab is disabled so tapping it again does nothing, while the other tab stays
		// clickable.
		setTabsEnabled(false, true);
	}

	@Override
	public void initView() {
		setupTitleBar();
		pullListView = (LeftScrollerDeletPullToRefreshListView) findViewById(R.id.lv_show_publish_meAty);
		// Only pull-up loading of further pages is offered; reloadList turns it off while the
		// drafts tab is active.
		pullListView.setPullRefreshEnabled(false);
		pullListView.setPullLoadEnabled(true);
		pullListView
				.setOnRefreshListener(new EssayRefreshListener(this));
	}

	private void setupTitleBar() {
		TitleBar_layout titleBar = (TitleBar_layout) findViewById(R.id.title_bar);
		titleBar.setTitle("我的文章");

		// This overlay over the whole root view is the loading indicator for network loads on the
		// published tab.
		stateView = new ProgressOverlay(rootView, this);
		ImageView img = new ImageView(this);
		img.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
		img.setImageResource(R.drawable.add);
		img.setPadding(DensityUtils.dip2px(15.0F, MyEssayActivity2.this),
				0,
				DensityUtils.dip2px(15.0F, MyEssayActivity2.this),
				0);
		titleBar.setRightMargins(0, 0, 0, 0);
		titleBar.setRightView(img);
		img.setOnClickListener(new AddEssayClickListener(this));
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		publishTab.setOnClickListener(this);
		draftTab.setOnClickListener(this);
		unnet.setOnClickListener(this);
		server_busy.setOnClickListener(this);
		publishTab.setOnClickListener(this);
		draftTab.setOnClickListener(this);
		setupListListeners();
	}

	/**
	 * Swipe menu, menu-item taps and row taps are all set on the SwipeMenuListView inside
	 * pullListView, so they apply to whichever adapter is attached.
	 */
	private void setupListListeners() {
		EssayMenuCreator creator = new EssayMenuCreator(
				this);
		((SwipeMenuListView) pullListView.getRefreshableView()).setMenuCreator(creator);
		// step 2. listener item click event
		((SwipeMenuListView) pullListView.getRefreshableView())
				.setOnMenuItemClickListener(new EssayMenuItemClickListener(this));
		((SwipeMenuListView) pullListView.getRefreshableView())
				.setOnItemClickListener(new EssayItemClickListener(this));
	}

	/**
	 * EssayHandler receives this activity; onDestroy removes its pending messages with what values
	 * 1 and 2.
	 */
	@SuppressLint("HandlerLeak")
	protected Handler handler = new EssayHandler(this);

	/**
	 * Offline, this only shows a toast and sends nothing; otherwise aid goes into the request
	 * parameters and also to StickResponseListener.
	 */
	private void setArticleStick(int aid, String stick) {
		if (!NetworkUtils.isConnectInternet(mContext)) {
			Toast.makeText(mContext, "网络不给力", 0).show();
			return;
		}
		showProgress();
		ApiRequest
				request = new ApiRequest<SetArticlesStick>(
				1,
				HttpUrlComm.url_setarticlestick,
				SetArticlesStick.class,
				params.articleStickParams(aid + "", stick),
				new StickResponseListener(this, aid),
				new StickErrorListener(this));
		mQueue.a(request);

	}

	@Override
	public void onClick(View v) {
		// Taps that come too soon after the previous one are ignored, so a double tap cannot start
		// two loads.
		if (ClickUtils.isFastDoubleClick()) {
			return;
		}

		switch (v.getId()) {
		case R.id.ll_publish_meAty:
			currentIndex = 1;
			LogUtils.d("已发布：" + list_publish.size());
			// An empty list means nothing was loaded yet or resetState cleared it, so page 1 is
			// requested from the network only; otherwise the cached adapter is put back with no
			// request.
			if (list_publish.size() == 0) {
				reloadList(1, 20, currentIndex, true, false);
			} else {
				nocontent_draft.setVisibility(View.GONE);
				nocontent_publish.setVisibility(View.GONE);
				pullListView.setVisibility(View.VISIBLE);
				((SwipeMenuListView) pullListView.getRefreshableView())
						.setAdapter(publishAdapter);
				publishAdapter.notifyDataSetChanged();
			}
			setTabsEnabled(false, true);
			break;
		case R.id.ll_draft_meAty:
			currentIndex = 2;

			// Example: reloadList(0, 10000000, 2, false, true) has page value 0, below 2, and
			// isNetWork false, so the count is never used; index 2 turns pull-up loading off and
			// only the draft thread runs.
			if (list_draft.size() == 0 || draftAdapter == null) {
				reloadList(0, 10000000, currentIndex, false, true);
			} else {
				((SwipeMenuListView) pullListView.getRefreshableView())
						.setAdapter(draftAdapter);
				draftAdapter.notifyDataSetChanged();
			}
			setTabsEnabled(true, false);
			break;
		case R.id.unnet:
		case R.id.server_busy:
			if (NetworkUtils.isConnectInternet(mContext)) {
				// resetState drops both adapters and the published list first, so the retry starts
				// from an empty state.
				resetState();
				FeiHuaIAskConfig.isFirstToEssay = true;
				reloadList(1, 20, currentIndex, true, false);
			} else {
				Toast.makeText(mContext, "网络不给力", 0).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A tab's layout, label and count are switched together; the tab being shown is passed false.
	 */
	private void setTabsEnabled(boolean publishEnabled, boolean draftEnabled) {
		publishTab.setEnabled(publishEnabled);
		publishTabText.setEnabled(publishEnabled);
		publishNumber.setEnabled(publishEnabled);
		draftTab.setEnabled(draftEnabled);
		draftNumber.setEnabled(draftEnabled);
		draftTabText.setEnabled(draftEnabled);
	}

	/**
	 * Only the published list is cleared here; list_draft keeps its items, but with draftAdapter
	 * null the next drafts-tab click still reloads it.
	 */
	private void resetState() {
		draftAdapter = null;
		list_publish.clear();
		publishAdapter = null;
		pageindex = 0;
		server_busy.setVisibility(View.GONE);
		nocontent_draft.setVisibility(View.GONE);
		nocontent_publish.setVisibility(View.GONE);
		unnet.setVisibility(View.GONE);
		hideProgress();
		stateView.dismiss();
	}

	/**
	 * pageSize is sent as the lo_refresh value, count as the page size, and isPublished is the tab
	 * index. Example: reloadList(1, 20, 1, true, true) skips the first mQueue.a call because 1 is
	 * below 2, keeps pull-up loading on, requests lo_refresh 1 with size 20, and starts the draft
	 * thread.
	 */
	final void reloadList(int pageSize, int count, int isPublished,
			boolean isNetWork, boolean isDraft) {
		if (pageSize >= 2) {
			mQueue.a((Object) "PUBLISHESSAY");
		}
		if (isPublished == 2) {
			pullListView.setPullLoadEnabled(false);
			hideProgress();
			stateView.dismiss();
			mQueue.a((Object) "PUBLISHESSAY");
		} else {
			pullListView.setPullLoadEnabled(true);
		}
		if (isNetWork)
			loadNetworkArticles(pageSize, count);
		if (isDraft) {
			pullListView.setVisibility(View.VISIBLE);
			loadDraftsAsync(isPublished);
		}
	}

	private void loadNetworkArticles(int lo_refresh, int pagesize) {
		if (NetworkUtils.isConnectInternet(mContext)) {
			server_busy.setVisibility(View.GONE);
			nocontent_draft.setVisibility(View.GONE);
			nocontent_publish.setVisibility(View.GONE);
			unnet.setVisibility(View.GONE);
			pullListView.setVisibility(View.GONE);
			// The overlay appears only while the published tab is active.
			if (currentIndex != 2)
				stateView.show();
			requestArticles(lo_refresh, pagesize, "", false);
		} else {
			// Offline, the no-network page is shown only on the published tab; on the drafts tab
			// the views are left as they are.
			if (currentIndex != 2) {
				unnet.setVisibility(View.VISIBLE);
				nocontent_publish.setVisibility(View.GONE);
				server_busy.setVisibility(View.GONE);
				nocontent_draft.setVisibility(View.GONE);
				pullListView.setVisibility(View.GONE);
			}
		}
	}

	final void requestArticles(int lo_refresh, int pagesize, String uid,
			final boolean isDraft) {
		String url = "http://passport.dev.example/app/getarticles";
		ApiRequest<GetArticles> request = new ApiRequest<GetArticles>(
				url,
				GetArticles.class,
				params.articlesParams(
						lo_refresh + "",
						pagesize + "",
						uid),
				new ArticlesResponseListener(this, isDraft),
				new ArticlesErrorListener(this));
		request.b("PUBLISHESSAY");
		mQueue.a(request);
	}

	/**
	 * The adapter is built once, with statuString parsed as an int (a non-numeric value throws
	 * NumberFormatException), and later calls reuse it; pageindex grows only when isDraft is
	 * false.
	 */
	private void showPublishedList(String statuString, boolean isDraft) {
		if (publishAdapter == null) {
			publishAdapter = new PublishedEssayAdapter(list_publish, mContext,
					Integer.parseInt(statuString));
			((SwipeMenuListView) pullListView.getRefreshableView())
					.setAdapter(publishAdapter);
		}
		if (!isDraft)
			pageindex++;

		publishAdapter.setData(list_publish);
		pullListView.setVisibility(View.VISIBLE);
		publishAdapter.notifyDataSetChanged();
	}

	/** 异步加载草稿箱 */
	private void loadDraftsAsync(final int isDraft) {
		// Reading runs off the UI thread; DraftLoadTask receives this activity and the tab index.
		new Thread(new DraftLoadTask(this, isDraft)).start();
	}

	/** 根据当前登录用户的Id查询草稿列表，按倒序返回 **/
	final List<DraftEssay> getDraftEssays() {
		List<DraftEssay> lstAllDraftEssay;
		List<DraftEssay> list;
		if (draftDao == null) {
			list = null;
		} else {
			lstAllDraftEssay = queryDraftsByUid(SharedPrefsUtil.getValue(
					mContext, "uid", ""));
			list = new ArrayList<DraftEssay>();
			int count = lstAllDraftEssay.size();
			if (count > 0) {
				for (int i = 0; i < count; i++) {
					list.add(i, lstAllDraftEssay.get(count - 1 - i));
				}
			}
		}
		return list;
	}

	@Override
	public <T> void jumpActivity(Context cxt, Class<T> tclass) {

	}

	/** 根据当前登录用户的Id查询草稿列表 **/
	protected List<DraftEssay> queryDraftsByUid(String uid) {
		// On SQLException the stack trace is printed and null is returned.
		try {
			List<DraftEssay> listUid = draftDao
					.b().p().a("tag", uid).e();
			return listUid;
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}

		return null;
	}

	/** 根据DraftEssayId删除对应的数据 */
	protected void deleteDraft(int id) {
		// Each draft of the current user whose id equals id is passed to draftDao.j; an id with no
		// match changes nothing.
		for (DraftEssay lst : queryDraftsByUid(SharedPrefsUtil.getValue(
				mContext, "uid", ""))) {
			if (id == lst.getId()) {
				draftDao.j(lst);
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Only an intent carrying a "flag" bundle extra reloads both the network list and the
		// drafts for the current tab.
		Bundle extras = intent.getBundleExtra("flag");
		if (extras != null) {
			reloadList(1, 20, currentIndex, true, true);
		}
	}

	/**
	 * Completes both the pull-down and the pull-up refresh states, whichever one is in progress.
	 */
	final void finishRefresh() {
		pullListView.onPullDownRefreshComplete();
		pullListView.onPullUpRefreshComplete();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending handler messages 1 and 2 are removed so they are not delivered after the
		// activity is destroyed.
		resetState();
		if (mQueue != null) {
			mQueue.b();
		}
		if (handler != null) {
			handler.removeMessages(1);
			handler.removeMessages(2);
		}
	}
}
