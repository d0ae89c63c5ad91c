/*
 * Feeds a list with one conversation: the question at row 0, the answer at row 1 when the answer
 * has a time, and then each follow-up entry from the chase list. getView inflates a new layout for
 * every row and sets up the text, long-press popups and keyboard hiding for that row. getRawXY
 * saves the screen point of the last touch-down in the shared fields rawx and rawy, and
 * showCopyPop and showUpdatePop place their popup next to that point. The update popup opens
 * UpdateAnswerActivity with request code 100, so the host activity gets the result.
 */
package cn.com.fh21.doctor.picask;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.model.bean.Answer;
import cn.com.fh21.doctor.model.bean.Chase;
import cn.com.fh21.doctor.model.bean.ImageName;
import cn.com.fh21.doctor.model.bean.Question;
import cn.com.fh21.doctor.model.bean.Supply;
import cn.com.fh21.doctor.model.bean.UserInfo;
import cn.com.fh21.doctor.utils.DisplayUtil;
import cn.com.fh21.doctor.utils.StringUtil;
import cn.com.fh21.doctor.utils.TimeUtil;
import cn.com.fh21.doctor.view.MyGridView;
import cn.com.fh21.doctor.view.image.ImagePagerActivity;

import java.io.Serializable;
import java.util.List;

public class QuestionDetailsAdapter extends BaseAdapter {

	/**
	 * Follow-up entries in display order; the time-label logic in getView compares each entry with
	 * the one before it.
	 */
	private List<Chase> chase;
	private Question question;
	private Answer answer;
	private List<UserInfo> userInfo;
	private Activity context;
	/**
	 * currentList selects the header text on the question row; modifyMin and modifyMax are only
	 * passed on to UpdateAnswerActivity.
	 */
	private String currentList, modifyMin, modifyMax;
	private InputMethodManager inputmanger;
	/**
	 * Replaced with a new holder on every getView call, so it only ever refers to the row built
	 * most recently.
	 */
	ViewHolderQuestion viewHolderQuestion = null;
	/**
	 * Screen coordinates of the latest ACTION_DOWN on any row that has a long-press popup; all
	 * rows share them, and the popups read them when they are shown.
	 */
	public int rawx = 0, rawy = 0;

	public QuestionDetailsAdapter(Question question, Answer answer,
			List<Chase> chase, List<UserInfo> userInfo,
			Activity questionDetailsMainActivity, String currentList,
			String modifyMin, String modifyMax, InputMethodManager inputmanger) {
		this.question = question;
		this.answer = answer;
		this.chase = chase;
		this.userInfo = userInfo;
		this.context = questionDetailsMainActivity;
		this.currentList = currentList;
		this.modifyMin = modifyMin;
		this.modifyMax = modifyMax;
		this.inputmanger = inputmanger;
	}

