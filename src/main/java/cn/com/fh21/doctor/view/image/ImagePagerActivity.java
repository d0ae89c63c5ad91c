/*
 * Builds its whole screen in code: a black FrameLayout holds a ViewPager, whose pages an inner
 * adapter creates on demand, and a TextView counter near the bottom edge. The list from the intent
 * drives both the adapter's page count and the counter text. Images are loaded by the shared
 * Universal Image Loader instance, with one set of options reused for every page. A page-change
 * listener keeps the counter in step with the pager.
 */
package cn.com.fh21.doctor.view.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.fh21.doctor.model.bean.ImageName;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * Full-screen image browser. Extras: "image_urls", a Serializable List<ImageName> (each page
 * shows its imgurl, or its thumburl when there is no imgurl), and "image_index", the page to
 * start on. A "n/total" line shows the page; tapping an image closes the screen.
 */
public class ImagePagerActivity extends Activity {

	/**
	 * Extra keys; the starting intent must use the same strings.
	 */
	private static final String EXTRA_IMAGE_INDEX = "image_index";
	private static final String EXTRA_IMAGE_URLS = "image_urls";

	private List<ImageName> images;
	private ViewPager pager;
	private TextView indicator;
	private DisplayImageOptions options;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		images = (List<ImageName>) getIntent().getSerializableExtra(EXTRA_IMAGE_URLS);
		// With nothing to show, the activity closes at once instead of showing an empty pager.
		// Returning here also leaves every later field unset.
		if (images == null || images.isEmpty()) {
			finish();
			return;
		}
		int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		// A start index outside the list falls back to the first page instead of failing.
		if (index < 0 || index >= images.size()) {
			index = 0;
		}

		// Images are cached in memory and on disk, so paging back does not download them again.
		// RGB_565 uses two bytes per pixel instead of four, and EXACTLY scales the decoded image
		// down to the target size.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);

		pager = new ViewPager(this);
		pager.setAdapter(new ImageAdapter());
		root.addView(pager, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		indicator = new TextView(this);
		indicator.setTextColor(Color.WHITE);
		indicator.setTextSize(16);
		int margin = (int) (20 * getResources().getDisplayMetrics().density);
		FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		indicatorParams.bottomMargin = margin;
		root.addView(indicator, indicatorParams);

		setContentView(root);

		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
		pager.setCurrentItem(index);
		// The counter is also set directly, so the display does not depend on the listener firing
		// for the initial position.
		showIndicator(index);
	}

	private void showIndicator(int position) {
		// Shown 1-based: position 0 of 5 displays as 1/5.
		indicator.setText((position + 1) + "/" + images.size());
	}

	private String urlOf(ImageName image) {
		// Falls back to the thumbnail when imgurl is null or empty.
		return TextUtils.isEmpty(image.getImgurl()) ? image.getThumburl() : image.getImgurl();
	}

	private class ImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its ImageView itself, as returned by instantiateItem.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A new ImageView is made for each page. The pager keeps only nearby pages, and
			// destroyItem removes the others from the container.
			ImageView image = new ImageView(ImagePagerActivity.this);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			container.addView(image, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// The image loads in the background. The view is already attached, so the loader can
			// fill it whenever the image arrives.
			ImageLoader.getInstance().displayImage(urlOf(images.get(position)), image, options);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
