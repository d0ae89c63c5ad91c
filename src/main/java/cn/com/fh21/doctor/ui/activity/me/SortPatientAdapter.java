/*
 * Binds each MyPatient to a list row: display name, closeness text, follow time formatted by
 * TimeUtil.getStrTime2, and an avatar loaded asynchronously with the shared ImageLoaderOptions.
 */
package cn.com.fh21.doctor.ui.activity.me;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.model.bean.MyPatient;
import cn.com.fh21.doctor.utils.ImageLoaderOptions;
import cn.com.fh21.doctor.utils.TimeUtil;
import cn.com.fh21.doctor.utils.adapter.ListAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.List;

/** A row per patient: name (the remark when set), avatar, closeness and follow time. */
class SortPatientAdapter extends ListAdapter<MyPatient> {

	SortPatientAdapter(AttentionMeActivity activity, Context context, int layoutId, List<MyPatient> patients) {
		super(context, layoutId, patients);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated once and recycled; every view is set on each call so a recycled row
		// carries no stale data.
		if (convertView == null) {
			convertView = View.inflate(context, layoutId, null);
		}
		MyPatient patient = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_patientname_mpaty)).setText(
				TextUtils.isEmpty(patient.getRemark()) ? patient.getUsername() : patient.getRemark());
		((TextView) convertView.findViewById(R.id.tv_close_mypatient_item)).setText(patient.getClose());
		((TextView) convertView.findViewById(R.id.tv_time_mypatient_item)).setText(TimeUtil.getStrTime2(patient.getTime()));
		// Universal Image Loader ties the request to this ImageView, so a recycled row drops the
		// previous patient's pending avatar.
		ImageLoader.getInstance().displayImage(patient.getAvater(),
				(ImageView) convertView.findViewById(R.id.head_image), ImageLoaderOptions.getDisplayImageOptions());
		return convertView;
	}
}
