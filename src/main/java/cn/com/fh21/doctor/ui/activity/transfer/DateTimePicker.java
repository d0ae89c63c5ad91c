/*
 * Lets the user pick a year, month, day and one of three day periods on four NumberPicker wheels
 * from one layout, keeping a Calendar in step with them. Each wheel's listener shifts the Calendar
 * by that wheel's step, writes the resulting field back to the wheel, then reports year,
 * zero-based month, day and period index to the one registered listener. Month changes also
 * recompute how many days the day wheel offers, reading the month wheel to do so.
 */
package cn.com.fh21.doctor.ui.activity.transfer;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import cn.com.fh21.doctor.R;

import java.util.Calendar;

public class DateTimePicker extends FrameLayout {
    private final NumberPicker mDateSpinner;
    private final NumberPicker mMonthSpinner;
    private final NumberPicker mDaySpinner;
    private final NumberPicker  mTimeSpinner;
    private OnDateTimeChangedListener mOnDateTimeChangedListener; 
    /**
     * Labels for the period wheel; its value is an index 0 to 2 into this array, and that index is
     * what listeners receive.
     */
    private String[] Time = new String[]{"上午","下午","夜间"};
    private Calendar mDate = Calendar.getInstance();
    /**
     * Starts as the Calendar's zero-based month, but initDayMax overwrites it with the one-based
     * month shown on the month wheel.
     */
    private int  mMonth;
    private int  mDay;

	public DateTimePicker(Context context) {
		
        super(context);

        // Start from the same time tomorrow
        mDate.setTimeInMillis(System.currentTimeMillis() + 86400000);
        mMonth = mDate.get(Calendar.MONTH);
        mDay = mDate.get(Calendar.DAY_OF_MONTH);
        

        inflate(context, R.layout.main, this);

        mDateSpinner = (NumberPicker) findViewById(R.id.np_date);    
        mDateSpinner.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mDateSpinner.setMinValue(0);
        mDateSpinner.setMaxValue(Integer.MAX_VALUE);
        mDateSpinner.setValue(mDate.get(Calendar.YEAR));
        mDateSpinner.setOnValueChangedListener(mOnDateChangedListener);

        mMonthSpinner =  (NumberPicker) findViewById(R.id.np_month);
        mMonthSpinner.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mMonthSpinner.setMinValue(1);
        mMonthSpinner.setMaxValue(12);
        // Calendar months run 0 to 11 while the wheel shows 1 to 12, so MONTH 0 is shown as 1.
        mMonthSpinner.setValue(mMonth+1);
        mMonthSpinner.setOnValueChangedListener(mOnMonthChangedListener);

        mDaySpinner = (NumberPicker) findViewById(R.id.np_day);
        mDaySpinner.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mDaySpinner.setMinValue(1);
        // Runs only after the month wheel has its value, because initDayMax reads that wheel to
        // choose the day limit.
        initDayMax();
        mDaySpinner.setValue(mDay);
        mDaySpinner.setOnValueChangedListener(mOnDayChangedListener);
        
        
        mTimeSpinner = (NumberPicker) findViewById(R.id.np_time);
        mTimeSpinner.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mTimeSpinner.setDisplayedValues(Time);
        mTimeSpinner.setMinValue(0);
        mTimeSpinner.setMaxValue(Time.length-1);
        // AM_PM is 0 or 1, so the wheel starts on the first or second label; only the user can
        // reach the third.
        mTimeSpinner.setValue(mDate.get(Calendar.AM_PM));
        mTimeSpinner.setOnValueChangedListener(mOnTimeChangedListener);
    }
    
    
    
    /**
     * Day limit from the month wheel and the Calendar's year: 30 for April, June, September and
     * November, 29 or 28 for February by the leap rule (2000 and 2024 give 29, 1900 gives 28),
     * else 31.
     */
    protected void initDayMax() {
        mMonth = (mMonthSpinner.getValue()) ;
        
        int nYear = mDate.get(Calendar.YEAR);
        if( mMonth == 4 || mMonth == 6 || mMonth == 9 || mMonth == 11 ) {
        	mDaySpinner.setMaxValue(30);
        }
        else if( mMonth == 2 ) {
            if( ((nYear%4==0)&&(nYear%100!=0))
                || (nYear %400==0) ) {
            	mDaySpinner.setMaxValue(29);

            } else {
            	mDaySpinner.setMaxValue(28);

            }

        } else {
        	mDaySpinner.setMaxValue(31);

        }
    }
    
    private NumberPicker.OnValueChangeListener mOnDateChangedListener = new NumberPicker.OnValueChangeListener() {
		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			// Turns the wheel's step into a Calendar delta, e.g. 2024 to 2025 adds one year.
			mDate.add(Calendar.YEAR, newVal - oldVal);
			System.out.println("oldVal:"+oldVal+"newVal:" +newVal);
			updateDateControl();
            onDateTimeChanged();
		}
    	
    };

    private NumberPicker.OnValueChangeListener mOnMonthChangedListener = new NumberPicker.OnValueChangeListener() {
		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			// Calendar rolls the year and clamps the day, e.g. 31 January plus one month gives
			// February's last day.
			mDate.add(Calendar.MONTH, newVal - oldVal);
			updateMonthControl();
			mMonth = (mMonthSpinner.getValue()) ;
            // Must follow the month change so the day wheel drops days the new month lacks.
            initDayMax();
            onDateTimeChanged();
		}
    };
    private NumberPicker.OnValueChangeListener mOnDayChangedListener = new NumberPicker.OnValueChangeListener() {
		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			// Calendar.add carries overflow into neighbouring months, so the wheel is then reset
			// from the Calendar.
			mDate.add(Calendar.DAY_OF_MONTH, newVal - oldVal);
			updateDayControl();
            onDateTimeChanged();
		}
    };
    private NumberPicker.OnValueChangeListener mOnTimeChangedListener = new NumberPicker.OnValueChangeListener() {
		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			// Leaves the Calendar untouched; only the listener sees the new index.
			onDateTimeChanged();
		}
    };
    

    
    /**
     * Each update method reads one field from a copy of the Calendar and sets that wheel to it.
     */
    private void updateDayControl() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(mDate.getTimeInMillis());
        int nDay = cal.get(Calendar.DAY_OF_MONTH);
        mDaySpinner.setValue(nDay);
        mDaySpinner.invalidate();
    }


    private void updateMonthControl() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(mDate.getTimeInMillis());
        int nMonth = cal.get(Calendar.MONTH);
        mMonthSpinner.setValue(nMonth+1);
        mMonthSpinner.invalidate();
    }


    private void updateDateControl() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(mDate.getTimeInMillis());
        int nYear = cal.get(Calendar.YEAR);
        mDateSpinner.setValue(nYear);
        mDateSpinner.invalidate();
    }
    
        public static interface OnDateTimeChangedListener {
        public void onDateTimeChanged(DateTimePicker view, int year, int month,
                int dayOfMonth, int time);
    }
    public void setOnDateTimeChangedListener(OnDateTimeChangedListener callback) {
        mOnDateTimeChangedListener = callback;
    }

    /**
     * Does nothing without a listener; the month passed is zero-based.
     */
    private void onDateTimeChanged() {
        if (mOnDateTimeChangedListener != null) {
            mOnDateTimeChangedListener.onDateTimeChanged(this,
                    mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH),
                    mDate.get(Calendar.DAY_OF_MONTH),mTimeSpinner.getValue());
        }
    }
    
}
