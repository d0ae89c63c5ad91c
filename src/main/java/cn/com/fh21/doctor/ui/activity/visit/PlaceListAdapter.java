package cn.com.fh21.doctor.ui.activity.visit;

import android.content.Context;

import java.util.List;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.utils.adapter.BaseAdapterHelper;
import cn.com.fh21.doctor.utils.adapter.QuickAdapter;

/** The rows of ChooseVisitPlaceActivity: one place name each. */
class PlaceListAdapter extends QuickAdapter<String> {

	PlaceListAdapter(ChooseVisitPlaceActivity activity, Context context, int layoutResId, List<String> places) {
		super(context, layoutResId, places);
	}

	@Override
	protected void convert(BaseAdapterHelper helper, String place) {
		helper.setText(R.id.tv_place_item, place);
	}
}
