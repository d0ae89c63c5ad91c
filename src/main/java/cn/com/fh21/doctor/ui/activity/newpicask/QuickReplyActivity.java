/*
 * Shows a server-backed list of quick replies in one of two modes, chosen by the comeFrom intent
 * extra. In mode 1 a tap returns the chosen reply's text to the caller. In mode 2 the title bar
 * gets an add icon, rows can be swiped away, and taps open an editor. onCreate runs initView,
 * initData and loadData in that order. loadData and the pull gestures call getReply, whose
 * response replaces the shared list field and is shown through a single adapter in updateData;
 * deleteReplyMessage trims that same list once the server confirms.
 */
package cn.com.fh21.doctor.ui.activity.newpicask;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.base.bean.Captchar;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.model.bean.Reply;
import cn.com.fh21.doctor.model.bean.ReplyList;
import cn.com.fh21.doctor.thirdapi.GsonRequest;
import cn.com.fh21.doctor.thirdapi.volley.Request;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;
import cn.com.fh21.doctor.ui.activity.MessageEditActivity;
import cn.com.fh21.doctor.utils.L;
import cn.com.fh21.doctor.utils.NetworkUtils;
import cn.com.fh21.doctor.utils.TimeUtil;
import cn.com.fh21.doctor.utils.adapter.BaseAdapterHelper;
import cn.com.fh21.doctor.utils.adapter.QuickAdapter;
import cn.com.fh21.doctor.view.TitleBar_layout;
import cn.com.fh21.doctor.view.superxlistview.XListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：快捷回复
 * 
 */
