// Stand-in for the XCL-Charts library (org.xclcharts), written for this project.
package org.xclcharts.renderer.axis;

import android.graphics.Color;
import android.graphics.Paint;

/** What the two axes share: line, tick marks and tick labels. */
public class Axis {

	private boolean axisLineVisible = true;
	private boolean tickMarksVisible = true;
	private int tickLabelMargin = 10;
	private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint tickLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Axis() {
		axisPaint.setColor(Color.BLACK);
		axisPaint.setStrokeWidth(1);
		tickLabelPaint.setColor(Color.BLACK);
		tickLabelPaint.setTextSize(18);
	}

	public void hideAxisLine() {
		axisLineVisible = false;
	}

	public boolean isAxisLineVisible() {
		return axisLineVisible;
	}

	public void hideTickMarks() {
		tickMarksVisible = false;
	}

	public boolean isTickMarksVisible() {
		return tickMarksVisible;
	}

	/** Gap in px between the axis and its tick labels. */
	public void setTickLabelMargin(int margin) {
		tickLabelMargin = margin;
	}

	public int getTickLabelMargin() {
		return tickLabelMargin;
	}

	public Paint getAxisPaint() {
		return axisPaint;
	}

	public Paint getTickLabelPaint() {
		return tickLabelPaint;
	}
}
