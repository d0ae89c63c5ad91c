/*
 * Renders a chat thread of SendChatList entries as a ListView with two row layouts. Entries whose
 * type is "1" become patient question rows, and all other entries become doctor answer rows.
 * getView chooses the layout through getItemViewType and reuses row holders through view tags.
 * Each row shows either an image grid, where a tap opens ImagePagerActivity, or text, where a long
 * press opens a popup. getRawXY stores the screen coordinates of the last finger-down in
 * rawx/rawy, and the popup methods read them to place themselves. setList must be called before
 * the list is shown, because getCount reads list directly.
 */
package cn.com.fh21.doctor.ui.activity.newpicask;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.bean.Captchar;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.login.IconImgAsyncLoader;
import cn.com.fh21.doctor.model.bean.ImageName;
import cn.com.fh21.doctor.model.bean.Img;
import cn.com.fh21.doctor.model.bean.OrderChatList;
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

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the message list and the order info, plus one doctor avatar bitmap that is loaded once in
 * the constructor and shared by every answer row.
 */
public class ChatDeatilAdapter extends BaseAdapter {

	private List<SendChatList> list;
	private OrderChatList orderInfo;
	private String url_patient_head;
	private Context mContext;
	ImageLoader imageLoader;
	private Bitmap bitmap;
	private ImageAdapter gAdapter;
	private RequestQueue mQueue;
	private Params mParams;
	/**
	 * View-type count and ids; Android requires every id returned by getItemViewType to lie in
	 * 0..getViewTypeCount()-1, so TYPE_1 and TYPE_2 must stay 0 and 1.
	 */
	final int VIEW_TYPE = 2;
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;

	public ChatDeatilAdapter(Context context, RequestQueue queue, Params params) {
		mContext = context;
		mQueue = queue;
		mParams = params;
		// The "usernametype" preference selects the avatar that IconImgAsyncLoader returns; it is
		// read only here, so a change made after construction is not shown.
		String userNamTypeString = SharedPrefsUtil.getValue(mContext,
				"usernametype", "");
		IconImgAsyncLoader iiputil = new IconImgAsyncLoader(mContext);
		bitmap = iiputil.getBitmap(userNamTypeString);
		imageLoader = ImageLoader.getInstance();

	}

	@Override
	public int getCount() {
		// Throws if setList has not been called yet, because list starts out null.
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Only the holder that matches this row's type is filled; the other one stays null and is
		// never read in this call.
		ViewHolderAsk askHolder = null;
		ViewHolderAnswer answerHolder = null;

		int type = getItemViewType(position);
		// A recycled convertView always carries the holder of the same type, because ListView
		// hands back views by the type reported in getItemViewType.
		if (convertView == null) {
			switch (type) {
			case TYPE_1:
				askHolder = new ViewHolderAsk();
				convertView = LayoutInflater
						.from(mContext)
						.inflate(R.layout.item_listview_chatdetail_ask,
								null);
				askHolder.tv_ask_time = (TextView) convertView
						.findViewById(R.id.tv_ask_time);
				askHolder.iv_patient_head = (ImageView) convertView
						.findViewById(R.id.iv_patient_head);
				askHolder.tv_ask_content = (TextView) convertView
						.findViewById(R.id.tv_ask_content);
				askHolder.gr_pic_patient = (MyGridView) convertView
						.findViewById(R.id.gr_pic_patient);
				askHolder.tv_patient_info = (TextView) convertView
						.findViewById(R.id.tv_patient_info);
				askHolder.tv_order_status = (TextView) convertView
						.findViewById(R.id.tv_order_status);

				convertView.setTag(askHolder);
				break;
			case TYPE_2:
				answerHolder = new ViewHolderAnswer();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_listview_chatdetail_answer, null);
				answerHolder.iv_doctor_head = (ImageView) convertView
						.findViewById(R.id.iv_doctor_head);
				answerHolder.gr_multi_pic_doctor = (MyGridView) convertView
						.findViewById(R.id.gr_multi_pic_doctor);
				answerHolder.tv_answer_content = (TextView) convertView
						.findViewById(R.id.tv_answer_content);
				answerHolder.tv_answer_time = (TextView) convertView
						.findViewById(R.id.tv_answer_time);
				answerHolder.pb = (ProgressBar) convertView
						.findViewById(R.id.progressBar);
				answerHolder.iv_answer_gth = (ImageView) convertView
						.findViewById(R.id.iv_answer_gth);

				convertView.setTag(answerHolder);
				break;
			}
		} else {
			switch (type) {
			case TYPE_1:
				askHolder = (ViewHolderAsk) convertView.getTag();
				break;
			case TYPE_2:
				answerHolder = (ViewHolderAnswer) convertView.getTag();
				break;
			}
		}