public class QuickReplyActivity extends BaseActivity implements
		XListView.IXListViewListener, XListView.RemoveListener {

	@ViewInject(R.id.title_bar_quickreply)
	private TitleBar_layout title_bar;

	@ViewInject(R.id.xlistview_quickreply)
	private XListView xlistview_quickreply;

	@ViewInject(R.id.ll_nocotent_quickreply)
	private LinearLayout ll_nocontent;

	@ViewInject(R.id.ll_unnet)
	private LinearLayout ll_unnet;

	/**
	 * Holds the replies currently shown. It is reassigned on every successful fetch and shrunk in
	 * place on delete, so the adapter is refreshed after each change.
	 */
	private List<Reply> list;

	/** 数据总条数 */
	private int totalNum;
	/** 请求数据时第几页 */
	private int page = 1;
	/** 请求数据时每页展示多少条数据 */
	private int pageSize = 20;

	/** 判定进入此页面的由哪个页面进入 */
	private int comeFrom = 1;

	private ImageView iv_add;

	/**
	 * Set once a fetch has shown the progress dialog, so later fetches (refresh, load more) run
	 * without it. The retry click clears it so a manual retry shows the dialog again.
	 */
	private boolean isLoaded = false;

	private QuickAdapter<Reply> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_quickreply);
		ViewUtils.inject(this);
		// A missing extra yields mode 2, which overwrites the field's initial value of 1 before
		// initData reads it.
		comeFrom = getIntent().getIntExtra("comeFrom", 2);
		initView();
		initData(savedInstanceState);
		loadData();
	}

	@Override
	public void initView() {
		// rootView is a field inherited from BaseActivity; it is taken as the parent of the
		// layout's root view.
		rootView = (ViewGroup) findViewById(R.id.root).getParent();
		// Turns both pull-to-refresh and pull-to-load on; getReply may switch load-more off again
		// once the total is known.
		switchStatus(0);
		xlistview_quickreply.getFooterViewsCount();
		xlistview_quickreply.setRemoveListener(this);
		xlistview_quickreply.setXListViewListener(this);
		// Sets the title from an escaped literal.
		title_bar.setTitle("\u5feb\u6377\u56de\u590d");
		ll_unnet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resetting isLoaded makes getReply show the progress dialog for this retry.
				isLoaded = false;
				loadData();
			}
		});

	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// Mode 1 only picks a reply, so swipe deletion stays off; mode 2 manages replies, so it
		// gets the add icon and deletion. Any other value leaves both untouched.
		switch (comeFrom) {
		case 1:
			xlistview_quickreply.setDeletable(false);
			break;
		case 2:
			initAddIcon();
			xlistview_quickreply.setDeletable(true);
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * @Description 加载数据
	 */
	private void loadData() {
		if (NetworkUtils.isConnectInternet(getApplicationContext())) {
			getReply(page + "", pageSize + "");
			// The click listener is installed only when online, so an offline start leaves taps
			// unhandled until a retry succeeds.
			xlistview_quickreply.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					switch (comeFrom) {
					case 1:
						// 选中后将内容返回给调用页面
						Intent intent = new Intent();
						// List-view positions are one ahead of list indices, so every lookup here
						// uses position - 1.
						// Rows outside the data, such as the header or footer, are ignored.
						if (position >= 1 && position <= list.size()) {
							intent.putExtra("content", list.get(position - 1)
									.getContent());
							// Result code 2 together with the content extra is what the calling
							// screen receives before this activity closes.
							setResult(2, intent);
							finish();
						}
						break;
					case 2:
						if (position <= list.size()) {
							// Opens the editor with messageType 6 and the row's id and content
							// under request code 1; onActivityResult reloads only for the result
							// codes it lists.
							startActivityForResult(
									new Intent(QuickReplyActivity.this,
											MessageEditActivity.class)
											.putExtra("messageType", 6)
											.putExtra("id",
													list.get(position - 1)
															.getId())
											.putExtra("content",
													list.get(position - 1)
															.getContent()), 1);
						}
						break;

					default:
						break;
					}

				}
			});
		} else {
			// Offline, both pull gestures are disabled and the retry layout is shown instead.
			switchStatus(1);
			ll_unnet.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * @Description 添加增加图标
	 */
	private void initAddIcon() {
		iv_add = new ImageView(this);
		iv_add.setImageResource(R.drawable.add);
		iv_add.setPadding(0, 0, 10, 0);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		title_bar.addView(iv_add, params);
		// Returning true consumes the whole gesture, which keeps ACTION_UP coming to this listener
		// after ACTION_DOWN.
		iv_add.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// 得到ImageView的当前图片
					Drawable drawable = iv_add.getDrawable();
					// 画一层原有颜色的浅层
					drawable.setColorFilter(0xFF62D0FF,
							PorterDuff.Mode.SRC_ATOP);
					// 使生效
					v.invalidate();
					break;
				case MotionEvent.ACTION_UP:
					// 用户抬起后的处理
					Drawable drawable1 = iv_add.getDrawable();
					// 清除原有颜色的浅层
					drawable1.clearColorFilter();
					iv_add.invalidate();
					// A new reply is opened with messageType 1 under request code 0.
					startActivityForResult(
							new Intent(QuickReplyActivity.this,
									MessageEditActivity.class).putExtra(
									"messageType", 1), 0);
					break;
				}
				return true;
			}
		});
	}

	/**
	 * Description：获取快捷回复列表
	 * 
	 * @param page
	 *            第几页
	 * @param pageSize
	 *            每页条数
	 */
	private void getReply(String page, String pageSize) {
		GsonRequest<ReplyList> gsonRequest = new GsonRequest<ReplyList>(
				HttpUrlComm.url_app_quick_reply, ReplyList.class, params
						.getQuickReply(page, pageSize),
				new Response.Listener<ReplyList>() {
					@Override
					public void onResponse(ReplyList response) {
						hideProgress();
						onLoad();
						// Re-enables both gestures first; the totalNum check below can then turn
						// load-more back off.
						switchStatus(0);
						// A null response or an empty totalNum leaves the list and adapter as they
						// were, apart from the indicators reset above.
						if (response != null
								&& !TextUtils.isEmpty(response.getTotalNum())) {

							totalNum = Integer.valueOf(response.getTotalNum());
							// Fewer than 10 replies in total disables pull-to-load entirely; for
							// example, 7 replies gives no load-more footer.
							if (totalNum < 10) {
								xlistview_quickreply.setPullLoadEnable(false);
							} else {
								xlistview_quickreply.setPullLoadEnable(true);
							}

							if (totalNum > 0) {
								list = response.getList();
								ll_nocontent.setVisibility(View.GONE);
							} else {
								// An empty list, not null, keeps later list.size() and adapter
								// calls working when the server reports zero replies.
								list = new ArrayList<Reply>();
								ll_nocontent.setVisibility(View.VISIBLE);
							}

							updateData();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						hideProgress();
						onLoad();
						switchStatus(1);
						ll_unnet.setVisibility(View.VISIBLE);
					}
				});
		// The retry layout is hidden before queueing, and is shown again by either error path.
		ll_unnet.setVisibility(View.GONE);
		mQueue.add(gsonRequest);
		if (!isLoaded) {
			showProgress();
			isLoaded = true;
		}
	}

	private void updateData() {
		// The adapter is built once and bound to the list; later fetches pass the new list object
		// to replaceAll instead.
		if (adapter == null) {
			adapter = new QuickAdapter<Reply>(this,
					R.layout.item_listview_reply, list) {
				@Override
				protected void convert(BaseAdapterHelper helper, Reply item) {
					helper.setText(R.id.tv_content, item.getContent());
					// The coating view is shown on every bound row; removeItem also makes it
					// visible again on the swiped row.
					helper.getView(R.id.tv_coating).setVisibility(View.VISIBLE);
					helper.getView(R.id.tv_functions).setClickable(false);
				}

			};
			xlistview_quickreply.setAdapter(adapter);
		} else {
			adapter.replaceAll(list);
		}
	}

	@Override
	public <T> void jumpActivity(Context mContext, Class<T> it) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both handled codes trigger a full reload from the current page and pageSize; other codes
		// are ignored.
		switch (resultCode) {
		case 0x65:
			loadData();
			break;
		case 0x66:
			loadData();
			break;

		default:
			break;
		}
	}

	/**
	 * @Description 删除快捷回复
	 * @param uid
	 *            快捷回复的ID
	 * @param content
	 *            内容，如果不更新内容传""
	 * @param status
	 *            状态
	 * @param position
	 *            列表中的位置
	 */
	private void deleteReplyMessage(String uid, String content, String status,
			final int position) {
		if (NetworkUtils.isConnectInternet(mContext)) {
			showProgress();
			GsonRequest<Captchar> gsonRequest = new GsonRequest<Captchar>(
					Request.Method.POST, HttpUrlComm.url_updatequickreply,
					Captchar.class, params.getUpdateQuickReply(uid, content,
							status), new Response.Listener<Captchar>() {
						@Override
						public void onResponse(Captchar response) {
							hideProgress();
							String errno = response.getErrno();
							// Only errno "0" removes the row, at position - 1 to undo the list
							// view's offset; any other errno just hides the progress dialog.
							if ("0".equals(errno)) {
								list.remove(position - 1);
								// The no-content layout follows the list size after removal, so
								// deleting the last reply shows it.
								if (list.size() > 0) {
									ll_nocontent.setVisibility(View.GONE);
									updateData();
								} else {
									ll_nocontent.setVisibility(View.VISIBLE);
									updateData();
								}
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							hideProgress();
							L.e(error.toString());
							ll_unnet.setVisibility(View.VISIBLE);
						}
					});
			mQueue.add(gsonRequest);
		} else {
			// Offline, no request is sent and the list is untouched; a short toast with an escaped
			// literal is shown instead.
			Toast.makeText(getApplicationContext(), "\u7f51\u7edc\u4e0d\u7ed9\u529b", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void removeItem(int position) {
		// When offline the swipe is ignored here and no request is made.
		if (NetworkUtils.isConnectInternet(getApplicationContext())) {
			XListView.isSlide = false;
			XListView.itemView.findViewById(R.id.tv_coating).setVisibility(
					View.VISIBLE);
			// An empty content and status "0" are sent, so per deleteReplyMessage's contract only
			// the status changes, and the row's list position is passed on for removal later.
			deleteReplyMessage(list.get(position - 1).getId(), "", "0",
					position);
		}
	}

	@Override
	public void onRefresh() {
		// Refresh refetches the same page and page size, so rows loaded through load-more stay
		// loaded.
		getReply(page + "", pageSize + "");
	}

	@Override
	public void onLoadMore() {
		// Load-more always requests page 1 and grows pageSize by 10, refetching a longer list.
		// With totalNum 35 and pageSize 20, 35 ≥ 20 raises it to 30; then 35 ≥ 30 raises it to 40;
		// then 35 < 40 shows the toast.
		if (totalNum >= page * pageSize) {
			// Keeps getReply from showing the progress dialog during load-more.
			isLoaded = true;
			pageSize += 10;
			getReply(page + "", pageSize + "");
		} else {
			Toast.makeText(this, "\u6ca1\u6709\u66f4\u591a\u6570\u636e", Toast.LENGTH_SHORT).show();
		}

	}

	private void onLoad() {
		// Both indicators are stopped whichever gesture started the fetch, and the refresh time is
		// stamped with the current time.
		xlistview_quickreply.stopRefresh();
		xlistview_quickreply.stopLoadMore();
		xlistview_quickreply.setRefreshTime(TimeUtil.getStringDate());
	}

	/**
	 * @param type
	 *            0 开启下拉刷新和加载更多，1 关闭
	 */
	private void switchStatus(int type) {
		// Any type other than 0 or 1 changes nothing.
		switch (type) {
		case 0:
			xlistview_quickreply.setPullRefreshEnable(true);
			xlistview_quickreply.setPullLoadEnable(true);
			break;
		case 1:
			xlistview_quickreply.setPullRefreshEnable(false);
			xlistview_quickreply.setPullLoadEnable(false);
			break;
		}
	}

}
