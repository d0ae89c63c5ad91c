/*
 * Lets the user pick one feedback type from a grid, write 5 to 500 characters of feedback with an
 * optional contact, and send it. onCreate requests the type list with message code 209, and
 * MyHandle stores that reply in feedBackType and builds the grid from it. A grid click stores the
 * chosen type under key "1" in chooseMap, which the adapter reads to highlight a cell, the text
 * watcher reads to enable submit, and submitBtn reads for the type id. The submit request uses
 * code 310, and its reply opens the history screen. One progress dialog covers both requests, and
 * onRestart checks whether it is still showing to tell that a request was interrupted.
 */
package cn.com.fh21.doctor.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.DoctorApplication;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.handler.BaseHandler;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.model.bean.FeedBackType;
import cn.com.fh21.doctor.model.bean.FeedBackTypeInfo;
import cn.com.fh21.doctor.sevice.DoctorFactoty;
import cn.com.fh21.doctor.sevice.Params;
import cn.com.fh21.doctor.thirdapi.MyRequestFilter;
import cn.com.fh21.doctor.thirdapi.volley.RequestQueue;
import cn.com.fh21.doctor.thirdapi.volley.toolbox.Volley;
import cn.com.fh21.doctor.utils.DisplayUtil;
import cn.com.fh21.doctor.utils.L;
import cn.com.fh21.doctor.utils.NetworkUtils;
import cn.com.fh21.doctor.utils.ResourceUtils;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;
import cn.com.fh21.doctor.view.ClearEditText;
import cn.com.fh21.doctor.view.MyGridView;
import cn.com.fh21.doctor.view.ProgressDialogFlower;
import cn.com.fh21.doctor.view.TitleBar_layout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 意见反馈页面
 */
@ContentView(R.layout.feedback_main)
public class FeedBackActivity extends Activity implements OnClickListener {
	/**
	 * Tag for the L.e log calls in this class and its inner handler.
	 */
	private final String TAG="FeedBackActivity";
	//反馈类型gridview控件
	@ViewInject(R.id.feedback_main_gridView)
	private MyGridView gridView;
	//联系方式编辑框
	@ViewInject(R.id.feedback_main_contactEdit)
	private ClearEditText phoneEdit;
	//投诉建议编辑框
	@ViewInject(R.id.feedback_main_inputSuggestionEdit)
	private EditText contentEdit;
	//提交按钮
	@ViewInject(R.id.feedback_main_submitBtn)
	private Button submitBtn;
	//volley
	private RequestQueue mQueue=null;
	//数据对象
	private FeedBackType feedBackType;
	//反馈选中内容
	private Map<String,FeedBackTypeInfo> chooseMap;
	//菊花
	private Dialog progressFlowerDialog;
	//键盘类
	private InputMethodManager manager;
	//历史反馈控件
	private TextView historyText;
	
	/**
	 * Registered with this activity as click listener in onCreate, so a tap on the page hides the
	 * soft keyboard.
	 */
	@ViewInject(R.id.feedBack_scrollView)
	private ScrollView scrollView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before ViewUtils.inject, which sets the @ContentView layout and fills the
		// @ViewInject fields; Android rejects a window feature requested after the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
		// One queue serves both the type request and the submit; onStop cancels its matching
		// requests and onDestroy stops it.
		mQueue = Volley.newRequestQueue(getApplicationContext());
		
		// Shown by getFeedBackType and submitBtn and dismissed in MyHandle, so while it shows a
		// request is pending.
		progressFlowerDialog=ProgressDialogFlower.createProgressDialog(this,1,R.drawable.flower,false);
		manager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		initTitle();
		// Created before getFeedBackType runs, because the grid built from its reply reads and
		// writes this map.
		chooseMap=new HashMap<String, FeedBackTypeInfo>();
		initSubmit();
		scrollView.setOnClickListener(this);
		// Runs last, once the dialog, queue and map it relies on exist.
		getFeedBackType();
		
