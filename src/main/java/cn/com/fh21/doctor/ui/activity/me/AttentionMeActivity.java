/*
 * Shows the patients who follow the doctor, read from a local store through GetMyPatientListDao,
 * with the count in the title bar. onCreate runs initView, which inflates, injects the annotated
 * views and reads openFlag. It then runs initData, which sets the title for the mode, queries the
 * patients and passes them to showPatients, and finally bindSearchClick. The sort buttons and
 * onResume query again with the current sortOrder and push the list into the adapter.
 * onActivityResult slides the content back and, for result 102, passes a chosen uid to the caller.
 */
package cn.com.fh21.doctor.ui.activity.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.model.bean.MyPatient;
import cn.com.fh21.doctor.ui.activity.myessay.EssayDetailActivity;
import cn.com.fh21.doctor.utils.adapter.ListAdapter;
import cn.com.fh21.doctor.view.TitleBar_layout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class AttentionMeActivity extends BaseActivity implements
		View.OnClickListener {

	protected static final String TAG = null;

	// 排序
	private String sortOrder = "time desc";
	/**
	 * Each button flips its own flag on a click and sets the other button's flag to true.
	 * niceAscending starts true, so the first closeness click sorts "close desc". timeAscending
	 * starts false, so the first time click sorts "time asc". After any closeness click, the next
	 * time click gives "time desc".
	 */
	private boolean niceAscending = true;
	private boolean timeAscending = false;

	@ViewInject(R.id.titlebar_mypatient)
	private TitleBar_layout titleBar;

	private TextView addTextView;
	@ViewInject(R.id.btn_nice_mypatient)
	private Button niceButton;
	@ViewInject(R.id.btn_time_mypatient)
	private Button timeButton;
	@ViewInject(R.id.tv_nothing)
	private TextView nothingView;
	@ViewInject(R.id.lv_list_mypatientaty)
	private ListView listView;

	@ViewInject(R.id.fl_search_mypatient)
	FrameLayout searchLayout;
	@ViewInject(R.id.layout_id)
	RelativeLayout contentLayout;
	float slideDistance;
	
	// 数据
	// openFlag 为 1 或 2 时用于选择分享对象
	int openFlag;

	private List<MyPatient> patients;
	private GetMyPatientListDao patientDao;

	@ViewInject(R.id.ll_sort_mypatient)
	private LinearLayout sortLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData(savedInstanceState);
		bindSearchClick();
	}

	@Override
	protected void onResume() {
		super.onResume();
		//openFlag != 2  when my patient
		if(openFlag != 2){
			// Queries again with the current sortOrder, so the count and the order survive a
			// return to this screen. It only runs when an adapter exists, which needs the first
			// query in initData to have returned rows.
			if(adapter!=null){
				patients = patientDao.queryPatient(sortOrder);
				titleBar.setTitle("关注我的" + "(" + patients.size() + ")");
				adapter.setData(patients);
			}
		}
	}

	@Override
	public void initView() {

		setContentView(R.layout.activity_mypatient);
		ViewUtils.inject(this);
		rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();
		if(getIntent()!= null){
			openFlag = getIntent().getIntExtra("openFlag", 0);
		}
                
		niceButton.setOnClickListener(this);
		timeButton.setOnClickListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// Modes 1 and 2 keep a plain title bar. Every other value, including 0 when the extra is
		// missing, also shows the sort bar and an add button.
		switch(openFlag){
		case 1:
			titleBar.setTitle(R.string.my_patient);
			break;
		case 2:
			titleBar.setTitle("分享文章");
			break;
		default:
			titleBar.setTitle(R.string.my_patient);
			titleBar.setPadding(0, 0, 0, 0);
			
			sortLayout.setVisibility(View.VISIBLE);
			addTextView = addTitleBarTextView(R.string.add);
			titleBar.addRightView(addTextView);

			addTextView.setOnClickListener(new AddClickListener(this));

			break;
		}
		// 查询数据库 获得患者关注列表 然后显示
		patientDao = new GetMyPatientListDao(mQueue, mContext);
		// 获得患者list
		patients = patientDao.queryPatient();
		showPatients(patients);
	}

	private ListAdapter<MyPatient> adapter;

	/**
	 * An empty result shows the placeholder and creates no adapter, which is why onClick and
	 * onResume check adapter for null.
	 */
	private void showPatients(List<MyPatient> results) {
		//不是 分享 才显示患者中心的标题个数
		if (openFlag != 2) {
			titleBar.setTitle("关注我的" + "(" + results.size() + ")");
		}
		// 避免重复设置adapter 和刷新

		if (results.size() == 0) {
			int imageId = R.drawable.no_content;
			initNothingData(R.string.no_attention, imageId, nothingView);
		} else {
			if (adapter == null) {
				createAdapter(patients);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}

	
	private void createAdapter(List<MyPatient> patients) {
		// Both share modes use the share item layout, and the regular list uses the sortable item
		// layout.
		if (openFlag == 2 || openFlag == 1) {
			adapter = new SharePatientAdapter(this, mContext,
					R.layout.item_share_essay_listview, patients);
		} else {
			adapter = new SortPatientAdapter(this, mContext,
					R.layout.item_sort_listview, patients);
		}
	}

	
	// 对关注我的进行排序
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_nice_mypatient:// 按关闭度排序
			// The pressed button gets the highlight color and the drawable for its new state. The
			// other button goes back to the neutral color and the default drawable.
			timeButton.setTextColor(Color.parseColor("#333333"));
			niceButton.setTextColor(Color.parseColor("#007aff"));
			setSortDrawable(R.drawable.wdhz_px_mr, timeButton);
			timeAscending = true;
			if (niceAscending) {
				niceAscending = false;
				setSortDrawable(R.drawable.wdhz_px_x, niceButton);
				sortOrder = "close desc";
				patients = patientDao.queryPatient(sortOrder);
			} else {
				niceAscending = true;
				setSortDrawable(R.drawable.wdhz_px_s, niceButton);
				sortOrder = "close asc";
				patients = patientDao.queryPatient(sortOrder);
			}
			break;

		case R.id.btn_time_mypatient:// 按关注时间排序
			niceButton.setTextColor(Color.parseColor("#333333"));
			timeButton.setTextColor(Color.parseColor("#007aff"));
			setSortDrawable(R.drawable.wdhz_px_mr, niceButton);
			niceAscending = true;
			if (timeAscending) {
				timeAscending = false;
				setSortDrawable(R.drawable.wdhz_px_x, timeButton);
				sortOrder = "time desc";
				patients = patientDao.queryPatient(sortOrder);
			} else {
				timeAscending = true;
				setSortDrawable(R.drawable.wdhz_px_s, timeButton);
				sortOrder = "time asc";
				patients = patientDao.queryPatient(sortOrder);
			}
			break;
		}

		// 列表为空时没有创建adapter
		if (adapter != null) {
			adapter.setData(patients);
		}
	}

	/**
	 * setCompoundDrawables draws with the drawable's current bounds, so they are set to its
	 * intrinsic size first; without this the icon has empty bounds and does not show.
	 */
	public void setSortDrawable(int drawResId, Button b) {
		Drawable drawable = getResources().getDrawable(drawResId);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		// 第一个参数为左侧图片，依次为上下右，均为drawable
		b.setCompoundDrawables(null, null, drawable, null); // 画在右边
	}

	// 监听搜索栏点击事件
	private void bindSearchClick() {
		searchLayout.setOnClickListener(new SearchClickListener(this));
	}


	@Override
	public <T> void jumpActivity(Context from, Class<T> to) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 搜索结果页面返回时更新ui 恢复列表原样
		TranslateAnimation up = new TranslateAnimation(0.0f, 0.0f,
				-slideDistance, 0.0f);
		up.setDuration(700);
		up.setFillAfter(true);
		contentLayout.startAnimation(up);

		super.onActivityResult(requestCode, resultCode, data);

		// 带回分享文章下选择的患者 跳转到分享文章
		if (data != null) {
			switch (resultCode) {
			// Result 102 carries the patient chosen for sharing. Its uid is passed up with the
			// same code and this screen closes, so the caller receives the selection.
			case 102:
				Intent intent = new Intent(mContext,
						EssayDetailActivity.class);
				String uid = data.getStringExtra("uid");
				intent.putExtra("uid", uid);
				setResult(102, intent);
				finish();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (patients != null) {
			patients = null;
		}
		if (patientDao != null) {
			patientDao = null;
		}
	}
}
