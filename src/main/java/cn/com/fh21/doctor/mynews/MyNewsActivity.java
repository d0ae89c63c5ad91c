/*
 * Shows the doctor's messages in a pull-to-refresh list, loads them in pages through a request
 * queue, and lets the user clear them all on the server. onCreate injects the views and sets up
 * the clear button, the offline retry panel, the pull listeners and item taps, then starts the
 * first load. getData sends each request. The reply comes back to MyHandler with code 205, which
 * passes the page to initData. initData merges it into messageList, the list the adapter shares,
 * and refreshView redraws. The pull callbacks set isdown before each request, and the reply reads
 * it to decide whether to prepend or append.
 */
package cn.com.fh21.doctor.mynews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.DoctorApplication;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.bean.Captchar;
import cn.com.fh21.doctor.base.handler.BaseHandler;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.model.bean.MyMessage;
import cn.com.fh21.doctor.model.bean.MyMessageInfo;
import cn.com.fh21.doctor.picask.QuestionDetailsMainActivity;
import cn.com.fh21.doctor.setting.HistoryFeedBackActivity;
import cn.com.fh21.doctor.sevice.DoctorFactoty;
import cn.com.fh21.doctor.sevice.Params;
import cn.com.fh21.doctor.thirdapi.GsonRequest;
import cn.com.fh21.doctor.thirdapi.MyRequestFilter;
import cn.com.fh21.doctor.thirdapi.volley.HttpOkErrorNoError;
import cn.com.fh21.doctor.thirdapi.volley.RequestQueue;
import cn.com.fh21.doctor.thirdapi.volley.Response.ErrorListener;
import cn.com.fh21.doctor.thirdapi.volley.Response.Listener;
import cn.com.fh21.doctor.thirdapi.volley.ServerError;
import cn.com.fh21.doctor.thirdapi.volley.TimeoutError;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;
import cn.com.fh21.doctor.thirdapi.volley.toolbox.Volley;
import cn.com.fh21.doctor.usercenter.EditUserCenteractivity;
import cn.com.fh21.doctor.usercenter.UserCenterActivity;
import cn.com.fh21.doctor.utils.DisplayUtil;
import cn.com.fh21.doctor.utils.L;
import cn.com.fh21.doctor.utils.NetworkUtils;
import cn.com.fh21.doctor.utils.ResourceUtils;
import cn.com.fh21.doctor.utils.RunFlowerUtil;
import cn.com.fh21.doctor.utils.TimeUtil;
import cn.com.fh21.doctor.view.MyAlertDialog;
import cn.com.fh21.doctor.view.TitleBar_layout;
import cn.com.fh21.doctor.view.pullrefreshview.PullToRefreshBase;
import cn.com.fh21.doctor.view.pullrefreshview.PullToRefreshBase.OnRefreshListener;
import cn.com.fh21.doctor.view.pullrefreshview.PullToRefreshListView;
import cn.com.fh21.doctor.wap.WapActivity;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 我的消息
 */
@ContentView(R.layout.activity_mynews)
public class MyNewsActivity extends Activity {
	/**
	 * Page size sent with every message request. initData compares page sizes against a literal
	 * 10, so keep the two equal.
	 */
	private static final String MESSSAGENUM = "10";

	@ViewInject(R.id.lv_pullToRef)
	private PullToRefreshListView mPtrlv;
	private MyMessageAdapter adapter;
	@ViewInject(R.id.nocontent)
	private RelativeLayout nocontent;
	@ViewInject(R.id.title_bar)
	private TitleBar_layout title_bar;
	private Context ct;
	private RunFlowerUtil runFlowerUtil;
	private ViewGroup rootView;

	@ViewInject(R.id.unnet)
	private RelativeLayout unnet;
	@ViewInject(R.id.server_busy)
	private RelativeLayout server_busy;
	
	private final String TAG = "MyNewsActivity";
	private BaseHandler handler;
	/**
	 * Shared by reference with MyMessageAdapter, newest first. Pull-down reads its cursor from
	 * index 0 and pull-up from the last index, and every change must be followed by refreshView.
	 */
	private List<MyMessageInfo> messageList = new ArrayList<MyMessageInfo>();
	private RequestQueue mQueue;

