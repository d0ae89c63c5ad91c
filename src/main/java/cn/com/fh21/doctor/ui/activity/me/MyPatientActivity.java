/*
 * Lists the doctor's patients from a local store kept by GetMyPatientListDao, and lets the user
 * open, sort, search or pick one. The openFlag extra sets the mode. Values 1 and 2 show a compact
 * list in which a tap returns the patient's uid with result 102 and finishes. Any other value
 * shows the full list with an add button, a sort bar and closeness and time columns. The stored
 * list is drawn at once, a network request then starts, and its callback reloads the store on the
 * UI thread. The load, sort, resume and click paths all reassign allPatientList and then refresh
 * mAdapter, which keeps list positions in step with that list.
 */
package cn.com.fh21.doctor.ui.activity.me;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.model.bean.MyPatient;
import cn.com.fh21.doctor.ui.activity.myessay.EssayDetailActivity;
import cn.com.fh21.doctor.utils.ImageLoaderOptions;
import cn.com.fh21.doctor.utils.TimeUtil;
import cn.com.fh21.doctor.utils.adapter.BaseAdapterHelper;
import cn.com.fh21.doctor.utils.adapter.QuickAdapter;
import cn.com.fh21.doctor.view.TitleBar_layout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;

/**
 * 类 名：MyPatientActivity 功 能：我的患者
 */
