/*
 * Shows a doctor three paged question lists in a swipeable pager: unresolved questions, questions
 * asked of the doctor, and the doctor's own answers. Each tab has its own pull-to-refresh list,
 * and a tab line slides under the tab titles. Every load goes through getData, which moves
 * pageIndex by the refresh direction and posts a request; the reply reaches MyHandler as message
 * 301, 302 or 303. The handler fills that tab's shared adapter, works out pageSize at ten items
 * per page, and shows the empty, error or chase-header state. Paging controls (previous/next
 * buttons, seek bar, floating page button, bottom panel) pick pageIndex with the one-step
 * decrement of getData("down") in mind, and FLOAT_WINDOW tracks the floating button and panel
 * across lifecycle calls.
 */
package cn.com.fh21.doctor.picask;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.DoctorApplication;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.base.handler.BaseHandler;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.model.bean.AnswerList;
import cn.com.fh21.doctor.model.bean.AskmeList;
import cn.com.fh21.doctor.model.bean.DoctorAnswerList;
import cn.com.fh21.doctor.model.bean.QuestionList;
import cn.com.fh21.doctor.model.bean.UnresolvedList;
import cn.com.fh21.doctor.sevice.DoctorFactoty;
import cn.com.fh21.doctor.sevice.Params;
import cn.com.fh21.doctor.thirdapi.MyRequestFilter;
import cn.com.fh21.doctor.utils.DisplayUtil;
import cn.com.fh21.doctor.utils.L;
import cn.com.fh21.doctor.utils.NetworkUtils;
import cn.com.fh21.doctor.utils.RunFlowerUtil;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;
import cn.com.fh21.doctor.utils.TimeUtil;
import cn.com.fh21.doctor.view.TitleBar_layout;
import cn.com.fh21.doctor.view.internal.EasingType;
import cn.com.fh21.doctor.view.internal.ElasticInterpolator;
import cn.com.fh21.doctor.view.internal.Panel;
import cn.com.fh21.doctor.view.pullrefreshview.PullToRefreshBase;
import cn.com.fh21.doctor.view.pullrefreshview.PullToRefreshListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_picask)
public class NewPicAskActivity extends BaseActivity implements Panel.OnPanelListener {

    private static final String TAG = "NewPicAskActivity";
    @ViewInject(R.id.tv_tryagain)
    private TextView tv_tryagain;
    /**
     * Kept as a field so the anonymous listeners and the inner handler can build intents and views
     * without naming the outer class.
     */
    private Context context = this;
    private ViewGroup rootView;

    /**
     * pageIndex is the 1-based page being shown or requested; mCurrentPageIndex is the selected
     * tab, 0 unresolved, 1 asked-of-me, 2 my answers.
     */
    private int pageIndex = 1, mCurrentPageIndex = 0;
    /**
     * Total number of pages, rebuilt from each reply as ceil(totalNum / 10); 20 is only the value
     * before the first reply.
     */
    private int pageSize = 20;
    /**
     * Page picked on the seek bar, clamped to at least 1, and used when the drag ends.
     */
    private int inttemp = 1;
    private UnresolvedList uRolvList;
    /**
     * Flag from the last list reply, "1" when the list holds chase questions and "0" otherwise; it
     * is null until a reply sets it and is sent back with every request.
     */
    private String isChase;
    private AskmeList askmeList;

    private PullToRefreshListView refreshListView;
    /**
     * One PullToRefreshListView per tab, in tab order; refreshListView always points at the entry
     * for mCurrentPageIndex.
     */
    private List<PullToRefreshListView> mDatas;

    @ViewInject(R.id.title_bar_pic_ask)
    private TitleBar_layout title_bar;
    @ViewInject(R.id.id_tv_unresolved)
    private TextView mUnResolveTextView;
    @ViewInject(R.id.id_tv_askme)
    private TextView mAskMeTextView;
    @ViewInject(R.id.id_tv_myanswer)
    private TextView mMyAnswerTextView;
    @ViewInject(R.id.set_doc_good)
    private TextView setDocGood;

    @ViewInject(R.id.id_iv_tabline)
    private ImageView mTabline;
    @ViewInject(R.id.id_viewpager)
    private ViewPager mViewPager;

    /**
     * Width of one tab in pixels, a third of the screen width, set by initTabLine and used to
     * slide the tab line.
     */
    private int mScreen1_3;

    @ViewInject(R.id.linear_button_pre)
    private Button button_pre;
    @ViewInject(R.id.linear_button_next)
    private Button button_next;
    @ViewInject(R.id.linear_seekbar)
    private SeekBar linear_seekbar;
    @ViewInject(R.id.linear_textpage)
    private TextView linear_textpage;

    @ViewInject(R.id.picask_nocontent)
    private RelativeLayout noContent;

    @ViewInject(R.id.picask_unnet)
    private RelativeLayout unnet;

    @ViewInject(R.id.bottomPanel)
    private Panel bottomPanel;

    private NewPicAskPagerAdapter mPagerAdapter;

    /**
     * Float state: 3 means no floating page button, 0 means the button is on the window manager, 1
     * means the bottom panel is open, and 4 means the button was taken down in onPause and must be
     * rebuilt on resume or restart.
     */
    private int FLOAT_WINDOW = 3;
    /**
     * FIRST_ENTRY stays true until initialView has built the floating button for the visible tab;
     * removeFloat sets it back to true so the next multi-page reply builds the button again.
     */
    private boolean FIRST_ENTRY = true, List_clickable = true;
    /**
     * True for user types "2" and "3"; only the unresolved tab then shows the set-good entry.
     */
    private boolean showDocGood = false;

