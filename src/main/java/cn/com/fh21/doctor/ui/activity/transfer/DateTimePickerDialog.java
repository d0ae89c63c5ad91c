/*
 * Wraps a DateTimePicker in an AlertDialog whose title shows the chosen date with weekday and
 * period label, and hands the result to an OnDateTimeSetListener when its one button is pressed.
 * The picker's callback copies year, month and day into this Calendar and retitles the dialog; the
 * button handler reads that Calendar plus the last period index.
 */
package cn.com.fh21.doctor.ui.activity.transfer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateUtils;

import java.util.Calendar;

public class DateTimePickerDialog extends AlertDialog implements  DialogInterface.OnClickListener{
    private DateTimePicker mDateTimePicker;
    private Calendar mDate = Calendar.getInstance();
    private OnDateTimeSetListener mOnDateTimeSetListener;
    /**
     * Last period index given to updateTitle, reported by onClick.
     */
    private int time;
    public static interface OnDateTimeSetListener {
        public void OnDateTimeSet(AlertDialog dialog, long date,int nYear,int nMonth,int nDay,String Week,int time);
    }
    
    public DateTimePickerDialog(Context context,long date) {
        super(context);
        mDateTimePicker = new DateTimePicker(context);
		setView(mDateTimePicker);
        mDateTimePicker.setOnDateTimeChangedListener(new DateTimePicker.OnDateTimeChangedListener() {
            public void onDateTimeChanged(DateTimePicker view, int year, int month, int day,int time) {
                mDate.set(Calendar.YEAR, year);
                mDate.set(Calendar.MONTH, month);
                mDate.set(Calendar.DATE, day);
                // Zeroing seconds keeps the starting time's seconds out of the reported timestamp.
                mDate.set(Calendar.SECOND, 0);
                updateTitle(mDate.getTimeInMillis(),time);
            }});
        
        setButton("完成",this);
        mDate.setTimeInMillis(date);
        // The first title uses the start date's AM_PM, 0 or 1; updateTitle also stores it in the
        // field.
        int time = mDate.get(Calendar.AM_PM);
        updateTitle(mDate.getTimeInMillis(),time);
    }

    private void updateTitle(long date ,int time) {
    	String amOrpm="";
        int flag = DateUtils.FORMAT_SHOW_YEAR |
                DateUtils.FORMAT_SHOW_WEEKDAY |
                DateUtils.FORMAT_SHOW_DATE;
        this.time = time;
        // Indices 0 to 2 match the picker's three labels; any other index adds no suffix.
        switch(time)
        {
        case 0:
        	amOrpm = " 上午";
        	break;
        case 1:
        	amOrpm = " 下午";
        	break;
        case 2:
        	amOrpm = " 夜间";
        	break;
        }
    	
        setTitle(DateUtils.formatDateTime(this.getContext(), date, flag)+amOrpm );
    }

    public void setOnDateTimeSetListener(OnDateTimeSetListener callBack) {
        mOnDateTimeSetListener = callBack;
    }
    
    public void onClick(DialogInterface arg0, int arg1) {
        if(mOnDateTimeSetListener != null){
            int flag = 0 | DateUtils.FORMAT_SHOW_WEEKDAY;
            String Week = DateUtils.formatDateTime(this.getContext(), mDate.getTimeInMillis(), flag);
            // The date goes out in seconds since the epoch and the month is made one-based, e.g.
            // Calendar MONTH 0 becomes 1.
            mOnDateTimeSetListener.OnDateTimeSet(this,mDate.getTimeInMillis()/1000,mDate.get(Calendar.YEAR),
            		mDate.get(Calendar.MONTH)+1,mDate.get(Calendar.DATE),Week,time);
        }
    }
}
