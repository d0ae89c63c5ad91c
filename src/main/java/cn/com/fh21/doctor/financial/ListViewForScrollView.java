/*
 * Lets a list sit inside an outer scroller by replacing the height constraint while measuring, so
 * the list reports its full content height. The three constructors forward to ListView for use
 * from code and from XML.
 */
package cn.com.fh21.doctor.financial;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView placed inside a ScrollView. It measures all of its rows at once, so the outer
 * ScrollView does the scrolling and every row is visible.
 */
public class ListViewForScrollView extends ListView {

	public ListViewForScrollView(Context context) {
		super(context);
	}

	public ListViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The largest size a measure spec can carry (30 bits), in AT_MOST mode, makes the list as
		// tall as the sum of its rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// Only the height spec is replaced and the width spec is kept. Under a ScrollView the
		// height is usually unspecified, and ListView then measures about one row.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
