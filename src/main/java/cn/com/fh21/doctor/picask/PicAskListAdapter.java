/*
 * Feeds a ListView with question rows from a list of QuestionList beans. getView inflates
 * item_pickask when there is no recycled view and keeps five child views in a ViewHolder1 stored
 * as the row's tag. It then sets the sex icon, the age text and its color, a formatted time, the
 * answer label and the description. The isChase flag switches the answer label for all rows, and
 * setQuestionList swaps the list that getCount, getItem and getItemId read.
 */
package cn.com.fh21.doctor.picask;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.model.bean.QuestionList;
import cn.com.fh21.doctor.utils.TimeUtil;

import java.util.List;

public class PicAskListAdapter extends BaseAdapter {
 
    private Context mContext;
    private LayoutInflater mInflater;
    private ViewHolder1 viewHolder1;
    private List<QuestionList> questionList;
 
    public boolean isChase() {
		return isChase;
	}
	public void setChase(boolean isChase) {
		this.isChase = isChase;
	}
	/**
	 * When true, each row shows the fixed label "追问" in its own color instead of the answer count.
	 */
	private boolean isChase;
	public PicAskListAdapter(Context context,List<QuestionList> questionList) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.questionList=questionList;
    }
 
    @Override
    public int getCount() {
        return questionList.size();
    }
 
    @Override
    public Object getItem(int position) {
        return questionList.get(position);
    }
 
    @Override
    public long getItemId(int position) {
  
        // The row id is the bean's id parsed as a long, so "57" gives 57, and a non-numeric id
        // throws NumberFormatException.
        return Long.parseLong(questionList.get(position).getId());
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
 
      
        // Inflation and view lookup happen only for new rows; a recycled row reuses the
        // ViewHolder1 saved in its tag.
        if (convertView == null) {  
        	viewHolder1 = new ViewHolder1();  
            convertView = mInflater.inflate(
                    R.layout.item_pickask, null); 
            // Child views come from ViewHolder.get, called with the inflated row and a view id,
            // and are cast to their widget types.
            viewHolder1.item_pic_sex = (ImageView) ViewHolder.get(convertView,
                    R.id.item_pic_sex);
            viewHolder1.item_pic_age = (TextView) ViewHolder.get(convertView,
                    R.id.item_tv_age);
            viewHolder1.item_pic_time=(TextView) ViewHolder.get(convertView,
                    R.id.item_tv_detail_time);
            viewHolder1.item_pic_answeres=(TextView) ViewHolder.get(convertView,
                    R.id.item_tv_detail_answer);
            viewHolder1.item_pic_detail=(TextView) ViewHolder.get(convertView,
                    R.id.item_tv_detail);
                 
            
            convertView.setTag(viewHolder1);
        } else {
            viewHolder1 = (ViewHolder1) convertView.getTag();  
        }
        // Only a sex of exactly "男" selects the man drawable and the first age color; any other
        // value gets the nv drawable and the second color.
        if(questionList.get(position).getSex().equals("男")){
        	viewHolder1.item_pic_sex.setBackgroundResource(R.drawable.man);
        	viewHolder1.item_pic_age.setTextColor(Color.parseColor("#09A9ED"));
        }
        else{
        	viewHolder1.item_pic_sex.setBackgroundResource(R.drawable.nv);
        	viewHolder1.item_pic_age.setTextColor(Color.parseColor("#FE8C9A"));
        }
        viewHolder1.item_pic_age.setText(questionList.get(position).getAge());
        // The raw time string is formatted through TimeUtil.getStrTime2 before it is shown.
        viewHolder1.item_pic_time.setText(TimeUtil.getStrTime2(questionList.get(position).getTime()));
        if(isChase){
        viewHolder1.item_pic_answeres.setText("追问");	
        viewHolder1.item_pic_answeres.setTextColor(Color.parseColor("#FEB43F"));
        }else{
        // Builds the label around the answers value, so an answers value of 3 gives "已有3人回答".
        viewHolder1.item_pic_answeres.setText("已有"+questionList.get(position).getAnswers()+"人回答");
        }         
        viewHolder1.item_pic_detail.setText(questionList.get(position).getDescription());


             
        return convertView;
    }

    public static class ViewHolder1 {  
          
        ImageView item_pic_sex;
        TextView item_pic_age;
        TextView item_pic_time;
        TextView item_pic_answeres;
        TextView item_pic_detail;
    } 
    /**
     * Replaces only the list reference; call notifyDataSetChanged afterwards so the rows redraw.
     */
    public void setQuestionList(List<QuestionList> questionList) {  
        this.questionList = questionList;  
    }  
}