		DoctorApplication appUtil=DoctorApplication.getInstance();
		// Added to the application's activity list here and removed in onDestroy.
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
	/**
	 * 标题
	 */
	private void initTitle() {
		TitleBar_layout titleLayout = (TitleBar_layout) findViewById(R.id.feedback_titlebar);
		titleLayout.setTitle("意见反馈");
		historyText =new TextView(this);
		historyText.setText("历史反馈");
		historyText.setGravity(Gravity.CENTER);
		LayoutParams params=
				new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		historyText.setLayoutParams(params);
		
		 // 创建ColorStateList对象该对象可以使用于各种不同的控件
		final XmlPullParser xrp = this.getResources().getXml(R.drawable.text_selector);
        // If the selector XML cannot be parsed, the exception is ignored and the label keeps its
        // default text color.
        try {
            ColorStateList csl = ColorStateList.createFromXml(getResources(),
                    xrp);
            historyText.setTextColor(csl);
        } catch (Exception e) {
        }
        historyText.setTextSize(ResourceUtils.getXmlDef(getApplicationContext(), R.dimen.text_size_32_px));
        historyText.setPadding(DisplayUtil.getPxInt(10.0F,this), 0, DisplayUtil.getPxInt(10.0F,this), 0);
        titleLayout.setRightMagin(0,0,0,0);
        // The label becomes the title bar's right-hand view after its margins are zeroed.
        titleLayout.addRightView(historyText);
        historyText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 //查看历史反馈界面
				Intent it=new Intent(FeedBackActivity.this,HistoryFeedBackActivity.class);
				startActivity(it);
			}
		});
        
	}

	
	/**
	 * 获取反馈类型数据
	 */
	private void getFeedBackType() {
		// The stored "usertype" is sent as the type parameter, with "0" when nothing is stored.
		String type=SharedPrefsUtil.getValue(this,"usertype","0");
		// 检测网络是否存在
		if (NetworkUtils.isConnectInternet(this)) {
			progressFlowerDialog.show();
			L.e(TAG,"检测网路");
			// Code 209 is what MyHandle switches on for this reply; no view is passed, unlike the
			// submit handler.
			DoctorFactoty.doctorUrlMethod(mQueue, this, HttpUrlComm.url_getdoctorfeedbacktype,
					new Params(this).getFeedbackType(type), new MyHandle(this,
							null, progressFlowerDialog, true),
					209);
		} else {
			// Without a network the dialog is never shown, so feedBackType stays null and the grid
			// stays empty until onRestart finds the dialog showing.
			Toast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onClick(View v) {
		// Only the scroll view registers this activity as its listener.
		switch (v.getId()) {
		case R.id.feedBack_scrollView:
			// The keyboard is hidden only when some view has focus and is attached to a window.
			if(getCurrentFocus()!=null
			&&getCurrentFocus().getWindowToken()!=null){
				L.e(TAG,"意见反馈进入点击事件");
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}else{
				L.e(TAG,"意见反馈没有进入点击事件");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 监听内容输入，控制提交按钮是否可用
	 */
	private void initSubmit(){
		contentEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				L.e(TAG,"意见反馈"+(!chooseMap.isEmpty()));
				// Enables submit only when the trimmed text is non-empty and a type is chosen; for
				// example, "   " trims to "" and disables it. The 5 to 500 limit is checked on
				// click, not here.
				if(!TextUtils.isEmpty(contentEdit.getText().toString().trim())){
					
					submitBtn.setEnabled(!chooseMap.isEmpty()?true:false);
				}else{
					submitBtn.setEnabled(false);
				}
				
				
			}
		});
	}
	/**
	 * 提交反馈
	 */
	@OnClick(R.id.feedback_main_submitBtn)
	public void submitBtn(View view){
		String content=contentEdit.getText().toString().trim();
		// Limits apply to the trimmed text: "abcd" (4) shows the toast, while 5 through 500
		// characters go on.
		if(content.length()>500||content.length()<5){
			Toast.makeText(this,"请输入内容：5-500个字",Toast.LENGTH_SHORT).show();
		}else{
			
			if(NetworkUtils.isConnectInternet(this)){
				// Disabled while the request runs; the 310 reply or onRestart enables it again.
				submitBtn.setEnabled(false);
				progressFlowerDialog.show();
				Params parmas=new Params(this);
				String phone=phoneEdit.getText().toString();
				MyHandle handler=new MyHandle(this,submitBtn,progressFlowerDialog,true);
				// The type id comes from the entry a grid click put under key "1". Code 310 sends
				// the reply to the matching case in MyHandle.
				DoctorFactoty.doctorUrlMethod(mQueue, this, HttpUrlComm.url_addfeedback,
						parmas.getAddFeedBack(content,phone+"", chooseMap.get("1").getId()), handler, 310);
				
			}else{
				Toast.makeText(getApplicationContext(), "网络不给力", Toast.LENGTH_SHORT).show();
			}
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Hides the keyboard when the page leaves the foreground, using the same focus and
		// window-token check as onClick.
		if(getCurrentFocus()!=null
				&&getCurrentFocus().getWindowToken()!=null){
					L.e(TAG,"意见反馈进入点击事件");
					manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}else{
					L.e(TAG,"意见反馈没有进入点击事件");
				}
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// A type list cancelled in onStop while its dialog was up is requested again; after a
		// cancelled submit the button is enabled, so the feedback can be sent again.
		if (progressFlowerDialog.isShowing()) {
			if (feedBackType == null) {
				getFeedBackType();
			} else {
				progressFlowerDialog.dismiss();
				submitBtn.setEnabled(true);
			}
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		if (mQueue != null) {
			// Drops pending requests that match MyRequestFilter; onRestart takes up a dropped one.
			mQueue.cancelAll(new MyRequestFilter());
		}
		onTrimMemory(TRIM_MEMORY_RUNNING_MODERATE);
	}
	/**
	 * 初始化gridview数据
	 */
	private void initGridViewData(){
		// Called only from the 209 reply, after feedBackType has been set.
		List<FeedBackTypeInfo> type=feedBackType.getFeedbackType();
	
		// Final so the click listener below can redraw the grid through it.
		final FeedBackTypeAdpater adapter = new FeedBackTypeAdpater(this, type);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clearing first keeps exactly one chosen type, always under key "1".
				chooseMap.clear();
				chooseMap.put("1",feedBackType.getFeedbackType().get(position));
				// Same rule as the text watcher, seen from the other side: with a type now chosen,
				// only the trimmed text decides.
				submitBtn.setEnabled(!TextUtils.isEmpty(contentEdit.getText().toString().trim()));
				// Redraws the cells so getView moves the highlight to the new choice.
				adapter.notifyDataSetChanged();
			}
		});
	}
	/**
	 * 反馈或投诉的主题数据
	 */
	class FeedBackTypeAdpater extends BaseAdapter {
		private Context context;
		private List<FeedBackTypeInfo> list;

		public FeedBackTypeAdpater(Context context, List<FeedBackTypeInfo> list) {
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

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			FeedBackTypeInfo info=list.get(position);
			String name=info.getName();
			TextView text = null;
			// The inflated view is tagged with its label so a reused view skips the lookup.
			if (convertView == null) {
				View view = LayoutInflater.from(context).inflate(
						R.layout.feedback_type, null);
				text = (TextView) view.findViewById(R.id.feedback_type_text);
				view.setTag(text);
			} else {
				text = (TextView) convertView.getTag();
			}

			text.setText(name);
			// The highlighted background goes to the cell whose item equals the chosen type, and
			// every other cell gets the plain one.
			if (chooseMap.containsKey("1") 
					&& info.equals(chooseMap.get("1"))) {

				text.setBackgroundResource(R.drawable.yjfklx_bg);
			} else {

				text.setBackgroundResource(R.drawable.yjfk_bg_b);
			}
			return text;
		}
	}
	@SuppressLint("HandlerLeak")
	class MyHandle extends BaseHandler{

		public MyHandle(Context context) {
			super(context);
		}

		public MyHandle(Context context, Dialog progressDialog) {
			super(context, progressDialog);
		}

		public MyHandle(Context context, View view, Dialog progressDialog,
				boolean progressDialogb) {
			super(context, view, progressDialog, progressDialogb);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 209:
				// Saves the type list so initGridViewData and the click handler can read it, and
				// so onRestart can tell the load finished.
				feedBackType=(FeedBackType)msg.getData().getSerializable("result");
				L.e(TAG,"意见反馈接口返回"+feedBackType);
				if(progressFlowerDialog!=null){
					progressFlowerDialog.dismiss();
				}
				initGridViewData();
				break;
			// Reply to the submit: clears the progress state and opens the history screen, which
			// loads the list again.
			case 310:
				if(progressFlowerDialog!=null){
					progressFlowerDialog.dismiss();
				}
				if(submitBtn!=null){
					submitBtn.setEnabled(true);
				}
				//查看历史反馈界面
				Intent it=new Intent(FeedBackActivity.this,HistoryFeedBackActivity.class);
				startActivity(it);
				break;

			default:
				break;
			}
		}
	}
}
