/*
 * Renders visit slots as text cells built in code: each cell shows the date and weekday on one
 * line and the period on the next, and its rounded background and text color depend on whether the
 * slot is chosen. Every getView call sets text, colors and background again, so a recycled cell
 * never keeps the look of another slot.
 */
package cn.com.fh21.doctor.ui.activity.transfer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.fh21.doctor.model.bean.GetVisitTime;
import cn.com.fh21.doctor.utils.DisplayUtil;

import java.util.List;

/**
 * The doctor's bookable visit slots in PatientClinicTime: one cell per slot with its date, week
 * day and period. The slot whose chooseType is "1" is drawn as selected; the activity sets that
 * flag and calls notifyDataSetChanged.
 */
public class GridViewAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference and may be null, which getCount treats as an empty grid.
     */
    private List<GetVisitTime> list;

    public GridViewAdapter(Context context, List<GetVisitTime> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell;
        if (convertView == null) {
            cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(14);
            cell.setLineSpacing(0, 1.2f);
            int padding = DisplayUtil.dip2px(6, context);
            cell.setPadding(padding, padding, padding, padding);
            // AbsListView.LayoutParams is the type a grid view expects for its children;
            // MATCH_PARENT fills the column width.
            cell.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        } else {
            // A recycled view is always a TextView made by the branch above, so the cast holds.
            cell = (TextView) convertView;
        }
        GetVisitTime visitTime = list.get(position);
        cell.setText(visitTime.getDate() + "(" + visitTime.getWeek() + ")\n" + getPeriod(visitTime.getTime()));

        boolean chosen = "1".equals(visitTime.getChooseType());
        // A new drawable is made per call, so chosen and unchosen cells never share and alter one
        // background object.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(DisplayUtil.dip2px(4, context));
        if (chosen) {
            background.setColor(Color.parseColor("#188FD2"));
            // The stroke matches the fill, so a chosen cell shows no separate border.
            background.setStroke(1, Color.parseColor("#188FD2"));
            cell.setTextColor(Color.WHITE);
        } else {
            background.setColor(Color.WHITE);
            background.setStroke(1, Color.parseColor("#cccccc"));
            cell.setTextColor(Color.parseColor("#333333"));
        }
        cell.setBackgroundDrawable(background);
        return cell;
    }

    /**
     * Period codes as PatientClinicTime reads them: 1 上午, 2 下午, 3 夜间.
     */
    private String getPeriod(String time) {
        if ("1".equals(time)) {
            return "上午";
        } else if ("2".equals(time)) {
            return "下午";
        } else if ("3".equals(time)) {
            return "夜间";
        }
        // Any other code, including null, gives an empty period, so the cell shows the date line
        // above an empty second line.
        return "";
    }
}