public class MyPatientActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.titlebar_mypatient)
	private TitleBar_layout titlebar_mypatient;

	@ViewInject(R.id.lv_list_mypatientaty)
	private ListView myPatientListView;

	@ViewInject(R.id.tv_nothing)
	private TextView tv_nothing;

	@ViewInject(R.id.btn_time_mypatient)
	private Button btn_time_mypatient;

	@ViewInject(R.id.btn_nice_mypatient)
	private Button btn_nice_mypatient;

	@ViewInject(R.id.layout_id)
	private RelativeLayout ll_parent_mypatient;

	@ViewInject(R.id.ll_sort_mypatient)
	private LinearLayout ll_sort_mypatient;
	
	@ViewInject(R.id.fl_search_mypatient)
	private FrameLayout fl_search_mypatient;

	private GetMyPatientListDao getMyPatientListDao;

	private List<MyPatient> allPatientList;

	private QuickAdapter<MyPatient> mAdapter;

	private TextView titlebar_tv;

	/**
	 * 0 when the extra is absent; 1 and 2 are the picking modes checked throughout.
	 */
	private int openFlag;

	/**
	 * Order clause passed to queryPatient. onResume reuses it, so a resumed list keeps the chosen
	 * sort, while the first load and the network callback call queryPatient with no argument.
	 */
	private String orderType = "time desc";

	/**
	 * Closeness toggle: true means the next tap sorts by "close desc", false means "close asc".
	 */
	private boolean isNiceDefault = true;

	/**
	 * Time toggle: false means the next tap sorts by "time asc", true means "time desc". Because
	 * it starts false, the first tap gives ascending even though orderType starts as "time desc".
	 */
	private boolean isTimeDefault = false;

	/**
	 * How far the page slid up for the search transition, kept so onActivityResult can slide it
	 * back by the same amount.
	 */
	private float y;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// initView reads openFlag, and initData then uses it to choose the title and list mode, so
		// this order matters.
		initView();
		initData(bundle);
		setUpView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads with the current orderType on return, for example after adding a patient. This
		// is skipped in mode 2, and while no adapter exists, because an empty first load never
		// creates one.
		if (openFlag != 2&&mAdapter != null) {
			allPatientList = getMyPatientListDao.queryPatient(orderType);
			titlebar_mypatient.setTitle("我的患者(" + allPatientList.size() + ")");
			mAdapter.replaceAll(allPatientList);
		}
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_mypatient);
		ViewUtils.inject(this);

		rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();

		if (getIntent() != null) {
			// A missing extra gives 0, the full-list mode.
			openFlag = getIntent().getIntExtra("openFlag", 0);
		}
		btn_nice_mypatient.setOnClickListener(this);
		btn_time_mypatient.setOnClickListener(this);
		
	}

	

	@Override
	public void initData(Bundle bundle) {
		switch (openFlag) {
		case 1:
			titlebar_mypatient.setTitle(R.string.my_patient);
			break;

		case 2:
			titlebar_mypatient.setTitle("分享文章");
			break;
		default:
			// Only the default mode gets the add button and the sort bar; modes 1 and 2 leave both
			// out.
			titlebar_tv = addTitleBarTextView(R.string.add);
			titlebar_mypatient.setTitle(R.string.my_patient);
			titlebar_mypatient.setRightMagin(0, 0, 0, 0);
			titlebar_mypatient.addRightView(titlebar_tv);
			ll_sort_mypatient.setVisibility(View.VISIBLE);
			titlebar_tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent(MyPatientActivity.this,
							AddPatientActivity.class));
					
					String eventId = "my_patient_add";
					// Records the add tap as the analytics event my_patient_add.
					MobclickAgent.onEvent(MyPatientActivity.this, eventId);

				}
			});
			break;
		}
		

		myPatientListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes allPatientList, which every reload reassigns before refreshing
				// the adapter.
				switch (openFlag) {
				case 1:
				case 2:
					Intent data = new Intent();
					data.putExtra("uid", allPatientList.get(position)
							.getFuid());
					// Modes 1 and 2 return the chosen patient's uid to the caller with result code
					// 102.
					setResult(102,
							data);
					finish();
					break;
				default:
					Intent intent = new Intent(mContext,
							PatientInfoActivity.class);
					// In the default mode the whole MyPatient is passed to the detail screen, cast
					// to Serializable.
					intent.putExtra("patientInfo",
							(Serializable) allPatientList.get(position));
					startActivity(intent);
					break;
				}

			}
		});
		getMyPatientListDao = new GetMyPatientListDao(mQueue, mContext);
		getMyPatientListDao
				.setOnQueryAllResultListener(new GetMyPatientListDao.OnQueryAllResultListener() {

					@Override
					public void queryAllResult() {
						// The reload and view changes are posted to the UI thread because they
						// touch views.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// onDestroy nulls the DAO, so a callback that lands after the
								// screen is gone does nothing.
								if (getMyPatientListDao == null) {
									return;
								}
								// The empty-state view is hidden first; if the reloaded list is
								// still empty, setMypatientListAdapter calls initNothingData
								// again.
								tv_nothing.setVisibility(View.GONE);
								allPatientList = getMyPatientListDao
										.queryPatient();
								setMypatientListAdapter(allPatientList);
							}
						});
					}
				});
		// New patients since the last sync are fetched; queryAllResult then shows them.
		getMyPatientListDao.requestInterface();
		// Shows whatever is already stored right away, without waiting for the request.
		allPatientList = getMyPatientListDao.queryPatient();
		setMypatientListAdapter(allPatientList);
	}

	private void setMypatientListAdapter(List<MyPatient> data) {
		if (openFlag != 2) {
			// Mode 2 keeps its share title, so the count is appended only in the other modes; for
			// example, 12 patients add "(12)" to the title.
			titlebar_mypatient.setTitle("我的患者(" + data.size() + ")");
		}
		// An empty list goes to the empty-state view and leaves any existing adapter as it is.
		if (data.size() == 0) {
			initNothingData(R.string.no_patient, R.drawable.no_content,
					tv_nothing);

		} else {
			// The adapter is created once, on the first non-empty list, and later loads only swap
			// its data.
			if (mAdapter == null) {
				mAdapter = initAdapter(allPatientList);
				myPatientListView.setAdapter(mAdapter);
			} else {
				mAdapter.replaceAll(data);
			}
		}
	}

	private QuickAdapter<MyPatient> initAdapter(List<MyPatient> mData) {
		QuickAdapter<MyPatient> mAdapter;

		// Modes 1 and 2 use the compact share-style row with name and avatar; the default row also
		// shows closeness and a time formatted by TimeUtil.getStrTime2.
		if (openFlag == 2 || openFlag == 1) {
			mAdapter = new QuickAdapter<MyPatient>(mContext,
					R.layout.item_share_essay_listview, mData) {

				@SuppressLint("ResourceAsColor")
				@Override
				protected void convert(BaseAdapterHelper helper, MyPatient item) {

					// A non-empty remark replaces the username as the displayed name.
					if (TextUtils.isEmpty(item.getRemark())) {
						helper.setText(R.id.tv_patientname_mpaty,
								item.getUsername());
					} else {
						helper.setText(R.id.tv_patientname_mpaty,
								item.getRemark());
					}

					ImageLoader.getInstance().displayImage(item.getAvater(),
							(ImageView) helper.getView(R.id.head_image),
							ImageLoaderOptions.getDisplayImageOptions());
				}
			};
		} else {
			mAdapter = new QuickAdapter<MyPatient>(mContext,
					R.layout.item_sort_listview, mData) {

				@SuppressLint("ResourceAsColor")
				@Override
				protected void convert(BaseAdapterHelper helper, MyPatient item) {

					if (TextUtils.isEmpty(item.getRemark())) {
						helper.setText(R.id.tv_patientname_mpaty,
								item.getUsername());
					} else {
						helper.setText(R.id.tv_patientname_mpaty,
								item.getRemark());
					}
					helper.setText(R.id.tv_close_mypatient_item,
							item.getClose());
					helper.setText(
							R.id.tv_time_mypatient_item,
							TimeUtil.getStrTime2(item
									.getTime()));

					ImageLoader.getInstance().displayImage(item.getAvater(),
							(ImageView) helper.getView(R.id.head_image),
							ImageLoaderOptions.getDisplayImageOptions());
				}
			};
		}
		return mAdapter;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_time_mypatient:
			// A tap turns the tapped button blue, turns the other grey and resets the other's
			// arrow to the neutral icon.
			btn_nice_mypatient.setTextColor(Color.parseColor("#333333"));
			btn_time_mypatient.setTextColor(Color.parseColor("#007aff"));
			changeBtnDraw(R.drawable.wdhz_px_mr, btn_nice_mypatient);
			// Resets the closeness toggle so the next closeness tap starts at "close desc".
			isNiceDefault = true;
			// Traced from the start: isTimeDefault is false, so the first tap sorts "time asc"
			// with the s icon, the second "time desc" with the x icon, and the taps keep
			// alternating.
			if (isTimeDefault) {
				isTimeDefault = false;
				changeBtnDraw(R.drawable.wdhz_px_x, btn_time_mypatient);
				orderType = "time desc";
				allPatientList = getMyPatientListDao.queryPatient(orderType);
			} else {
				isTimeDefault = true;
				changeBtnDraw(R.drawable.wdhz_px_s, btn_time_mypatient);
				orderType = "time asc";
				allPatientList = getMyPatientListDao.queryPatient(orderType);
			}
			break;
		case R.id.btn_nice_mypatient:
			btn_nice_mypatient.setTextColor(Color.parseColor("#007aff"));
			btn_time_mypatient.setTextColor(Color.parseColor("#333333"));
			changeBtnDraw(R.drawable.wdhz_px_mr, btn_time_mypatient);
			// With isTimeDefault set to true, the next time tap sorts "time desc".
			isTimeDefault = true;
			// isNiceDefault starts true, so the first tap sorts "close desc" with the x icon and
			// the next "close asc" with the s icon.
			if (isNiceDefault) {
				isNiceDefault = false;
				changeBtnDraw(R.drawable.wdhz_px_x, btn_nice_mypatient);
				orderType = "close desc";
				allPatientList = getMyPatientListDao.queryPatient(orderType);
			} else {
				isNiceDefault = true;
				changeBtnDraw(R.drawable.wdhz_px_s, btn_nice_mypatient);
				orderType = "close asc";
				allPatientList = getMyPatientListDao.queryPatient(orderType);
			}
			break;

		default:
			break;
		}
		// 列表为空时还没有创建适配器
		if (mAdapter != null) {
			mAdapter.replaceAll(allPatientList);
		}
	}

	public void changeBtnDraw(int resourcesId, Button btn) {
		// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
		// intrinsic size first. Only the right-hand slot is filled, replacing any icon already
		// there.
		Drawable drawable = getResources().getDrawable(resourcesId);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		btn.setCompoundDrawables(null, null, drawable, null);
	}

	private void setUpView() {
		fl_search_mypatient.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The search box's Y within its parent sets how far the whole page slides up,
				// which brings the search box to the top.
				y = fl_search_mypatient.getY();
				

				TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -y);
				animation.setDuration(500);
				// FillAfter holds the page at its shifted position after the 500 ms slide, so it
				// does not jump back while the search screen opens.
				animation.setFillAfter(true);
				animation.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation arg0) {
					}
					
					@Override
					public void onAnimationRepeat(Animation arg0) {
					}
					
					@Override
					public void onAnimationEnd(Animation arg0) {
						Intent intent = new Intent(mContext,MyPatientSearchActivity.class);
						intent.putExtra("openFlag", openFlag);
						
		
						// The search screen opens only after the slide ends; it receives the same
						// openFlag and answers through request code 1000.
						startActivityForResult(intent, 1000);
						overridePendingTransition(R.anim.animationb, R.anim.animationa);
					}
				});
				ll_parent_mypatient.startAnimation(animation);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any returning result, not only search, slides the page back down from -y over 700 ms,
		// undoing the search transition.
		TranslateAnimation animation = new TranslateAnimation(0, 0, -y, 0);
		animation.setDuration(700);
		animation.setFillAfter(true);
		ll_parent_mypatient.startAnimation(animation);
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// Only resultCode 102 with data is handled. The uid picked in search is passed on to
			// this screen's caller with 102, and this screen also finishes, so a pick made in
			// search closes both screens.
			switch (resultCode) {
			case 102:
				// The target class here is not used for navigation; the Intent only carries the
				// uid as result data.
				Intent intent = new Intent(mContext, EssayDetailActivity.class);
				intent.putExtra("uid", data.getStringExtra("uid"));
				setResult(102, intent);
				finish();
				break;
			}
		}
	}
	
	@Override
	public <T> void jumpActivity(Context context, Class<T> tclass) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (allPatientList != null) {
			allPatientList = null;
		}
		// The null check in the network callback depends on this reference being cleared.
		if (getMyPatientListDao != null) {
			getMyPatientListDao = null;
		}
	}

}
