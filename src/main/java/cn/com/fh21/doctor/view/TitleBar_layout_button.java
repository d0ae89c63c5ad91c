/*
 * Builds a title bar in code whose back control is a text view with a state-dependent text colour,
 * held in a left-aligned container with a fixed background colour, beside a centred title. The
 * two-argument constructor creates the children first and then reads the title text from the first
 * attribute of the shared TitleBar_layout styleable. Setters change the back text, background and
 * visibility, and the title's text, icon, size and colour. Right-side views are added with margins
 * stored by setRightMagin or, for image buttons, with a running right margin.
 */
package cn.com.fh21.doctor.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.utils.DisplayUtil;
import cn.com.fh21.doctor.utils.ResourceUtils;

import org.xmlpull.v1.XmlPullParser;

/**
 * 自定义标题栏，能自己加东西.
 * 
 * 
 */
public class TitleBar_layout_button extends RelativeLayout {

	/**
	 * A TextView rather than an icon, so the back control shows whatever text setBackButtonText
	 * gives it.
	 */
	private TextView mBackBtn = null; // 返回按钮
	private TextView mTitle   = null;// 标题填充布局 


	private String title;

	private Context mContext = null;

	private onClickBackListener mBackListener;
	private RelativeLayout mBackBtn_bg;
	/**
	 * Right margin for the next one-argument addRightImageButton call: 10, then 50, 90 and so on.
	 */
	int right_margin =10;
	/**
	 * Copied into each right view's params when that view is added; later changes do not move it.
	 */
	private int left;
	private int right;
	private int top;
	private int bottom;

	public TitleBar_layout_button(Context context) {
		this(context, null);
	}

	public TitleBar_layout_button(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		// Children must exist before setText on mTitle below.
		initView();

		TypedArray typedArray=context.getTheme().obtainStyledAttributes(attrs, R.styleable.TitleBar_layout, 0, 0);
		// Reads the first attribute of the TitleBar_layout styleable; an empty value leaves the
		// title text unset.
		title=typedArray.getString(0);
		if(!TextUtils.isEmpty(title))
		{
			mTitle.setText(title);
		}

	}




	private void initView() { 

		//装返回按钮
		mBackBtn			  = new TextView(mContext); 
		mBackBtn.setGravity(Gravity.CENTER);
		mBackBtn.setTextSize(ResourceUtils.getXmlDef(mContext, R.dimen.text_size_32_px)); 
		mBackBtn.setTextColor(Color.WHITE);
		XmlPullParser xrp = getResources().getXml(R.drawable.text_selector);
		try {
			// Parses the XML selector into a ColorStateList, so the text colour follows the view's
			// pressed and other states and replaces the white set above.
			ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
			mBackBtn.setTextColor(csl);
		} catch (Exception e) {
			// 选择器解析失败时保留白色文字
		} 


		//标题 
		mTitle      	 	  = new TextView(mContext);

		if(!TextUtils.isEmpty(title))
		{

			mTitle.setText(title);
		}



		LayoutParams titleParams 		= new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		LayoutParams btnParams  		= new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		// The title is centred in the whole bar, regardless of the holder's width.
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);  
		btnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// -1 is the value of RelativeLayout.TRUE.
		btnParams.addRule(RelativeLayout.CENTER_VERTICAL, -1); 
		btnParams.setMargins(0, 0, 0, 0);
		// The same value on both sides, converted by DisplayUtil.getPxInt, gives the back text
		// even horizontal space.
		mBackBtn.setPadding(DisplayUtil.getPxInt(15, mContext), 0, DisplayUtil.getPxInt(15, mContext), 0);

