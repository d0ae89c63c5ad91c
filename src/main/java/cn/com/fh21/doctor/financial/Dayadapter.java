/*
 * Fills a fixed six-row table for a list view. Row 0 is a grey column header, and rows 1 to 5 each
 * show the add count, delete count and money of one IaskListDetail passed to the constructor.
 * getCount is tied to the labels array, so getView must handle every index of it, and its if-chain
 * maps each index to one constructor argument. Row views are recycled through a viewholder stored
 * as the view's tag, so the four TextViews are looked up with findViewById only when a view is
 * first inflated.
 */
package cn.com.fh21.doctor.financial;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.model.bean.IaskListDetail;

public class Dayadapter extends BaseAdapter {
	/**
	 * Points at the holder of the latest getView call only; it is reassigned on every call and
	 * carries no state between rows.
	 */
	private viewholder holder;
	/**
	 * Row captions indexed by list position. Index 0 is never shown, because row 0 draws header
	 * text instead. The array length of six is the row count that getCount returns.
	 */
	private String labels[]={"","回答","首条","采纳","追答","常识错误"};
	private Context context;
	/**
	 * A layout resource id, not an inflater object. getView inflates it for each new row view, so
	 * it must contain the four TextView ids looked up there.
	 */
	private int inflater;
	private IaskListDetail answer;//回答数据
	private IaskListDetail firstAnswer;//第一个回答数据
	private IaskListDetail acceptAnswer;//采纳数据
	private IaskListDetail chase;//追答数据
	private IaskListDetail error;//常识错误数据
	public Dayadapter(Context context,int itemLayout,IaskListDetail answer,IaskListDetail firstAnswer,IaskListDetail acceptAnswer,IaskListDetail chase,IaskListDetail error){
		this.context=context;
		this.inflater=itemLayout;
		this.answer=answer;
		this.firstAnswer=firstAnswer;
		this.acceptAnswer=acceptAnswer;
		this.chase=chase;
		this.error=error;
		
	}
	@Override
	public int getCount() {
		// Always six rows, whether or not the data objects are null; a null object only skips the
		// filling of its row.
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than a data object, boxed as an Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflate and cache the four views only when no recycled view is offered; otherwise the
		// holder is read back from the tag set below.
		if (convertView == null) {
			holder=new viewholder();
			convertView = View.inflate(context, inflater, null);
			holder.tv_kongbai_text_dayaty=(TextView) convertView.findViewById(R.id.tv_kongbai_text_dayaty);
			holder.tv_huida_text_dayaty=(TextView) convertView.findViewById(R.id.tv_huida_text_dayaty);
			holder.tv_shanchu_text_dayaty=(TextView) convertView.findViewById(R.id.tv_shanchu_text_dayaty);
			holder.tv_jine_text_dayaty=(TextView) convertView.findViewById(R.id.tv_jine_text_dayaty);
			convertView.setTag(holder);
		}else {
			holder=(viewholder) convertView.getTag();
		}
		// Header row: the first column is cleared and the other three show fixed column titles in
		// grey on a light background.
		if (position==0) {
			holder.tv_kongbai_text_dayaty.setText("");
			
			holder.tv_huida_text_dayaty.setText("+回答");
			holder.tv_shanchu_text_dayaty.setText("-删除");
			holder.tv_jine_text_dayaty.setText("金额");
			
			holder.tv_huida_text_dayaty.setTextColor(Color.parseColor("#999999"));
			holder.tv_shanchu_text_dayaty.setTextColor(Color.parseColor("#999999"));
			holder.tv_jine_text_dayaty.setTextColor(Color.parseColor("#999999"));
			
			holder.tv_huida_text_dayaty.setBackgroundColor(Color.parseColor("#f9f9f9"));
			holder.tv_shanchu_text_dayaty.setBackgroundColor(Color.parseColor("#f9f9f9"));
			holder.tv_jine_text_dayaty.setBackgroundColor(Color.parseColor("#f9f9f9"));
		}else if (position==1) {
			if (answer!=null) {
				holder.tv_kongbai_text_dayaty.setText(labels[position]);
				holder.tv_kongbai_text_dayaty.setTextColor(Color.parseColor("#999999"));
				holder.tv_kongbai_text_dayaty.setBackgroundColor(Color.parseColor("#f9f9f9"));
				// Row 1 reads answer, 2 reads firstAnswer, 3 reads acceptAnswer, 4 reads chase and
				// 5 reads error, each matching the caption labels[position].
				holder.tv_huida_text_dayaty.setText(answer.getAddNum());
				holder.tv_huida_text_dayaty.setBackgroundColor(Color.parseColor("#ffffff"));
				holder.tv_shanchu_text_dayaty.setBackgroundColor(Color.parseColor("#ffffff"));
				holder.tv_jine_text_dayaty.setBackgroundColor(Color.parseColor("#ffffff"));
				holder.tv_huida_text_dayaty.setTextColor(Color.parseColor("#000000"));
				holder.tv_shanchu_text_dayaty.setText(answer.getDelNum());
				holder.tv_shanchu_text_dayaty.setTextColor(Color.parseColor("#000000"));
				holder.tv_jine_text_dayaty.setText(answer.getMoney());
				holder.tv_jine_text_dayaty.setTextColor(Color.parseColor("#000000"));
			}
		}else if (position==2) {
			if (firstAnswer!=null) {
				holder.tv_kongbai_text_dayaty.setText(labels[position]);
				holder.tv_kongbai_text_dayaty.setTextColor(Color.parseColor("#999999"));
				holder.tv_kongbai_text_dayaty.setBackgroundColor(Color.parseColor("#f9f9f9"));
				holder.tv_huida_text_dayaty.setText(firstAnswer.getAddNum());
				holder.tv_huida_text_dayaty.setBackgroundColor(Color.parseColor("#ffffff"));
				holder.tv_shanchu_text_dayaty.setBackgroundColor(Color.parseColor("#ffffff"));
				holder.tv_jine_text_dayaty.setBackgroundColor(Color.parseColor("#ffffff"));
				holder.tv_huida_text_dayaty.setTextColor(Color.parseColor("#000000"));
				holder.tv_shanchu_text_dayaty.setText(firstAnswer.getDelNum());
				holder.tv_shanchu_text_dayaty.setTextColor(Color.parseColor("#000000"));
				holder.tv_jine_text_dayaty.setText(firstAnswer.getMoney());
				holder.tv_jine_text_dayaty.setTextColor(Color.parseColor("#000000"));
			}
		}else if (position==3) {
			if (acceptAnswer!=null) {
				holder.tv_kongbai_text_dayaty.setText(labels[position]);
				holder.tv_kongbai_text_dayaty.setTextColor(Color.parseColor("#999999"));
				holder.tv_kongbai_text_dayaty.setBackgroundColor(Color.parseColor("#f9f9f9"));
				
				holder.tv_huida_text_dayaty.setText(acceptAnswer.getAddNum());
				holder.tv_huida_text_dayaty.setBackgroundColor(Color.parseColor("#ffffff"));
				holder.tv_shanchu_text_dayaty.setBackgroundColor(Color.parseColor("#ffffff"));
				holder.tv_jine_text_dayaty.setBackgroundColor(Color.parseColor("#ffffff"));
				holder.tv_huida_text_dayaty.setTextColor(Color.parseColor("#000000"));
				holder.tv_shanchu_text_dayaty.setText(acceptAnswer.getDelNum());
				holder.tv_shanchu_text_dayaty.setTextColor(Color.parseColor("#000000"));
				holder.tv_jine_text_dayaty.setText(acceptAnswer.getMoney());
				holder.tv_jine_text_dayaty.setTextColor(Color.parseColor("#000000"));
			}
		}else if (position==4) {
			if (chase!=null) {
				holder.tv_kongbai_text_dayaty.setText(labels[position]);
				holder.tv_huida_text_dayaty.setText(chase.getAddNum());
				holder.tv_kongbai_text_dayaty.setTextColor(Color.parseColor("#999999"));
				holder.tv_kongbai_text_dayaty.setBackgroundColor(Color.parseColor("#f9f9f9"));
				holder.tv_huida_text_dayaty.setBackgroundColor(Color.parseColor("#ffffff"));
				holder.tv_shanchu_text_dayaty.setBackgroundColor(Color.parseColor("#ffffff"));
				holder.tv_jine_text_dayaty.setBackgroundColor(Color.parseColor("#ffffff"));
				holder.tv_huida_text_dayaty.setTextColor(Color.parseColor("#000000"));
				holder.tv_shanchu_text_dayaty.setText(chase.getDelNum());
				holder.tv_shanchu_text_dayaty.setTextColor(Color.parseColor("#000000"));
				holder.tv_jine_text_dayaty.setText(chase.getMoney());
				holder.tv_jine_text_dayaty.setTextColor(Color.parseColor("#000000"));
			}
		}else if (position==5) {
			if (error!=null) {
				holder.tv_kongbai_text_dayaty.setText(labels[position]);
				holder.tv_huida_text_dayaty.setText(error.getAddNum());
				holder.tv_kongbai_text_dayaty.setTextColor(Color.parseColor("#999999"));
				holder.tv_kongbai_text_dayaty.setBackgroundColor(Color.parseColor("#f9f9f9"));
				holder.tv_huida_text_dayaty.setBackgroundColor(Color.parseColor("#ffffff"));
				holder.tv_shanchu_text_dayaty.setBackgroundColor(Color.parseColor("#ffffff"));
				holder.tv_jine_text_dayaty.setBackgroundColor(Color.parseColor("#ffffff"));
				holder.tv_huida_text_dayaty.setTextColor(Color.parseColor("#000000"));
				holder.tv_shanchu_text_dayaty.setText(error.getDelNum());
				holder.tv_shanchu_text_dayaty.setTextColor(Color.parseColor("#000000"));
				holder.tv_jine_text_dayaty.setText(error.getMoney());
				holder.tv_jine_text_dayaty.setTextColor(Color.parseColor("#000000"));
			}
		}
		return convertView;
	}



	/**
	 * Caches the four column TextViews of one row view and is kept as that view's tag.
	 */
	public static class viewholder{
		TextView tv_kongbai_text_dayaty,tv_huida_text_dayaty,tv_shanchu_text_dayaty,tv_jine_text_dayaty;
	}

}
