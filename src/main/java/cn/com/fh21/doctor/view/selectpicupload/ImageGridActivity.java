/*
 * Shows one album's images in a four-column grid built in code and lets the user mark several.
 * Selection lives in a boolean array parallel to the list from the intent, so grid position, list
 * index and array index are the same number. A tap flips one flag, redraws the grid and updates
 * the count on the finish button. finishChoose turns the flags into paths and ends the activity
 * only when at least one image is marked.
 */
package cn.com.fh21.doctor.view.selectpicupload;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.utils.DisplayUtil;
import cn.com.fh21.doctor.view.TitleBar_layout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片: the pictures of one album (extra "imagelist", a List of ImageItem). A tap marks or
 * unmarks a picture; "完成" returns RESULT_OK with "list", the marked file paths in album order.
 * Back returns nothing.
 */
public class ImageGridActivity extends Activity {

	private static final int COLUMNS = 4;

	private TitleBar_layout title_bar;
	private GridView gridView;
	private Button bt_finish;
	private List<ImageItem> dataList;
	/** One flag per picture, kept here so the items from the extra stay untouched. */
	private boolean[] selected;
	private ImageGridAdapter adapter;
	private DisplayImageOptions options;
	private int cellSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which initView calls.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		dataList = (List<ImageItem>) getIntent().getSerializableExtra(
				mShowPicActivity.EXTRA_IMAGE_LIST);
		// A missing extra gives an empty grid, and the array and adapter below still work.
		if (dataList == null) {
			dataList = new ArrayList<ImageItem>();
		}
		// Every flag starts false, so nothing is marked when the screen opens.
		selected = new boolean[dataList.size()];
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.pic_wait)
				.showImageForEmptyUri(R.drawable.pic_wait)
				.showImageOnFail(R.drawable.pic_wait).cacheInMemory(true)
				.build();
		initView();
	}

	/**
	 * Title bar, the picture grid and a bottom bar with the finish button, built here.
	 */
	private void initView() {
		int spacing = DisplayUtil.dip2px(4, this);
		// Five gaps for four columns: padding on both sides plus three gaps between. Example: a
		// 1080 px screen with 12 px spacing gives (1080 - 60) / 4 = 255 px per cell.
		cellSize = (getResources().getDisplayMetrics().widthPixels - spacing * (COLUMNS + 1)) / COLUMNS;

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		title_bar = new TitleBar_layout(this);
		title_bar.setTitle("选择照片");
		root.addView(title_bar, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(48, this)));

		gridView = new GridView(this);
		gridView.setNumColumns(COLUMNS);
		gridView.setHorizontalSpacing(spacing);
		gridView.setVerticalSpacing(spacing);
		gridView.setPadding(spacing, spacing, spacing, spacing);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		root.addView(gridView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		bt_finish = new Button(this);
		LinearLayout.LayoutParams finishParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		finishParams.gravity = Gravity.RIGHT;
		root.addView(bt_finish, finishParams);

		setContentView(root);

		adapter = new ImageGridAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is the list index directly, because the grid has no header rows.
				selected[position] = !selected[position];
				adapter.notifyDataSetChanged();
				updateFinishText();
			}
		});
		bt_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishChoose();
			}
		});
		// Shows "完成(0)" before any tap.
		updateFinishText();
	}

	private int getSelectedCount() {
		int count = 0;
		for (boolean b : selected) {
			if (b) {
				count++;
			}
		}
		return count;
	}

	private void updateFinishText() {
		bt_finish.setText("完成(" + getSelectedCount() + ")");
	}

	private void finishChoose() {
		ArrayList<String> list = new ArrayList<String>();
		// Walks in list order, so the paths follow the album order, not the order of the taps.
		// Example: flags true, false, true return the paths of items 0 and 2.
		for (int i = 0; i < dataList.size(); i++) {
			if (selected[i]) {
				list.add(dataList.get(i).imagePath);
			}
		}
		// The caller uploads every returned path as one batch, so an empty result is not sent.
		if (list.isEmpty()) {
			Toast.makeText(this, "请至少选择一张图片", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent data = new Intent();
		data.putStringArrayListExtra("list", list);
		// The activity ends only here; the empty case above returns without a result and keeps the
		// screen open.
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * Square cells: the picture, dimmed with a "✓" badge while marked.
	 */
	class ImageGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataList.size();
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
			if (convertView == null) {
				holder = new Holder();
				FrameLayout cell = new FrameLayout(ImageGridActivity.this);
				// The height is the computed cellSize while the width stretches to the column,
				// which gives roughly square cells.
				cell.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, cellSize));
				holder.image = new ImageView(ImageGridActivity.this);
				holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				cell.addView(holder.image, new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
				holder.mark = new TextView(ImageGridActivity.this);
				holder.mark.setText("✓");
				holder.mark.setTextColor(Color.WHITE);
				holder.mark.setBackgroundColor(Color.parseColor("#188FD2"));
				holder.mark.setGravity(Gravity.CENTER);
				int badge = DisplayUtil.dip2px(22, ImageGridActivity.this);
				cell.addView(holder.mark, new FrameLayout.LayoutParams(badge, badge,
						Gravity.TOP | Gravity.RIGHT));
				cell.setTag(holder);
				convertView = cell;
			} else {
				holder = (Holder) convertView.getTag();
			}
			ImageItem item = dataList.get(position);
			// Uses the thumbnail file first and the full image when there is none; a null path
			// shows pic_wait.
			String path = !TextUtils.isEmpty(item.thumbnailPath) ? item.thumbnailPath : item.imagePath;
			ImageLoader.getInstance().displayImage(path == null ? null : "file://" + path,
					holder.image, options);
			// The badge and the dim filter are both reset on every bind, so a recycled cell never
			// keeps the previous image's mark.
			boolean isSelected = selected[position];
			holder.mark.setVisibility(isSelected ? View.VISIBLE : View.GONE);
			holder.image.setColorFilter(isSelected ? Color.parseColor("#66000000") : Color.TRANSPARENT);
			return convertView;
		}
	}

	static class Holder {
		ImageView image;
		TextView mark;
	}
}
