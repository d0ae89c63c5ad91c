package cn.com.fh21.doctor.setinfo.swipe;

import android.content.Context;
import android.graphics.Color;

/**
 * One button of a swipe menu: its title, title colour and size (sp), background resource and
 * width in px.
 */
public class SwipeMenuItem {

	private final Context context;
	private String title;
	private int titleColor = Color.WHITE;
	private int titleSize = 16;
	private int background;
	private int width;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setTitleColor(int color) {
		titleColor = color;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public void setTitleSize(int size) {
		titleSize = size;
	}

	public int getTitleSize() {
		return titleSize;
	}

	/** A drawable or colour resource id. */
	public void setBackground(int resId) {
		background = resId;
	}

	public int getBackground() {
		return background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getWidth() {
		return width;
	}
}
