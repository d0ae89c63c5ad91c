/*
 * Binds a consultation chat to an ExpandableListView, split into one group per order: group 0
 * holds the messages of the original order, and each later group n holds the messages of the
 * renewal described by titles entry n-1. Callers supply data through setDatas, setTitles,
 * setOrderInfo, setUrl_patient_head and setOrderSuccess before the list is drawn, because
 * getChildView reads all of them. Each child is either a patient question or a doctor answer,
 * shown as text or as an image grid. Long-pressing text opens a popup at the touch point that
 * getRawXY records in rawx/rawy. The answer popup can also post the text as a quick reply through
 * the Volley queue, and tapping an image opens a pager with the full-size URLs.
 */
package cn.com.fh21.doctor.ui.activity.newpicask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.bean.Captchar;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.db.Constant;
import cn.com.fh21.doctor.model.bean.ImageName;
import cn.com.fh21.doctor.model.bean.Img;
import cn.com.fh21.doctor.model.bean.OrderChatList;
import cn.com.fh21.doctor.model.bean.RenewOrder;
import cn.com.fh21.doctor.model.bean.SendChatList;
import cn.com.fh21.doctor.sevice.Params;
import cn.com.fh21.doctor.thirdapi.GsonRequest;
import cn.com.fh21.doctor.thirdapi.volley.Request;
import cn.com.fh21.doctor.thirdapi.volley.RequestQueue;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;
import cn.com.fh21.doctor.ui.activity.me.PatientInfoActivity;
import cn.com.fh21.doctor.usercenter.UserCenterActivity;
import cn.com.fh21.doctor.utils.DisplayUtil;
import cn.com.fh21.doctor.utils.L;
import cn.com.fh21.doctor.utils.NetworkUtils;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;
import cn.com.fh21.doctor.utils.StringUtil;
import cn.com.fh21.doctor.utils.TimeUtil;
import cn.com.fh21.doctor.view.MyGridView;
import cn.com.fh21.doctor.view.image.ImagePagerActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChatDetailExplandedAdatper extends BaseExpandableListAdapter {
	/**
	 * Two child layouts exist: TYPE_1 (0) for patient questions and TYPE_2 (1) for doctor answers.
	 * View recycling needs every type to fall between 0 and VIEW_TYPE-1.
	 */
	final int VIEW_TYPE = 2;
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;
	private Context mContext;
	/**
	 * The outer index is the group (0 is the original order, n is the n-th renewal) and the inner
	 * list holds that group's messages in display order. setDatas must be called before the list
	 * asks for counts, or getGroupCount dereferences null.
	 */
	private List<List<SendChatList>> chatInfos;
	/**
	 * Renewal orders lag the groups by one: group n reads titles.get(n-1), so this list needs at
	 * least getGroupCount()-1 entries.
	 */
	private List<RenewOrder> titles;
	private String url_patient_head;
	private RequestQueue mQueue;
	private Params mParams;
	private OrderChatList orderInfo;
	/*FOR GRID VIEW*/
	private ImageAdapter gAdapter;
	private String default_avatar;
	private Bitmap bitmap;
    /**
     * This flag is static, so it gates patient-avatar clicks for every instance of this adapter;
     * while it is false the click listener does nothing.
     */
    public static boolean isCanClick = false;
	private ImageLoader imageLoader;
    private DisplayImageOptions options ;
    /**
     * Screen coordinates of the latest ACTION_DOWN on a text bubble. The touch listener from
     * getRawXY writes them and popup placement reads them; the down event comes before the long
     * press, so they point at the pressed spot.
     */
    private int rawx = 0;
    private int rawy = 0;
    private String lastChatTime = null;
    /**
     * When true, the last group's final message also shows the completion or cancellation status
     * line, not only the earlier groups.
     */
    private boolean isOrderSuccess = false;
	public ChatDetailExplandedAdatper(Activity context, RequestQueue queue,Params mParams, ImageLoader imageLoader) {
		this.mContext = context;
		this.mQueue = queue;
		this.mParams = mParams;
		this.default_avatar = SharedPrefsUtil.getValue(mContext,
				"default_avatar", "");
		// The head_portrait placeholder shows while an avatar loads and when the URI is empty;
		// results are cached in memory and on disk for both avatars.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.head_portrait)
		.showImageForEmptyUri(R.drawable.head_portrait)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
      this.imageLoader = imageLoader;
	}

	public void setDatas(List<List<SendChatList>> chatInfos) {
		this.chatInfos = chatInfos;
	}
	/**
	 * These must be set before a second group appears, since renewal headers and status lines
	 * index into them.
	 */
	public void setTitles(List<RenewOrder> order_info){
		this.titles = order_info;
	}


	@Override
	public int getGroupCount() {
		return this.chatInfos.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return this.chatInfos.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.chatInfos.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return this.chatInfos.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = null;
		// A header is a real row only for renewal groups. With a single group, or for group 0, a
		// bare GONE View is returned, so the original order has no banner. convertView is not
		// reused, so a new view is built on every call.
		if(getGroupCount()>1){
			if(groupPosition>=1){
				// The banner text is the renewal's ctime formatted by TimeUtil, then "patient has
				// renewed", the discount price and "yuan"; for example, group 2 reads
				// titles.get(1).
				view = getGenericView(TimeUtil.getStrTime2(titles.get(groupPosition-1).getCtime())+"患者已续费"+titles.get(groupPosition-1).getDiscount_price()+"元");
				view.setVisibility(View.VISIBLE);
			}else{
				view = new View(mContext);
				view.setVisibility(View.GONE);
			}
		}else{
			view = new View(mContext);
			view.setVisibility(View.GONE);
		}
		return view;
	}
    
	public View getGenericView(String order_status) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View orderstate_view = inflater.inflate(R.layout.item_order_status, null);
		TextView tv_info = (TextView)orderstate_view.findViewById(R.id.tv_order_info);
		tv_info.setText(order_status);
		return orderstate_view;
	}
	

	
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
	
		ViewHolderAsk holderAsk = null;
		ViewHolderAnswer holderAnswer = null;
		// The type decides which holder the row carries. Because getChildType and
		// getChildTypeCount are overridden, a convertView passed in was built for the same type,
		// so the tag cast matches.
		int type = getChildType(groupPosition, childPosition);
		if (convertView == null) {			
			switch (type) {
			case TYPE_1:
				holderAsk = new ViewHolderAsk();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_listview_chatdetail_ask, null);
				holderAsk.tv_ask_time = (TextView) convertView
						.findViewById(R.id.tv_ask_time);
				holderAsk.iv_patient_head = (ImageView) convertView
						.findViewById(R.id.iv_patient_head);
				holderAsk.tv_ask_content = (TextView) convertView
						.findViewById(R.id.tv_ask_content);
				holderAsk.gr_pic_patient = (MyGridView) convertView
						.findViewById(R.id.gr_pic_patient);
				holderAsk.tv_patient_info = (TextView)convertView.findViewById(R.id.tv_patient_info);
				holderAsk.tv_order_status = (TextView)convertView.findViewById(R.id.tv_order_status);
				holderAsk.tv_msg_status = (TextView)convertView.findViewById(R.id.tv_msg_status);
				convertView.setTag(holderAsk);	
				
				break;
			case TYPE_2:
				holderAnswer = new ViewHolderAnswer();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_listview_chatdetail_answer, null);
				holderAnswer.iv_doctor_head = (ImageView) convertView
						.findViewById(R.id.iv_doctor_head);
				holderAnswer.gr_multi_pic_doctor = (MyGridView) convertView
						.findViewById(R.id.gr_multi_pic_doctor);
				holderAnswer.tv_answer_content = (TextView) convertView
						.findViewById(R.id.tv_answer_content);
				holderAnswer.tv_answer_time = (TextView) convertView
						.findViewById(R.id.tv_answer_time);
				holderAnswer.pb = (ProgressBar) convertView
						.findViewById(R.id.progressBar);
				holderAnswer.iv_answer_gth = (ImageView) convertView
						.findViewById(R.id.iv_answer_gth);
				holderAnswer.tv_msg_status = (TextView)convertView.findViewById(R.id.tv_msg_status);
				holderAnswer.rl_answer_content = (RelativeLayout)convertView.findViewById(R.id.rl_answer_content);
				convertView.setTag(holderAnswer);	
				
				break;

			default:
				break;
			}
		}else{
			switch (type) {
			case TYPE_1:
				holderAsk = (ViewHolderAsk)convertView.getTag();
				// The status line is reset on reuse; the block further down turns it back on only
				// for rows that qualify.
				holderAsk.tv_msg_status.setVisibility(View.GONE);
				
				break;
			case TYPE_2:
				holderAnswer = (ViewHolderAnswer)convertView.getTag();
				holderAnswer.tv_msg_status.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		}	
		switch (type) {
		case TYPE_1:
			/* 状态 */
			if(holderAsk.tv_msg_status.getTag()==null){
				// The tag is set once the line has been shown and is never cleared, so this hides
				// the line only on a freshly inflated view. The status block below sets visibility
				// for every row regardless.
				holderAsk.tv_msg_status.setVisibility(View.GONE);
			}		
			/* 问答时间 */
			if(childPosition==0||(childPosition>=1&&Integer.valueOf(chatInfos.get(groupPosition).get(childPosition).getCtime())-Integer.valueOf(chatInfos.get(groupPosition).get(childPosition-1).getCtime())>=600)){
				// A time stamp shows on a group's first message and whenever the ctime gap to the
				// previous message is at least 600. For example, ctimes 1000 then 1500 differ by
				// 500, so the second message shows no time, while 1000 then 1600 show both.
				// Integer.valueOf throws on a non-numeric ctime.
				holderAsk.tv_ask_time.setVisibility(View.VISIBLE);
				holderAsk.tv_ask_time.setText(TimeUtil.getStrTime3(chatInfos.get(groupPosition).get(childPosition).getCtime()));
			}else{
				holderAsk.tv_ask_time.setVisibility(View.GONE);
			}
			// The first message of a renewal group sits under the banner from getGroupView, so its
			// time line gets a 19-pixel top margin. The new params replace the old ones rather
			// than merging with them.
			if(groupPosition>0&&childPosition==0){
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.topMargin = 19;
				holderAsk.tv_ask_time.setLayoutParams(params);
			}
			/* 提问内容 或图片 */
			if (chatInfos.get(groupPosition).get(childPosition).getMedia()
					.getImg().size() > 0) {
				// Any attached image turns the bubble into a grid and hides the text, so content
				// text is never shown alongside images.
				holderAsk.tv_ask_content.setVisibility(View.GONE);
				holderAsk.gr_pic_patient.setVisibility(View.VISIBLE);
				final List<Img> netImgList = chatInfos.get(groupPosition)
						.get(childPosition).getMedia().getImg();
				// A fresh ImageAdapter is built on each bind; the gAdapter field only keeps the
				// most recent one.
				gAdapter = new ImageAdapter(mContext, netImgList, imageLoader);
				// 动态修改gridview的宽度
				ViewGroup.LayoutParams params = holderAsk.gr_pic_patient
						.getLayoutParams();
				// Width and column count follow the image count: 1 image gives px_124 and one
				// column, 2 give px_268 and two columns, and 3 or more give px_412 and three
				// columns. So 5 images wrap into two rows of a three-column grid.
				if (chatInfos.get(groupPosition).get(childPosition).getMedia()
						.getImg().size() == 1) {
					params.width = (int) mContext.getResources().getDimension(
							R.dimen.px_124);
					holderAsk.gr_pic_patient.setNumColumns(1);
				} else if (chatInfos.get(groupPosition).get(childPosition)
						.getMedia().getImg().size() == 2) {
					params.width = (int) mContext.getResources().getDimension(
							R.dimen.px_268);
					holderAsk.gr_pic_patient.setNumColumns(2);
				} else {
					params.width = (int) mContext.getResources().getDimension(
							R.dimen.px_412);
					holderAsk.gr_pic_patient.setNumColumns(3);
				}
				holderAsk.gr_pic_patient.setLayoutParams(params);
				holderAsk.gr_pic_patient.setAdapter(gAdapter);
				holderAsk.gr_pic_patient
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// netImgList is captured per bind, so the pager opens on this
								// message's images, starting at the tapped index.
								gotoPagerActivity(mContext, position,
										netImgList);
							}
						});
			} else {
				holderAsk.tv_ask_content.setVisibility(View.VISIBLE);
				holderAsk.gr_pic_patient.setVisibility(View.GONE);
				holderAsk.tv_patient_info.setVisibility(View.GONE);
				String content = chatInfos.get(groupPosition)
				.get(childPosition).getContent();
				holderAsk.tv_ask_content.setText(content);
				// Records where the finger went down, so the copy popup can appear there on a long
				// press.
				getRawXY(holderAsk.tv_ask_content);
				final String content_temp = content;
				holderAsk.tv_ask_content.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						showCopyPop(v,content_temp);
						// Returning false leaves the long press unconsumed.
						return false;
					}
				});
			}
			/* 患者头像 */
			if (url_patient_head != null
					&& !TextUtils.isEmpty(url_patient_head)) {
				// With no URL the avatar load is skipped, so a reused row keeps whatever image it
				// showed before.
				imageLoader.displayImage(url_patient_head, holderAsk.iv_patient_head, options);
			}
			holderAsk.iv_patient_head.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
                // orderInfo must already be set when clicks are enabled, because its quid becomes
                // the patientId extra.
                if( isCanClick){
                   mContext.startActivity(new Intent(mContext,
                           PatientInfoActivity.class).putExtra(
                           "patientId", orderInfo.getQuid())
                           .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
				}
			});
			// The status line goes on the last message of a group. Every group except the last
			// gets it; the last group gets it only after setOrderSuccess(true). With three groups,
			// groups 0 and 1 always show it on their final row, and group 2 shows it only when the
			// order succeeded.
			if ((groupPosition<getGroupCount()-1&&isLastChild)||(groupPosition==getGroupCount()-1&&(isOrderSuccess())&&isLastChild)) {
				holderAsk.tv_msg_status.setVisibility(View.VISIBLE);
				// Marks the line as shown; the null-tag checks above read this mark when the row
				// is reused.
				holderAsk.tv_msg_status.setTag("visiable");
				if(groupPosition==0){
					// Group 0 uses the original order. A complete_time of "0" falls back to the
					// newest ctime stored for this order in the chat-notify provider.
					if("0".equals(orderInfo.getComplete_time())){
						holderAsk.tv_msg_status.setText("患者咨询已于"
								+ TimeUtil.getStrTime2(getPtimeFromDb(orderInfo.getId()))
								+ "完成");
					}else{
						holderAsk.tv_msg_status.setText("患者咨询已于"
								+ TimeUtil.getStrTime2(orderInfo.getComplete_time())
								+ "完成");
					}
				}else{
					// Renewal groups read titles.get(groupPosition-1). An order_status of "4"
					// produces the time followed by "renewal order cancelled"; any other status
					// produces the completion text.
					if("4".equals(titles.get(groupPosition-1).getOrder_status())){
						holderAsk.tv_msg_status.setText(TimeUtil.getStrTime2(titles.get(groupPosition-1).getComplete_time())+"续费订单已取消");
					}else{
					holderAsk.tv_msg_status.setText("患者咨询已于"
							+ TimeUtil.getStrTime2(titles.get(groupPosition-1).getComplete_time())
							+ "完成");
					}
				}
			}else{
				holderAsk.tv_msg_status.setVisibility(View.GONE);
			}
			break;

		case TYPE_2:
			// Re-shows the parts that a reused row may have hidden as a status-only message
			// further down.
			holderAnswer.iv_doctor_head.setVisibility(View.VISIBLE);
			holderAnswer.tv_answer_content.setVisibility(View.VISIBLE);
			holderAnswer.rl_answer_content.setVisibility(View.VISIBLE);
			/* 状态 */
			if(holderAnswer.tv_msg_status.getTag()==null){
				holderAnswer.tv_msg_status.setVisibility(View.GONE);
			}
			/* 发送时间 */
			if("0".equals(chatInfos.get(groupPosition).get(childPosition).getSendstatus())){
				// Only messages whose send status is exactly "0" get a time stamp, using the same
				// 600-gap rule as questions. A null status is replaced by "0" only further below,
				// so on its first bind such a message shows no time.
				if(childPosition==0||(childPosition>=1&&Integer.valueOf(chatInfos.get(groupPosition).get(childPosition).getCtime())-Integer.valueOf(chatInfos.get(groupPosition).get(childPosition-1).getCtime())>=600)){
					holderAnswer.tv_answer_time.setVisibility(View.VISIBLE);
					holderAnswer.tv_answer_time.setText(TimeUtil.getStrTime3(chatInfos.get(groupPosition).get(childPosition).getCtime()));
				}else{
					holderAnswer.tv_answer_time.setVisibility(View.GONE);
				}
			}else{
				holderAnswer.tv_answer_time.setVisibility(View.GONE);
			}		
			// The same 19-pixel top margin under the renewal banner as for questions.
			if(groupPosition>0&&childPosition==0){
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.topMargin = 19;
				holderAnswer.tv_answer_time.setLayoutParams(params);
			}
			/* 回答内容 或图片 */
			if (chatInfos.get(groupPosition).get(childPosition).getMedia()
					.getImg().size() > 0) {				
				holderAnswer.tv_answer_content.setVisibility(View.GONE);
				holderAnswer.gr_multi_pic_doctor.setVisibility(View.VISIBLE);				
				final List<Img> netImgList = chatInfos.get(groupPosition)
						.get(childPosition).getMedia().getImg();
				// This image grid follows the same width and column rules as the patient grid
				// above.
				gAdapter = new ImageAdapter(mContext, netImgList, imageLoader);
				// 动态修改gridview的宽度
				ViewGroup.LayoutParams params = holderAnswer.gr_multi_pic_doctor
						.getLayoutParams();
				if (chatInfos.get(groupPosition).get(childPosition).getMedia()
						.getImg().size() == 1) {
					params.width = (int) mContext.getResources().getDimension(
							R.dimen.px_124);
					holderAnswer.gr_multi_pic_doctor.setNumColumns(1);
				} else if (chatInfos.get(groupPosition).get(childPosition)
						.getMedia().getImg().size() == 2) {
					params.width = (int) mContext.getResources().getDimension(
							R.dimen.px_268);
					holderAnswer.gr_multi_pic_doctor.setNumColumns(2);
				} else {
					params.width = (int) mContext.getResources().getDimension(
							R.dimen.px_412);
					holderAnswer.gr_multi_pic_doctor.setNumColumns(3);
				}
				holderAnswer.gr_multi_pic_doctor.setLayoutParams(params);
				holderAnswer.gr_multi_pic_doctor.setAdapter(gAdapter);
				holderAnswer.gr_multi_pic_doctor
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								gotoPagerActivity(mContext, position,
										netImgList);
							}
						});
			} else {
				holderAnswer.tv_answer_content.setVisibility(View.VISIBLE);
				holderAnswer.gr_multi_pic_doctor.setVisibility(View.GONE);
				String content = chatInfos.get(groupPosition)
						.get(childPosition).getContent();
				holderAnswer.tv_answer_content.setText(content);
				// The touch position feeds the copy / quick-reply popup that opens on a long
				// press.
				getRawXY(holderAnswer.tv_answer_content);
				final String contentText = content;
				holderAnswer.tv_answer_content.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						showUpdatePop(v, contentText);
						return false;
					}
				});
			}
			/* 医生头像 */
			imageLoader.displayImage(default_avatar, holderAnswer.iv_doctor_head, options);
			// The doctor avatar always comes from the default_avatar preference read in the
			// constructor; tapping it opens the user center.
			holderAnswer.iv_doctor_head.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,UserCenterActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
			});
			// The status line follows the same placement rule as for questions.
			if((groupPosition<getGroupCount()-1&&isLastChild)||(groupPosition==getGroupCount()-1&&(isOrderSuccess())&&isLastChild)) {
				holderAnswer.tv_msg_status.setVisibility(View.VISIBLE);
				holderAnswer.tv_msg_status.setTag("visiable");
				if(groupPosition==0){
					if("0".equals(orderInfo.getComplete_time())){
						holderAnswer.tv_msg_status
						.setText("患者咨询已于"
								+ TimeUtil
										.getStrTime2(getPtimeFromDb(orderInfo.getId()))
								+ "完成");
					}else{
						holderAnswer.tv_msg_status
						.setText("患者咨询已于"
								+ TimeUtil.getStrTime2(orderInfo.getComplete_time())
								+ "完成");
					}
				}else{
					if("4".equals(titles.get(groupPosition-1).getOrder_status())){
						// a marker message only carries the status line, so the bubble itself is hidden
						if((String.valueOf("fhjkw".hashCode())).equals(chatInfos.get(groupPosition)
								.get(childPosition).getContent())){
							// Everything except the status line is hidden, and the status line
							// gets a 10-pixel top margin instead. This branch runs only for a
							// cancelled renewal, on a row that already qualified for the status
							// line.
							holderAnswer.pb.setVisibility(View.GONE);
							holderAnswer.tv_answer_time.setVisibility(View.GONE);
							holderAnswer.iv_doctor_head.setVisibility(View.GONE);
							holderAnswer.tv_answer_content.setVisibility(View.GONE);
							holderAnswer.rl_answer_content.setVisibility(View.GONE);
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
							params.topMargin = 10;
							holderAnswer.tv_msg_status.setLayoutParams(params);
						}
					holderAnswer.tv_msg_status.setText(TimeUtil.getStrTime2(titles.get(groupPosition-1).getComplete_time())+"续费订单已取消");
					}else{
					holderAnswer.tv_msg_status
					.setText("患者咨询已于"
							+ TimeUtil
									.getStrTime2(titles.get(groupPosition-1).getComplete_time())
							+ "完成");
					}
				}
			}else{
				holderAnswer.tv_msg_status.setVisibility(View.GONE);
			}	
			/* 加载状态 */
			if (chatInfos.get(groupPosition).get(childPosition).getSendstatus() == null) {
				// Replacing null with "0" writes into the shared model, so later binds see "0".
				chatInfos.get(groupPosition).get(childPosition).setSendstatus("0");
			}
			// Status 0 hides both indicators, 1 shows the failure icon iv_answer_gth, and 2 shows
			// the progress bar. Any other number leaves both as the reused view had them, and a
			// non-numeric status makes Integer.valueOf throw.
			switch (Integer.valueOf(chatInfos.get(groupPosition)
					.get(childPosition).getSendstatus())) {
			case 0:/* 默认状态 */				
				holderAnswer.pb.setVisibility(View.GONE);
				holderAnswer.iv_answer_gth.setVisibility(View.GONE);
				break;
			case 1:/* 发送失败 */
				holderAnswer.pb.setVisibility(View.GONE);
				holderAnswer.iv_answer_gth.setVisibility(View.VISIBLE);
				break;
			case 2:/* 发送中 */
				holderAnswer.pb.setVisibility(View.VISIBLE);
				holderAnswer.iv_answer_gth.setVisibility(View.GONE);
				break;
			}
			break;

		default:
			break;
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	@Override
	public int getChildTypeCount() {
		return VIEW_TYPE;
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		// Only type "1" is a patient question; every other value, including null, renders as a
		// doctor answer.
		return "1".equals(chatInfos.get(groupPosition).get(childPosition).getType()) ? TYPE_1
				: TYPE_2;
	}

	/**
	 * Builds a single-action popup; tapping anywhere on its view copies copyText to the clipboard
	 * and closes it.
	 */
	public void showCopyPop(View v,final String copyText){
		  LayoutInflater inflater = (LayoutInflater) mContext
			        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        View upView = inflater.inflate(R.layout.copy_layout, null);
	        final PopupWindow mPopw = new PopupWindow(upView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
	        upView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					StringUtil.copyToClipboard(mContext, copyText);
					mPopw.dismiss();
				}
			});
	        Drawable localDrawable =  mContext.getResources().getDrawable(R.drawable.pop_black);
	        int arrowHeight = DisplayUtil.dip2px(localDrawable.getIntrinsicHeight(), mContext);
	        int arrowWidth = DisplayUtil.dip2px(localDrawable.getIntrinsicWidth(), mContext);
	        // upView has not been measured yet, so its measured size adds 0 and the offset comes
	        // from the background drawable plus fixed padding. For example, if dip2px turns a
	        // 10x10 drawable into 20, xPos is 20+0+50=70 and yPos is 20+0+20=40, so the popup's
	        // corner sits 35 pixels left of and 40 above the touch point.
	        int yPos =  arrowHeight + upView.getMeasuredHeight()+20;
	        int xPos = arrowWidth + upView.getMeasuredWidth()+50;
	        mPopw.setBackgroundDrawable(localDrawable);
	        // Being focusable and outside-touchable, with a background set, lets a tap outside the
	        // popup dismiss it.
	        mPopw.setFocusable(true);
	        mPopw.setOutsideTouchable(true);
	        mPopw.showAtLocation(v, Gravity.NO_GRAVITY, rawx-xPos/2, rawy-yPos); //设置layout在之前坐标的正中心显示
	}
	
	/**
	 * Offers two actions: copying the text, and posting it as a new quick reply with an empty quid
	 * and type "1". Both actions dismiss the popup.
	 */
	public void showUpdatePop(View v, String contentText){
		  LayoutInflater inflater = (LayoutInflater) mContext
			        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        View upView = inflater.inflate(R.layout.copy_update_layout, null);
	        final TextView copy_tv = (TextView)upView.findViewById(R.id.copy_tv);
	        TextView update_answer_tv = (TextView)upView.findViewById(R.id.update_answer_tv);
	        update_answer_tv.setText("添加到快捷回复");
	        final PopupWindow mPopw = new PopupWindow(upView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
	        copy_tv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					StringUtil.copyToClipboard(mContext, contentText);
					mPopw.dismiss();
				}
			});
	        final String contentText_temp = contentText;
	        update_answer_tv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				    addReplyMessage("", contentText_temp, "1");
				    mPopw.dismiss();
				}
			});
	        Drawable localDrawable =  mContext.getResources().getDrawable(R.drawable.pop_black);
	        int arrowHeight = DisplayUtil.dip2px(localDrawable.getIntrinsicHeight(), mContext);
	        int arrowWidth = DisplayUtil.dip2px(localDrawable.getIntrinsicWidth(), mContext);
	        int yPos =  arrowHeight + upView.getMeasuredHeight()+20;
	        // Placement matches showCopyPop, except the horizontal padding is 20 instead of 50.
	        int xPos = arrowWidth + upView.getMeasuredWidth()+20;
	        mPopw.setBackgroundDrawable(localDrawable);
	        mPopw.setFocusable(true);
	        mPopw.setOutsideTouchable(true);
	        mPopw.showAtLocation(v, Gravity.NO_GRAVITY, rawx-xPos/2, rawy-yPos); //设置layout在之前坐标的正中心显示
	}
	
	public void getRawXY(View view){
		// The listener only records coordinates and returns false, so clicks and long presses
		// still reach the view. Calling this on every bind replaces the previous listener.
		view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int eventaction = event.getAction(); 
				switch (eventaction) {  
		        case MotionEvent.ACTION_DOWN:  
	                rawx = (int) event.getRawX();
	                rawy = (int) event.getRawY();
	                break; 		            	             		           
		        }  
				return false;
			}
		});
	}
	
	/**
	 * Posts to url_addquickreply with parameters built by mParams. Without a connection, only a
	 * no-network toast appears and nothing is queued.
	 */
	private void addReplyMessage(String quid,String content,String type) {
		if (NetworkUtils.isConnectInternet(mContext)) {
			// 1 = POST
			GsonRequest<Captchar> gsonRequest = new GsonRequest<Captchar>(
					Request.Method.POST, HttpUrlComm.url_addquickreply,
					Captchar.class,
					mParams.getUpdateQuickReply(quid, content, type),
					new Response.Listener<Captchar>() {

						@Override
						public void onResponse(Captchar captchar) {
							String errno = captchar.getErrno();

							// errno "0" means the reply was added and "20009" means it already
							// exists; any other value is reported as a failure.
							if ("0".equals(errno)) {
								Toast.makeText(mContext, "添加成功",
										Toast.LENGTH_SHORT).show();
							} else if ("20009".equals(errno)) {
								Toast.makeText(mContext, "快捷回复已存在",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(mContext, "添加失败",
										Toast.LENGTH_SHORT).show();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							L.e(error.toString());
							// Transport and parse errors are logged and shown as a send-failure
							// toast.
							Toast.makeText(mContext, "发送失败",
									Toast.LENGTH_SHORT).show();
						}
					});
			// The request runs asynchronously on the shared queue; the listeners above fire when
			// it completes.
			mQueue.add(gsonRequest);
		} else {
			Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Cached child views for a patient-question row, stored as the row's tag.
	 */
	private class ViewHolderAsk {
		TextView tv_order_status;
		TextView tv_ask_time;
		TextView tv_ask_content;
		TextView tv_msg_status;
		TextView tv_patient_info;
		ImageView iv_patient_head;
		MyGridView gr_pic_patient;
	}

	/**
	 * Cached child views for a doctor-answer row, including the sending progress bar and the
	 * failure icon.
	 */
	private class ViewHolderAnswer {
		TextView tv_answer_time;
		TextView tv_answer_content;
		ImageView iv_doctor_head;
		MyGridView gr_multi_pic_doctor;
		ProgressBar pb;
		ImageView iv_answer_gth;
		TextView tv_msg_status;
		RelativeLayout rl_answer_content;
	}

	/**
	 * Each image becomes a pair: the thumbnail keeps the original URL, and the full-size URL has
	 * every "_90x90" removed, so "a_90x90.jpg" becomes "a.jpg". URLs without that marker serve as
	 * both.
	 */
	private List<ImageName> getImageContents(List<Img> netImgs, int position) {
		List<ImageName> imageList = new ArrayList<ImageName>();
		for (Img img : netImgs) {	
			ImageName imageTemp = new ImageName();
			  String img_url_temp = img.getUrl();
			    img_url_temp = img_url_temp.replace("_90x90","");
				imageTemp.setImgurl(img_url_temp);
				imageTemp.setThumburl(img.getUrl());
				imageList.add(imageTemp);
		}
		return imageList;
	}
	
	public void gotoPagerActivity(Context context ,int position,List<Img> netImgs) {
		// The pager receives the tapped index and the whole URL list, which is cast to
		// Serializable so it can travel as an intent extra.
		Intent intent = new Intent(mContext, ImagePagerActivity.class);
		// 图片的index
		intent.putExtra("image_index", position);
		// 图片路径集合
		intent.putExtra("image_urls",(Serializable) getImageContents(netImgs, position));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	public OrderChatList getOrderInfo() {
		return orderInfo;
	}

	/**
	 * Must be set before any status line for group 0 or any patient-avatar click is handled.
	 */
	public void setOrderInfo(OrderChatList orderInfo) {
		this.orderInfo = orderInfo;
	}

	public String getUrl_patient_head() {
		return url_patient_head;
	}

	/**
	 * A null or empty value leaves patient avatars unloaded.
	 */
	public void setUrl_patient_head(String url_patient_head) {
		this.url_patient_head = url_patient_head;
	}
	/**
	 * Returns the newest ctime recorded for orderId in the chat-notify provider as a string, or
	 * "0" when the cursor is null or empty. The "limit 1" is appended to the sort-order argument,
	 * so only the latest row comes back.
	 */
	private String getPtimeFromDb(String orderId){
		 String ctime = "0";
		 Cursor c = mContext.getApplicationContext().getContentResolver()
					.query(Constant.CHAT_NOTIFY_URI,
							new String[] { "ctime" }, "order_id = ?",
							new String[] { orderId }, "ctime desc limit 1");
			if (null != c && c.moveToFirst()) {
				ctime = c.getInt(c.getColumnIndex("ctime"))+"";
			}
			if (null != c) {
				// The cursor is closed on both paths, so it is released even when no row matched.
				c.close();
			}
		 return ctime;
	}
	public boolean isOrderSuccess() {
		return isOrderSuccess;
	}
	public void setOrderSuccess(boolean isOrderSuccess) {
		this.isOrderSuccess = isOrderSuccess;
	}

}
