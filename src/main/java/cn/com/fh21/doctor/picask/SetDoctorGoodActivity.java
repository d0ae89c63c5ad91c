/*
 * Lets a doctor choose up to five specialty categories from a server-loaded grid and save them.
 * Loading the activity (or reconnecting) sends request 308, and saving sends request 309, both
 * through DoctorFactoty. MyHandler receives the replies: a 308 reply fills showList, selectedList
 * and tempList, then binds the grid. The grid's tap handler and the "all" label change the isCheck
 * flags and selectedList in step. On cancel or back, the current selection is compared with the
 * loaded one to decide between leaving at once and asking first.
 */
package cn.com.fh21.doctor.picask;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.DoctorApplication;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.bean.Captchar;
import cn.com.fh21.doctor.base.handler.BaseHandler;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.model.bean.ShowDoctorGood;
import cn.com.fh21.doctor.model.bean.ShowDoctorGoodCategory;
import cn.com.fh21.doctor.sevice.DoctorFactoty;
import cn.com.fh21.doctor.sevice.Params;
import cn.com.fh21.doctor.thirdapi.MyRequestFilter;
import cn.com.fh21.doctor.thirdapi.volley.RequestQueue;
import cn.com.fh21.doctor.thirdapi.volley.toolbox.Volley;
import cn.com.fh21.doctor.utils.NetworkUtils;
import cn.com.fh21.doctor.view.MyAlertDialog;
import cn.com.fh21.doctor.view.ProgressDialogFlower;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 设置擅长
 */
@ContentView(R.layout.activity_setdoctorgood)
@SuppressLint("HandlerLeak")
public class SetDoctorGoodActivity extends Activity {
	@ViewInject(R.id.gv_setdoctorgood_show)
	private GridView gv_setdoctorgood_show;
	@ViewInject(R.id.tv_all_category)
	private TextView tv_all_category;
	/**
	 * Ids that were checked when the list loaded, kept as the baseline for detecting edits on
	 * exit.
	 */
	private List<String> tempList = new ArrayList<String>();
	/**
	 * Ids currently checked, kept in step with each category's isCheck flag. Its size caps the
	 * selection at five.
	 */
	private List<String> selectedList = new ArrayList<String>();
	/**
	 * All categories shown in the grid. The adapter holds this same list object, so clearing and
	 * refilling it, rather than replacing it, keeps notifyDataSetChanged working.
	 */
	private List<ShowDoctorGoodCategory> showList = new ArrayList<ShowDoctorGoodCategory>();
	@ViewInject(R.id.btn_save)
	private Button btn_save;
	@ViewInject(R.id.ll_reconnect)
	private LinearLayout ll_reconnect;
	private Params parmas;
	private BaseHandler mHandler;
	private SetDoctorGoodAdapter mShowDoctorGoodAdapter;
	/**
	 * isFirst turns false once a non-empty category list has arrived, so reconnect redraws the
	 * grid instead of reloading it.
	 */
	private boolean isAll, isFirst = true;
	private Dialog progressDialog;
	private RelativeLayout progress;
	private RequestQueue mQueue = null; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before the layout is set, which ViewUtils.inject does from the @ContentView
		// annotation.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉程序名称
		ViewUtils.inject(this);
		parmas = new Params(this);
		mHandler = new MyHandler(this, progressDialog);
		mQueue = Volley.newRequestQueue(getApplicationContext());
		// Saving stays unavailable until a load reply with resultno "0" enables it in MyHandler.
		btn_save.setEnabled(false);
		btn_save.setVisibility(View.INVISIBLE);
		
