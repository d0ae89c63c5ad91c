/*
 * Runs the outpatient appointment screen: a pager holds three fragments, and a group of three
 * radio buttons switches between them. onCreate injects the views, builds the shared network and
 * progress objects in rootData, and then wires up the pager and the buttons. Each button check
 * rewrites the public load flags, disables the chosen button and moves the pager to the matching
 * page, so index 0, 1 and 2 must mean the same page in both lists. onStop cancels filtered Volley
 * requests, and onDestroy stops the queue and resets the static queue flag.
 */
package cn.com.fh21.doctor.ui.activity.bookedconsult;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.com.fh21.doctor.DoctorApplication;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.model.bean.BookedWaitingListBean;
import cn.com.fh21.doctor.model.bean.FinishInfolist;
import cn.com.fh21.doctor.model.bean.StayResolveModle;
import cn.com.fh21.doctor.picask.MyViewPager;
import cn.com.fh21.doctor.sevice.Params;
import cn.com.fh21.doctor.thirdapi.FeiHuaErrorListener;
import cn.com.fh21.doctor.thirdapi.MyRequestFilter;
import cn.com.fh21.doctor.thirdapi.volley.RequestQueue;
import cn.com.fh21.doctor.thirdapi.volley.toolbox.Volley;
import cn.com.fh21.doctor.ui.fragment.appointment.FinishOrderFragment;
import cn.com.fh21.doctor.ui.fragment.appointment.StayResolveOrderFragment;
import cn.com.fh21.doctor.ui.fragment.appointment.TempCongsultQUeueFragment;
import cn.com.fh21.doctor.view.FeiHuaProgressImage;
import cn.com.fh21.doctor.view.TitleBar_layout;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 预约的接收来自预约的三个按钮点击，分别是预约等候，预约完成，预约排队三个按钮
 */
@SuppressWarnings("deprecation")
@ContentView(R.layout.activity_bookedconsult)
public class BookedConsult extends FragmentActivity implements View.OnClickListener {

	@ViewInject(R.id.title_bar_booked_consulting)
	private TitleBar_layout mTitle;// 标题

	/**
	 * Built during field initialisation, before onCreate runs, with this activity as its argument.
	 */
	public Params params = new Params(this);
	public Context mContext;
	public int finish_titile;
	
	public static boolean havBeenDone = false;

	@ViewInject(R.id.consult_queuing)
	private RadioButton consult_Queuing;

	@ViewInject(R.id.consult_waiting)
	private RadioButton consult_Waiting;

	@ViewInject(R.id.consult_history)
	private RadioButton consult_History;
	@ViewInject(R.id.booked_bt_group)
	private RadioGroup mButtonGroup;// 三个按钮的集合
	private List<RadioButton> buttonList;
	@ViewInject(R.id.booked_viewpager)
	private MyViewPager mViewPager; // viewpager显示视图
	private BookedViewpagerAdapter myAdapter;

	private List<Fragment> fragmentList;

	public List<FinishInfolist> list_finish = new ArrayList<FinishInfolist>();
	public List<StayResolveModle> list_stay = new ArrayList<StayResolveModle>();
	public List<BookedWaitingListBean> list_queue = new ArrayList<BookedWaitingListBean>();

	// http
	public HttpUtils httpUtils;
	public RequestParams requestParams;

	public RequestQueue mQueue;
	public ProgressBar progressImage_JU_HUA;
	public ProgressBar progressImage_LOGO;
	public FeiHuaErrorListener errorListener;
	/**
	 * Load flags for the history, waiting and queue pages. Every button check rewrites all three;
	 * for example, checking the waiting button leaves only isSfrist true.
	 */
	public boolean isfrist = false;
	public boolean isSfrist = true;
	public boolean isTfrist = true;
	
	/**
	 * Static, so the value outlives any single activity instance. It is set back to true when the
	 * queue button is checked and again in onDestroy.
	 */
	public static boolean queueIsFirst = true;

	public String finish_stay = "";// 区别是已完成的还是等待接诊的页面

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before ViewUtils.inject, which sets the @ContentView layout, because a window
		// feature can only be requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
		// Assigned before rootData, which passes mContext to Volley and to the progress-image
		// builder.
		mContext = getApplicationContext();
		mTitle.setTitle("门诊预约");
		rootData();

		fragmentList = new ArrayList<Fragment>();
		// The position in this list is the pager page index. The queue case below casts element 0
		// to TempCongsultQUeueFragment, so moving it breaks that cast.
		fragmentList.add(new TempCongsultQUeueFragment());
		fragmentList.add(new StayResolveOrderFragment());
		fragmentList.add(new FinishOrderFragment());// 顺序不要随意的改动

