/*
 * Shows a paged list of either thank-you comments or gifts, chosen by the integer "whichOne"
 * intent extra (THANKS_NOTE or GIFT). initData reads the mode, and enterWhichOne checks
 * connectivity and requests the current page. After that, each pull-up gesture increments the
 * shared page counter and requests the next page. Both request paths append results to an
 * accumulating list, then either create the adapter on the first success or refill it. A failure
 * shows a tap-to-reload placeholder when nothing has loaded yet; otherwise it rolls back the page
 * counter and shows a toast.
 */
package cn.com.fh21.doctor.ui.activity.me;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.model.bean.CommentData;
import cn.com.fh21.doctor.model.bean.GetComment;
import cn.com.fh21.doctor.model.bean.GetGifts;
import cn.com.fh21.doctor.model.bean.GiftInfoList;
import cn.com.fh21.doctor.thirdapi.FeiHuaErrnoNumManage;
import cn.com.fh21.doctor.thirdapi.GsonRequest;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.ServerError;
import cn.com.fh21.doctor.thirdapi.volley.TimeoutError;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;
import cn.com.fh21.doctor.utils.L;
import cn.com.fh21.doctor.utils.NetworkUtils;
import cn.com.fh21.doctor.utils.TimeUtil;
import cn.com.fh21.doctor.utils.adapter.BaseAdapterHelper;
import cn.com.fh21.doctor.utils.adapter.QuickAdapter;
import cn.com.fh21.doctor.view.TitleBar_layout;
import cn.com.fh21.doctor.view.pullrefreshview.PullToRefreshBase;
import cn.com.fh21.doctor.view.pullrefreshview.PullToRefreshListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ThanksNoteOrGiftActivity extends BaseActivity {
	
	@ViewInject(R.id.titlebar_thanksnote)
	private TitleBar_layout titlebar_thanksnote;
	@ViewInject(R.id.tv_nothing)
	private TextView tv_nothing;
	@ViewInject(R.id.lv_thanks_note)
	private PullToRefreshListView contactView;
	
	/**
	 * Holds THANKS_NOTE or GIFT; it is 0 when the extra is missing, and then no switch case or
	 * pull-up branch matches, so nothing is ever requested.
	 */
	private int whichOne;
	/**
	 * Page counter starting at 1, pre-incremented by each pull-up and decremented when a later
	 * page fails, so a retry asks for the same page again (page 2 fails, counter returns to 1,
	 * next pull-up asks for 2).
	 */
	private int page = 1;
	/**
	 * A response holding fewer items than this is treated as the last page and switches pull-up
	 * loading off.
	 */
	private int pageSize = 20;
	
	private QuickAdapter<CommentData> commentAdapter;
	private QuickAdapter<GiftInfoList> giftAdapter;
	
	/**
	 * These lists accumulate every loaded page; the adapters are built over them and refilled from
	 * them.
	 */
	private List<CommentData> commentDataList = new ArrayList<CommentData>();
	private List<GiftInfoList> giftList = new ArrayList<GiftInfoList>();
	
	/**
	 * One flag is shared by all comment rows, so any row's expand arrow toggles it.
	 */
	private boolean isOpen = false;
	
	public final static int THANKS_NOTE = 1;
	public final static int GIFT = 2;
	/**
	 * These codes are passed only to networkError to choose which placeholder is shown.
	 */
	protected static final int NO_NET = 200;
	protected static final int SERVICE_BUSY = 100;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first, because initData uses the injected views.
		initView();
		initData();
	
	}
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_thanks_note);
		// Stores the parent of the layout's root element in the inherited rootView; this must
		// follow setContentView so the view exists.
		rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();
		ViewUtils.inject(this);
		
		// Only pull-up paging is used on this screen; pull-down refresh stays off.
		contactView.setPullRefreshEnabled(false);
		
	}

	@Override
	public <T> void jumpActivity(Context mContext, Class<T> cls) {
	}

	/**
	 * Left empty; onCreate calls the no-argument initData instead.
	 */
	@Override
	public void initData(Bundle savedInstanceState) {
	}

	public void initData() {
		whichOne = getIntent().getIntExtra("whichOne", 0);
		enterWhichOne();
		contactView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Only one branch can match, since whichOne holds a single value.
				if(whichOne == THANKS_NOTE){
					getComments(++page,pageSize);
				}
				if(whichOne == GIFT){
					getGifts(++page,pageSize);
				}
			}
		});
	}
	
	private void enterWhichOne() {
		// Hides any earlier placeholder before a new attempt.
		tv_nothing.setVisibility(View.GONE);
		switch (whichOne) {
		case THANKS_NOTE:
			titlebar_thanksnote.setTitle(getResources().getString(R.string.thanks_note));
			// When offline, no request is sent and the page counter is unchanged; the
			// placeholder's tap handler retries.
			if (NetworkUtils.isConnectInternet(mContext)) {
				getComments(page,pageSize);
			} else {
				onNetOnclick();
			}
			break;
		case GIFT:
			titlebar_thanksnote.setTitle(getResources().getString(R.string.gift));
			if (NetworkUtils.isConnectInternet(mContext)) {
				getGifts(page,pageSize);
			} else {
				onNetOnclick();
			}
			break;
		}
	}
	
	
	private void onNetOnclick() {
		initNothingData(R.string.common_notnet,
				R.drawable.no_net, tv_nothing);
		tv_nothing.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping while still offline only shows a toast and leaves the placeholder in
				// place.
				if (!NetworkUtils.isConnectInternet(mContext)) {
					Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
				} else {
					tv_nothing.setVisibility(View.GONE);
					switch (whichOne) {
					case THANKS_NOTE:
						getComments(page,pageSize);
						break;
					case GIFT:
						getGifts(page,pageSize);
						break;
					}
				}
			}
		});
	}
	
	
	/**
	 * 请求评论内容
	 * @param page 当前页
	 * @param pageSize 需要响应的每页的数据条数
	 */
	private void getComments(int page,int pageSize){
		// The parameters shadow the page fields; params builds the form with a null first argument
		// and the numbers as strings.
		GsonRequest<GetComment> commentRequest = new GsonRequest<GetComment>(HttpUrlComm.url_getcomment, GetComment.class, 
				params.getComment(null, page + "", pageSize + ""), new Response.Listener<GetComment>() {
			@Override
			public void onResponse(GetComment response) {
				hideProgress();
				// Pull-up loading is re-enabled on every response and switched off again below
				// only when the page is short.
				contactView.setPullLoadEnabled(true);
				
				if("0".equals(response.getErrno()) && response != null){
				// The title shows the server total, for example "Thanks note(35)".
				titlebar_thanksnote.setTitle(getResources()
						.getString(R.string.thanks_note)+"("+response.getTotal()+")");
					// A total of "0" shows the empty placeholder and returns before
					// onPullUpRefreshComplete is called.
					if("0".equals(response.getTotal())){
						initNothingData(R.string.no_thank_note, R.drawable.no_content, tv_nothing);
						return;
					}
					// With 35 comments, page 2 returns 15 items; since 15 < 20, loading stops.
					if(response.getCommentData().size() < pageSize){
						contactView.setPullLoadEnabled(false);
					}
				commentDataList.addAll(response.getCommentData());
				// The first success binds a new adapter to the shared list; later pages pass the
				// whole accumulated list to replaceAll.
				if (commentAdapter == null) {
					commentAdapter = initCommentAdapter(commentDataList);
					contactView.getRefreshableView()
							.setAdapter(commentAdapter);
				} else {
					commentAdapter.replaceAll(commentDataList);
				}
			} else {
				// A nonzero errno is only logged, and the list is left unchanged.
				L.e(FeiHuaErrnoNumManage.getErrnoMsg(response.getErrno()));
			}
			contactView.onPullUpRefreshComplete();
		}
	}, new Response.ErrorListener() {
		
		@Override
		public void onErrorResponse(VolleyError error) {
			hideProgress();
			// With no rows loaded, a full-screen placeholder is shown: ServerError shows the busy
			// message, and timeouts and every other error show the no-network message.
			if(commentDataList == null || commentDataList.size() == 0){
				if(error instanceof ServerError){
					networkError(SERVICE_BUSY);
				}else if (error instanceof TimeoutError) {
					networkError(NO_NET);
				} else {
					networkError(NO_NET);
				}
			} else {
				// The explicit this reaches the field rather than the parameter, undoing the
				// ++page made by the pull-up.
				ThanksNoteOrGiftActivity.this.page--;
				contactView.onPullUpRefreshComplete();
				Toast.makeText(mContext, R.string.network_error,
						Toast.LENGTH_SHORT).show();
			}
		}
	});
	// The progress indicator appears only for the first page; later pages rely on the list's
	// pull-up footer.
	if (page == 1) {
		showProgress();
	}
	// The request is queued on the inherited mQueue; both listeners run later, when it completes.
	mQueue.add(commentRequest);
}
	
	
	/**
	 * 请求我的礼物
	 */
	private void getGifts(int page, int pageSize) {
		GsonRequest<GetGifts> gsonRequest = new GsonRequest<GetGifts>(HttpUrlComm.url_getgifts, GetGifts.class
				, params.getGifts(page + "", pageSize + ""), new Response.Listener<GetGifts>() {

					@Override
					public void onResponse(GetGifts response) {
						hideProgress();
						if("0".equals(response.getErrno()) && response != null){
							// Mirrors the comment path, except that the total and items sit inside
							// the nested gift info object.
							contactView.setPullRefreshEnabled(false);
							contactView.setPullLoadEnabled(true);
							titlebar_thanksnote.setTitle(getResources()
									.getString(R.string.gift)+"("+response.getGiftinfo().getTotal()+")");
							if("0".equals(response.getGiftinfo().getTotal())){
								initNothingData(R.string.no_gift, R.drawable.no_content, tv_nothing);
								return;
							}
							if(response.getGiftinfo().getList().size() < pageSize){
								contactView.setPullLoadEnabled(false);
							}
							giftList.addAll(response.getGiftinfo().getList());
							if(giftAdapter == null){
								giftAdapter = initGiftAdapter(giftList);
								contactView.getRefreshableView()
								.setAdapter(giftAdapter);
							}else{
								giftAdapter.replaceAll(giftList);
							}
						}else{
							// Logs the errno message followed by the raw errno.
							L.e(FeiHuaErrnoNumManage.getErrnoMsg(response.getErrno())+"...."+response.getErrno());
						}
						contactView.onPullUpRefreshComplete();
					}
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				hideProgress();
				// Same fallback as comments: a placeholder when empty, otherwise roll back the
				// page and toast.
				if(giftList == null || giftList.size() == 0){
					if(error instanceof ServerError){
						networkError(SERVICE_BUSY);
					}else if (error instanceof TimeoutError) {
						networkError(NO_NET);
					} else {
						networkError(NO_NET);
					}
				} else {
					ThanksNoteOrGiftActivity.this.page--;
					contactView.onPullUpRefreshComplete();
					Toast.makeText(mContext, R.string.network_error,
							Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		if (page == 1) {
			showProgress();
		}
		mQueue.add(gsonRequest);
	}
	
	/**
	 * 初始化感谢贴的listview的adapter对象
	 * @param data 数据list
	 */
	private QuickAdapter<CommentData> initCommentAdapter(List<CommentData> data) {
		return new QuickAdapter<CommentData>(mContext, R.layout.item_thank_note, data) {
			
			@Override
			@SuppressLint("NewApi")
			protected void convert(BaseAdapterHelper helper,
					CommentData item) {
				// Each row shows username and formatted time, then the degree name plus "！" in
				// red, followed by the content.
				helper.setText(R.id.tv_username_item_thank_note, item.getUsername());
				helper.setText(R.id.tv_comment_time_item_thank_note, 
						TimeUtil.getStrTime4(item.getComment_time()));
				String degreename = item.getDegreename() + "！";
				helper.setText(R.id.ext_content_item_thank_note,setFontColor(degreename, "#ff3b30"));
				helper.setTextAppend(R.id.ext_content_item_thank_note, item.getContent());
	
				final TextView tv = helper.getView(R.id.ext_content_item_thank_note);
				final ImageView iv = helper.getView(R.id.iv_hasmore_thank_note);
				// Rows are recycled by the adapter, so the arrow's visibility is reset on every
				// convert call.
				iv.setVisibility(View.VISIBLE);
				// The arrow stays only when the text reaches 5 lines; tapping it toggles between 5
				// lines and unlimited lines.
				if(tv.getLineCount() >= 5){
					iv.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(isOpen){
								isOpen = false;
								tv.setMaxLines(5);
								iv.setImageResource(R.drawable.show_open);
							}else{
								isOpen = true;
								tv.setMaxLines(Integer.MAX_VALUE);
								iv.setImageResource(R.drawable.pack_up);
							}
						}
					});
				}else{
					iv.setVisibility(View.GONE);
				}
			}
		};
	}
	
	
	/**
	 * 获取礼物adapter
	 */
	private QuickAdapter<GiftInfoList> initGiftAdapter(List<GiftInfoList> giftList) {
		return new QuickAdapter<GiftInfoList>(mContext, R.layout.item_gift_thanksnoteorgift, giftList) {
			@Override
			@SuppressLint("ResourceAsColor")
			protected void convert(BaseAdapterHelper helper,
					GiftInfoList item) {
				// The gift name plus "：" is coloured orange, the content follows, and the gift
				// image loads from its path through the inherited bitmapUtils.
				String giftName = item.getGiftName()+"：";
				helper.setText(R.id.tv_giftname_thanksnoteorgift,setFontColor(giftName, "#ff931e"));
				helper.setTextAppend(R.id.tv_giftname_thanksnoteorgift, item.getContent());
				helper.setText(R.id.tv_time_thanksnotegift, TimeUtil.getStrTime4(item.getGtime()));
				helper.setText(R.id.tv_name_thanksnoteorgift, item.getUname());
				helper.setImageUrl(bitmapUtils, R.id.iv_gift_thanksnoteorgift, item.getGiftPath());
			}
		};
	}
	
	
	/**
	 * 显示错误提示，点击后重新加载
	 * @param errorNo SERVICE_BUSY 或 NO_NET
	 */
	private void networkError(int errorNo){
		// Hides the progress indicator here as well, so direct callers also clear it.
		hideProgress();
		switch (errorNo) {
		case SERVICE_BUSY:
			initNothingData(R.string.server_busy,
					R.drawable.net_service_busy, tv_nothing);
			break;
		case NO_NET:
			initNothingData(R.string.network_not_to_force_click_reload,
					R.drawable.no_net, tv_nothing);
			break;
		}
		// Tapping re-runs enterWhichOne, which checks connectivity again and requests the current
		// page.
		tv_nothing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				enterWhichOne();
			}
		});
	}
	
	
	/**
	 * Colours the whole string; Color.parseColor throws IllegalArgumentException for a malformed
	 * colour, and both callers pass fixed hex values. With SPAN_INCLUSIVE_EXCLUSIVE, text inserted
	 * at the span's end lies outside it.
	 */
	private SpannableString setFontColor(String str,String color){
		SpannableString s = new SpannableString(str);
		ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor(color));  
        s.setSpan(span, 0, s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		return s;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the key event is still passed to the superclass.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