    private ListView currentListView;

    private BaseHandler handler;
    private RunFlowerUtil runFlowerUtil;

    /**
     * Last page of items from each reply, indexed by list position in the click handlers; a chase
     * header shifts these positions by one.
     */
    private List<QuestionList> UnResolvCache;
    private List<QuestionList> AskMeCache;
    private List<AnswerList> MyAnswerCache;

    private View headerView, AskMeheaderView, MyAnswerheaderView;

    /**
     * Adapters are static and reused across loads; setting one to null makes the matching
     * init*Data method build a new adapter on the next reply.
     */
    public static MyAnswerListAdapter answAdapter;
    public static PicAskListAdapter unResolvAdapter, askMeAdapter;

    private Button rightbtn;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ViewUtils.inject(this);
        title_bar.setTitle("自选答题");

        // The progress spinner is attached to the parent of the layout root so it can cover the
        // whole content.
        rootView = (ViewGroup) findViewById(R.id.rl_parent).getParent();
        runFlowerUtil = new RunFlowerUtil(rootView, this);
        runFlowerUtil.showProgress();
       
		// Runs before the pager is built so the set-good entry already has the right visibility
		// when the first tab shows.
		dispatchDoctor();

		// initTabLine must run before any page scroll, because onPageScrolled positions the line
		// with mScreen1_3.
		initTabLine();
        initLazyViewPager();
        bottomPanel.setOnPanelListener(this);// 监听Panel打开和关闭
        bottomPanel.setInterpolator(new ElasticInterpolator(EasingType.Type.OUT,
                1, 0.3f));
        unnet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isConnectInternet(context)) {
                    runFlowerUtil.showProgress();
                    // getData("down") takes one off any pageIndex above 1, so adding one first
                    // reloads the same page: page 3 becomes 4 and the request asks for 3 again.
                    pageIndex = pageIndex + 1;
                    getData("down");
                } else {
                    Toast.makeText(getApplicationContext(), "网络不给力",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The activity is registered in the application's activity list here and removed in
        // onDestroy.
        DoctorApplication appUtil=DoctorApplication.getInstance();
		appUtil.activities.add(this);

    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DoctorApplication appUtil=DoctorApplication.getInstance();
		appUtil.activities.remove(this);
	}

    public void initView() {

    }

    public void initData(Bundle savedInstanceState) {

    }

    public <T> void jumpActivity(Context mContext, Class<T> cls) {

    }

    /**
     * 请求数据都是由getData发出请求，数据返回@MyHandler
     */

    private boolean isDown = false;

    /**
     * Called again on each tab change, because refreshListView and currentListView must point at
     * the list of the new tab. The refresh listener sets isDown and loads the previous or next
     * page through getData, and item clicks are routed by tab.
     */
    private void initRefreshListView() {
        refreshListView.setPullRefreshEnabled(true);
        refreshListView.setPullLoadEnabled(true);
        refreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        isDown = true;
                        getData("down");
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        isDown = false;
                        getData("up");
                    }
                });
        // Stamps the refresh header with the current time.
        refreshListView.setLastUpdatedLabel(TimeUtil.getStringDate());
        currentListView = refreshListView.getRefreshableView();
        currentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				switch (mCurrentPageIndex) {
                    case 0:
                        UnRevolListClick(position);
                        break;
                    case 1:
                        AskedMeListClick(position);
                        break;
                    case 2:
                        MyAnswerListClick(position);
                        break;
				}
			}
		});
	}

	/**
	 * Opens the detail screen for the answer at position and passes its 1-based place across all
	 * pages. Example: on page 3, position 4 gives (2 * 10 + 4) + 1 = 25. The result comes back to
	 * onActivityResult under request code 100.
	 */
	private void MyAnswerListClick(int position) {
		if (MyAnswerCache != null) {
			AnswerList answer = MyAnswerCache.get(position);
			String questionID = answer.getQid();
			Intent intent = new Intent(context,
					QuestionDetailsMainActivity.class);
			intent.putExtra("questionID", questionID);
			if (isChase.equals("0")) {

				// Ten items per page matches the "10" page size that getData sends.
				int tempposition = (((pageIndex - 1) * 10) + position) + 1;
				intent.putExtra("position", tempposition);
				intent.putExtra("currentList", "MyAnswerList");
			} else {
				int tempposition = (((pageIndex - 1) * 10) + position) + 1;
				intent.putExtra("position", tempposition);
				intent.putExtra("currentList", "MyAnswerList");
			}
			startActivityForResult(intent, 100);
		}
	}

	/**
	 * In a chase list, a header view sits at list position 0, so tapping it does nothing and item
	 * n maps to cache index n - 1. The 1-based place then needs no + 1: on page 2, position 3
	 * reads cache index 2 and sends 13, which equals the non-chase result for the same item.
	 */
	private void AskedMeListClick(int position) {
		if (AskMeCache != null) {
			Intent intent = new Intent(context,
					QuestionDetailsMainActivity.class);
			// isChase comes from the last asked-of-me reply; "0" means a plain list without a
			// header.
			if (isChase.equals("0")) {
				QuestionList question = AskMeCache.get(position);
				String questionID = question.getId();
				intent.putExtra("questionID", questionID);
				int tempposition = (((pageIndex - 1) * 10) + position) + 1;
				intent.putExtra("position", tempposition);
				intent.putExtra("currentList", "AskMeList");
                intent.putExtra("isChaseList",false);
                startActivityForResult(intent, 100);
			} else {
				if (position != 0) {
					QuestionList question = AskMeCache.get(position - 1);
					String questionID = question.getId();
					intent.putExtra("questionID", questionID);
					int tempposition = ((pageIndex - 1) * 10) + position;
					intent.putExtra("position", tempposition);
					intent.putExtra("currentList", "AskMeList");
                    // Tells the detail screen whether the question came from a chase list.
                    intent.putExtra("isChaseList",true);
                    startActivityForResult(intent, 100);
				}
			}
		}
	}

	/**
	 * Works like AskedMeListClick, except that it also needs a non-empty cache. The chase header
	 * at position 0 is skipped, and the item index is shifted down by one.
	 */
	private void UnRevolListClick(int position) {
		if (UnResolvCache != null && UnResolvCache.size() > 0) {
			Intent intent = new Intent(context,
					QuestionDetailsMainActivity.class);
			if (isChase.equals("0")) {
				QuestionList question = UnResolvCache.get(position);
				String questionID = question.getId();
				intent.putExtra("questionID", questionID);
				int tempposition = (((pageIndex - 1) * 10) + position) + 1;
				intent.putExtra("position", tempposition);
				intent.putExtra("currentList", "UnResolvedList");
                intent.putExtra("isChaseList",false);
                startActivityForResult(intent, 100);
			} else {
				if (position != 0) {
					QuestionList question = UnResolvCache.get(position - 1);
					String questionID = question.getId();
					intent.putExtra("questionID", questionID);
					int tempposition = ((pageIndex - 1) * 10) + position;
					intent.putExtra("position", tempposition);
					intent.putExtra("currentList", "UnResolvedList");
                    intent.putExtra("isChaseList",true);
                    startActivityForResult(intent, 100);
				}
			}
		}
	}

	/**
	 * Builds the three tab lists, binds the first one, and requests its first page. The
	 * page-change listener then resets paging and refreshes whichever tab is selected.
	 */
	private void initLazyViewPager() {
		mDatas = new ArrayList<PullToRefreshListView>();
		mDatas.add(new PullToRefreshListView(context));
		mDatas.add(new PullToRefreshListView(context));
		mDatas.add(new PullToRefreshListView(context));
		mPagerAdapter = new NewPicAskPagerAdapter(mDatas);

		mViewPager.setAdapter(mPagerAdapter);
		// mCurrentPageIndex is still 0 here, so the first tab is wired up before the initial load.
		refreshListView = mDatas.get(mCurrentPageIndex);
		mUnResolveTextView.setSelected(true);

		initRefreshListView();
		getData("down");

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				resetTextView();
				mCurrentPageIndex = position;
				// Any open panel and any floating page button are removed, so the new tab builds
				// its own once its reply arrives.
				floatWinDismiss();
				removeFloat();
				// Each tab starts again from page 1; the pull-down refresh that follows loads it
				// through getData("down"), which keeps 1 at 1.
				pageIndex = 1;
				refreshListView = mDatas.get(mCurrentPageIndex);
				// The refresh is started on the new list before initRefreshListView attaches its
				// listeners.
				refreshListView.doPullRefreshing(true, 0);
				initRefreshListView();
				switch (position) {
				case 0:
					// Only the unresolved tab may show the set-good entry, and only for doctors
					// for whom dispatchDoctor set showDocGood.
					dispatchDoc(showDocGood);
					mUnResolveTextView.setSelected(true);
					break;
				case 1:
					dispatchDoc(false);
					mAskMeTextView.setSelected(true);
					break;
				case 2:
					// Dropping the answer adapter makes initMyAnswerData build a new one and
					// attach it to the third list.
					answAdapter = null;
					dispatchDoc(false);
					mMyAnswerTextView.setSelected(true);
					break;
				}
                refreshListView.onPullDownRefreshComplete();

            }

			// Slides the tab line along with the finger. position is the left page of the pair
			// being shown, and positionOffset runs from 0 to 1 toward the right page.
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPx) {
				floatWinDismiss();
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabline
						.getLayoutParams();

				if (mCurrentPageIndex == 0 && position == 0) // 0->1
				{
					// Example with a 1080-pixel screen (mScreen1_3 = 360): halfway from tab 0 to
					// tab 1 the margin is 0.5 * 360 = 180.
					lp.leftMargin = (int) (positionOffset * mScreen1_3 + mCurrentPageIndex
							* mScreen1_3);
				} else if (mCurrentPageIndex == 1 && position == 0) // 1->0
				{
					// Moving back from tab 1, position is 0 and the offset falls from 1 toward 0:
					// at 0.25 the margin is 360 + (0.25 - 1) * 360 = 90.
					lp.leftMargin = (int) (mCurrentPageIndex
							* mScreen1_3 + ((positionOffset - 1) * mScreen1_3));

				} else if (mCurrentPageIndex == 1 && position == 1) // 1->2
				{
					lp.leftMargin = (int) (mCurrentPageIndex
							* mScreen1_3 + (mScreen1_3 * positionOffset));
				} else if (mCurrentPageIndex == 2 && position == 1) // 2->1
				{
					lp.leftMargin = (int) (mCurrentPageIndex
							* mScreen1_3 + ((positionOffset - 1) * mScreen1_3));
				}
				mTabline.setLayoutParams(lp);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

	/**
	 * Reads the stored user type, and for types "2" and "3" shows the entry that opens
	 * SetDoctorGoodActivity. Its result comes back under request code 101 and reloads the list.
	 */
	private void dispatchDoctor() {
		// A missing user type reads as the empty string, so the entry stays hidden.
		String usertype = SharedPrefsUtil.getValue(context, "usertype", "");
		if (usertype.equals("2") || usertype.equals("3")) {
			showDocGood = true;
		} else {
			showDocGood = false;
		}
		dispatchDoc(showDocGood);
		setDocGood.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						SetDoctorGoodActivity.class);
				startActivityForResult(intent, 101);
			}
		});
	}

    private void dispatchDoc(boolean showDocGood) {
        if (showDocGood) {
            setDocGood.setVisibility(View.VISIBLE);
        } else {
            setDocGood.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.id_tv_unresolved)
    public void skipToUnResolv(View v) {
        mViewPager.setCurrentItem(0);
    }

    @OnClick(R.id.id_tv_askme)
    public void skipToAskMe(View v) {
        mViewPager.setCurrentItem(1);
    }

    @OnClick(R.id.id_tv_myanswer)
    public void skipToMyAnswer(View v) {
        mViewPager.setCurrentItem(2);
    }

    /**
     * Not refreshing: the started pull-down refresh reaches getData("down"), which subtracts one,
     * so page 3 requests page 2. While a refresh is already running, the page is lowered directly,
     * clamped at 1, and only the seek bar is moved.
     */
    @OnClick(R.id.linear_button_pre)
    public void buttonPre(View v) {
        if (refreshListView.isPullRefreshing()) {
            pageIndex--;
            if (pageIndex < 1) {
                pageIndex = 1;
            }
            setSeekBarProgress();
        } else {
            refreshListView.doPullRefreshing(true, 0);
        }
    }

    @OnClick(R.id.linear_button_next)
    public void buttonNext(View v) {
        // Set two ahead because getData("down") removes one on the way: page 3 of 5 becomes 5 here
        // and requests page 4.
        pageIndex = pageIndex + 1 + 1;
        if (refreshListView.isPullRefreshing()) {
            pageIndex--;
            // During a running refresh there is no getData decrement, so one step is taken back
            // here and clamped at the last page.
            if (pageIndex > pageSize) {
                pageIndex = pageSize;
            }
            setSeekBarProgress();
        } else {
            // On the last page, p + 2 becomes pageSize + 2. Taking one off here lets the decrement
            // in getData land on pageSize again, so with pageSize 5, page 5 goes 7, then 6, then
            // requests 5.
            if (pageIndex == pageSize + 2) {
                pageIndex--;
            }
            refreshListView.doPullRefreshing(true, 0);
        }
    }

    /**
     * Gives the tab line the width of one of the three tabs, such as 360 pixels on a 1080-pixel
     * screen.
     */
    private void initTabLine() {
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        mScreen1_3 = outMetrics.widthPixels / 3;
        ViewGroup.LayoutParams lp = mTabline.getLayoutParams();
        lp.width = mScreen1_3;
        mTabline.setLayoutParams(lp);
    }

    /**
     * True from onPause until the next onResume; initialView does not build the floating button
     * while it is set.
     */
    private boolean flag_exit = false;

    protected void onResume() {
        super.onResume();
        L.e("CZC", "onResume : " + flag_exit);
        flag_exit = false;
        MobclickAgent.onResume(this);

        // State 4 means onPause took the floating button off the window manager, so it is rebuilt
        // and marked as shown again.
        if (FLOAT_WINDOW == 4) {
            createRightFloatView();
            FLOAT_WINDOW = 0;
        }
    }

    protected void onRestart() {
        if (FLOAT_WINDOW == 4) {
            createRightFloatView();
            FLOAT_WINDOW = 0;
        }
        super.onRestart();
    }

    /**
     * Request code 100 is the question detail screen and 101 is the set-good screen. Both reload
     * the current tab from page 1 through a pull-down refresh.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                // With no result data the list is refreshed anyway; with data, the list is
                // refreshed only if the "isRefreshList" extra is true.
                boolean isRefresh = true;
                if (data != null) {
                    isRefresh = data.getBooleanExtra("isRefreshList", false);
                }
                L.e("NewPicAskActivity", "回答问题之后返回来的值：" + isRefresh);

                if (isRefresh) {
                    // 回答问题之后一定要刷新列表
                    onRestart();
                    floatWinDismiss();
                    removeFloat();
                    pageIndex = 1;
                    refreshListView.doPullRefreshing(true, 0);
                }
                break;

            case 101:
                // 设置擅长之后刷新列表
                onRestart();
                floatWinDismiss();
                removeFloat();
                pageIndex = 1;
                refreshListView.doPullRefreshing(true, 0);
                break;
        }
    }

    protected void onPause() {

        // The floating button lives on the window manager rather than in this layout, so it must
        // be removed explicitly when the activity leaves the foreground.
        if (FLOAT_WINDOW == 0) {
            PullToRefreshListView.wm.removeView(rightbtn);
            FLOAT_WINDOW = 4;
        }
        L.e("CZC", "onResume : " + flag_exit);
        flag_exit = true;
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void onStop() {
        super.onStop();
        // Cancels the pending requests in the shared queue that MyRequestFilter matches, so
        // replies do not arrive after the screen is stopped.
        if (mQueue != null)
            mQueue.cancelAll(new MyRequestFilter());
        onTrimMemory(TRIM_MEMORY_RUNNING_MODERATE);
    }

    /**
     * Closing the bottom panel brings the floating page button back; opening the panel records
     * state 1, so floatWinDismiss knows to close it.
     */
    public void onPanelClosed(Panel panel) {
        createRightFloatView();
        FLOAT_WINDOW = 0;
    }

    public void onPanelOpened(Panel panel) {
        FLOAT_WINDOW = 1;

    }

	private void resetTextView() {
		mUnResolveTextView.setSelected(false);
		mAskMeTextView.setSelected(false);
		mMyAnswerTextView.setSelected(false);
	}

	/**
	 * Receives the list replies on the main looper. Codes 301, 302 and 303 are the codes getData
	 * passes for the unresolved, asked-of-me and my-answers requests. After handling, it sets the
	 * error panel from the result code and ends any refresh and the spinner.
	 */
	class MyHandler extends BaseHandler {
		public MyHandler(Context context) {
			super(context);
		}

		public MyHandler(Looper mainLooper, Context context) {
			super(mainLooper, context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 301:
                    handleUnResolvList(msg);

                    break;
                case 302:
                    handleAskedMeList(msg);

                    break;

                case 303:
                    // The my-answers reply under code 303 is handled inline rather than in its own
                    // method.
                    DoctorAnswerList doctorAnswerList = (DoctorAnswerList) msg
                            .getData().getSerializable("result");
                    if (doctorAnswerList != null) {
                        if (refreshListView.isPullRefreshing()) {
                            refreshListView.onPullDownRefreshComplete();
                        }

                        // Page 100 is the highest page getData asks for and the cap on pageSize
                        // below. On that page, a header shows the total count; on any other page,
                        // an earlier header is removed.
                        if (pageIndex == 100) {
                            L.e("CZC", "PAGE=100执行了");
                            answAdapter = null;
                            // The adapter is cleared before addHeaderView, since older platform
                            // versions reject a header added after an adapter is set.
                            currentListView.setAdapter(null);
                            MyAnswerheaderView = View.inflate(context,
                                    R.layout.pic_ask_chase, null);
                            TextView headerText = (TextView) MyAnswerheaderView
                                    .findViewById(R.id.chase_item_tv);
                            headerText.setText("仅显示"
                                    + doctorAnswerList.getTotalNum() + "个问题的部分问题");
                            currentListView.addHeaderView(MyAnswerheaderView);
                        } else {
                            if (MyAnswerheaderView != null) {
                                currentListView
                                        .removeHeaderView(MyAnswerheaderView);
                                MyAnswerheaderView = null;
                            }
                        }

                        List<AnswerList> answerLists = doctorAnswerList
                                .getAnswerList();
                        MyAnswerCache = answerLists;
                        if (answerLists != null && answerLists.size() > 0) {

                            double ToalNum = Double.parseDouble((doctorAnswerList)
                                    .getTotalNum());
                            double temp = ToalNum / 10;
                            // Example: a totalNum of 45 gives 4.5, so 5 pages. The answer list
                            // caps pageSize at 100 to match the page limit in getData.
                            pageSize = (int) Math.ceil(temp);
                            if (pageSize > 100) {
                                pageSize = 100;
                            }
                            initialView(2);

                            L.e("NewPicAskActivity", "我的回答列表:"
                                    + answerLists.toString());
                            L.e("NewPicAskActivity", "当前页数:" + pageIndex
                                    + "问题共有 ：" + ToalNum + "共有：" + pageSize
                                    + "页");// 打印当前总页数
                            initMyAnswerData(answerLists);
                        } else {
                            // An empty reply shows the no-content view only if the user is still
                            // on this tab; a late reply for another tab leaves the screen as it
                            // is.
                            if (mCurrentPageIndex == 2) {
                                noContent.setVisibility(View.VISIBLE);
                                setClickable(false);
                                removeFloat();
                            }
                        }
                    }
                    break;
            }
			
			// resultno and result are inherited from BaseHandler. The listed codes hide the retry
			// panel, and any other code shows the returned message on it, with tapping it
			// reloading the same page.
			if (resultno.equals("0") || resultno.equals("10001")
					|| resultno.equals("10103") || resultno.equals("10104")
					|| resultno.equals("10107")) {
				unnet.setVisibility(View.GONE);
			} else {
				tv_tryagain.setText(result + ",点击尝试重新载入");
				floatWinDismiss();
				removeFloat();
				unnet.setVisibility(View.VISIBLE);
			}
			L.e("CZC", "  - MyHandler先执行完");
			// This runs after every code, so the refresh indicators and the spinner are cleared
			// even when the reply held no data.
			if (refreshListView.isPullRefreshing()) {
				refreshListView.onPullDownRefreshComplete();
			}
			refreshListView.onPullUpRefreshComplete();
			runFlowerUtil.hideProgress();
		}

		/**
		 * Stores the asked-of-me reply, updates isChase, and lets divisionChase add or remove the
		 * chase header only if this tab is still visible. It then fills the list or shows the
		 * empty state.
		 */
		private void handleAskedMeList(Message msg) {
			askmeList = (AskmeList) msg.getData().getSerializable("result"); // 首先要把数据拿到

			if (askmeList != null) {
				if (refreshListView.isPullRefreshing()) {
					refreshListView.onPullDownRefreshComplete();
				}
				isChase = askmeList.getIsChaseList();
				if (mCurrentPageIndex == 1) divisionChase();
				
				List<QuestionList> questionList = askmeList.getQuestionList();
				AskMeCache = questionList;
				
                L.e("NewPicAskActivity",
                        "问我的列表为空？："
                                + String.valueOf(questionList == null));
                if (questionList != null && questionList.size() > 0) {
                    // Same ten-per-page rule as the other tabs, but without the 100-page cap.
                    double temp = Double.parseDouble(askmeList.getTotalNum()) / 10;
                    pageSize = (int) Math.ceil(temp);
                    initialView(1);

					L.e("NewPicAskActivity", "问我的列表:"
							+ questionList.toString());
					initAskData(questionList);
				} else {

					if (mCurrentPageIndex == 1) {

						noContent.setVisibility(View.VISIBLE);
						setClickable(false);
						askMeAdapter = null;
						currentListView.setAdapter(askMeAdapter);
						removeFloat();
					}

				}

			}
		}

		/**
		 * Same flow as handleAskedMeList for the unresolved tab; its reply object is kept in
		 * uRolvList because divisionChase reads its total for the header text.
		 */
		private void handleUnResolvList(Message msg) {
			uRolvList = (UnresolvedList) msg.getData().getSerializable(
					"result"); // 首先要把数据拿到

			if (uRolvList != null) {
				if (refreshListView.isPullRefreshing()) {
					refreshListView.onPullDownRefreshComplete();
				}
				isChase = uRolvList.getIsChaseList();
				L.e("NewPicAskActivity", "是否是追问：" + isChase);
				if (mCurrentPageIndex == 0) divisionChase();

				List<QuestionList> questionList = uRolvList.getQuestionList();
				UnResolvCache = questionList;
				if (questionList != null && questionList.size() > 0) {
					L.e("NewPicAskActivity", "我的问题列表:"
							+ questionList.toString());
					double ToalNum = Double.parseDouble((uRolvList)
							.getTotalNum());
					double temp = ToalNum / 10;
                    pageSize = (int) Math.ceil(temp);
                    initialView(0);
					L.e("NewPicAskActivity", "当前页数:" + pageIndex + "问题共有 ："
                            + ToalNum + "共有：" + pageSize + "页");// 打印当前总页数
                    initData(questionList);
                } else {
                    if (mCurrentPageIndex == 0) {
                        noContent.setVisibility(View.VISIBLE);
                        setClickable(false);
                        unResolvAdapter = null;
                        currentListView.setAdapter(unResolvAdapter);
                        removeFloat();
                    }

                }

            }
        }

        /**
         * Sets up paging controls once the reply spans more than one page. On the first such reply
         * while the activity is in the foreground, it wires the seek bar and builds the floating
         * page button. Later replies only move the seek bar and update the button label.
         */
        private void initialView(int num) {
            unnet.setVisibility(View.GONE);
            if (pageSize > 1 && FIRST_ENTRY && !flag_exit) {
				pageListenerChanged();
				// The seek bar listener is already attached, so when this changes the progress the
				// page label is recomputed: with pageSize 5, 5 * 5 / 100 rounds up to page 1.
				linear_seekbar.setProgress(5);

				// A reply for a tab that is no longer visible keeps FIRST_ENTRY, so the next reply
				// for the visible tab builds the button instead.
				if (num != mCurrentPageIndex) {
					FLOAT_WINDOW = 3;
					FIRST_ENTRY = true;
					return;
				}
				createRightFloatView();
				FLOAT_WINDOW = 0;
				rightbtn.setText(pageIndex + "/" + pageSize);

				FIRST_ENTRY = false;
			}

			if (!FIRST_ENTRY && pageSize > 1) {
				setSeekBarProgress();
				rightbtn.setText(pageIndex + "/" + pageSize);
			}

		}

		/**
		 * Adds a header announcing the chase count when isChase is "1", and removes it when
		 * isChase is "0". For the unresolved tab it also hides the set-good entry. Adapters are
		 * nulled so the following init method attaches a new one after the header.
		 */
		private void divisionChase() {
			switch (mCurrentPageIndex) {
			case 0:
				if (isChase.equals("1")) {
					dispatchDoc(false);
					unResolvAdapter = null;
					currentListView.setAdapter(null);
					if (headerView == null) {
						headerView = View.inflate(context,
								R.layout.pic_ask_chase, null);
						currentListView.addHeaderView(headerView);
					}
					TextView headerText = (TextView) headerView
							.findViewById(R.id.chase_item_tv);
					headerText.setText("您有" + uRolvList.getTotalNum()
                            + "个追问需要解决!");
                } else if (isChase.equals("0") && headerView != null) {
                    currentListView.removeHeaderView(headerView);
                    headerView = null;
                }
                break;
            case 1:
                if (isChase.equals("1")) {
                    askMeAdapter = null;
                    currentListView.setAdapter(null);
                    if (AskMeheaderView == null) {
                        AskMeheaderView = View.inflate(context,
                                R.layout.pic_ask_chase, null);
                        currentListView.addHeaderView(AskMeheaderView);
                    }
                    TextView headerText = (TextView) AskMeheaderView
                            .findViewById(R.id.chase_item_tv);
                    headerText.setText("您有" + askmeList.getTotalNum()
                            + "个追问需要解决!");
                } else if (isChase.equals("0") && AskMeheaderView != null) {
                    currentListView.removeHeaderView(AskMeheaderView);
                    AskMeheaderView = null;
                }
                break;
            }
        }

    }

    /**
     * Connects the seek bar to paging: dragging shows the target page, and releasing it loads that
     * page. The list scroll listener closes the bottom panel as soon as the list moves.
     */
    private void pageListenerChanged() {
        linear_seekbar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // One is added because the pull-down refresh goes through getData("down"),
                        // which removes it again; if a refresh is already running there is no
                        // decrement, so it is taken off here.
                        pageIndex = inttemp + 1;
                        if (refreshListView.isPullRefreshing()) {
                            pageIndex--;
                        }
                        refreshListView.doPullRefreshing(true, 0);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        double db_progress = progress;
                        double db_pagesize = pageSize;
                        // Maps progress 0 to 100 onto the page count: progress 50 with 7 pages
                        // gives 3.5, which rounds up to page 4. Progress 0 would give page 0 and
                        // is raised to 1.
                        double currentNum = (db_progress * db_pagesize) / 100.0;

                        inttemp = (int) Math.ceil(currentNum);
                        if (inttemp < 1) {
                            inttemp = 1;
                        }
                        linear_textpage.setText(inttemp + "/" + pageSize);
                    }
                });
        currentListView
                .setOnScrollListener(new AbsListView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(AbsListView view,
                                                     int scrollState) {
                        floatWinDismiss();
                    }

                    @Override
                    public void onScroll(AbsListView view,
                                         int firstVisibleItem, int visibleItemCount,
                                         int totalItemCount) {
                    }
                });
    }

	/**
	 * Takes the floating button off the window manager only when it is showing (state 0), and
	 * re-arms initialView to build it on the next multi-page reply.
	 */
	private void removeFloat() {
		if (FLOAT_WINDOW == 0) {
			PullToRefreshListView.wm.removeView(rightbtn);
			FLOAT_WINDOW = 3;
			FIRST_ENTRY = true;
		}
	}

	/**
	 * Closes the bottom panel only when it is open (state 1) and records that the floating button
	 * state applies again.
	 */
	private void floatWinDismiss() {
		if (FLOAT_WINDOW == 1) {
			bottomPanel.setOpen(false, false);
			FLOAT_WINDOW = 0;
		}
	}

	/**
	 * Disabling the list while a request is pending stops clicks from reading a cache that is
	 * about to be replaced.
	 */
	public void setClickable(boolean flag) {
		List_clickable = flag;
		currentListView.setEnabled(flag);
	}

	/**
	 * Builds a new page button showing "pageIndex/pageSize" and adds it to the window manager at
	 * the bottom right. It uses the shared window manager and layout params kept on
	 * PullToRefreshListView. Tapping it opens the bottom panel and removes the button while the
	 * panel is open.
	 */
	public void createRightFloatView() {
		rightbtn = new Button(context);
		rightbtn.setBackgroundResource(R.drawable.big_blue_frame);
		rightbtn.setTextColor(getResources().getColor(R.color.bt_tv_color));
		rightbtn.setText(pageIndex + "/" + pageSize);
		rightbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				bottomPanel.setOpen(true, false);
				if (rightbtn.getParent() != null) {
					PullToRefreshListView.wm.removeView(rightbtn);
				}
			}
		});
		PullToRefreshListView.wmParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		// The offsets are converted through DisplayUtil.px2dip before being used as window
		// coordinates.
		PullToRefreshListView.wmParams.y = DisplayUtil.px2dip(50.0f, context);
		PullToRefreshListView.wmParams.x = DisplayUtil.px2dip(20.0f, context);
		PullToRefreshListView.wm.addView(rightbtn,
				PullToRefreshListView.wmParams);
		rightbtn.invalidate();
	}

	/**
	 * "down" steps back one page but not below 1; "up" steps forward one page up to 100. Any other
	 * value reloads pageIndex as it is. Each call creates a new MyHandler on the main looper and
	 * sends a request for ten items, with the reply code chosen by tab. Without a connection it
	 * only shows the retry panel.
	 */
	private void getData(String from) {
		if (NetworkUtils.isConnectInternet(context)) {
			unnet.setVisibility(View.GONE);
			noContent.setVisibility(View.GONE);
			// The list stays disabled until an init*Data method re-enables it after a non-empty
			// reply.
			setClickable(false);

			Params parmas = new Params(context);
			BaseHandler handler = new MyHandler(Looper.getMainLooper(), this);
			if (from.equals("down")) {
				if (pageIndex <= 1) {
					pageIndex = 1;
				} else {
					pageIndex = pageIndex - 1;
				}
			} else if (from.equals("up")) {
				if (pageIndex >= 100) {
				} else {
					pageIndex = pageIndex + 1;
				}
			}

			switch (mCurrentPageIndex) {
			case 0:
				DoctorFactoty.doctorUrlMethod(mQueue, context, HttpUrlComm.url_unresolvedList, parmas.getConsultCommParmas(""
						+ pageIndex, "10",isChase), handler, 301);
				break;
			case 1:
				DoctorFactoty.doctorUrlMethod(mQueue, context, HttpUrlComm.url_askmeList, parmas.getConsultCommParmas(""
						+ pageIndex, "10",isChase), handler, 302);
				break;
			case 2:
				DoctorFactoty.doctorUrlMethod(mQueue, context, HttpUrlComm.url_answerList, parmas.getConsultCommParmas(""
						+ pageIndex, "10",isChase), handler, 303);
				break;
			}
		} else {
			removeFloat();
			runFlowerUtil.hideProgress();
			unnet.setVisibility(View.VISIBLE);

		}

	}

	//对第一部分进行设置
	private void initData(List<QuestionList> questionListt) {
		// Pull-up stays enabled after a pull-down or when a full page of ten came back; a short
		// page means there is nothing after it. The last page by count also turns pull-up off:
		// with 45 questions, page 5 of 5 holds 5 items and disables it.
		if (isDown || questionListt.size() >= 10) {
			refreshListView.setPullLoadEnabled(true);
		} else {
			// last page;
			refreshListView.setPullLoadEnabled(false);
		}
		if (pageIndex == pageSize) {
			refreshListView.setPullLoadEnabled(false);
        }
        if (unResolvAdapter == null) {
            unResolvAdapter = new PicAskListAdapter(context, questionListt);
        }

        if (unResolvAdapter != null) {
            if (isChase.equals("0")) {
                unResolvAdapter.setChase(false);
            } else {
                unResolvAdapter.setChase(true);
            }
            // The adapter is always set on the first tab's list, even when it is reused, and
            // isChase decides whether items render as chase questions.
            mDatas.get(0).getRefreshableView().setAdapter(unResolvAdapter);
            unResolvAdapter.setQuestionList(questionListt);
            unResolvAdapter.notifyDataSetChanged();
        }
        pageButtonUnClick();
        L.e("CZC", " - initData先执行完");
        noContent.setVisibility(View.GONE);
        setClickable(true);
        // Each new page is shown from its top.
        currentListView.setSelection(0);

    }

    /**
     * Same steps as initData for the asked-of-me tab, writing to the second list and the
     * askMeAdapter.
     */
    private void initAskData(List<QuestionList> questionListt) {
        if (isDown || questionListt.size() >= 10) {
            refreshListView.setPullLoadEnabled(true);
        } else {
            // last page;
            refreshListView.setPullLoadEnabled(false);
        }
        if (pageIndex == pageSize) {
            refreshListView.setPullLoadEnabled(false);
        }

        if (askMeAdapter == null) {
            askMeAdapter = new PicAskListAdapter(context, questionListt);
        }
        if (askMeAdapter != null) {
            if (isChase.equals("0")) {
                askMeAdapter.setChase(false);
            } else {
                askMeAdapter.setChase(true);
            }
            mDatas.get(1).getRefreshableView().setAdapter(askMeAdapter);
            askMeAdapter.setQuestionList(questionListt);
            askMeAdapter.notifyDataSetChanged();
        }
        pageButtonUnClick();
        L.e("CZC", " - initData先执行完");
        noContent.setVisibility(View.GONE);
        setClickable(true);
        currentListView.setSelection(0);
    }

	/**
	 * Disables the previous button on page 1 and the next button on the last page, using the
	 * pageSize from the reply just handled.
	 */
	private void pageButtonUnClick() {
		if (pageIndex == 1) {
			button_pre.setEnabled(false);
		} else {
			button_pre.setEnabled(true);
		}
		if (pageIndex == pageSize) {
			button_next.setEnabled(false);
		} else {
			button_next.setEnabled(true);
		}
	}

	/**
	 * Same paging rules as initData for the answers tab. Here, though, the adapter is attached to
	 * the third list only when it is created; onPageSelected nulls it so each visit to the tab
	 * attaches a new one.
	 */
	private void initMyAnswerData(List<AnswerList> answerLists) {
		if (isDown || answerLists.size() >= 10) {
			refreshListView.setPullLoadEnabled(true);
		} else {
			// last page;
			refreshListView.setPullLoadEnabled(false);
		}
		if (pageIndex == pageSize) {
			refreshListView.setPullLoadEnabled(false);
        }
        if (answAdapter == null) {
            answAdapter = new MyAnswerListAdapter(this.context, answerLists);
            mDatas.get(2).getRefreshableView().setAdapter(answAdapter);
        }

        if (answAdapter != null) {
            answAdapter.setQuestionList(answerLists);
            answAdapter.notifyDataSetChanged();
        }

        pageButtonUnClick();
        noContent.setVisibility(View.GONE);
        setClickable(true);
        currentListView.setSelection(0);
    }

    /**
     * Integer percentage of the way through the pages: page 3 of 7 gives 300 / 7 = 42.
     */
    private void setSeekBarProgress() {
        int tempa = (pageIndex * 100) / pageSize;
        linear_seekbar.setProgress(tempa);
    }
}
