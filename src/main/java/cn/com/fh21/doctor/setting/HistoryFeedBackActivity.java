/*
 * Shows the user's past feedback with any replies. onStart requests the list with code 207 each
 * time the screen becomes visible. MyHandle fills the list on that code or shows the empty view,
 * and on code 1000 it may switch to the server-error or no-network view. The list and three
 * placeholder views share the screen, and getData and the handler switch them so one shows at a
 * time; tapping the server-error or no-network view requests again.
 */
package cn.com.fh21.doctor.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fh21.doctor.DoctorApplication;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.handler.BaseHandler;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.model.bean.FeedBackInfo;
import cn.com.fh21.doctor.model.bean.Feedback;
import cn.com.fh21.doctor.sevice.DoctorFactoty;
import cn.com.fh21.doctor.sevice.Params;
import cn.com.fh21.doctor.thirdapi.MyRequestFilter;
import cn.com.fh21.doctor.thirdapi.volley.RequestQueue;
import cn.com.fh21.doctor.thirdapi.volley.toolbox.Volley;
import cn.com.fh21.doctor.utils.L;
import cn.com.fh21.doctor.utils.NetworkUtils;
import cn.com.fh21.doctor.view.ProgressDialogFlower;
import cn.com.fh21.doctor.view.TitleBar_layout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 历史反馈
 */
