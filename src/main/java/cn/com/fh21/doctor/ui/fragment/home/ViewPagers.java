/*
 * Drives a looping image carousel: a ViewPager whose adapter reports Integer.MAX_VALUE pages and
 * maps each page to an image by position modulo the list size, plus a row of dot views in a
 * LinearLayout that marks the current image. init must run first, because it creates the auto-play
 * runnable that setStop, notify and setStart use and installs the adapter that notify refreshes.
 * While auto-play is on, the pager moves forward one page every 3000 ms through UIUtils posting,
 * and a touch on a page pauses it until the finger lifts. Clicking a page opens WapActivity with
 * the link URL for that page.
 */
package cn.com.fh21.doctor.ui.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.utils.DisplayUtil;
import cn.com.fh21.doctor.wap.WapActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页viewpager的抽取代码
 *
 */
public class ViewPagers implements ViewPager.OnPageChangeListener{
	/**
	 * Created in init, so setStop, notify and setStart fail if called before init.
	 */
	private AutoPlayRunnable mAutoPlayRunnable;
	private boolean isStop = false;
	/**
	 * Index of the dot that is currently enabled, kept in 0..size-1, so onPageSelected and notify
	 * know which dot to turn off.
	 */
	private int preEnablePositon = 0;
	private int newPositon;
	int[] imageIDs;
	private List<String> drawables;//轮播图片URL
	private List<String> urls;	  //轮播图片对应的点击URL
	Activity activity;
	ViewPager viewPager;
	LinearLayout ll;
	 /**
	  * The home_viewpager drawable is shown while a URL loads and when the URL is empty, and
	  * loaded images are cached in memory and on disc.
	  */
	 @SuppressWarnings("deprecation")
	private DisplayImageOptions options=new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.home_viewpager)
		.showImageForEmptyUri(R.drawable.home_viewpager)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
	/**
	 * Keeps references to the given lists, so later changes to those lists affect the pages built
	 * from them.
	 */
	public ViewPagers(Activity ac,ViewPager v,LinearLayout l,boolean isStop, int preEnablePositon,List<String> drawables,List<String> urls){
		viewPager=v;
		ll=l;
		activity=ac;
		this.isStop=isStop;
		this.preEnablePositon=preEnablePositon;
		this.drawables=drawables;
		this.urls=urls;
	}

	/**
	 * Requires a non-empty drawables list, because the start index is reduced modulo its size and
	 * a size of 0 would throw ArithmeticException.
	 */
	public void init (){
		mAutoPlayRunnable = new AutoPlayRunnable();
		// A single image gets no dots and never auto-plays, and onPageSelected skips the dots for
		// the same reason.
		if(drawables.size()>1){
			for (int i = 0; i < drawables.size(); i++) {
				View v = new View(activity);
				v.setBackgroundResource(R.drawable.home_viewpager_point);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dip2px(5, activity), DisplayUtil.dip2px(5, activity));
				params.leftMargin = DisplayUtil.dip2px(5, activity);
				v.setEnabled(false);
				v.setLayoutParams(params);
				ll.addView(v);// 给llpointGroup添加红点
			}
			// The start page chosen below always maps to image 0, so the first dot is the one to
			// enable.
			ll.getChildAt(0).setEnabled(true);
			mAutoPlayRunnable.start();
		}
		viewPager.setAdapter(new MyAdapter());
		viewPager.setOnPageChangeListener(this);
		// Starts near the middle so the user can swipe both ways. With 4 images, 1073741823 % 4 =
		// 3 gives 1073741820, which is 0 modulo 4, so paging starts on the first image.
		int index = Integer.MAX_VALUE / 2;
		index = index - (index % drawables.size());
		viewPager.setCurrentItem(index);// 设置viewpager的最大值减去一个余数,可以让起始位置为0并且无限循环
		
	}
	/**
	 * Pauses auto-play only and leaves the dots and current page as they are.
	 */
	public void setStop(){
		mAutoPlayRunnable.stop();
	}
	/**
	 * Swaps in new image and link lists and rebuilds one dot per image. Unlike init, this adds
	 * dots and restarts auto-play even when there is only one image.
	 */
	public void notify( List<String> drawables,List<String> urls ){
		this.drawables=drawables;
		this.urls=urls;
		ll.removeAllViews();
		// Stops before the dots are rebuilt and starts again at the end, so the next automatic
		// move comes a full interval after the refresh.
		mAutoPlayRunnable.stop();
		for (int i = 0; i < drawables.size(); i++) {
			View v = new View(activity);
			v.setBackgroundResource(R.drawable.home_viewpager_point);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dip2px(5, activity), DisplayUtil.dip2px(5, activity));
			params.leftMargin = DisplayUtil.dip2px(5, activity);
			v.setEnabled(false);
			v.setLayoutParams(params);
			ll.addView(v);// 给llpointGroup添加红点
		}
		viewPager.getAdapter().notifyDataSetChanged();
		// The old dot index may not exist in the new list, for example index 4 with 3 new images,
		// so it falls back to dot 0.
		if(preEnablePositon>=drawables.size()){
			preEnablePositon =0;
			viewPager.getChildAt(0);
			ll.getChildAt(0).setEnabled(true);
		}else{
			viewPager.getChildAt(preEnablePositon);
			ll.getChildAt(preEnablePositon).setEnabled(true);
		}
		mAutoPlayRunnable.start();
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Converts the virtual page to an image index. Page 1073741825 with 3 images gives 2,
		// which lights the third dot.
		newPositon = position % drawables.size();
		if(drawables.size()>1){
			ll.getChildAt(preEnablePositon).setEnabled(false);//变成正常
			ll.getChildAt(newPositon).setEnabled(true);//高亮显示
		}
		// Stored even with a single image, so the value is correct once notify adds dots.
		preEnablePositon = newPositon;//覆盖之前索引

	}
	/**
	 * Recycles the ImageViews that destroyItem removes, so scrolling through the huge virtual
	 * range creates only a few views.
	 */
	class MyAdapter extends PagerAdapter {

	     List<ImageView> mViewCache = new ArrayList<ImageView>();// 创建一个集合储存所有的ImageView对象

	    @Override
	    public int getCount() {// 返回页面总个数
	        // Treated as endless; every position wraps onto the real images through the modulo in
	        // instantiateItem.
	        return Integer.MAX_VALUE;
	    }

	    @Override
	    public boolean isViewFromObject(View arg0, Object arg1) {// 判断arg0与arg1对象是否相同

	        // instantiateItem returns the ImageView itself as the page key, so identity comparison
	        // is enough.
	        return arg0 == arg1;
	    }

	    /**
	     * 在页面被销毁的时候调用此方法,将imageView移除并放入缓存
	     */
	    @Override
		public void destroyItem(ViewGroup container, int position, Object object) {
	        // Removed pages go into the cache that instantiateItem takes views from first.
	        if(object != null && object instanceof ImageView){
	            ImageView view = (ImageView) object;
	            container.removeView(view);// 将imageView从viewPager移除
	            mViewCache.add(view);// 将imageView添加到集合中去
	        }

	    }

	    /**
	     * 获得element对应position位置的views数据，放到container中。
	     */
	    @SuppressWarnings("deprecation")
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
             ImageView view2;
            if(mViewCache.size() > 0){// 创建imageView
                /**
                 * 如果集合中有缓存的view就直接将该view取出，否则UIUtils.getContext()一个新的
                 * 注意集合取出对象用remove
                 */
                view2 = mViewCache.remove(0);
            }else{
                view2 = new ImageView(UIUtils.getContext());
            }
            // Maps the virtual position to an index in the image list.
            final int index = position % drawables.size();
            // 设置图片背景
            final int urlPosition=position;
            // The placeholder background stays behind the image that ImageLoader loads into the
            // view.
            view2.setBackgroundDrawable(activity.getResources().getDrawable(
            		R.drawable.home_viewpager));
            view2.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.getInstance().displayImage(drawables.get(index), view2, options);
            view2.setOnClickListener(new View.OnClickListener() {//点击进入相应界面
				
				@Override
				public void onClick(View v) {
					// Starts WapActivity with the link under "url" and the constant "5" under
					// "flag".
					activity.startActivity(new Intent().setClass(activity, WapActivity.class)
							.putExtra("url",urls.get(urlPosition % urls.size())).putExtra("flag", "5"));
					
				}
			});
            // Touch handling that pauses auto-play is added only when the carousel has more than
            // one image.
            if(drawables.size()>1){//如果大于一张图片才设置此监听事件
            	view2.setOnTouchListener(new View.OnTouchListener() {
				
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Finger down pauses auto-play, and up or cancel resumes it. Returning
						// false leaves the event to the ViewPager swipe and the click listener.
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
		                    mAutoPlayRunnable.stop();
		                 } else if (event.getAction() == MotionEvent.ACTION_UP
		                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
		                   mAutoPlayRunnable.start();
		                }
						return false;
					}
				});
            }

            container.addView(view2, 0);// 将imageView 添加到ViewPager中;容器布局
            return view2;
	    }

	}
	  /**
	   * The mShouldAutoPlay flag makes start and stop safe to repeat, so repeated touches never
	   * queue more than one pending post.
	   */
	  private class AutoPlayRunnable implements Runnable {
	        private int AUTO_PLAY_INTERVAL = 3000;
	        private boolean mShouldAutoPlay = false;

	        public void start() {
	            if (!mShouldAutoPlay) {// 防止多次点击
	                mShouldAutoPlay = true;
	                // Removes any pending post first, so at most one delayed run is ever queued.
	                UIUtils.removeCallbacks(this);// 消除所有的消息，避免产生多条消息队列的发生
	                UIUtils.postDelayed(this, AUTO_PLAY_INTERVAL);// 发送消息
	            }
	        }

	        public void stop() {
	            if (mShouldAutoPlay) {// 防止多次点击
	                UIUtils.removeCallbacks(this);
	                mShouldAutoPlay = false;
	            }
	        }

	        /**
	         * Rechecks the flag so a run already posted does nothing after stop. Each run moves
	         * one page forward and posts itself again, which gives the 3000 ms cycle.
	         */
	        public void run() {// viewPager执行自动轮播的操作
	            if (mShouldAutoPlay) {
	                UIUtils.removeCallbacks(this);// 消除所有的消息，避免产生多条消息队列
	                int newIndex = viewPager.getCurrentItem() + 1;
	                viewPager.setCurrentItem(newIndex);
	                UIUtils.postDelayed(this, AUTO_PLAY_INTERVAL);// 发送消息，开始下次轮播
	            }
	        }
	    }

	/**
	 * Resumes auto-play only when more than one image is present, matching what init does.
	 */
	public void setStart() {
		if(drawables.size()>1){
		mAutoPlayRunnable.start();
	}
	}

}
