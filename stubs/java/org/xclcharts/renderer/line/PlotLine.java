// Stand-in for the XCL-Charts library (org.xclcharts), written for this project.
package org.xclcharts.renderer.line;

import android.graphics.Paint;

/** The paints of one series' line, dots and value labels, and its dot style. */
public class PlotLine {

	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final PlotDot plotDot = new PlotDot();

	public PlotLine() {
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(3);
		dotPaint.setStyle(Paint.Style.FILL);
		labelPaint.setTextSize(18);
		labelPaint.setTextAlign(Paint.Align.CENTER);
	}

	public Paint getLinePaint() {
		return linePaint;
	}

	public Paint getDotPaint() {
		return dotPaint;
	}

	public Paint getLabelPaint() {
		return labelPaint;
	}

	public PlotDot getPlotDot() {
		return plotDot;
	}
}