	@Override
	public int getCount() {

		// One row for the question, one more if the answer has a time, plus one per chase entry.
		// An answer with a time and three chase entries gives 3 + 2 = 5; no answer time and no
		// chase entries gives 1.
		return StringUtil.isNullOrEmpty(answer.getTime()) && chase.isEmpty() ? 1
				: StringUtil.isNullOrEmpty(answer.getTime())
						&& !chase.isEmpty() ? chase.size() + 1
						: !StringUtil.isNullOrEmpty(answer.getTime())
								&& chase.isEmpty() ? 2 : chase.size() + 2;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// convertView is never reused: every branch below inflates a new layout, and the holder is
		// stored as a tag but never read back.
		viewHolderQuestion = new ViewHolderQuestion();
		if (position == 0) {
			convertView = View.inflate(context, R.layout.question_layout, null);
			viewHolderQuestion.comeform_tv = (TextView) convertView
					.findViewById(R.id.comeform_tv);
			viewHolderQuestion.question_time = (TextView) convertView
					.findViewById(R.id.question_time);
			viewHolderQuestion.question_content_tv = (TextView) convertView
					.findViewById(R.id.question_content_tv);
			viewHolderQuestion.question_ll = (LinearLayout) convertView
					.findViewById(R.id.question_ll);

			// For "AskMeList" the header reads the second userInfo entry (index 1), so that list
			// must hold at least two items here; in any other mode the header is removed.
			if ("AskMeList".equals(currentList)) {
				viewHolderQuestion.comeform_tv.setText("来自"
						+ userInfo.get(1).getIp_province() + "的患者"
						+ userInfo.get(1).getFrontend_nickname() + "向您提问");
			} else {
				viewHolderQuestion.comeform_tv.setVisibility(View.GONE);
			}
			viewHolderQuestion.question_time.setText(TimeUtil
					.getStrTime2(question.getTime()));
			viewHolderQuestion.question_content_tv
					.setText(question.getDescription() + "  ("
							+ question.getSex() + " " + question.getAge() + ")");
			// Each supplement becomes its own TextView, added below the description inside
			// question_ll.
			List<Supply> supplys = question.getSupply();
			if (supplys != null && !supplys.isEmpty()) {
				TextView supplyTextView;
				for (Supply supply : supplys) {
					supplyTextView = new TextView(context);
					supplyTextView.setTextSize(17);
					supplyTextView.setLineSpacing(0, 1.2f);
					supplyTextView.setTextColor(Color.parseColor("#333333"));
					supplyTextView
							.setText(Html
									.fromHtml("<font color=\"#188FD2\">病情补充 :&nbsp</font>"
											+ supply.getContent()));
					viewHolderQuestion.question_ll.addView(supplyTextView);
				}
			}

			// imageList is final because the click listener captures it; it is cast to
			// Serializable for the Intent, so the list object must be serializable at runtime.
			final List<ImageName> imageList = question.getImagename();
			if (imageList != null && !imageList.isEmpty()) {
				MyGridView gridView = new MyGridView(context);
				LayoutParams params = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.setMargins(0, DisplayUtil.dip2px(7, context), 0, 0);
				gridView.setLayoutParams(params);
				gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
				gridView.setVerticalSpacing(DisplayUtil.dip2px(8, context));
				gridView.setHorizontalSpacing(DisplayUtil.dip2px(8, context));
				// Thumbnails sit in a four-column grid; tapping one opens the pager at that
				// image's index, with the whole list.
				gridView.setNumColumns(4);
				ImageGridViewAdapter imageGridViewAdapter = new ImageGridViewAdapter(
						context, imageList);
				gridView.setAdapter(imageGridViewAdapter);

				gridView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(context,
								ImagePagerActivity.class);
						intent.putExtra("image_index", position);
						intent.putExtra("image_urls", (Serializable) imageList);
						context.startActivity(intent);
					}
				});
				viewHolderQuestion.question_ll.addView(gridView);
			}

			// The touch listener must be in place before the long press fires, so that rawx and
			// rawy already hold this press's point when showCopyPop reads them.
			getRawXY(viewHolderQuestion.question_ll);
			viewHolderQuestion.question_ll
					.setOnLongClickListener(new OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {
							// Copies the same description, sex and age string that is shown,
							// followed by the supplement lines from getSupplyText.
							showCopyPop(
									v,
									question.getDescription() + "  ("
											+ question.getSex() + " "
											+ question.getAge() + ")"
											+ getSupplyText(question
													.getSupply()));
							// Returning false leaves the long press unconsumed, so the view's
							// click handling, which hides the keyboard, can still run when the
							// finger lifts.
							return false;
						}
					});
			hintKeyboard(viewHolderQuestion.question_ll);
			convertView.setTag(viewHolderQuestion);
		} else if (position == 1 && !StringUtil.isNullOrEmpty(answer.getTime())) {
			if (!StringUtil.isNullOrEmpty(answer.getTime())) {

				// Any adopt time other than "0" uses answer_yicaina_layout; "0" uses the plain
				// answer layout.
				if (!"0".equals(answer.getAdopttime())) {
					convertView = View.inflate(context,
							R.layout.answer_yicaina_layout, null);
				} else {
					convertView = View.inflate(context, R.layout.answer_layout,
							null);
				}
				viewHolderQuestion.answer_bg = (LinearLayout) convertView
						.findViewById(R.id.answer_bg);
				viewHolderQuestion.answer_time = (TextView) convertView
						.findViewById(R.id.answer_time);
				viewHolderQuestion.answer_content_tv = (TextView) convertView
						.findViewById(R.id.answer_content_tv);
				getRawXY(viewHolderQuestion.answer_bg);
				viewHolderQuestion.answer_bg
						.setOnLongClickListener(new OnLongClickListener() {

							@Override
							public boolean onLongClick(View v) {
								// The current time is passed in seconds, matching isLessTenMin's
								// parsing. Within 1440 minutes (24 hours) of the answer time, a
								// non-adopted answer gets the copy-and-update popup and an adopted
								// one gets the copy-only popup; after that, every answer gets
								// copy-only.
								if (isLessTenMin(
										answer.getTime(),
										(System.currentTimeMillis()) / 1000
												+ "", 1440
										)) {
									if (!"0".equals(answer.getAdopttime())) {
										showCopyPop(v,
												answer.getContent()
														+ answer.getSuggest());
									} else {
										showUpdatePop(v,
												answer.getContent()
														+ answer.getSuggest());
									}
								} else {
									showCopyPop(v,
											answer.getContent()
													+ answer.getSuggest());
								}
								return false;
							}
						});
				hintKeyboard(viewHolderQuestion.answer_bg);
				viewHolderQuestion.answer_time.setText(TimeUtil
						.getStrTime2(answer.getTime()));
				// A non-empty suggestion goes on its own line under the content; the long-press
				// text instead joins the two with no separator.
				if (!TextUtils.isEmpty(answer.getSuggest())) {
					viewHolderQuestion.answer_content_tv.setText(answer
							.getContent() + "\r\n" + answer.getSuggest());
				} else {
					viewHolderQuestion.answer_content_tv.setText(answer
							.getContent());
				}
				convertView.setTag(viewHolderQuestion);
			}

		} else {
			// When chase is empty nothing is inflated and the incoming convertView is returned;
			// getCount keeps positions past the question and answer rows from existing in that
			// case.
			if (!chase.isEmpty()) {

				// Chase entry i is read at position i + 2 when the answer row occupies position 1,
				// and at position i + 1 when there is no answer row.
				final int chaseIndex = position
						- (StringUtil.isNullOrEmpty(answer.getTime()) ? 1 : 2);
				// Type "0" is drawn as a follow-up question in the zhuiwen layout; any other type
				// is drawn in the answer layout with an orange label.
				String msgType = chase.get(chaseIndex).getType();
				if ("0".equals(msgType)) {
					convertView = View.inflate(context,
							R.layout.question_zhuiwen_layout, null);
					viewHolderQuestion.zhuiwen_time = (TextView) convertView
							.findViewById(R.id.zhuiwen_time);
					viewHolderQuestion.zuiwenContent = (TextView) convertView
							.findViewById(R.id.zuiwen_tv);
					viewHolderQuestion.zuiwen_ll = (LinearLayout) convertView
							.findViewById(R.id.zuiwen_ll);

					// Hides the time label when this follow-up is under 10 minutes from the row
					// before it. For the first chase entry that row is the answer, if any; for later
					// entries it is the previous chase entry.
					if (chaseIndex == 0) {
						if (!StringUtil.isNullOrEmpty(answer.getTime())
								&& isLessTenMin(answer.getTime(), chase
								.get(chaseIndex).getTime(), 10)) {
							viewHolderQuestion.zhuiwen_time
									.setVisibility(View.GONE);
						} else {
							viewHolderQuestion.zhuiwen_time.setText(TimeUtil
									.getStrTime2(chase.get(chaseIndex)
											.getTime()));
						}
					} else {
						if (isLessTenMin(chase.get(chaseIndex - 1).getTime(),
								chase.get(chaseIndex).getTime(), 10)) {
							viewHolderQuestion.zhuiwen_time
									.setVisibility(View.GONE);
						} else {
							viewHolderQuestion.zhuiwen_time.setText(TimeUtil
									.getStrTime2(chase.get(chaseIndex)
											.getTime()));
						}
					}

					// Only the label is HTML; the entry's content is added to the markup as it is,
					// so any tags in it are interpreted too.
					viewHolderQuestion.zuiwenContent.setText(Html
							.fromHtml("<font color=\"#188FD2\">追问 :&nbsp</font>"
									+ chase.get(chaseIndex).getContent()));
					getRawXY(viewHolderQuestion.zuiwen_ll);
					viewHolderQuestion.zuiwen_ll
							.setOnLongClickListener(new OnLongClickListener() {

								@Override
								public boolean onLongClick(View v) {
									// chaseIndex is final so each listener copies its own row's
									// entry, not a value worked out later.
									showCopyPop(v, chase.get(chaseIndex)
											.getContent());
									return false;
								}
							});
					hintKeyboard(viewHolderQuestion.zuiwen_ll);
					convertView.setTag(viewHolderQuestion);
				} else {
					// Uses the same time-hiding rule as the follow-up branch above, but on
					// answer_time.
					convertView = View
							.inflate(context, R.layout.answer_layout, null);
					viewHolderQuestion.answer_time = (TextView) convertView
							.findViewById(R.id.answer_time);
					viewHolderQuestion.answer_content_tv = (TextView) convertView
							.findViewById(R.id.answer_content_tv);
					viewHolderQuestion.answer_bg = (LinearLayout) convertView
							.findViewById(R.id.answer_bg);
					// Same test as chaseIndex == 0: the first chase entry is compared with the
					// answer time, if any.
					if (chaseIndex < 1) {
						if (!StringUtil.isNullOrEmpty(answer.getTime())
								&& isLessTenMin(answer.getTime(), chase
								.get(chaseIndex).getTime(), 10)) {
							viewHolderQuestion.answer_time
									.setVisibility(View.GONE);
						} else {
							viewHolderQuestion.answer_time.setText(TimeUtil
									.getStrTime2(chase.get(chaseIndex)
											.getTime()));
						}

					} else {
						if (isLessTenMin(chase.get(chaseIndex - 1).getTime(),
								chase.get(chaseIndex).getTime(), 10)) {
							viewHolderQuestion.answer_time
									.setVisibility(View.GONE);
						} else {
							viewHolderQuestion.answer_time.setText(TimeUtil
									.getStrTime2(chase.get(chaseIndex)
											.getTime()));
						}
					}

					viewHolderQuestion.answer_content_tv
							.setText(Html
									.fromHtml("<font color=\"#ff931e\">追答 :&nbsp</font>"
											+ chase.get(chaseIndex)
													.getContent()));
					getRawXY(viewHolderQuestion.answer_bg);
					viewHolderQuestion.answer_bg
							.setOnLongClickListener(new OnLongClickListener() {

								@Override
								public boolean onLongClick(View v) {
									showCopyPop(v, chase.get(chaseIndex)
											.getContent());
									return false;
								}
							});
					hintKeyboard(viewHolderQuestion.answer_bg);
					convertView.setTag(viewHolderQuestion);
				}
			}
		}
		return convertView;
	}

	/**
	 * Clicking the view hides the soft keyboard from whatever view has focus in the activity; if
	 * nothing has focus it does nothing.
	 */
	protected void hintKeyboard(View view) {
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				View focus = context.getCurrentFocus();
				if (focus != null) {
					inputmanger.hideSoftInputFromWindow(
							focus.getApplicationWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});
	}

	/**
	 * Only records ACTION_DOWN and returns false, so the same touch still goes on to the view's
	 * normal click and long-press detection.
	 */
	public void getRawXY(View view) {
		view.setOnTouchListener(new OnTouchListener() {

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
	 * Builds one line per supplement, each starting with CRLF and the label, so the result can be
	 * appended straight after the description; with a null or empty list it returns "".
	 */
	private String getSupplyText(List<Supply> supplys) {
		String supplyText = "";
		if (supplys != null && !supplys.isEmpty()) {

			for (Supply supply : supplys) {
				supplyText = supplyText + "\r\n" + "病情补充 :" + supply.getContent();
			}
			return supplyText;
		}
		return supplyText;
	}

	/**
	 * Both times are epoch seconds given as decimal strings, and min is a threshold in minutes;
	 * the gap is absolute, so order does not matter. Example: 1000 and 1500 with min 10 give
	 * |1500000 - 1000000| = 500000 ms, which is under 600000 ms, so true. A null or non-numeric
	 * string throws NumberFormatException.
	 */
	public boolean isLessTenMin(String oneTime, String twoTime, int min) {
		long aTime = Long.parseLong(oneTime) * 1000;
		long bTime = Long.parseLong(twoTime) * 1000;
		if (Math
				.abs(bTime - aTime) < 60 * 1000 * min) {
			return true;
		} else {
			return false;
		}
	}

	@SuppressLint("NewApi")
	public void copy(String content) {
		// 得到剪贴板管理器
		ClipboardManager cmb = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// Stores the text with leading and trailing whitespace trimmed, which drops the leading
		// CRLF that can come from supplement lines.
		cmb.setText(content.trim());
	}

	/**
	 * Holds references for every row type, but each row only fills the fields of its own layout,
	 * so the others stay null.
	 */
	static class ViewHolderQuestion {
		public LinearLayout answer_bg, question_ll;
		public TextView zhuiwen_time, comeform_tv, question_time,
				answer_content_tv, question_content_tv, zuiwenContent,
				answer_time;
		public LinearLayout zuiwen_ll;
	}

	/**
	 * A tap anywhere on the popup copies copyText and closes it. The popup is centred on rawx and
	 * its bottom sits near rawy, so it shows just above the pressed point.
	 */
	public void showCopyPop(View v, final String copyText) {
		View popView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.copy_layout, null);

		final PopupWindow mPopw = new PopupWindow(popView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				copy(copyText);
				mPopw.dismiss();
			}
		});
		Drawable copyImage = context.getResources().getDrawable(
				R.drawable.pop_black);

		// The background drawable's intrinsic size goes through dip2px and is added to the popup's
		// measured size with fixed padding (20 high, 50 wide); this size is used only to place the
		// popup.
		int copyImageHeight = DisplayUtil.dip2px(
				copyImage.getIntrinsicHeight(), context);
		int copyImageWidth = DisplayUtil.dip2px(copyImage.getIntrinsicWidth(),
				context);
		int height = popView.getMeasuredHeight() + copyImageHeight + 20;
		int width = popView.getMeasuredWidth() + copyImageWidth + 50;
		mPopw.setBackgroundDrawable(copyImage);
		// Focusable plus outside-touchable lets a tap outside the popup close it.
		mPopw.setFocusable(true);
		mPopw.setOutsideTouchable(true);
		mPopw.showAtLocation(v, Gravity.NO_GRAVITY,
				rawx - (width / 2),
				rawy - height);
	}

	/**
	 * Shows two actions: copy, or edit the answer. Its width padding is 20, and x is rawx minus
	 * the full width, so the popup's right side lines up with the touch point rather than being
	 * centred on it.
	 */
	public void showUpdatePop(View v, final String contentText) {
		View popView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.copy_update_layout, null);
		TextView copy_tv = (TextView) popView.findViewById(R.id.copy_tv);
		TextView update_answer_tv = (TextView) popView
				.findViewById(R.id.update_answer_tv);

		final PopupWindow mPopw = new PopupWindow(popView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		copy_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				copy(contentText);
				mPopw.dismiss();
			}
		});
		update_answer_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Sends the current answer content, suggestion, question id and the modify bounds;
				// request code 100 identifies this result in the host activity.
				Intent intent = new Intent(context, UpdateAnswerActivity.class);
				intent.putExtra("answerContent", answer.getContent());
				intent.putExtra("suggestContent", answer.getSuggest());
				intent.putExtra("questionId", question.getId());
				intent.putExtra("modifyMin", modifyMin);
				intent.putExtra("modifyMax", modifyMax);
				context.startActivityForResult(intent, 100);
				mPopw.dismiss();
			}
		});

		Drawable copyImage = context.getResources().getDrawable(
				R.drawable.pop_black);

		int copyImageHeight = DisplayUtil.dip2px(
				copyImage.getIntrinsicHeight(), context);
		int copyImageWidth = DisplayUtil.dip2px(copyImage.getIntrinsicWidth(),
				context);
		int height = popView.getMeasuredHeight() + copyImageHeight + 20;
		int width = popView.getMeasuredWidth() + copyImageWidth + 20;
		mPopw.setBackgroundDrawable(copyImage);
		mPopw.setFocusable(true);
		mPopw.setOutsideTouchable(true);
		mPopw.showAtLocation(v, Gravity.NO_GRAVITY,
				rawx - (width),
				rawy - height);
	}
}