		mBackBtn_bg=new RelativeLayout(mContext);
		mBackBtn_bg.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT));
		mBackBtn_bg.addView(mBackBtn,btnParams);
		addView(mBackBtn_bg);					//将返回按钮容器填充进去
		addView(mTitle,  		 titleParams);  	//将标题栏的按钮填充内部 
		mTitle.setGravity(Gravity.CENTER);

		// The colour goes on the holder, so it fills the holder's full height behind the padded
		// back text.
		mBackBtn_bg.setBackgroundColor(Color.parseColor("#00a5ec"));
		setTitleTextColor(mContext.getResources().getColor(R.color.white));
		// TextView.setTextSize(float) reads 20 as sp.
		setTitleTextSize(20);

	}




	/**
	 * 装置一个返回按钮的事件
	 * @param listener
	 */
	public void setBackClickListener(onClickBackListener listener){ 
		this.mBackListener = listener; 
	}

	/**
	 * 设置返回按钮的背景色
	 * @param color 颜色值
	 */
	public void setBackButtonBgColor(int color){
		mBackBtn.setBackgroundColor(color);
	}
	/**
	 * 获得返回按钮
	 * @return TextView
	 */
	public TextView getBack() {
		return this.mBackBtn;
	}

	/**
	 * 设置返回按钮是否显示
	 * @param visibility 是否显示
	 */
	public void setBackButtonVis(int visibility) {
		// Applies to the back text view only, not to its holder.
		mBackBtn.setVisibility(visibility);
	}

	/**
	 * 设置返回按钮的背景
	 * @param resourseid 资源id
	 */

	public void setBackground(int resourseid) { 
		// Overloads View.setBackground with an int and affects the back text only; the bar's own
		// background is not changed.
		mBackBtn.setBackgroundResource(resourseid);
	}


	public void setBackButtonText(String text) {
		mBackBtn.setText(text);
	}

	public View getBackBtnHolder(){
		return this.mBackBtn_bg;
	}

	/**
	 * 装置一个标题栏
	 * @param title
	 */
	public void setTitle(String title) { 
		mTitle.setText(title);
	}

	/**
	 * 获取到标题栏
	 * @return String
	 */
	public String getTitle() { 
		return mTitle.getText().toString();
	}


	/**
	 * 装置一个标题栏
	 * @param resId
	 */
	public void setTitle(int resId) {
		mTitle.setText(resId);

	}

	/**
	 * 设置标题右侧图标
	 * @param resid
	 */
	public void setTitleIcon(int resid) {
		Drawable d = mContext.getResources().getDrawable(resid);
		setTitleIcon(d);
	}
	public void setTitleIcon(Drawable d) {

		mTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
		// A null drawable removes both the icon and its padding.
		if (d==null) {
			mTitle.setCompoundDrawablePadding(0);
		}else {
			mTitle.setCompoundDrawablePadding(DisplayUtil.px2dip(8, mContext));
		}
	}

	/**
	 * 装载标题点击事件
	 * @param listener
	 */
	public void setTitleClickListener(View.OnClickListener listener) {
		mTitle.setOnClickListener(listener);
	}

	/**
	 * 设置标题文本大小
	 * @param size 文字大小的尺数
	 */
	public void setTitleTextSize(float size) {
		mTitle.setTextSize(size); 
	}

	/**
	 * 设置标题文字颜色
	 * @param color 颜色值
	 */
	public void setTitleTextColor(int color) {
		mTitle.setTextColor(color);

	}

	/**
	 * 装载右端按钮
	 * @param title
	 */
	public void addRightView(TextView title) { 
		if(title!=null){
			// All right views align to the parent's right edge, so they overlap unless
			// setRightMagin changes the margins between additions.
			addView(title, getRelativeLayoutParams());
		}
	}
	/**
	 * 装载右端按钮
	 * @param image
	 */
	public void addRightView(ImageView image) { 
		if(image!=null){
			addView(image, getRelativeLayoutParams());
		}
	}

	/**
	 * 装载右端按钮
	 * @param button
	 */
	public void addRightView(Button  button) { 
		// Button extends TextView, so a Button argument picks this more specific overload; all
		// three overloads add the view the same way.
		if(button!=null){
			addView(button, getRelativeLayoutParams());
		}
	} 
	public void setRightMagin(int left, int top, int right, int bottom){
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
	}
	/**
	 * 添加右边的点击按钮
	 * @param listener 点击按钮的监听
	 */  
	public void addShareView(final OnClickListener listener,String name){
		TextView share = new TextView(mContext);
		share.setText(name);
		share.setTextSize(18);
		share.setTextColor(mContext.getResources().getColor(R.color.white));

		// A tap calls the class's no-argument OnClickListener; a null listener is only
		// dereferenced when tapped.
		addView(share, getRelativeLayoutParams());
		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onClick();

			}
		});
	} 
	private LayoutParams getRelativeLayoutParams() {

		DisplayUtil.getPxInt(10, mContext);
		// Fresh params are built on each call with the current margins.
		LayoutParams settingsParams 	= new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);


		settingsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		settingsParams.addRule(RelativeLayout.CENTER_VERTICAL, -1); 
		settingsParams.setMargins(left, top, right, bottom);
		return settingsParams;
	}

	public void addRightImageButton(int resid,View.OnClickListener l){
		// The first call uses right margin 10, the next 50, then 90.
		addRightImageButton(resid, right_margin,l);
		right_margin+=40;
	}
	public void addRightImageButton(int resid,int right,View.OnClickListener l)
	{
		ImageButton moreImageBtn = new ImageButton(mContext);
		moreImageBtn.setBackgroundDrawable(getResources().getDrawable(resid)); 
		int pd=DisplayUtil.dip2px(10, mContext);
		moreImageBtn.setScaleType(ImageView.ScaleType.CENTER);
		moreImageBtn.setPadding(pd, pd, pd, pd);
		// Unlike in TitleBar_layout, the height wraps the content, so the button keeps its own
		// height and the rule below centres it vertically.
		LayoutParams   btnParamsMore = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		btnParamsMore.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		btnParamsMore.addRule(RelativeLayout.CENTER_VERTICAL, -1);

		btnParamsMore.setMargins(0, 0, DisplayUtil.getPxInt(right, mContext), 0);
		addView(moreImageBtn, btnParamsMore);
		moreImageBtn.setOnClickListener(l);
	}


	public interface onClickBackListener {
		void onClick();
	}


	/**
	 * Inside this class this interface shadows View.OnClickListener, which is why the other
	 * listener parameters name View explicitly.
	 */
	public interface OnClickListener{
		void onClick();
	}
}
