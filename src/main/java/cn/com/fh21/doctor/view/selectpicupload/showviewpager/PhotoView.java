/*
 * An ImageView that always scales its picture with FIT_CENTER, set once in its only constructor.
 */
package cn.com.fh21.doctor.view.selectpicupload.showviewpager;

import android.content.Context;
import android.widget.ImageView;

/**
 * One page of the picture browser: the picture fitted whole into the page.
 */
public class PhotoView extends ImageView {

	public PhotoView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
	}
}
