/*
 * Lays out a GridView as a single row of images whose widths come from the screen width, so the
 * grid grows wider as items are added. The constructor stores its inputs and reads the display
 * metrics to get a per-column width. It then attaches a MyGridViewAdapter and sets the grid's
 * total width, column width and column count from the adapter's item count.
 */
package cn.com.fh21.doctor.ui.activity.phonecounseling;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.model.bean.PhotoList;
import cn.com.fh21.doctor.utils.DisplayUtil;

import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class HorizontalScrollGridView {

	private Activity mContext;
	private GridView gridView;
	private BitmapUtils bitmapUtils;
	private List<PhotoList> mDatas;
	private DisplayMetrics dm;
	private int pixels ;
	private int NUM = 4;
	private int LIE = 12;// 适配器的条目数
	private int LIEWIDTH;// 每列的宽度

	/**
	 * Reports the count passed to it, not the list size, and loads each position's image URL from
	 * mDatas through BitmapUtils. The count must therefore not exceed mDatas.size().
	 */
	public class MyGridViewAdapter extends BaseAdapter {

		Context context;
		int count;
		BitmapUtils bitmapUtils;
		List<PhotoList> mDatas;

		public MyGridViewAdapter(Context context, int count,
				BitmapUtils bitmapUtils, List<PhotoList> mDatas) {
			this.context = context;
			this.count = count;
			this.bitmapUtils = bitmapUtils;
			this.mDatas = mDatas;
		}

		@Override
		public int getCount() {
			return count;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflated rows are reused through the ViewHolder tag; every call still displays the
			// image for the current position.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_order_detail_addillness_image_gridview,
						null);
				holder.iv = (ImageView) convertView
						.findViewById(R.id.addillness_images);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			bitmapUtils.display(holder.iv, mDatas.get(position).getImgurl());
			return convertView;
		}

		class ViewHolder {
			ImageView iv;
		}
	}

	public HorizontalScrollGridView(Activity context, int num, int lie,
			GridView gridView, BitmapUtils bitmapUtils, List<PhotoList> mDatas,
			int pixels) {
		super();
		this.mContext = context;
		NUM = num;
		LIE = lie;
		this.gridView = gridView;
		this.bitmapUtils = bitmapUtils;
		this.mDatas = mDatas;
		this.pixels = pixels;
		// getScreenDen must run first, because setValue reads dm and LIEWIDTH.
		getScreenDen();
		setValue();
	}

	private void getScreenDen() {
		dm = new DisplayMetrics();
		// 获取屏幕信息
		mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// A 1080-pixel-wide screen with NUM 4 gives LIEWIDTH 270.
		LIEWIDTH = dm.widthPixels / NUM;
	}

	private void setValue() {
		// 给GridView添加数据适配器
		MyGridViewAdapter adapter = new MyGridViewAdapter(mContext, LIE,
				bitmapUtils, mDatas);
		gridView.setAdapter(adapter);
		// 每个item的宽度是LIEWIDTH减去7dp，乘以条目数，就是GridView的总宽度
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(LIEWIDTH - DisplayUtil.dip2px(7.0F, mContext)) * adapter.getCount(),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// With LIE 12 on that screen, the width is (270 − 7dp in pixels) × 12. Setting the column
		// count to the item count afterwards keeps every image on one row.
		gridView.setLayoutParams(params);
		// 设置列宽：屏幕宽度除以NUM，再减去pixels
		gridView.setColumnWidth(dm.widthPixels / NUM - pixels);
		// 设置拉伸模式，设置为不拉伸
		gridView.setStretchMode(GridView.NO_STRETCH);
		// 设置GridView的列数
		gridView.setNumColumns(adapter.getCount());
	}
}
