/*
 * Adapts a list of MoneyData into month rows of date and income, and reuses recycled rows through
 * a ViewHolder stored as the view tag. Each income string is parsed as a double to choose its
 * colour: negative amounts are green, and zero or positive amounts are red.
 */
package cn.com.fh21.doctor.financial;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.model.bean.MoneyData;

import java.util.List;

/**
 * <p>
 * Title: HistoryAdapter
 * <p>
 * Description:月份
 */
public class HistoryAdapter extends BaseAdapter {

    private Context context;
    private List<MoneyData> list;
    /**
     * Overwritten on every getView call, so it holds only the row currently being bound.
     */
    private ViewHolder holder;

    public HistoryAdapter(Context context, List<MoneyData> list) {
        this.context = context;
        // The list is stored by reference, and getCount and getView read it on each call.
        this.list = list;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.month_item, null);
            holder.date = (TextView) view.findViewById(R.id.month_data);
            holder.money = (TextView) view.findViewById(R.id.month_money);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        MoneyData data = list.get(i);
        holder.date.setText(data.getDate());

        // parseDouble throws NumberFormatException on non-numeric text and NullPointerException on
        // null. For example, "-20.00" is drawn green and "0" is drawn red.
        if (Double.parseDouble(data.getIncome()) < 0) {
            holder.money.setTextColor(Color.parseColor("#4dd363"));
            holder.money.setText(data.getIncome());
        } else {
            holder.money.setTextColor(Color.parseColor("#ff0000"));
            holder.money.setText(data.getIncome());
        }

        return view;
    }

    public static class ViewHolder {
        TextView date;
        TextView money;
    }
}