	/**
	 * Set to true by pull-down and false by pull-up before the request. initData reads it when the
	 * reply arrives. Other loads leave its last value in place, and the first load sees the
	 * initial false.
	 */
	private boolean isdown = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ViewUtils.inject sets the content view from @ContentView and fills the @ViewInject
		// fields, so title_bar and the other injected views are null until it runs.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
		// Queue built on the application context. onStop cancels its filtered requests and
		// onDestroy stops it.
		mQueue = Volley.newRequestQueue(getApplicationContext());
		title_bar.setTitle("我的消息");
		TextView tv_clear = addTitleBarTextView("清空");
		title_bar.setRightMagin(0, 0, 0, 0);
		title_bar.addRightView(tv_clear);
		// 清空功能
		tv_clear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirm dialog is offered only when at least one message is shown.
				if (messageList.size() > 0)
					showDialog();
			}
		});

		ct = this;

		// The progress overlay attaches to the parent of rl_parent, so it covers the whole layout.
		rootView = (ViewGroup) findViewById(R.id.rl_parent).getParent();
		runFlowerUtil = new RunFlowerUtil(rootView, ct);
		runFlowerUtil.showProgress();

		unnet.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (NetworkUtils.isConnectInternet(ct)) {
					runFlowerUtil.showProgress();
					// Retrying from the offline panel drops any shown messages and reloads the
					// newest page with cursor "0", as the first load does.
					messageList.clear();
					getData("down", MESSSAGENUM, "1", "0");
				} else {
					Toast.makeText(ct, "网络不给力", Toast.LENGTH_SHORT).show();
				}
			}
		});
		mPtrlv.setPullRefreshEnabled(true);
		mPtrlv.setPullLoadEnabled(true);

		mPtrlv.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down uses the first (newest shown) message id as its cursor; with no message
				// it loads the newest page as the first load does.
				if (messageList.size() > 0) {
					String id = messageList.get(0).getId();
					// true makes initData put the newer page ahead of the current first item.
					isdown = true;
					getData("down", MESSSAGENUM, "1", id);
				} else {
					getData("down", MESSSAGENUM, "1", "0");
				}

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// No cursor exists, and no request will end the pull-up animation, so it is ended
				// here.
				if (messageList.size() <= 0) {
					mPtrlv.onPullUpRefreshComplete();
					return;
				}
				// The oldest shown id is the cursor. isdown false makes initData append the older
				// page.
				String id = messageList.get(messageList.size() - 1).getId();
				isdown = false;
				getData("up", MESSSAGENUM, "1", id);
			}
		});
		mPtrlv.setLastUpdatedLabel(TimeUtil.getStringDate());
		// First load, with cursor "0". isdown is still false, so the page is appended to the empty
		// list.
		getData("down", MESSSAGENUM, "1", "0");

		mPtrlv.getRefreshableView().setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A non-empty URL wins over appJump. An appJump outside 1–4 opens nothing, but the
				// title is still unbolded below.
				MyMessageInfo msg = messageList.get(position);
				String appJump = msg.getAppJump();
				if (!TextUtils.isEmpty(msg.getUrl())) {
					Intent intent = new Intent(ct, WapActivity.class);
					intent.putExtra("url", msg.getUrl());
					intent.putExtra("flag", "1");
					ct.startActivity(intent);
				} else if ("1".equals(appJump)) {
					// 跳转到个人中心
					Intent intent = new Intent(ct, UserCenterActivity.class);
					ct.startActivity(intent);
				} else if ("2".equals(appJump)) {
					// 跳转到编辑资料
					Intent intent = new Intent(ct, EditUserCenteractivity.class);
					ct.startActivity(intent);
				} else if ("3".equals(appJump)) {
					// 跳转到详情
					Intent intent = new Intent(ct, QuestionDetailsMainActivity.class);
					intent.putExtra("questionID", msg.getQid());
					intent.putExtra("currentList", "MyAnswerList");
					intent.putExtra("position", 0);
					intent.putExtra("isChaseList", false);
					ct.startActivity(intent);
				} else if ("4".equals(appJump)) {
					// 跳转意见反馈
					Intent intent = new Intent(ct, HistoryFeedBackActivity.class);
					ct.startActivity(intent);
				}

				// Marks the row as read by dropping bold. Only this row view changes; messageList
				// is not updated.
				TextView tv_tit = (TextView) view.findViewById(R.id.tv_tit);
				tv_tit.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			}
		});

		DoctorApplication appUtil = DoctorApplication.getInstance();
		// Registered in the application's activity list and removed again in onDestroy.
		appUtil.activities.add(this);
	}

	protected void showDialog() {
		// Confirming calls cleanNews before dismissing. Cancelling only dismisses.
		final MyAlertDialog myDialog = new MyAlertDialog(this, 0, "确定", "取消", true);
		myDialog.setTitle("");
		myDialog.setMessage("清空后无法恢复，您确定要清空所有消息吗？");
		myDialog.setPositiveButton("确定", new OnClickListener() {

			@Override
			public void onClick(View v) {
				cleanNews();
				myDialog.dismiss();
			}
		});
		myDialog.setNegativeButton("取消", new OnClickListener() {

			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});

	}

	protected void cleanNews() {
		// The local list is emptied only when the server answers errno "0". A rejected or failed
		// request leaves the shown messages as they are.
		Params parmas = new Params(ct);
		GsonRequest<Captchar> gsonRequest = new GsonRequest<Captchar>(HttpUrlComm.url_getcleanmsg, Captchar.class, parmas.getCleanMsg(),
				new Listener<Captchar>() {

					@Override
					public void onResponse(Captchar captchar) {
						runFlowerUtil.hideProgress();
						// Any other errno just hides the spinner, with no toast.
						if ("0".equals(captchar.getErrno())) {

							messageList.clear();
							refreshView();
							Toast.makeText(ct, "列表已清空", Toast.LENGTH_SHORT).show();

						}
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						runFlowerUtil.hideProgress();
						L.d("请求失败");
						String errmsg;
						// Only ServerError gets its own text. Every other error type shows the
						// same network message.
						if (error instanceof ServerError) {
							errmsg = "服务器繁忙，请稍候再试";
						} else if (error instanceof TimeoutError) {
							errmsg = "网络不给力";
						} else if (error instanceof HttpOkErrorNoError) {
							errmsg = "网络不给力";
						} else {
							errmsg = "网络不给力";
						}
						Toast.makeText(ct, errmsg, Toast.LENGTH_SHORT).show();

					}
				});
		// The spinner is shown before the request is enqueued, and both listeners hide it.
		runFlowerUtil.showProgress();
		mQueue.add(gsonRequest);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mQueue != null) {
			mQueue.stop();
		}
		DoctorApplication appUtil = DoctorApplication.getInstance();
		appUtil.activities.remove(this);
	}

	/**
	 * from is "down" or "up", num is the page size, and msgid is the cursor id ("0" whenever no
	 * message is shown).
	 */
	private void getData(String from, String num, String istotal, String msgid) {
		if (NetworkUtils.isConnectInternet(ct)) {
			unnet.setVisibility(View.GONE);
			server_busy.setVisibility(View.GONE);

			Params parmas = new Params(ct);
			// A new handler is made for each request on the main looper, so the reply with code
			// 205 updates views on the UI thread.
			handler = new MyHandler(Looper.getMainLooper(), this);
			DoctorFactoty.doctorUrlMethod(mQueue, this, HttpUrlComm.url_getmyMessage, parmas.getMymessage(msgid, num, from, "1", "0", "1"), handler, 205);

		} else {
			// Offline with nothing shown, the full offline panel appears; otherwise a toast keeps
			// the list visible. Both pull animations and the spinner are ended, since no reply
			// will come.
			if (messageList.size() <= 0) {
				unnet.setVisibility(View.VISIBLE);
			} else {
				unnet.setVisibility(View.GONE);
				Toast.makeText(ct, "网络不给力", Toast.LENGTH_SHORT).show();
			}
			mPtrlv.onPullDownRefreshComplete();
			mPtrlv.onPullUpRefreshComplete();
			runFlowerUtil.hideProgress();
		}
	}

	public void initData(List<MyMessageInfo> myMessageInfo) {
		// A pull-up or first-load page of fewer than 10 means the oldest end is reached. For
		// example, 7 appended items turn pull-up off. A pull-down reply turns it back on whatever
		// its size.
		if (!isdown && myMessageInfo.size() < 10) {
			mPtrlv.setPullLoadEnabled(false);
		} else {
			mPtrlv.setPullLoadEnabled(true);
		}
		if (isdown) {
			// Newer items go to the front, which keeps messageList newest first.
			messageList.addAll(0, myMessageInfo);
		} else {
			messageList.addAll(myMessageInfo);
		}
		refreshView();
		// 判断数据是否加载完
		if (myMessageInfo.size() < 0) {
			mPtrlv.setHasMoreData(false);
		} else {
			mPtrlv.setHasMoreData(true);
		}

	}

	/**
	 * The first call creates the adapter over the shared messageList. Later calls only notify it
	 * of changes.
	 */
	private void refreshView() {
		if (adapter == null) {
			adapter = new MyMessageAdapter(ct, messageList, mQueue);
			mPtrlv.getRefreshableView().setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		// 如果没有任何数据,显示无数据提示
		if (messageList.size() <= 0) {
			nocontent.setVisibility(View.VISIBLE);
		} else {
			nocontent.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		MobclickAgent.onResume(this);
		if (mQueue != null) {
			// Requests matched by MyRequestFilter are cancelled when the screen stops.
			mQueue.cancelAll(new MyRequestFilter());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	// 处理数据
	private class MyHandler extends BaseHandler {

		public MyHandler(Looper looper, Context context) {
			super(looper, context);
		}

		public MyHandler(Context context) {
			super(context);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 205 is the code getData passes with the request. A null result or null list skips
			// merging, but the cleanup after the switch still runs.
			switch (msg.what) {
			case 205:
				MyMessage myMessage = (MyMessage) msg.getData().getSerializable("result");
				if (myMessage != null) {
					List<MyMessageInfo> message = myMessage.getMessage();
					if (message != null) {
						L.e(TAG, message.toString());
						initData(message);
					}
				}
				break;
			default:
				break;
			}
			// resultno is inherited from BaseHandler. "1002" and "1001" show a full panel when the
			// list is empty, and otherwise a toast.
			L.e(TAG, resultno);
			if ("1002".equals(resultno)) {// 网络不佳
				if (messageList.size() <= 0) {
					unnet.setVisibility(View.VISIBLE);
				} else {
					unnet.setVisibility(View.GONE);
					Toast.makeText(ct, "网络不给力", Toast.LENGTH_SHORT).show();
				}
			} else if ("1001".equals(resultno)) {
				if (messageList.size() <= 0) {
					server_busy.setVisibility(View.VISIBLE);
				} else {
					unnet.setVisibility(View.GONE);
					Toast.makeText(ct, "网络不给力", Toast.LENGTH_SHORT).show();
				}
			}
			// Every message reaching the handler ends both pull animations and hides the spinner,
			// whatever the outcome.
			mPtrlv.onPullDownRefreshComplete();
			mPtrlv.onPullUpRefreshComplete();
			runFlowerUtil.hideProgress();
		}

	}

	/**
	 * 给TitleBar添加渐变的TextView,和android:textColor的用法一样
	 */
	public TextView addTitleBarTextView(String str) {
		TextView tv = new TextView(this);
		tv.setText(str);

		// Text size comes from the text_size_36_px dimen through ResourceUtils.
		tv.setTextSize(ResourceUtils.getXmlDef(this, R.dimen.text_size_36_px));
		// The text centres across the whole title bar slot.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		tv.setLayoutParams(params);

		tv.setGravity(Gravity.CENTER);
		// Text colour comes from the text_selector colour state list, so it follows the view state
		// as that selector defines. If parsing fails, the default colour is kept.
		XmlPullParser xrp = getResources().getXml(R.drawable.text_selector);
		try {
			ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
			tv.setTextColor(csl);
		} catch (Exception e) {
		}
		// 15 is converted to pixels by DisplayUtil for the left and right padding.
		tv.setPadding(DisplayUtil.getPxInt(15f, this), 0, DisplayUtil.getPxInt(15f, this), 0);
		return tv;
	}
}
