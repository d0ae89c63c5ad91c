/*
 * Binds a list of MyMessageInfo records to list rows, one my_message_item layout per row. getView
 * reuses recycled rows through a ViewHolder kept in the row's tag. It first hides every optional
 * part, then shows only the parts the message fills: time, title, question and answer lines with
 * coloured labels, content text, a read-more bar, a cause line and a picture slot. The list passed
 * to the constructor is kept by reference, not copied.
 */
package cn.com.fh21.doctor.mynews;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.model.bean.MyMessageInfo;
import cn.com.fh21.doctor.thirdapi.volley.RequestQueue;
import cn.com.fh21.doctor.utils.TimeUtil;

import java.util.List;

public class MyMessageAdapter extends BaseAdapter{
	private List<MyMessageInfo> messageList;
	private Context ct;
	private RequestQueue mQueue;
	/**
	 * Holds the holder of the row most recently bound; getView overwrites it on every call.
	 */
	private ViewHolder holder; 
	public MyMessageAdapter(Context ct,List<MyMessageInfo> messageList,RequestQueue mQueue){
		this.messageList=messageList;
		this.ct=ct;
		this.mQueue=mQueue;
	}
	@Override
	public int getCount() {
		return messageList.size();
	}

	@Override
	public Object getItem(int position) {
		return messageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyMessageInfo msg=messageList.get(position);
		// A new row inflates the layout and caches its child views in the tag; a recycled row gets
		// them back from the tag without further lookups.
		if(convertView==null){
			convertView = View.inflate(ct, R.layout.my_message_item, null);
			holder = new ViewHolder();
			holder.tv_ctime = (TextView) convertView.findViewById(R.id.tv_ctime);
			holder.tv_tit = (TextView) convertView.findViewById(R.id.tv_tit);
			holder.tv_question=(TextView) convertView.findViewById(R.id.tv_question);
			holder.tv_answer=(TextView) convertView.findViewById(R.id.tv_answer);
			holder.tv_cause=(TextView) convertView.findViewById(R.id.tv_cause);
			holder.tv_content=(TextView) convertView.findViewById(R.id.tv_content);
			holder.read_more=(RelativeLayout) convertView.findViewById(R.id.read_more);
			holder.tv_more=(TextView) convertView.findViewById(R.id.tv_more);
			holder.iv_pic=(ImageView) convertView.findViewById(R.id.iv_pic);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// A recycled row may still show parts from an earlier message, so every optional view is
		// hidden first and shown again below only when needed.
		holder.tv_question.setVisibility(View.GONE);
		holder.tv_answer.setVisibility(View.GONE);
		holder.tv_cause.setVisibility(View.GONE);
		holder.tv_content.setVisibility(View.GONE);
		holder.read_more.setVisibility(View.GONE);
		holder.iv_pic.setVisibility(View.GONE);
		holder.tv_ctime.setText(TimeUtil.getStrTime3(msg.getCtime()));
		// read messages get a normal title, unread ones a bold title
		if("1".equals(msg.getStatus())){
			holder.tv_tit.setTypeface(Typeface
					.defaultFromStyle(Typeface.NORMAL));
		}else if("0".equals(msg.getStatus())){
			holder.tv_tit.setTypeface(Typeface
					.defaultFromStyle(Typeface.BOLD));
		}
		holder.tv_tit.setText(msg.getTitle());
		final String type=msg.getType();
		// module 2: types 1 and 2 are question/answer, types 3 and 4 are follow-ups
		if ("2".equals(msg.getModule())) {
			// Within module 2, a type other than 1 to 4 shows neither question nor answer.
			if ("1".equals(type) || "2".equals(type)) {
				if (!TextUtils.isEmpty(msg.getQuestion())) {
					holder.tv_question.setVisibility(View.VISIBLE);
					// The label sits in a coloured font tag and the question text is appended raw,
					// so Html.fromHtml also interprets any markup inside the question.
					String str = "<font color='#ff931e'>" + "问题：" + "</font>"
							+ msg.getQuestion();
					holder.tv_question.setText(Html.fromHtml(str));
				} else {
					holder.tv_question.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(msg.getAnswer())) {
					holder.tv_answer.setVisibility(View.VISIBLE);
					String answerc = "<font color='#00a5ec'>" + "回答：" + "</font>"
							+ msg.getAnswer();
					holder.tv_answer.setText(Html.fromHtml(answerc));
				} else {
					holder.tv_answer.setVisibility(View.GONE);
				}
			} else if ("3".equals(type) || "4".equals(type)) {
				if (!TextUtils.isEmpty(msg.getQuestion())) {
					holder.tv_question.setVisibility(View.VISIBLE);
					String str = "<font color='#ff931e'>" + "追问：" + "</font>"
							+ msg.getQuestion();
					holder.tv_question.setText(Html.fromHtml(str));
				} else {
					holder.tv_question.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(msg.getAnswer())) {
					holder.tv_answer.setVisibility(View.VISIBLE);
					String answerc = "<font color='#00a5ec'>" + "追答：" + "</font>"
							+ msg.getAnswer();
					holder.tv_answer.setText(Html.fromHtml(answerc));
				} else {
					holder.tv_answer.setVisibility(View.GONE);
				}
			}
		}else{
			if (!TextUtils.isEmpty(msg.getQuestion())) {
				holder.tv_question.setVisibility(View.VISIBLE);
				String str = "<font color='#ff931e'>" + "问题：" + "</font>"
						+ msg.getQuestion();
				holder.tv_question.setText(Html.fromHtml(str));
			} else {
				holder.tv_question.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(msg.getAnswer())) {
				holder.tv_answer.setVisibility(View.VISIBLE);
				String answerc = "<font color='#00a5ec'>" + "回答：" + "</font>"
						+ msg.getAnswer();
				holder.tv_answer.setText(Html.fromHtml(answerc));
			} else {
				holder.tv_answer.setVisibility(View.GONE);
			}
		}
		// The read-more bar appears when the message has a url or an app jump target; with
		// neither, the content is shown in full.
		if (TextUtils.isEmpty(msg.getUrl())&&TextUtils.isEmpty(msg.getAppJump())) {
			holder.read_more.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(msg.getContent())) {
				holder.tv_content.setVisibility(View.VISIBLE);
				// Clears any line limit on this row; the read-more branch does not call
				// setMaxLines, so there the limit is whatever the layout or an earlier binding
				// set.
				holder.tv_content.setMaxLines(Integer.MAX_VALUE);
				holder.tv_content.setText(msg.getContent());
			} else {
				holder.tv_content.setVisibility(View.GONE);
			}
		} else {
			holder.read_more.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(msg.getContent())) {
				holder.tv_content.setVisibility(View.VISIBLE);
				holder.tv_content.setText(msg.getContent());
			} else {
				holder.tv_content.setVisibility(View.GONE);
			}
		}
		if (!TextUtils.isEmpty(msg.getCause())) {
			holder.tv_cause.setVisibility(View.VISIBLE);
			holder.tv_cause.setMaxLines(Integer.MAX_VALUE);
			holder.tv_cause.setText(msg.getCause());
		} else {
			holder.tv_cause.setVisibility(View.GONE);
		}
		// Only visibility is toggled; no image is loaded into iv_pic here.
		if (!TextUtils.isEmpty(msg.getPic())) {
			holder.iv_pic.setVisibility(View.VISIBLE);
		} else {
			holder.iv_pic.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Static, so it holds no reference to the adapter; its fields are set once when the row is
	 * inflated.
	 */
	public static class ViewHolder{
		TextView tv_ctime,tv_tit,tv_content,tv_more,tv_question,tv_answer,tv_cause;
		RelativeLayout read_more;
		ImageView iv_pic;
	}
}
