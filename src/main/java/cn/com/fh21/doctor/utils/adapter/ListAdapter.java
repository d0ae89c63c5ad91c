/*
 * Base adapter for list screens that read items straight from a list the caller owns: getCount and
 * getItem go to that list, item ids are positions, and subclasses supply getView. Rows change only
 * after notifyDataSetChanged, which setData calls itself.
 */
package cn.com.fh21.doctor.utils.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over one row layout and the caller's list (kept by reference, so a list the
 * caller refills shows after notifyDataSetChanged); setData shows another list. Subclasses build
 * the rows in getView.
 */
public abstract class ListAdapter<T> extends BaseAdapter {

	protected final Context context;
	protected final int layoutId;
	protected List<T> data;

	public ListAdapter(Context context, int layoutId, List<T> data) {
		this.context = context;
		this.layoutId = layoutId;
		// A null list becomes an empty one, so getCount never has to check for null.
		this.data = data == null ? new ArrayList<T>() : data;
	}

	/** Shows list from now on and redraws the rows. */
	public void setData(List<T> list) {
		data = list == null ? new ArrayList<T>() : list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public T getItem(int position) {
		// An out-of-range position throws IndexOutOfBoundsException from the list.
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
