/*
 * Main screen for the doctor's followed patients: a paged list loaded from the server, plus an
 * animated search bar. onCreate finds the views and registers listeners for list taps, pull-up
 * loading, text changes and the Enter key. If there is a connection it requests the first page,
 * and if not it shows the no-network panel. Tapping the search bar slides the list container up
 * and hands off to the search flow. Returning from search slides the container back down and may
 * pass a chosen uid on to the caller.
 */
package cn.com.fh21.doctor.ui.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.model.bean.Get84_86Ret;
import cn.com.fh21.doctor.model.bean.GetPatientByUid;
import cn.com.fh21.doctor.thirdapi.JsonRequest;
import cn.com.fh21.doctor.ui.activity.mypatients.CheckAndCreatePatientGroups;
import cn.com.fh21.doctor.utils.NetworkUtils;
import cn.com.fh21.doctor.view.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的患者界面
 * 
 */
@SuppressWarnings("deprecation")
public class Mypatients extends BaseActivity implements View.OnClickListener {

	
	ImageView deleteIcon; // 删除按钮
	EditText searchEdit;

	View hideView;
	RelativeLayout searchBarLayout;
	RelativeLayout topSearchLayout;

	private RelativeLayout headerLayout;
	RelativeLayout patientsLayout;//患者列表框架
	RelativeLayout contentLayout;
	RelativeLayout noContentLayout;//没有内容框架
	private RelativeLayout patientsContainer;
	RelativeLayout groupingLayout;
	RelativeLayout unnetLayout;
	RelativeLayout progressLayout;

	private ImageView searchIcon;
	private TextView titleText;

	private ImageView monthIcon;

	PullToRefreshListView listView;
	PatientListAdapter adapter;
	List<Get84_86Ret> results;
	List<Get84_86Ret> patients = new ArrayList<Get84_86Ret>();

	private String yi;
	private String er;
	private String san;
	int openFlag;

	/**
	 * Paging state for the pull-up loader: the first request asks for page 1 with 20 rows.
	 * pageSize is a string because it is passed as the val argument.
	 */
	String pageSize = "20";
	int pageIndex = 1;
	Boolean isLoading = false;

