package cn.com.fh21.doctor.picask;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.model.bean.ImageName;
import cn.com.fh21.doctor.utils.DisplayUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Thumbnails of a question's pictures, one square cell per image. Cells are plain ImageViews built
 * here; the caller's grid opens the pager on a tap.
 */
public class ImageGridViewAdapter extends BaseAdapter {

	private Activity context;
	private List<ImageName> imageList;
	private DisplayImageOptions options;
	private int cellSize;

	public ImageGridViewAdapter(Activity context, List<ImageName> imageList) {
		this.context = context;
		this.imageList = imageList;
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.pic_wait)
				.showImageForEmptyUri(R.drawable.pic_wait)
				.showImageOnFail(R.drawable.pic_wait).cacheInMemory(true)
				.cacheOnDisc(true).build();
		// Same 68dp square as the thumbnails of a referral order.
		cellSize = DisplayUtil.dip2px(68, context);
	}

	@Override
	public int getCount() {
		return imageList.size();
	}

	@Override
	public Object getItem(int position) {
		return imageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, cellSize));
		} else {
			imageView = (ImageView) convertView;
		}
		// Every bind points the (possibly recycled) cell at this position's thumbnail.
		ImageLoader.getInstance().displayImage(
				imageList.get(position).getThumburl(), imageView, options);
		return imageView;
	}
}
