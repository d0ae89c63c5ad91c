package cn.com.fh21.doctor.picask;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.com.fh21.doctor.view.pullrefreshview.PullToRefreshListView;

import java.util.List;

/**
 * Pages of the question list screen: one PullToRefreshListView per tab, built by the activity and
 * kept for its whole life, so a page is only attached and detached here.
 */
public class NewPicAskPagerAdapter extends PagerAdapter {

	private List<PullToRefreshListView> mViews;

	public NewPicAskPagerAdapter(List<PullToRefreshListView> views) {
		this.mViews = views;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		// A page that is still attached (destroyed and re-created in one pass) is moved, not added
		// twice.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
