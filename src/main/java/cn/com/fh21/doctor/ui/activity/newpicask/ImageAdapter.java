/*
 * Supplies one grid cell per Img entry, loading each entry's URL into a RoundImageView through the
 * ImageLoader it is given. ChatDeatilAdapter creates a new instance for every image message it
 * binds.
 */
package cn.com.fh21.doctor.ui.activity.newpicask;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.model.bean.Img;
import cn.com.fh21.doctor.view.RoundImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ImageAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	private ViewHolder holder;

	private List<Img> mediaList;

	private DisplayImageOptions options;

	private ImageLoader imageLoader;

	private Context context;

	public ImageAdapter(Context context, List<Img> mediaList,
			ImageLoader imageLoader) {
		this.context = context;
		this.mediaList = mediaList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The ty_tp drawable is shown for an empty URI, during loading and on failure, and images
		// are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ty_tp)
				.showImageOnLoading(R.drawable.ty_tp)
				.showImageOnFail(R.drawable.ty_tp).cacheInMemory(true)
				.cacheOnDisc(true).build();
		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		return mediaList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new cell inflates image_adapter_item and tags it with its holder, while a recycled
		// cell reuses the tagged holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.image_adapter_item, null);
			holder.image_iv = (RoundImageView) convertView
					.findViewById(R.id.image_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each call rebinds the URL, so a recycled cell switches to the image for its new
		// position.
		imageLoader.displayImage(mediaList.get(position).getUrl(),
				holder.image_iv, options);
		return convertView;
	}

	public static class ViewHolder {
		RoundImageView image_iv;
	}

}
