/*
 * Builds and binds list rows for QuickAdapter. get() either reuses the helper stored in a recycled
 * row's tag or inflates a new row, then records the position. getView(id) finds each child view
 * once per row and caches it, and all the chained setters go through that cache. Because rows are
 * recycled, a setter's effect stays on the view for the next item shown in that row, so convert
 * must set every property it changes for every item.
 */
package cn.com.fh21.doctor.utils.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

/**
 * One list row for QuickAdapter: the inflated item view, a cache of its child views by id and
 * the position it is bound to. Setters return the helper so calls can be chained.
 */
public class BaseAdapterHelper {

	private final Context context;
	private final View convertView;
	private final int layoutId;
	/**
	 * Child views by id; these stay valid for the row's lifetime because the row's view tree is
	 * inflated once and reused as a whole.
	 */
	private final SparseArray<View> views = new SparseArray<View>();
	private int position;

	/**
	 * Private: rows are made only through get(), which handles reuse.
	 */
	private BaseAdapterHelper(Context context, ViewGroup parent, int layoutId) {
		this.context = context;
		this.layoutId = layoutId;
		// Passing parent with attachToRoot false lets the layout's root params be built for the
		// parent while the adapter, not the inflater, adds the row.
		this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// The tag is how get() later recognises this row as one built here.
		convertView.setTag(this);
	}

	/**
	 * The helper of a recycled row if it was inflated from the same layout, otherwise a new
	 * row; either way bound to position.
	 */
	static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent,
			int layoutId, int position) {
		BaseAdapterHelper helper = null;
		if (convertView != null && convertView.getTag() instanceof BaseAdapterHelper) {
			helper = (BaseAdapterHelper) convertView.getTag();
			// A recycled row from a different layout is not reused; a new one is inflated instead.
			if (helper.layoutId != layoutId) {
				helper = null;
			}
		}
		if (helper == null) {
			helper = new BaseAdapterHelper(context, parent, layoutId);
		}
		// Set on every bind, since a reused helper still carries the position of the item it
		// showed before.
		helper.position = position;
		return helper;
	}

	/** The whole row view. */
	public View getView() {
		return convertView;
	}

	/** A child of the row, found once and then cached. */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = views.get(viewId);
		// A missing id caches null and is looked up again on the next call.
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		// Unchecked: asking for the wrong view type fails with ClassCastException where the result
		// is assigned, e.g. setText on a view that is not a TextView.
		return (T) view;
	}

	/** Position in the adapter of the item this row shows. */
	public int getPosition() {
		return position;
	}

	public BaseAdapterHelper setText(int viewId, CharSequence text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	public BaseAdapterHelper setText(int viewId, int stringRes) {
		TextView view = getView(viewId);
		view.setText(stringRes);
		return this;
	}

	/** Adds text after what the view already shows. */
	public BaseAdapterHelper setTextAppend(int viewId, CharSequence text) {
		TextView view = getView(viewId);
		// A recycled row keeps what was appended for an earlier item, so set the base text first
		// with setText.
		view.append(text);
		return this;
	}

	public BaseAdapterHelper setTextColor(int viewId, int color) {
		TextView view = getView(viewId);
		view.setTextColor(color);
		return this;
	}

	/** Applies a text appearance style (size, colour...) to a TextView. */
	@SuppressWarnings("deprecation")
	public BaseAdapterHelper setTextStyle(int viewId, int styleRes) {
		TextView view = getView(viewId);
		view.setTextAppearance(context, styleRes);
		return this;
	}

	public BaseAdapterHelper setBackgroundColor(int viewId, int color) {
		View view = getView(viewId);
		view.setBackgroundColor(color);
		return this;
	}

	public BaseAdapterHelper setBackgroundRes(int viewId, int backgroundRes) {
		View view = getView(viewId);
		view.setBackgroundResource(backgroundRes);
		return this;
	}

	/** VISIBLE or GONE. */
	public BaseAdapterHelper setVisible(int viewId, boolean visible) {
		View view = getView(viewId);
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	/** VISIBLE or INVISIBLE, so the view keeps its space when hidden. */
	public BaseAdapterHelper setVisible_2(int viewId, boolean visible) {
		View view = getView(viewId);
		view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		return this;
	}

	public BaseAdapterHelper setOnClickListener(int viewId, View.OnClickListener listener) {
		View view = getView(viewId);
		view.setOnClickListener(listener);
		return this;
	}

	/** Loads the image at url into the view with the given loader. */
	public BaseAdapterHelper setImageUrl(BitmapUtils bitmapUtils, int viewId, String url) {
		View view = getView(viewId);
		bitmapUtils.display(view, url);
		return this;
	}
}
