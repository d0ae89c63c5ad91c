/*
 * Feeds a caller-owned list of fragments to a ViewPager: a position maps straight to a list index,
 * and the page count is the list size.
 */
package cn.com.fh21.doctor.ui.activity.bookedconsult;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The three tabs of BookedConsult (queue, waiting, finished). The fragments are built once by the
 * activity; this adapter only hands them to the pager in list order.
 */
public class BookedViewpagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragmentList;

	public BookedViewpagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
		super(fm);
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter keeps the fragments it creates in the manager, so this is consulted
		// only the first time a page is needed.
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}
}
