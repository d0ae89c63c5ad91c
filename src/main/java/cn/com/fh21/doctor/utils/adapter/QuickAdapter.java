/*
 * Base adapter that keeps a private list of items and builds each row through BaseAdapterHelper.
 * getView gets a reused or new helper for the position and passes it, with the item, to the
 * subclass's convert. addAll, clear and replaceAll change that private list and then call
 * notifyDataSetChanged so the list view redraws.
 */
package cn.com.fh21.doctor.utils.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over one row layout: subclasses only fill a row in convert. The adapter keeps
 * its own copy of the items, so addAll/clear/replaceAll never touch the caller's list (screens
 * clear the adapter and then show another list they still hold).
 */
public abstract class QuickAdapter<T> extends BaseAdapter {

	/** The context rows are inflated with; subclasses use it in convert. */
	protected final Context context;
	private final int adapterLayoutId;
	/**
	 * Owned by the adapter; only the three mutators below change it.
	 */
	private final List<T> adapterItems;

	public QuickAdapter(Context context, int layoutResId, List<T> data) {
		this.context = context;
		this.adapterLayoutId = layoutResId;
		this.adapterItems = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
	}

	/** Fills the row in helper with item. */
	protected abstract void convert(BaseAdapterHelper helper, T item);

	@Override
	public int getCount() {
		return adapterItems.size();
	}

	@Override
	public T getItem(int position) {
		// Positions past the end give null rather than throwing.
		return position < adapterItems.size() ? adapterItems.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids follow positions, so they shift when items are inserted before others or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent,
				adapterLayoutId, position);
		convert(helper, getItem(position));
		return helper.getView();
	}

	public void addAll(List<T> elements) {
		// A null list adds nothing but still triggers a redraw.
		if (elements != null) {
			adapterItems.addAll(elements);
		}
		notifyDataSetChanged();
	}

	public void clear() {
		adapterItems.clear();
		notifyDataSetChanged();
	}

	/** Shows exactly elements from now on. */
	public void replaceAll(List<T> elements) {
		adapterItems.clear();
		if (elements != null) {
			adapterItems.addAll(elements);
		}
		notifyDataSetChanged();
	}
}
