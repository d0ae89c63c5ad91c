/*
 * Shows a grid of professional titles fetched from the server, lets the user pick one, and hands
 * the choice back to the calling activity. onCreate inflates and injects the views, then initData
 * either requests the list through this activity's Volley queue with message code 404 or shows the
 * offline panel. MyHandler receives the list, builds the adapter and preselects the entry whose
 * name matches the incoming "holderofanoffice" extra. The current choice lives in chooseMap under
 * the key "1", and the adapter reads it to highlight that cell. Leaving through the title-bar back
 * button or the back key puts the chosen name and id into the result Intent before finishing.
 */
package cn.com.fh21.doctor.usercenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.DoctorApplication;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.handler.BaseHandler;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.model.bean.HolderOfOfficeInfo;
import cn.com.fh21.doctor.model.bean.Holderofanoffice;
import cn.com.fh21.doctor.sevice.DoctorFactoty;
import cn.com.fh21.doctor.sevice.Params;
import cn.com.fh21.doctor.thirdapi.MyRequestFilter;
import cn.com.fh21.doctor.thirdapi.volley.RequestQueue;
import cn.com.fh21.doctor.thirdapi.volley.toolbox.Volley;
import cn.com.fh21.doctor.utils.NetworkUtils;
import cn.com.fh21.doctor.view.MyToast;
import cn.com.fh21.doctor.view.TitleBar_layout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseProfessionTitleActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Holds the selected title under the key "1". Every writer clears the map before putting, so
	 * it has zero or one entry, and all readers look only at that key.
	 */
	private Map<String, Holderofanoffice> chooseMap;
	private Intent data;
	@ViewInject(R.id.title_bar)
	private TitleBar_layout bar_layout;// 标题
	@ViewInject(R.id.progress)
	private RelativeLayout progress;// 加载框
	@ViewInject(R.id.server_busy)
	private RelativeLayout server_busy;// 服务器繁忙
	@ViewInject(R.id.professional_gridView)
	private GridView gridView;
	@ViewInject(R.id.unnet)
	private RelativeLayout unnet;
	private List<Holderofanoffice> holderofanoffices;
	private ChooseProfessionTitleAdpater adapter;
	private HolderOfOfficeInfo holderOfOfficeInfo;
	/**
	 * Title name passed in by the caller. It is compared by equals against each fetched title's
	 * name to preselect a cell, and stays null when the Intent has no extras.
	 */
	private String holderofanoffice_in;
	/**
	 * One queue per activity: created in initView, cancelled by filter in onStop and stopped in
	 * onDestroy.
	 */
	private RequestQueue mQueue = null;
	protected static final String TAG = "ChooseProfessionTitleActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	private void initView() {
		// requestWindowFeature must come before setContentView or Android throws. ViewUtils.inject
		// then fills the @ViewInject fields, which is why initData can only run after initView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_professiontitle);
		ViewUtils.inject(this);
		chooseMap = new HashMap<String, Holderofanoffice>();
		mQueue = Volley.newRequestQueue(getApplicationContext());
	}

	private void initData() {
		bar_layout.setTitle("选择职称");
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			holderofanoffice_in = bundle.getString("holderofanoffice");
		}
		if (NetworkUtils.isConnectInternet(this)) {
			getData();
		} else {
			progress.setVisibility(View.GONE);
			unnet.setVisibility(View.VISIBLE);
		}
		unnet.setOnClickListener(this);
		DoctorApplication appUtil = DoctorApplication.getInstance();
		// Registers this screen in the application's activity list; onDestroy removes it again.
		appUtil.activities.add(this);
	}

	private void getData() {
		Handler handler = new MyHandler(this, null);
		// The 404 here is the message code that MyHandler matches in its switch, not an HTTP
		// status. The request carries only the common parameters, built from an empty map.
		DoctorFactoty.doctorUrlMethod(mQueue, this,
				HttpUrlComm.url_getholderofoffic,
				new Params(getApplicationContext()).getCommonParmas(new HashMap<String, String>()), handler,
				404);
		// The back listener is attached inside getData, so it is set once a request starts and is
		// replaced on each retry.
		bar_layout.getBack().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backProfessionTitle();
			}
		});
	}

	private void backProfessionTitle() {
		data = new Intent();
		// With nothing selected, no result is set before finishing. A chosen title is returned
		// under RESULT_CANCELED, so callers have to read the extras rather than test for
		// RESULT_OK.
		if (chooseMap.size() != 0) {
			String holderofanoffice = chooseMap.get("1").getHolderofanoffice();
			String holderofanoffice_id = chooseMap.get("1").getId();
			data.putExtra("holderofanoffice", holderofanoffice);
			data.putExtra("holderofanoffice_id", holderofanoffice_id);
			setResult(RESULT_CANCELED, data);
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (NetworkUtils.isConnectInternet(this)) {
				backProfessionTitle();
			} else {
				finish();
			}

		}
		// Returns false without calling super, so the back key is handled only here. When offline,
		// the screen finishes without returning a selection.
		return false;
	}

	@SuppressLint("HandlerLeak")
	public class MyHandler extends BaseHandler {

		public MyHandler(Context context, Dialog progressDialog) {
			super(context, progressDialog);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 404:// 获取职称列表
				holderOfOfficeInfo = (HolderOfOfficeInfo) msg.getData()
						.getSerializable("result");
				// Must run before the loop, because it assigns holderofanoffices and adapter, both
				// of which the loop uses.
				initGridViewData();
				progress.setVisibility(View.GONE);
				// Scans every title; if several carry the incoming name, the last match wins
				// because each match clears the map first.
				for (int n = 0; n < holderofanoffices.size(); n++) {
					if (holderofanoffice_in != null
							&& holderofanoffice_in.equals(holderofanoffices.get(n)
							.getHolderofanoffice())) {
						chooseMap.clear();
						chooseMap.put("1", holderofanoffices.get(n));
						adapter.notifyDataSetChanged();
					}
				}
				break;
			default:
				break;
			}
			// resultno comes from BaseHandler and is checked after the switch for every message:
			// "1002" shows the offline panel with a retry listener, and "1001" shows the
			// server-busy panel.
			if ("1002".equals(resultno)) {
				progress.setVisibility(View.GONE);
				unnet.setVisibility(View.VISIBLE);
				unnet.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (NetworkUtils.isConnectInternet(ChooseProfessionTitleActivity.this)) {
							unnet.setVisibility(View.GONE);
							progress.setVisibility(View.VISIBLE);
							getData();
						} else {
							MyToast.makeText(getApplicationContext(),
									"网络不给力",
									Toast.LENGTH_SHORT).show();
						}

					}
				});
			} else if ("1001".equals(resultno)) {
				progress.setVisibility(View.GONE);
				server_busy.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 初始化Gridview数据
	 */
	public void initGridViewData() {
		holderofanoffices = holderOfOfficeInfo.getHolderofanoffice();
		adapter = new ChooseProfessionTitleAdpater(this, holderofanoffices);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				chooseMap.clear();
				// Reads the clicked item from holderOfOfficeInfo's list, which is the same list
				// the adapter was built on, so the position lines up with the grid.
				chooseMap.put("1", holderOfOfficeInfo.getHolderofanoffice()
						.get(position));
				// Redrawing every cell removes the old highlight, because getView compares each
				// row against the single entry in the map.
				adapter.notifyDataSetChanged();
			}
		});
	}

	class ChooseProfessionTitleAdpater extends BaseAdapter {
		private Context context;
		private List<Holderofanoffice> list;

		public ChooseProfessionTitleAdpater(Context context,
				List<Holderofanoffice> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textView = null;
			Holderofanoffice info = list.get(position);
			// Row recycling: on first inflate the TextView is stored as the view's tag, so reused
			// rows fetch it back from the tag without another findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.professiontitle_type, null);
				textView = (TextView) convertView
						.findViewById(R.id.tv_professiontal);
				convertView.setTag(textView);
			} else {
				textView = (TextView) convertView.getTag();
			}
			String holderofanoffice = info.getHolderofanoffice();
			textView.setText(holderofanoffice);
			// Selection is decided by Holderofanoffice.equals against the map's entry. Both
			// branches set the background and the colour, because a recycled row may still carry
			// the other style.
			if (chooseMap.containsKey("1")
					&& info.equals((chooseMap.get("1")))) {
				textView.setBackgroundResource(R.drawable.xzzz_bj_2);
				textView.setTextColor(getResources().getColor(R.color.white));
			} else {
				textView.setBackgroundResource(R.drawable.xzzc_bj_1);
				textView.setTextColor(getResources().getColor(R.color.gray));
			}
			return textView;

		}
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
	protected void onStop() {
		super.onStop();
		// Cancel all request with relevant tag
		if (mQueue != null) {
			mQueue.cancelAll(new MyRequestFilter());
		}
		// Asks for a moderate trim on every stop, right after pending requests are cancelled.
		onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.unnet:
			// Retry: when connected, hides the offline panel, shows the spinner and requests
			// again; otherwise shows a short toast.
			if (NetworkUtils.isConnectInternet(this)) {
				unnet.setVisibility(View.GONE);
				progress.setVisibility(View.VISIBLE);
				getData();
			} else {
				MyToast.makeText(getApplicationContext(), "网络不给力",
						Toast.LENGTH_SHORT).show();
			}

			break;

		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stop all requests in the queue, so any callback with in request lifeCycle
		// could be canceled.
		if (mQueue != null) {
			mQueue.stop();
		}
		DoctorApplication appUtil = DoctorApplication.getInstance();
		appUtil.activities.remove(this);
	}
}