@ContentView(R.layout.check_feedback)
public class HistoryFeedBackActivity extends Activity implements
		OnClickListener {
	/**
	 * Tag for the L.e log calls.
	 */
	private final String TAG="HistoryFeedBackActivity";
	@ViewInject(R.id.check_feedback_listview)
	private ListView listView;

	/**
	 * Placeholders for no network, server error and no content, looked up in initTitle.
	 */
	private View noNetView,noService,noContentView;
	private RequestQueue mQueue = null;
	private Dialog progressDialog;
	/**
	 * Built once in onCreate and reused for every request, including retries from onClick.
	 */
	private MyHandle handler;
	/**
	 * Last reply received; setFeedBackAdater reads its list.
	 */
	private Feedback feedBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
		mQueue = Volley.newRequestQueue(getApplicationContext());
		initTitle();

		progressDialog = ProgressDialogFlower.createProgressDialog(this, 1,
				R.drawable.flower, false);
		// Comes after the dialog, because the handler is given it together with the list view.
		handler = new MyHandle(this, listView, progressDialog, true);
		
		DoctorApplication appUtil=DoctorApplication.getInstance();
		appUtil.activities.add(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mQueue != null) {
			mQueue.stop();
		}
		DoctorApplication appUtil=DoctorApplication.getInstance();
		appUtil.activities.remove(this);
		
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Loading here rather than in onCreate reloads the list each time the screen returns to
		// view, which also re-sends a request onStop cancelled.
		getData();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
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
	/**
	 * 获取数据
	 */
	private void getData() {
		if (NetworkUtils.isConnectInternet(this)) {
			// The list is made visible before the reply, so a non-empty reply only needs an
			// adapter.
			listView.setVisibility(View.VISIBLE);
			noNetView.setVisibility(View.GONE);
			noContentView.setVisibility(View.GONE);
			noService.setVisibility(View.GONE);
			progressDialog.show();
			// Both filter parameters are sent as empty strings; 207 routes the reply in MyHandle.
			DoctorFactoty.doctorUrlMethod(mQueue, this, HttpUrlComm.url_getfeedback,
					new Params(this).getFeedback("", ""), handler, 207);
		} else {
			noContentView.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			noService.setVisibility(View.GONE);
			noNetView.setVisibility(View.VISIBLE);
			
		}
	}
	/**
	 * 给适配器数据
	 */
	private void setFeedBackAdater(){
		// A new adapter on each load replaces the previous rows.
		HistoryAdapter adapter=new HistoryAdapter(feedBack.getFeedback());
		listView.setAdapter(adapter);
	}
	@Override
	protected void onStop() {
		super.onStop();
		if (mQueue != null) {
			// Anything cancelled here is requested again by getData in onStart.
			mQueue.cancelAll(new MyRequestFilter());
		}
	}

	/**
	 * 标题设置
	 */
	private void initTitle() {
		TitleBar_layout titleLayout = (TitleBar_layout) findViewById(R.id.check_feedback_title);
		titleLayout.setTitle("历史反馈");
		// Placeholders are found here, so initTitle must run before onStart calls getData.
		noContentView=findViewById(R.id.check_feedback_nocontent_item);
		noNetView = findViewById(R.id.check_feedback_unnet_item);
		noService=findViewById(R.id.check_feedback_server_item);
		noNetView.setOnClickListener(this);
		noService.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both placeholder taps simply retry the whole load.
		case R.id.check_feedback_server_item:
			
			L.e(TAG, "历史反馈服务器返回异常");
			getData();
			break;
		case R.id.check_feedback_unnet_item:
			L.e(TAG, "历史反馈无网络");
			getData();
			break;
		default:
			break;
		}

	}
	
	/**
	 *适配器
	 *
	 */
	class HistoryAdapter extends BaseAdapter{
		List<FeedBackInfo> infoList;
		public HistoryAdapter(List<FeedBackInfo> infoList){
			this.infoList=infoList;
		}
		@Override
		public int getCount() {
			return infoList.size();
		}

		@Override
		public Object getItem(int position) {
			return infoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView==null){
				holder=new ViewHolder();
				convertView=LayoutInflater.from(HistoryFeedBackActivity.this).inflate(R.layout.check_item,null);
				holder.customText=(TextView)convertView.findViewById(R.id.check_item_yonghu);
				holder.feedTypeText=(TextView)convertView.findViewById(R.id.check_item_xiangguan);
				holder.feedTimeText=(TextView)convertView.findViewById(R.id.check_item_time);
				holder.waitImg=(ImageView)convertView.findViewById(R.id.check_item_dengdai);
				holder.serviceImg=(ImageView)convertView.findViewById(R.id.check_item_yishengtouxiang);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
			// Looked up on every call instead of being stored when the row is first inflated.
			holder.serviceText=(TextView)convertView.findViewById(R.id.check_item_yisheng);
			FeedBackInfo info=infoList.get(position);
			holder.feedTypeText.setText(info.getType());
			holder.customText.setText(info.getContent());
			String serviceStr=info.getReplay();
			// No reply yet: the reply text and its icon are hidden and the waiting icon shows in
			// their place.
			if(TextUtils.isEmpty(serviceStr)){
				holder.serviceText.setVisibility(View.GONE);
				holder.serviceImg.setVisibility(View.GONE);
				holder.waitImg.setVisibility(View.VISIBLE);
			}else{
				holder.serviceText.setVisibility(View.VISIBLE);
				holder.serviceImg.setVisibility(View.VISIBLE);
				holder.serviceText.setText(serviceStr);
				holder.waitImg.setVisibility(View.GONE);
			}
			// 时间为秒，转换为毫秒
			Long timeLong =Long.valueOf(info.getTime());
			Calendar clendar=Calendar.getInstance();
			clendar.setTimeInMillis(timeLong*1000L);
			// A new formatter is created for each row as it is drawn.
			SimpleDateFormat formate = new SimpleDateFormat("yyyy-MM-dd");
			
			String formatStr = formate.format(clendar.getTime());
			
			holder.feedTimeText.setText(formatStr);
			return convertView;
		}
		class ViewHolder{
			TextView customText;
			TextView serviceText;
			TextView feedTypeText;
			TextView feedTimeText;
			ImageView waitImg;
			ImageView serviceImg;
		}
	}
	/**
	 *handler
	 */
	class MyHandle extends BaseHandler{

		public MyHandle(Context context, View view, Dialog progressDialog,
				boolean progressDialogb) {
			super(context, view, progressDialog, progressDialogb);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 207:

				// Dismissed before the result is read, so the dialog closes even for an empty
				// list.
				HistoryFeedBackActivity.this.progressDialog.dismiss();
				feedBack=(Feedback)msg.getData().getSerializable("result");
				// An empty list shows the no-content view and hides the list and the other
				// placeholders.
				if(feedBack.getFeedback().size()<=0){//没有数据
					listView.setVisibility(View.GONE);
					noNetView.setVisibility(View.GONE);
					noService.setVisibility(View.GONE);
					noContentView.setVisibility(View.VISIBLE);
				}else{
					// The list is still visible from getData, so only its adapter changes.
					setFeedBackAdater();
				}
				
				
				break;
			// 1000 carries an error code under "resultno", which may be null. "1001" shows
			// the server-error view and "1002" the no-network view. Any other code leaves the
			// visible, empty list that getData set.
			case 1000:

				HistoryFeedBackActivity.this.progressDialog.dismiss();
				String result=msg.getData().getString("resultno");
				if("1001".equals(result)){
					noContentView.setVisibility(View.GONE);
					listView.setVisibility(View.GONE);
					noService.setVisibility(View.VISIBLE);
					noNetView.setVisibility(View.GONE);
				}else if("1002".equals(result)){
					noContentView.setVisibility(View.GONE);
					listView.setVisibility(View.GONE);
					noService.setVisibility(View.GONE);
					noNetView.setVisibility(View.VISIBLE);
				}
				break;

			default:
				break;
			}
		}
	}

}
