/*
 * Full-screen photo browser: it takes a list of image URLs and a start index from the Intent and
 * shows one zoomable PhotoView per URL in a ViewPagerFixed. A row of radio buttons mirrors the
 * current page. MyPageAdapter creates and removes pages, loading each URL through the shared
 * BitmapUtils. The page-change listener keeps the checked radio button at the same index as the
 * page.
 */
package cn.com.fh21.doctor.view.selectpicupload.showviewpager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.com.fh21.doctor.R;

import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 这个是用于进行图片浏览时的界面
 */
public class ImagePagerActivity extends Activity {
	// 图片的url地址
	private List<String> photos;

	private ViewPagerFixed pager;
	private MyPageAdapter adapter;
	private BitmapUtils bitmapUtils;
	private RelativeLayout rl_rootView;
	private RadioGroup rg_radiogroup;
	private RadioButton radioButton;
	private int currentPage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enlargement);

		// The start index defaults to 0. With three URLs and photoPosition 2, the pager opens on
		// the third photo and the third radio button is checked.
		currentPage = getIntent().getIntExtra("photoPosition",0);
		photos = (List<String>) getIntent().getSerializableExtra("photoUrl");
		
		pager = (ViewPagerFixed) findViewById(R.id.gallery01);
		rl_rootView = (RelativeLayout) findViewById(R.id.rl_rootView);
		rg_radiogroup = (RadioGroup) findViewById(R.id.rg_radiogroup);
		
		bitmapUtils = new BitmapUtils(this);
		// ARGB_4444 uses two bytes per pixel instead of four, which halves the memory for each
		// decoded image.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);

		adapter = new MyPageAdapter(photos);
		pager.setAdapter(adapter);
		pager.setCurrentItem(currentPage);

		// One button is added per photo, in page order, so a child's index equals its page index;
		// the RadioGroup keeps only one of them checked.
		for (int i = 0; i < photos.size(); i++) {
			radioButton = new RadioButton(this);
            radioButton.setButtonDrawable(R.drawable.radio_btn);
            radioButton.setPadding(8, 8, 8, 8);
            rg_radiogroup.addView(radioButton);
		}
		((RadioButton)rg_radiogroup.getChildAt(currentPage)).setChecked(true);
		
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				((RadioButton)rg_radiogroup.getChildAt(arg0)).setChecked(true);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});

	}

	class MyPageAdapter extends PagerAdapter {

		private List<String> photos;

		public MyPageAdapter(List<String> photos) {
			this.photos = photos;
		}

		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager rebuild every page whenever notifyDataSetChanged is
			// called.
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPagerFixed) container).removeView((PhotoView) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the PhotoView itself, so the page object and its view are
			// the same instance.
			return view == object;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			PhotoView img = new PhotoView(ImagePagerActivity.this);
			img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));

			// BitmapUtils loads the URL and sets the bitmap on this view once it is ready.
			bitmapUtils.display(img, photos.get(position));
			((ViewPagerFixed) container).addView(img);
			return img;
		}
	}

}
