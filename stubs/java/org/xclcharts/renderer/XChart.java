// Stand-in for the XCL-Charts library (org.xclcharts), written for this project.
package org.xclcharts.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.xclcharts.renderer.plot.PlotLegend;

/**
 * Base of every chart: its drawing size, the padding around the plot area, the background and
 * the legend. render() paints the background and hands the plot area to the chart.
 */
public abstract class XChart {

	private float width;
	private float height;
	private float paddingLeft;
	private float paddingTop;
	private float paddingRight;
	private float paddingBottom;
	private boolean applyBackgroundColor;
	private final Paint backgroundPaint = new Paint();
	private boolean panMode = true;
	private boolean scale = true;
	private final PlotLegend plotLegend = new PlotLegend();

	public XChart() {
		backgroundPaint.setColor(Color.WHITE);
		backgroundPaint.setStyle(Paint.Style.FILL);
	}

	/** The size in px the chart draws at. */
	public void setChartRange(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	/** Room in px left around the plot area for the axis labels. */
	public void setPadding(float left, float top, float right, float bottom) {
		paddingLeft = left;
		paddingTop = top;
		paddingRight = right;
		paddingBottom = bottom;
	}

	public void setApplyBackgroundColor(boolean apply) {
		applyBackgroundColor = apply;
	}

	public void setBackgroundColor(int color) {
		backgroundPaint.setColor(color);
	}

	public void disablePanMode() {
		panMode = false;
	}

	public boolean getPanModeStatus() {
		return panMode;
	}

	public void disableScale() {
		scale = false;
	}

	public boolean getScaleStatus() {
		return scale;
	}

	public PlotLegend getPlotLegend() {
		return plotLegend;
	}

	/** Draws the chart; false when it has no room to draw in yet. */
	public boolean render(Canvas canvas) {
		if (canvas == null || width <= 0 || height <= 0) {
			return false;
		}
		if (applyBackgroundColor) {
			canvas.drawRect(0, 0, width, height, backgroundPaint);
		}
		float left = paddingLeft;
		float top = paddingTop;
		float right = width - paddingRight;
		float bottom = height - paddingBottom;
		if (right <= left || bottom <= top) {
			return false;
		}
		renderPlot(canvas, left, top, right, bottom);
		return true;
	}

	/** Draws the chart's own content inside the plot area given in px. */
	protected abstract void renderPlot(Canvas canvas, float left, float top, float right,
			float bottom);
}
