// Stand-in for the XCL-Charts library (org.xclcharts), written for this project.
package org.xclcharts.chart;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import org.xclcharts.renderer.XEnum;
import org.xclcharts.renderer.line.PlotLine;

/** One series of a spline chart: its key, points and colour, and how they are drawn. */
public class SplineData {

	private final String lineKey;
	private final List<PointD> points = new ArrayList<PointD>();
	private final int lineColor;
	private final PlotLine plotLine = new PlotLine();
	private boolean labelVisible = true;

	public SplineData(String key, List<PointD> dataSeries, int color) {
		lineKey = key;
		if (dataSeries != null) {
			points.addAll(dataSeries);
		}
		lineColor = color;
		plotLine.getLinePaint().setColor(color);
		plotLine.getDotPaint().setColor(color);
		plotLine.getLabelPaint().setColor(color);
	}

	public String getLineKey() {
		return lineKey;
	}

	public List<PointD> getLineDataSet() {
		return points;
	}

	public int getLineColor() {
		return lineColor;
	}

	public Paint getLinePaint() {
		return plotLine.getLinePaint();
	}

	public Paint getDotPaint() {
		return plotLine.getDotPaint();
	}

	public PlotLine getPlotLine() {
		return plotLine;
	}

	public void setDotStyle(XEnum.DotStyle style) {
		plotLine.getPlotDot().setDotStyle(style);
	}

	public void setDotRadius(float radius) {
		plotLine.getPlotDot().setDotRadius(radius);
	}

	/** Whether each point's value is written above it. */
	public void setLabelVisible(boolean visible) {
		labelVisible = visible;
	}

	public boolean isLabelVisible() {
		return labelVisible;
	}
}
