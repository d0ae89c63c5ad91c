/*
 * A ViewPager that adds no behaviour; both constructors pass straight through, so it can be built
 * in code or inflated from XML.
 */
package cn.com.fh21.doctor.view.selectpicupload.showviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The picture browser's pager (enlargement.xml); pages are added and removed by ImagePagerActivity's adapter.
 */
public class ViewPagerFixed extends ViewPager {

	public ViewPagerFixed(Context context) {
		super(context);
	}

	public ViewPagerFixed(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
