/*
 * Feeds a list of album buckets to an adapter view. Each cell is built in code the first time and
 * reused afterwards through a holder stored as the view's tag. A cell's label is the bucket name
 * with its image count. Its cover comes through the shared image loader, from the first image's
 * thumbnail file or from the full file when there is no thumbnail.
 */
package cn.com.fh21.doctor.view.selectpicupload;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.fh21.doctor.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 相册目录: one cell per album (bucket), showing its newest picture and "name(count)". The cells
 * are built here: a square cover image above a one-line label.
 */
public class ImageBucketAdapter extends BaseAdapter {

	private Activity act;
	private List<ImageBucket> dataList;
	private DisplayImageOptions options;

	public ImageBucketAdapter(Activity act, List<ImageBucket> list) {
		this.act = act;
		dataList = list;
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.pic_wait)
				.showImageForEmptyUri(R.drawable.pic_wait)
				.showImageOnFail(R.drawable.pic_wait).cacheInMemory(true)
				.build();
	}

	@Override
	public int getCount() {
		// A null list shows as no cells.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Only a fresh cell is built here; a recycled one already holds its image and label views,
		// so only the data below is set on it.
		if (convertView == null) {
			holder = new Holder();
			LinearLayout cell = new LinearLayout(act);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

			holder.iv = new ImageView(act);
			holder.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Square cover: as tall as a third of the screen width (the grid's usual column).
			int side = act.getResources().getDisplayMetrics().widthPixels / 3;
			cell.addView(holder.iv, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, side));

			holder.name = new TextView(act);
			holder.name.setSingleLine(true);
			holder.name.setEllipsize(TextUtils.TruncateAt.END);
			holder.name.setGravity(Gravity.CENTER);
			holder.name.setTextColor(Color.parseColor("#333333"));
			holder.name.setTextSize(14);
			// The 8 is in pixels, not density units.
			holder.name.setPadding(0, 8, 0, 8);
			cell.addView(holder.name, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

			cell.setTag(holder);
			convertView = cell;
		} else {
			holder = (Holder) convertView.getTag();
		}
		ImageBucket item = dataList.get(position);
		// Example label: a bucket named Camera holding 12 images reads "Camera(12)".
		holder.name.setText(item.bucketName + "(" + item.count + ")");

		String cover = null;
		// An empty or missing image list leaves cover null.
		if (item.imageList != null && item.imageList.size() > 0) {
			ImageItem first = item.imageList.get(0);
			cover = !TextUtils.isEmpty(first.thumbnailPath) ? first.thumbnailPath : first.imagePath;
		}
		ImageLoader.getInstance().displayImage(cover == null ? null : "file://" + cover,
				holder.iv, options);
		return convertView;
	}

	class Holder {
		private ImageView iv;
		private TextView name;
	}
}
