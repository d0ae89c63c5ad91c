/*
 * Feeds a ListView with answer rows from a list of AnswerList beans. getView builds each row from
 * picask_items_wenda and keeps its four TextViews in a ViewHolder stored as the row's tag. It then
 * fills in the title, the content, a label whose visibility depends on adopttime, and a formatted
 * time. setQuestionList swaps the list that getCount, getItem and getItemId all read.
 */
package cn.com.fh21.doctor.picask;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.model.bean.AnswerList;
import cn.com.fh21.doctor.utils.TimeUtil;

import java.util.List;

public class MyAnswerListAdapter extends BaseAdapter {
 
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Holds only the holder of the row most recently bound, because getView reassigns it on every
     * call.
     */
    private ViewHolder holder;
    private List<AnswerList> answerList;
 
    public MyAnswerListAdapter(Context context,List<AnswerList> answerList) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.answerList=answerList;
    }
 
    @Override
    public int getCount() {
        return answerList.size();
    }
 
    @Override
    public Object getItem(int position) {
        return answerList.get(position);
    }
 
    @Override
    public long getItemId(int position) {
  
        // The id is the bean's qid parsed as a long, so "1024" gives 1024, and a non-numeric qid
        // makes Long.parseLong throw NumberFormatException.
        return Long.parseLong(answerList.get(position).getQid());
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
 
      
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // views are looked up once; otherwise the holder saved in the tag is reused.
        if (convertView == null) {  
            holder = new ViewHolder();
            convertView = mInflater.inflate(
                    R.layout.picask_items_wenda, null);
          
            holder.temp_question_detail = (TextView) convertView
                    .findViewById(R.id.temp_question_detail);
            holder.temp_answer_detail = (TextView) convertView
                    .findViewById(R.id.temp_answer_detail);
            holder.temp_answer_caina=(TextView) convertView
                    .findViewById(R.id.temp_answer_caina);
            holder.temp_answer_time=(TextView) convertView
                    .findViewById(R.id.temp_answer_time); 
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();  
        }
        holder.temp_answer_detail.setText(answerList.get(position).getContent());
        holder.temp_answer_detail.setText(answerList.get(position).getContent());
        holder.temp_question_detail.setText(answerList.get(position).getTitle());
        // An adopttime of exactly "0" hides the label and any other string shows it; both branches
        // set visibility because a recycled row keeps the visibility it had last.
        if(answerList.get(position).getAdopttime().equals("0")){
            holder.temp_answer_caina.setVisibility(View.GONE);
        }else{
            holder.temp_answer_caina.setVisibility(View.VISIBLE);
        }

        holder.temp_answer_time.setText(TimeUtil.getStrTime2(answerList.get(position).getTime()));
        return convertView;
    }

    public static class ViewHolder {  
          
        TextView temp_answer_detail;
        TextView temp_question_detail;
        TextView temp_answer_time;
        TextView temp_answer_caina;
    } 
    /**
     * Replaces only the list reference; rows already on screen redraw only after
     * notifyDataSetChanged is called.
     */
    public void setQuestionList(List<AnswerList> answerList) {  
        this.answerList = answerList;  
    }  
}
