/*
 * Frame layout that shows upload progress as a clipped image with a percentage label. The
 * constructors inflate nothing, so init must run before setProgress. init adds custom_loading,
 * puts defaultDrawable behind the image, and keeps the image's ClipDrawable and the text view.
 */
package cn.com.fh21.doctor.view.selectpicupload.uploadprogress;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.fh21.doctor.R;

public class UploadProgress extends FrameLayout{
	
	private ClipDrawable mClipDrawable;
	private TextView progress;
	/**
	 * Stays -1 until setProgress is first called, which init does.
	 */
	private int mProgress = -1;
	
	public UploadProgress(Context context,AttributeSet attrs,int defStyle)
	{
		super(context,attrs,defStyle);
	}
	
	public UploadProgress(Context context)
	{
		this(context, null, 0);
	}
	
	public UploadProgress(Context context,AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	public void init(Context context, Drawable defaultDrawable)
	{
		View loadingView = LayoutInflater.from(context).inflate(R.layout.custom_loading, null);
		addView(loadingView);
		
		ImageView view = (ImageView) findViewById(R.id.iv_progress);
		view.setBackground(defaultDrawable);
		// The image in custom_loading must hold a ClipDrawable, or this cast fails.
		mClipDrawable = (ClipDrawable) view.getDrawable();
		progress = (TextView) findViewById(R.id.text);
		// Level 10000 shows the whole clipped image and the label "0%".
		setProgress(10000);
	}
	
	public void setProgress(int progress)
	{
		mProgress = progress;
		
		if(progress == 0)
		{
			this.progress.setVisibility(View.INVISIBLE);
			this.progress.setText(null);
		}
		else
		{
			this.progress.setVisibility(View.VISIBLE);
			// The level runs from 0 to 10000 and the label counts down: 2500 gives 100 - 25 =
			// "75%", and 10000 gives "0%". At 0 the label is hidden and the clipped image shows
			// nothing.
			this.progress.setText((100-mProgress/100)+"%");
		}
		mClipDrawable.setLevel(mProgress);
		postInvalidate();
	}
}