		buttonList = new ArrayList<RadioButton>();
		// Kept in the same index order as fragmentList, because changeState(i) disables button i
		// while the pager shows page i.
		buttonList.add(consult_Queuing);
		buttonList.add(consult_Waiting);
		buttonList.add(consult_History);// 顺序不要随意的改动

		myAdapter = new BookedViewpagerAdapter(getSupportFragmentManager(),
				fragmentList);
		mViewPager.setAdapter(myAdapter);
		mViewPager.setCurrentItem(0);

		mButtonGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.consult_queuing:
							isfrist = false;
							isSfrist = false;
							isTfrist = true;
							queueIsFirst = true;
							// Only the queue case tells its fragment it was visited, and that
							// relies on index 0 holding TempCongsultQUeueFragment.
							changeState(0);
							((TempCongsultQUeueFragment) fragmentList.get(0))
									.setIsVisited();
							mViewPager.setCurrentItem(0);
							break;
						case R.id.consult_waiting:
							isfrist = false;
							isSfrist = true;
							isTfrist = false;
							changeState(1);
							mViewPager.setCurrentItem(1);
							break;
						case R.id.consult_history:
							isfrist = true;
							isSfrist = false;
							isTfrist = false;
							changeState(2);
							mViewPager.setCurrentItem(2);
							break;
						}
					}// onCheckedChanged
				});// setOnCheckedChangeListener
	}

	/**
	 * Loop bound for changeState. It must not exceed the size of buttonList, or get(i) throws
	 * IndexOutOfBoundsException.
	 */
	private int buttonNum = 3;// radiobutton数量

	// 选中的按钮不可再点，其余按钮可点
	private void changeState(int c) {

		// Example: changeState(1) disables the waiting button and enables the queue and history
		// buttons, so tapping the page already shown again has no effect.
		for (int i = 0; i < buttonNum; i++) {

			if (i == c) {
				buttonList.get(i).setEnabled(false);
			} else {
				buttonList.get(i).setEnabled(true);
			}
		}
	}

	@Override
	public void onClick(View v) {

	}

	private void rootData() {
		// Each object is created only while still null, so a second call keeps the existing
		// instances.
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(mContext);
		}
		if (progressImage_JU_HUA == null) {
			progressImage_JU_HUA = new FeiHuaProgressImage(mContext)
					.getProgress(FeiHuaProgressImage.ProgressModel.JU_HUA_STYLE);
			progressImage_JU_HUA.setVisibility(View.INVISIBLE);
		}
		if (progressImage_LOGO == null) {
			progressImage_LOGO = new FeiHuaProgressImage(mContext)
					.getProgress(FeiHuaProgressImage.ProgressModel.FEI_HUA_STYLE);
			progressImage_LOGO.setVisibility(View.INVISIBLE);
		}
		// Built after progressImage_JU_HUA so the listener receives the spinner rather than null.
		if (errorListener == null) {
			errorListener = new FeiHuaErrorListener(progressImage_JU_HUA);
		}

		if (httpUtils == null) {
			httpUtils = new HttpUtils();
		}

		if (requestParams == null) {
			requestParams = new RequestParams();
			try {
				// The session cookie is URL-encoded into the saltkey query parameter. Every Java
				// platform must support UTF-8, so the catch is not expected to run.
				requestParams.addQueryStringParameter("saltkey", URLEncoder
						.encode(DoctorApplication.getInstance().getCookie(),
								"utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

	}

	// volley取消队列中的请求
	@Override
	public void onStop() {
		super.onStop();
		if (mQueue != null) {
			// Cancels only the requests that MyRequestFilter accepts; the queue itself keeps
			// running until onDestroy.
			mQueue.cancelAll(new MyRequestFilter());
		}
	}

	public void onDestroy() {
		super.onDestroy();
		// Reset here so the next instance of this activity starts with the static flag true.
		queueIsFirst = true;
		if (mQueue != null) {
			mQueue.stop();
		}
	}

	// volley 开始loading
	public void showProgress() {
		// Relies on rootData having run; before that the field is null.
		progressImage_JU_HUA.setVisibility(View.VISIBLE);
	}

	// volley 隐藏loading
	public void hideProgress() {

		progressImage_JU_HUA.setVisibility(View.INVISIBLE);
	}

	/**
	 * A null argument throws here, whereas the hide variant below ignores null.
	 */
	public void showProgress(ProgressBar progressImage) {
		progressImage.setVisibility(View.VISIBLE);
	}

	// volley 隐藏loading
	public void hideProgress(ProgressBar progressImage) {
		if (progressImage != null)
			progressImage.setVisibility(View.INVISIBLE);
	}


}
