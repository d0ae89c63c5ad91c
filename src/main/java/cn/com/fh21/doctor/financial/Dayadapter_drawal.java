/*
 * Adapts a list of Expend records to a four-column withdrawal table. Position 0 is drawn as a
 * fixed header, and every later position is drawn from the list element at the same index. Because
 * element 0 is never read, the caller must put a placeholder at index 0. DrawMoneyActivity inserts
 * a blank Expend there before building this adapter, so n records yield n+1 rows.
 */
package cn.com.fh21.doctor.financial;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.model.bean.Expend;
import cn.com.fh21.doctor.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class Dayadapter_drawal extends BaseAdapter {
	private viewholder holder;
	private Context context;
	/**
	 * The constructor's list replaces this initial one and is used directly; getCount reports its
	 * size, header placeholder included.
	 */
	private List<Expend> list = new ArrayList<Expend>();
	
	public Dayadapter_drawal(Context context,List<Expend> list){
		this.context=context;
		this.list=list;
		
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder=new viewholder();
			convertView = View.inflate(context, R.layout.today_item_drawal, null);
			holder.blank=(TextView) convertView.findViewById(R.id.blank);
			holder.answer=(TextView) convertView.findViewById(R.id.answer);
			holder.delete=(TextView) convertView.findViewById(R.id.delete);
			holder.shiti=(TextView) convertView.findViewById(R.id.shiti);
			convertView.setTag(holder);
		}else{
			holder=(viewholder) convertView.getTag();
		}
		// Header row: fixed column titles in #666666 grey; nothing is read from the list.
		if (position==0) {
			holder.blank.setText("日期");
			holder.answer.setText("应提金额");
			holder.delete.setText("扣税");
			holder.shiti.setText("实提金额");
			holder.blank.setTextColor(Color.parseColor("#666666"));
			holder.answer.setTextColor(Color.parseColor("#666666"));
			holder.delete.setTextColor(Color.parseColor("#666666"));
			holder.shiti.setTextColor(Color.parseColor("#666666"));
		}else{
			// Data rows reset background and text colour on every bind because a recycled view may
			// carry the header's styling; the fourth column is drawn in #ff3b30 red and the others
			// in black.
			Expend expend=list.get(position);
			
			holder.blank.setBackgroundColor(Color.parseColor("#ffffff"));
			holder.delete.setBackgroundColor(Color.parseColor("#ffffff"));
			holder.answer.setBackgroundColor(Color.parseColor("#ffffff"));
			holder.shiti.setBackgroundColor(Color.parseColor("#ffffff"));
			
			holder.blank.setTextColor(Color.parseColor("#000000"));
			holder.answer.setTextColor(Color.parseColor("#000000"));
			holder.delete.setTextColor(Color.parseColor("#000000"));
			holder.shiti.setTextColor(Color.parseColor("#ff3b30"));
			
			// All four columns take the same size from the px_36 dimension, read through
			// ResourceUtils.getXmlDef.
			holder.blank.setTextSize(ResourceUtils.getXmlDef(context, R.dimen.px_36));
			holder.answer.setTextSize(ResourceUtils.getXmlDef(context, R.dimen.px_36));
			holder.delete.setTextSize(ResourceUtils.getXmlDef(context, R.dimen.px_36));
			holder.shiti.setTextSize(ResourceUtils.getXmlDef(context, R.dimen.px_36));
			
			holder.blank.setText(expend.getDate());
			holder.answer.setText(expend.getMoney());
			holder.delete.setText(expend.getTax());
			holder.shiti.setText(expend.getSolid_money());
		}
		return convertView;
	}



	public static class viewholder{
		TextView blank,answer,delete,shiti;
	}
}
