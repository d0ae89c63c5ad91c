/*
 * Feeds a popup menu list with one text row per string and marks at most one selected row with a
 * checkmark drawable on its right.
 */
package cn.com.fh21.doctor.financial;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.fh21.doctor.R;

public class PopupwindowAdapter extends BaseAdapter {

	private String [] name;
	private Context context;
	private ViewHolder holder;
	/**
	 * The array is kept by reference and getCount reads its length, so it must not be null.
	 */
	public PopupwindowAdapter(Context context,String []name_){
		this.context = context;
		name = name_;
	}
	@Override
	public int getCount() {
		return name.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Selected row index; the start value -1 matches no position, so no row is marked until
	 * setSelectedPosition is called.
	 */
	int pos = -1;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,R.layout.popupwindow_list_item, null);
			holder.text = (TextView) convertView.findViewById(R.id.popupwindow_list_item_text);		          
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		 // Bounds must be set because setCompoundDrawables draws with the drawable's own bounds
		 // rather than its intrinsic size.
		 Drawable nav_up =context.getResources().getDrawable(R.drawable.blue_yes);
         nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),nav_up.getMinimumHeight());
		holder.text.setText(name[position]);		
		holder.text.setTextColor(context.getResources().getColor(R.color.black2));	
		// A recycled row may still carry the checkmark from another position, so the drawable is
		// cleared before deciding.
		holder.text.setCompoundDrawables(null, null, null, null);
		if(pos == position){  
            holder.text.setCompoundDrawables(null,null, nav_up, null);  
            holder.text.setTextColor(context.getResources().getColor(R.color.black2));	
            }else{  
                 holder.text.setTextColor(context.getResources().getColor(android.R.color.black));	
            }  
		return convertView;
	}
	

	/** * ListView每一行具有的控件 */
	public static class ViewHolder {
		TextView text;
	}
	/**
	 * Only stores the index; the caller must call notifyDataSetChanged for visible rows to redraw.
	 */
	public void setSelectedPosition(int position) {  
        pos = position;  
    }  
}