	/**
	 * Y position of the search bar at the moment it was tapped. onActivityResult uses the same
	 * value to slide the list back down.
	 */
	private float searchOffset;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mypatients);

		initViews();
		bindClickListeners();

		// Without a connection no request is sent; tapping the no-network panel retries through
		// the R.id.unnet case.
		if (NetworkUtils.isConnectInternet(mContext)) {
			unnetLayout.setVisibility(View.GONE);
			progressLayout.setVisibility(View.VISIBLE);
			// 请求关注患者数据
			requestPatientsByUid("", pageIndex, pageSize);
		} else {
			progressLayout.setVisibility(View.GONE);
			unnetLayout.setVisibility(View.VISIBLE);
		}

	}

	// 初始化view
	private void initViews() {
		// 左上角图标
		searchIcon = (ImageView) this.findViewById(R.id.patiemts_image_sousuo);
		
		// 左上角标题 我的患者（n）
		patientsLayout = (RelativeLayout) this.findViewById(R.id.patients_table);

		// 搜索框
		contentLayout = (RelativeLayout) this.findViewById(R.id.rl_content);
		topSearchLayout = (RelativeLayout) this.findViewById(R.id.top_sousuo);
		searchBarLayout = (RelativeLayout) this.findViewById(R.id.sousuo);
		patientsContainer = (RelativeLayout) this
				.findViewById(R.id.patients_layout);
		noContentLayout = (RelativeLayout) this.findViewById(R.id.nocontent);

		titleText = (TextView) this.findViewById(R.id.textView1);
		groupingLayout = (RelativeLayout) this
				.findViewById(R.id.patients_grouping);
		unnetLayout = (RelativeLayout) this.findViewById(R.id.unnet);
		progressLayout = (RelativeLayout)this.findViewById(R.id.progress);

		// 搜索输入框
		searchEdit = (EditText) this.findViewById(R.id.etSearch);
		deleteIcon = (ImageView) this.findViewById(R.id.ivDeleteText);

		// 返回按钮
		monthIcon = (ImageView) this.findViewById(R.id.month_image);

		listView = (PullToRefreshListView) this.findViewById(R.id.listView1);
		hideView = this.findViewById(R.id.yincang);
		// Pull-down refresh is off and pull-up loading is on, so the list only grows by loading
		// further pages through PatientRefreshListener.
		listView.setPullRefreshEnabled(false);
		listView.setPullLoadEnabled(true);

		Intent intent = this.getIntent();
		if (intent != null) {
			// The current openFlag (0) is the default when the extra is missing, and mode 2 hides
			// the patient grouping entry.
			openFlag = intent.getIntExtra("openFlag", openFlag);
			if (openFlag == 2) {
				groupingLayout.setVisibility(View.GONE);
			}
		}

		//listview点击，转到详情
		listView.getRefreshableView().setOnItemClickListener(new PatientsItemClickListener(this));
		//listview刷新事件，分页上拉加载
		listView.setOnRefreshListener(new PatientRefreshListener(this));
		//搜索框内容变更事件 （删除逻辑）
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		//软键盘回车事件
		searchEdit.setOnKeyListener(new SearchKeyListener(this));
		
	}

	// 初始化事件绑定
	private void bindClickListeners() {
		// 搜索框点击
		searchBarLayout.setOnClickListener(this);
		// 关闭搜索及返回我的患者主界面
		hideView.setOnClickListener(this);
		// 删除按钮
		deleteIcon.setOnClickListener(this);
		// 网络不可用
		unnetLayout.setOnClickListener(this);
		// 患者分组
		groupingLayout.setOnClickListener(this);
		// 返回主界面
		monthIcon.setOnClickListener(this);
	}

	/**
	 * Example: the first load calls requestPatientsByUid("", 1, "20"), so uid is empty and val
	 * carries the page size. The reply goes to PatientsResponseListener and failures go to
	 * errorListener.
	 */
	final void requestPatientsByUid(String uid, int page, String val) {
		JsonRequest<GetPatientByUid> rqst = new JsonRequest<GetPatientByUid>(
				HttpUrlComm.url_getpatientbyuid,
				GetPatientByUid.class,
				params.buildParams(uid, page, val),
				new PatientsResponseListener(this), errorListener);
		showProgress();
		mQueue.add(rqst);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 搜索框点击事件
		case R.id.sousuo:
			// Slides the whole patient container up by the search bar's y over 500 ms and keeps it
			// there; SearchOpenAnimationListener receives the animation callbacks.
			searchOffset = searchBarLayout.getY();
			TranslateAnimation animation = new TranslateAnimation(0, 0, 0,
					-searchOffset);
			animation.setDuration(500);
			animation.setFillAfter(true);
			animation.setAnimationListener(new SearchOpenAnimationListener(this));
			patientsContainer.startAnimation(animation);
			break;
		// 患者分组
		case R.id.patients_grouping:
			startActivity(new Intent(this, CheckAndCreatePatientGroups.class));
			break;
		// 关闭搜索及返回我的患者主界面
		case R.id.yincang:
			// 隐藏搜索框后，键盘也隐藏
			InputMethodManager imm = (InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
			// 搜索框渐变消失
			AlphaAnimation animation1 = new AlphaAnimation(1, 0);
			animation1.setDuration(500);
			topSearchLayout.setAnimation(animation1);
			hideView.setAnimation(animation1);
			// The fade is attached to the search views, which are hidden at once below, while the
			// normal header, search label and grouping entry are shown again.
			// SearchCloseAnimationListener gets the fade callbacks.
			animation1
					.setAnimationListener(new SearchCloseAnimationListener(this));

			patientsLayout.setVisibility(View.VISIBLE);
			topSearchLayout.setVisibility(View.GONE);
			hideView.setVisibility(View.GONE);
			searchBarLayout.setVisibility(View.VISIBLE);// 搜索框label显示
			groupingLayout.setVisibility(View.VISIBLE);// 患者分组显示

			break;

		// 网络不可用,点击重新连接
		case R.id.unnet:
			if (NetworkUtils.isConnectInternet(mContext)) {
				unnetLayout.setVisibility(View.GONE);
				progressLayout.setVisibility(View.VISIBLE);
				// 请求关注患者数据
				requestPatientsByUid("", pageIndex, pageSize);
			} else {
				progressLayout.setVisibility(View.GONE);
				unnetLayout.setVisibility(View.VISIBLE);
				Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
			}
			break;

		// 删除按钮
		case R.id.ivDeleteText:
			// Clearing the text also fires SearchTextWatcher.
			searchEdit.setText("");
			break;

		// 返回主界面
		case R.id.month_image:
			finish();
			break;
		}
	}



	@Override
	public void initView() {

	}

	@Override
	public void initData(Bundle savedInstanceState) {

	}

	@Override
	public <T> void jumpActivity(Context from, Class<T> to) {

	}

	// 从搜索页面返回
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 搜索结果页面返回时更新ui 恢复列表原样
		if(resultCode == 0&& data!= null){
			// resultCode 0 is the value of RESULT_CANCELED. Here it must come with non-null data,
			// and the chosen uid is passed to the caller with the same code before this screen
			// finishes. A plain back press brings no data and skips this.
			String uid = data.getStringExtra("uid");
			Intent intent = new Intent();
			intent.putExtra("uid", uid);
			setResult(0, intent);
			finish();
		}
		// Always runs: slides the container from -searchOffset back to its place over 700 ms,
		// undoing the slide from the R.id.sousuo case.
		TranslateAnimation up = new TranslateAnimation(0.0f, 0.0f, -searchOffset,
				0.0f);
		up.setDuration(700);
		up.setFillAfter(true);
		patientsContainer.startAnimation(up);

		super.onActivityResult(requestCode, resultCode, data);
	}
}