		switch (type) {
		case TYPE_1:
			// A time header appears on the first row, or when ctime is at least 600 seconds after
			// the previous entry's ctime, e.g. 1000 then 1700 (700 ≥ 600) shows it, while 1000
			// then 1500 hides it; a non-numeric ctime throws NumberFormatException from
			// Integer.valueOf.
			if ((position == 0)
					|| (position >= 1 && (Integer.valueOf(list.get(position)
							.getCtime()) - Integer.valueOf(list
							.get(position - 1).getCtime()) >= 10 * 60))) {
				askHolder.tv_ask_time.setVisibility(View.VISIBLE);
				askHolder.tv_ask_time.setText(TimeUtil.getStrTime3(list.get(
						position).getCtime()));
			} else {
				askHolder.tv_ask_time.setVisibility(View.GONE);
			}
			// An image message hides the text view and shows a grid of its Img entries instead.
			if (list.get(position).getMedia().getImg().size() > 0) {
				askHolder.tv_ask_content.setVisibility(View.GONE);
				askHolder.gr_pic_patient.setVisibility(View.VISIBLE);
				final List<Img> netImgList = list.get(position).getMedia()
						.getImg();
				gAdapter = new ImageAdapter(mContext, netImgList, imageLoader);
				android.view.ViewGroup.LayoutParams params = askHolder.gr_pic_patient
						.getLayoutParams();
				// The grid width and column count follow the image count: 1 image gives px_124
				// with 1 column, 2 give px_268 with 2 columns, and 3 or more give px_412 with 3
				// columns, so extra images wrap onto more rows.
				if (list.get(position).getMedia().getImg().size() == 1) {
					params.width = (int) mContext.getResources().getDimension(
							R.dimen.px_124);
					askHolder.gr_pic_patient.setNumColumns(1);
				} else if (list.get(position).getMedia().getImg().size() == 2) {
					params.width = (int) mContext.getResources().getDimension(
							R.dimen.px_268);
					askHolder.gr_pic_patient.setNumColumns(2);
				} else {
					params.width = (int) mContext.getResources().getDimension(
							R.dimen.px_412);
					askHolder.gr_pic_patient.setNumColumns(3);
				}
				askHolder.gr_pic_patient.setLayoutParams(params);
				askHolder.gr_pic_patient.setAdapter(gAdapter);

				askHolder.gr_pic_patient
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// Here position is the tapped grid cell, not the list row, and it
								// becomes the start index in the pager.
								gotoPagerActivity(mContext, position,
										netImgList);
							}
						});
			} else {
				askHolder.tv_ask_content.setVisibility(View.VISIBLE);
				askHolder.gr_pic_patient.setVisibility(View.GONE);
				askHolder.tv_patient_info.setVisibility(View.GONE);
				final String content = list.get(position).getContent();
				askHolder.tv_ask_content.setText(content);
				// Registers the touch recorder before the long-click listener, so rawx/rawy
				// already hold this press when the popup is placed.
				getRawXY(askHolder.tv_ask_content);
				askHolder.tv_ask_content
						.setOnLongClickListener(new View.OnLongClickListener() {
							@Override
							public boolean onLongClick(View v) {
								showCopyPop(v, content);
								return false;
							}
						});
			}

			// The patient avatar is requested only when a URL has been set through
			// setUrl_patient_head.
			if (url_patient_head != null
					&& !TextUtils.isEmpty(url_patient_head)) {
				ImageLoader.getInstance().displayImage(url_patient_head,
						askHolder.iv_patient_head);
			}
			askHolder.iv_patient_head
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Reads orderInfo at click time, so setOrderInfo must have been called
							// before the user taps the avatar.
							mContext.startActivity(new Intent(mContext,
									PatientInfoActivity.class)
									.putExtra("patientId",
											orderInfo.getQuid()));
						}
					});
			break;
		case TYPE_2:
			// Answer rows get a time header only when sendstatus is "0"; rows with any other
			// status always hide it.
			if ("0".equals(list.get(position).getSendstatus())) {
				if ((position == 0)
						|| (position >= 1 && (Integer.valueOf(list.get(
								position).getCtime()) - Integer.valueOf(list
								.get(position - 1).getCtime()) >= 10 * 60))) {
					answerHolder.tv_answer_time.setVisibility(View.VISIBLE);
					answerHolder.tv_answer_time.setText(TimeUtil
							.getStrTime3(list.get(position).getCtime()));

				} else {
					answerHolder.tv_answer_time.setVisibility(View.GONE);
				}
			} else {
				answerHolder.tv_answer_time.setVisibility(View.GONE);
			}
			if (list.get(position).getMedia().getImg().size() > 0) {
				answerHolder.tv_answer_content.setVisibility(View.GONE);
				answerHolder.gr_multi_pic_doctor.setVisibility(View.VISIBLE);
				final List<Img> netImgList = list.get(position).getMedia()
						.getImg();
				gAdapter = new ImageAdapter(mContext, netImgList, imageLoader);
				android.view.ViewGroup.LayoutParams params = answerHolder.gr_multi_pic_doctor
						.getLayoutParams();
				if (list.get(position).getMedia().getImg().size() == 1) {
					params.width = (int) mContext.getResources().getDimension(
							R.dimen.px_124);
					answerHolder.gr_multi_pic_doctor.setNumColumns(1);
				} else if (list.get(position).getMedia().getImg().size() == 2) {
					params.width = (int) mContext.getResources().getDimension(
							R.dimen.px_268);
					answerHolder.gr_multi_pic_doctor.setNumColumns(2);
				} else {
					params.width = (int) mContext.getResources().getDimension(
							R.dimen.px_412);
					answerHolder.gr_multi_pic_doctor.setNumColumns(3);
				}
				answerHolder.gr_multi_pic_doctor.setLayoutParams(params);
				answerHolder.gr_multi_pic_doctor.setAdapter(gAdapter);
				answerHolder.gr_multi_pic_doctor
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								gotoPagerActivity(mContext, position,
										netImgList);
							}
						});
			} else {
				answerHolder.tv_answer_content.setVisibility(View.VISIBLE);
				answerHolder.gr_multi_pic_doctor.setVisibility(View.GONE);
				final String content = list.get(position).getContent();
				answerHolder.tv_answer_content.setText(content);
				// Answer text gets the copy/quick-reply popup instead of the copy-only popup that
				// question rows use.
				getRawXY(answerHolder.tv_answer_content);
				answerHolder.tv_answer_content
						.setOnLongClickListener(new View.OnLongClickListener() {
							@Override
							public boolean onLongClick(View v) {
								showUpdatePop(v, content);
								return false;
							}
						});
			}

			answerHolder.iv_doctor_head.setImageBitmap(bitmap);
			answerHolder.iv_doctor_head.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(mContext, UserCenterActivity.class);
					// FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an
					// Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
			});
			
			// Send status mapping: "0" hides both indicators, "1" shows the iv_answer_gth icon,
			// and any other value, including null, shows the progress bar.
			if ("0".equals(list.get(position).getSendstatus())) {
				answerHolder.pb.setVisibility(View.GONE);
				answerHolder.iv_answer_gth.setVisibility(View.GONE);
			} else if ("1".equals(list.get(position).getSendstatus())) {
				answerHolder.pb.setVisibility(View.GONE);
				answerHolder.iv_answer_gth.setVisibility(View.VISIBLE);
			} else {
				answerHolder.pb.setVisibility(View.VISIBLE);
				answerHolder.iv_answer_gth.setVisibility(View.GONE);
			}

			break;
		}

		return convertView;
	}

	/**
	 * Builds the pager's URL pairs: the thumbnail keeps the server URL, and the full image drops
	 * "_90x90", e.g. "a_90x90.jpg" gives "a.jpg"; position is not used.
	 */
	private List<ImageName> getImageContents(List<Img> netImgs, int position) {
		List<ImageName> imageList = new ArrayList<ImageName>();
		for (Img img : netImgs) {
			ImageName imageTemp = new ImageName();
			imageTemp.setImgurl(img.getUrl().replace("_90x90", ""));
			imageTemp.setThumburl(img.getUrl());
			imageList.add(imageTemp);
		}
		return imageList;
	}

	private void gotoPagerActivity(Context context, int position,
			List<Img> netImgs) {
		Intent intent = new Intent(mContext, ImagePagerActivity.class);
		intent.putExtra("image_index", position);
		// The list is passed as Serializable, so ImagePagerActivity receives it as the
		// "image_urls" extra along with the start index.
		intent.putExtra("image_urls",
				(Serializable) getImageContents(netImgs, position));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	@Override
	public int getItemViewType(int position) {
		// Only the exact string "1" marks a question; null or any other type falls through to the
		// answer layout.
		return "1".equals(list.get(position).getType()) ? TYPE_1 : TYPE_2;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE;
	}

	/**
	 * Caches the question row's views so that findViewById runs only when a row is inflated.
	 */
	private class ViewHolderAsk {
		TextView tv_ask_time;
		ImageView iv_patient_head;
		TextView tv_ask_content;
		MyGridView gr_pic_patient;
		TextView tv_patient_info;
		TextView tv_order_status;
	}

	private class ViewHolderAnswer {
		ImageView iv_doctor_head;
		MyGridView gr_multi_pic_doctor;
		TextView tv_answer_content;
		ImageView iv_answer_gth;
		TextView tv_answer_time;
		ProgressBar pb;
	}

	/**
	 * Shows a one-action popup that copies copyText to the clipboard and then dismisses itself
	 * when tapped.
	 */
	public void showCopyPop(View v, final String copyText) {
		View popView = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.copy_layout, null);
		final PopupWindow mPopw = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				StringUtil.copyToClipboard(mContext, copyText);
				mPopw.dismiss();
			}
		});
		Drawable copyImage = mContext.getResources().getDrawable(
				R.drawable.pop_black);
		int popImageHeight = DisplayUtil.dip2px(
				copyImage.getIntrinsicHeight(), mContext);
		int popImageWidth = DisplayUtil.dip2px(copyImage.getIntrinsicWidth(),
				mContext);
		int popViewWidth = popView.getMeasuredHeight();
		int popViewHeight = popView.getMeasuredWidth();
		// The offset adds the pop_black drawable size, converted with dip2px, to the measured size
		// values of popView, plus fixed padding of 20 vertically and 50 horizontally.
		int height = popImageHeight + popViewWidth + 20;
		int width = popImageWidth + popViewHeight + 50;
		mPopw.setBackgroundDrawable(copyImage);
		mPopw.setFocusable(true);
		mPopw.setOutsideTouchable(true);
		// Centres the popup horizontally on the last touch point and puts it above that point by
		// the computed height.
		mPopw.showAtLocation(v, Gravity.NO_GRAVITY, rawx - width / 2, rawy - height);
	}

	/**
	 * Shows a two-action popup for answer text: one action copies it, and the other saves it as a
	 * quick reply through addReplyMessage.
	 */
	public void showUpdatePop(View v, final String contentText) {
		View popView = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.copy_update_layout, null);
		TextView copy_tv = (TextView) popView.findViewById(R.id.copy_tv);
		TextView update_answer_tv = (TextView) popView
				.findViewById(R.id.update_answer_tv);
		update_answer_tv.setText("添加到快捷回复");

		final PopupWindow mPopw = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		copy_tv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				StringUtil.copyToClipboard(mContext, contentText);
				mPopw.dismiss();
			}
		});
		update_answer_tv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Sends an empty uid and status "1" together with the answer text.
				addReplyMessage("", contentText, "1");
				mPopw.dismiss();
			}
		});
		Drawable copyImage = mContext.getResources().getDrawable(
				R.drawable.pop_black);
		int popImageHeight = DisplayUtil.dip2px(
				copyImage.getIntrinsicHeight(), mContext);
		int popImageWidth = DisplayUtil.dip2px(copyImage.getIntrinsicWidth(),
				mContext);
		int popViewWidth = popView.getMeasuredHeight();
		int popViewHeight = popView.getMeasuredWidth();
		int height = popImageHeight + popViewWidth + 20;
		int width = popImageWidth + popViewHeight + 20;
		mPopw.setBackgroundDrawable(copyImage);
		mPopw.setFocusable(true);
		mPopw.setOutsideTouchable(true);
		// Unlike showCopyPop, this popup sits fully to the left of the touch point (rawx - width)
		// rather than centred on it.
		mPopw.showAtLocation(v, Gravity.NO_GRAVITY, rawx - width, rawy - height);
	}

	/**
	 * Records the screen position of each ACTION_DOWN in rawx/rawy; returning false leaves the
	 * event to the view, so its long-click handling still runs.
	 */
	public void getRawXY(View view) {
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				int iAction = arg1.getAction();
				switch (iAction) {
				case MotionEvent.ACTION_DOWN:
					rawx = (int) arg1.getRawX();
					rawy = (int) arg1.getRawY();
					break;
				default:
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Shared by every row: these hold the coordinates of the most recent press on any text row, or
	 * 0 before the first press.
	 */
	private int rawx = 0;
	private int rawy = 0;

	/**
	 * Posts the text to url_addquickreply only when NetworkUtils reports a connection; otherwise
	 * it only shows a toast.
	 */
	private void addReplyMessage(final String uid, final String content,
			final String status) {
		if (NetworkUtils.isConnectInternet(mContext)) {
			// method 1 = POST
			GsonRequest<Captchar> gsonRequest = new GsonRequest<Captchar>(
					Request.Method.POST, HttpUrlComm.url_addquickreply,
					Captchar.class, mParams.getUpdateQuickReply(uid, content,
							status), new Response.Listener<Captchar>() {
						public void onResponse(Captchar response) {
							String errno = response.getErrno();
							// A success toast appears only when errno is "0"; any other errno
							// produces no feedback.
							if ("0".equals(errno)) {
								Toast.makeText(mContext, "添加成功", Toast.LENGTH_SHORT)
										.show();
							}
						}
					}, new Response.ErrorListener() {
						// Transport or parse failures are logged and shown as a toast.
						public void onErrorResponse(VolleyError error) {
							L.e(error.toString());
							Toast.makeText(mContext, "发送失败",
									Toast.LENGTH_SHORT).show();
						}
					});
			mQueue.add(gsonRequest);
		} else {
			Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
		}
	}

	public List<SendChatList> getList() {
		return list;
	}

	/**
	 * Stores the caller's list reference itself, so later edits to that list show up after
	 * notifyDataSetChanged.
	 */
	public void setList(List<SendChatList> list) {
		this.list = list;
	}

	public OrderChatList getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(OrderChatList orderInfo) {
		this.orderInfo = orderInfo;
	}

	public String getUrl_patient_head() {
		return url_patient_head;
	}

	public void setUrl_patient_head(String url_patient_head) {
		this.url_patient_head = url_patient_head;
	}
}