		progress = (RelativeLayout) this.findViewById(R.id.progress);
		progressDialog = ProgressDialogFlower.createProgressDialog(this,
				1, R.drawable.flower, false);
		if (NetworkUtils.isConnectInternet(this)) {
			initData();
		} else {
			progress.setVisibility(View.GONE);
			ll_reconnect.setVisibility(View.VISIBLE);
		}
		ll_reconnect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkUtils.isConnectInternet(getApplicationContext()) == true) {
					ll_reconnect.setVisibility(View.GONE);
					// Before any categories have loaded, reconnect fetches them; afterwards it
					// only re-enables save and redraws the loaded list.
					if (isFirst) {
						initData();
					} else {
						btn_save.setEnabled(true);
						btn_save.setVisibility(View.VISIBLE);
						initShowData();
					}
				} else {
					Toast.makeText(getApplicationContext(), "网络不给力",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		gv_setdoctorgood_show
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						ShowDoctorGoodCategory doctorGoodCategory = showList
								.get(position);
						// 最多可选五个，已满时只允许取消选中
						if (selectedList.size() < 5) {
							if ("0".equals(doctorGoodCategory.getIsCheck())) {
								doctorGoodCategory.setIsCheck("1");
								selectedList.add(doctorGoodCategory.getId());
							} else if ("1".equals(doctorGoodCategory
									.getIsCheck())) {
								doctorGoodCategory.setIsCheck("0");
								// getId returns a String here, so this is remove(Object), which
								// drops the id itself rather than an index.
								selectedList.remove(doctorGoodCategory.getId());
							}
						} else {
							if (!"1".equals(doctorGoodCategory.getIsCheck())) {
								Toast.makeText(getApplicationContext(),
										"最多添加五个", Toast.LENGTH_SHORT).show();
								return;
							} else {
								doctorGoodCategory.setIsCheck("0");
								selectedList.remove(doctorGoodCategory.getId());
							}
						}

						// An empty selection is shown as "all categories" by styling the label as
						// selected.
						if (selectedList.size() == 0) {
							isAll = true;
							tv_all_category.setBackgroundResource(R.drawable.yjfklx_bg);
							tv_all_category.setTextColor(getResources().getColor(R.color.setdoctorgood_selected));
						} else {
							isAll = false;
							tv_all_category.setBackgroundResource(R.drawable.yjfk_bg_b);
							tv_all_category.setTextColor(Color.BLACK);
						}
						mShowDoctorGoodAdapter.notifyDataSetChanged();
					}
				});

		tv_all_category.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mShowDoctorGoodAdapter != null) {
					// When something is selected, every flag is reset to "0" and the selection
					// emptied, and the label gets the selected style. Otherwise the label is set
					// back to the unselected style.
					if (!isAll) {
						selectedList.clear();
						int count = showList.size();
						for (int i = 0; i < count; i++) {
							if ("1".equals(showList.get(i).getIsCheck())) {
								showList.get(i).setIsCheck("0");
							}
						}
						tv_all_category.setBackgroundResource(R.drawable.yjfklx_bg);
						tv_all_category.setTextColor(getResources().getColor(R.color.setdoctorgood_selected));
							
					}else {
						isAll = false;
						tv_all_category.setBackgroundResource(R.drawable.yjfk_bg_b);
						tv_all_category.setTextColor(Color.BLACK);
					}
					mShowDoctorGoodAdapter.notifyDataSetChanged();
				}
			}
		});

		// 把Activity 加到多个Actitvity的集合中
		DoctorApplication appUtil = DoctorApplication.getInstance();
		// Registers with the application-wide activity list; onDestroy removes it again.
		appUtil.activities.add(this);
	}


	@Override
	protected void onDestroy() {
		progress.setVisibility(View.GONE);
		super.onDestroy();
		if (mQueue != null) {
			mQueue.stop();
		}
		DoctorApplication appUtil = DoctorApplication.getInstance();
		appUtil.activities.remove(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		if(mQueue!=null){
			// Cancels queued requests that MyRequestFilter matches once the screen is no longer
			// visible.
			mQueue.cancelAll(new MyRequestFilter());
		}
		onTrimMemory(5);
	}
	
	

	/**
	 * Turns network replies into UI updates. The what code matches the tag passed to
	 * DoctorFactoty: 308 for the load and 309 for the save.
	 */
	class MyHandler extends BaseHandler {

		public MyHandler(Context context) {
			super(context);
		}

		public MyHandler(Context context, Dialog progressDialog) {
			super(context, progressDialog);
		}

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			switch (msg.what) {
			case 308:
				ShowDoctorGood doctorGood = (ShowDoctorGood) msg.getData()
						.getSerializable("result");
				// The result number kept here decides below whether the reconnect view or the save
				// button is shown.
				resultno = msg.getData().getString("resultno");
				processData(doctorGood);
				break;
			case 309:
				Captchar sucecess = (Captchar) msg.getData().getSerializable(
						"result");
				if ("0".equals(sucecess.getErrno())) {
					Toast.makeText(SetDoctorGoodActivity.this, "保存成功",
							Toast.LENGTH_SHORT).show();
					// Closes the screen 200 ms after the success toast.
					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							SetDoctorGoodActivity.this.finish();
						}
					}, 200);
				} else {
					Toast.makeText(SetDoctorGoodActivity.this, "保存失败",
							Toast.LENGTH_SHORT).show();
				}
				break;
			default :
				break;
			}

			// Runs for every message, whichever case matched. It hides both progress indicators,
			// then either shows reconnect and clears the grid's child views, or enables save.
			progressDialog.dismiss();
			progress.setVisibility(View.GONE);
			if (!resultno.equals("0")) {
				ll_reconnect.setVisibility(View.VISIBLE);
				if (gv_setdoctorgood_show != null) {
					gv_setdoctorgood_show.removeAllViewsInLayout();
				}
				btn_save.setVisibility(View.INVISIBLE);
			} else {
				ll_reconnect.setVisibility(View.GONE);
				btn_save.setEnabled(true);
				btn_save.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Requests the doctor's categories with only the common parameters, and the reply arrives in
	 * MyHandler as what 308.
	 */
	private void initData() {
		progress.setVisibility(View.VISIBLE);
		DoctorFactoty.doctorUrlMethod(
				mQueue,
				this,
				HttpUrlComm.url_getdoctorgood,
				new Params(getApplicationContext())
						.getCommonParmas(new HashMap<String, String>()),
				mHandler, 308);
	}

	private void processData(ShowDoctorGood doctorGood) {
		// An empty category list changes nothing, so isFirst stays true and a later reconnect
		// retries the load.
		if (doctorGood.getCategory().size() > 0) {
			isFirst = false;
			showList.clear();
			selectedList.clear();
			for (ShowDoctorGoodCategory category : doctorGood.getCategory()) {
				// Items already flagged "1" go into both the live selection and the baseline.
				if ("1".equals(category.getIsCheck())) {
					selectedList.add(category.getId());
					tempList.add(category.getId());
				}
				showList.add(category);
			}

			initShowData();
		}
	}

	/**
	 * Creates and binds the adapter on first use. Later calls only refresh it, since it already
	 * holds showList.
	 */
	private void initShowData() {
		if (selectedList.size() == 0) {
			tv_all_category.setBackgroundResource(R.drawable.yjfklx_bg);
			tv_all_category.setTextColor(getResources().getColor(R.color.setdoctorgood_selected));
		}
		if (mShowDoctorGoodAdapter == null) {
			mShowDoctorGoodAdapter = new SetDoctorGoodAdapter(showList);
			gv_setdoctorgood_show.setAdapter(mShowDoctorGoodAdapter);
		} else {
			mShowDoctorGoodAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * With no network, hides save and shows reconnect instead of sending the request.
	 */
	@OnClick(R.id.btn_save)
	public void saveDoctorGood(View v) {
		if (!NetworkUtils.isConnectInternet(this)) {
			btn_save.setEnabled(false);
			btn_save.setVisibility(View.INVISIBLE);
			ll_reconnect.setVisibility(View.VISIBLE);
			return;
		}
		progressDialog.show();
		// The ids go as the list's string form, for example "[3, 7]", and the reply arrives as
		// what 309.
		DoctorFactoty.doctorUrlMethod(mQueue, this,
				HttpUrlComm.url_setdoctorgood,
				parmas.setDoctorGoodParmas(selectedList.toString()), mHandler,
				309);
	}

	@OnClick(R.id.tv_cancel)
	public void cancelSetDoctorGood(View v) {
		doctorGoodisChangeOrNo();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here, so the change check below replaces the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doctorGoodisChangeOrNo();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void doctorGoodisChangeOrNo() {
		int tSize = tempList.size();
		int sSize = selectedList.size();
		// Equal sizes plus containsAll treats order as irrelevant. Example: a baseline of [3, 7]
		// and a selection of [7, 3] count as unchanged, so the screen returns RESULT_CANCELED (0)
		// with isRefresh false. A selection of [3] opens the confirmation dialog instead.
		if (tSize == sSize && tempList.containsAll(selectedList)) {
			Intent intent = new Intent();
			intent.putExtra("isRefresh", false);
			setResult(0, intent);
			finish();
		}else {
			showMyDialog();
		}
		
	}
	
	private void showMyDialog() {
		final MyAlertDialog myDialog = new MyAlertDialog(SetDoctorGoodActivity.this,
				0, "取消编辑", "继续编辑",true);
		myDialog.setTitle("");
		myDialog.setMessage("确定取消本次编辑？");
		// "Cancel editing" closes the screen without setting a result. "Continue editing" only
		// dismisses the dialog.
		myDialog.setPositiveButton("取消编辑",new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SetDoctorGoodActivity.this.finish();
				myDialog.dismiss();
			}
		});	
		myDialog.setNegativeButton("继续编辑",new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});	
	}

	/**
	 * Displays one text cell per category, styled by its isCheck flag.
	 */
	class SetDoctorGoodAdapter extends BaseAdapter {
		List<ShowDoctorGoodCategory> list;

		public SetDoctorGoodAdapter(List<ShowDoctorGoodCategory> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return this.list.size();
		}

		@Override
		public Object getItem(int position) {
			return this.list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, since categories have no numeric key here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			ShowDoctorGoodCategory doctorGoodCategory = list.get(position);
			// Inflates a view only when none is recycled, and caches its TextView in a ViewHolder
			// tag.
			if (convertView == null) {
				convertView = View.inflate(SetDoctorGoodActivity.this,
						R.layout.item_setdoctorgood, null);
				holder = new ViewHolder();
				holder.tv_item_setdoctorgood = (TextView) convertView
						.findViewById(R.id.tv_item_setdoctorgood);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_item_setdoctorgood.setText(doctorGoodCategory.getName());
			// Only "0" and "1" set a style, so any other value leaves a recycled view with its
			// previous look.
			if ("0".equals(doctorGoodCategory.getIsCheck())) {
				holder.tv_item_setdoctorgood
						.setBackgroundResource(R.drawable.yjfk_bg_b);
				holder.tv_item_setdoctorgood.setTextColor(Color.BLACK);
			}
			if ("1".equals(doctorGoodCategory.getIsCheck())) {
				holder.tv_item_setdoctorgood
						.setBackgroundResource(R.drawable.yjfklx_bg);
				holder.tv_item_setdoctorgood.setTextColor(getResources().getColor(R.color.setdoctorgood_selected));
			}
			return convertView;
		}
	}

	class ViewHolder {
		TextView tv_item_setdoctorgood;
	}
}
