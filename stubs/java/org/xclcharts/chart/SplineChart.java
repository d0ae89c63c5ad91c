// Stand-in for the XCL-Charts library (org.xclcharts), written for this project.
package org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;
import org.xclcharts.renderer.axis.CategoryAxis;
import org.xclcharts.renderer.axis.DataAxis;
import org.xclcharts.renderer.info.AnchorDataPoint;
import org.xclcharts.renderer.line.PlotDot;

/**
 * A line chart over x/y points. Points are placed by x between the category axis min and max
 * and by y between the data axis min and max; category label i sits at x = i + 1.
 */
public class SplineChart extends XChart {

	private final DataAxis dataAxis = new DataAxis();
	private final CategoryAxis categoryAxis = new CategoryAxis();
	private final List<SplineData> dataSet = new ArrayList<SplineData>();
	private final List<AnchorDataPoint> anchors = new ArrayList<AnchorDataPoint>();
	private double categoryAxisMax = Double.NaN;
	private double categoryAxisMin = Double.NaN;
	private XEnum.CrurveLineStyle lineStyle = XEnum.CrurveLineStyle.BEELINE;

	public DataAxis getDataAxis() {
		return dataAxis;
	}

	public CategoryAxis getCategoryAxis() {
		return categoryAxis;
	}

	public void setCategories(List<String> categories) {
		categoryAxis.setDataBuilding(categories);
	}

	public void setDataSource(List<SplineData> dataSeries) {
		dataSet.clear();
		if (dataSeries != null) {
			dataSet.addAll(dataSeries);
		}
	}

	public List<SplineData> getDataSource() {
		return dataSet;
	}

	public void setCategoryAxisMax(double max) {
		categoryAxisMax = max;
	}

	public void setCategoryAxisMin(double min) {
		categoryAxisMin = min;
	}

	public void setCrurveLineStyle(XEnum.CrurveLineStyle style) {
		lineStyle = style;
	}

	public void setAnchorDataPoint(List<AnchorDataPoint> anchorPoints) {
		anchors.clear();
		if (anchorPoints != null) {
			anchors.addAll(anchorPoints);
		}
	}

	@Override
	protected void renderPlot(Canvas canvas, float left, float top, float right, float bottom) {
		double xMin = categoryAxisMin;
		double xMax = categoryAxisMax;
		if (Double.isNaN(xMin) || Double.isNaN(xMax) || xMax <= xMin) {
			// No category range given: span 0 .. the largest x or label position.
			xMin = 0;
			xMax = Math.max(1, categoryAxis.getDataSet().size());
			for (SplineData data : dataSet) {
				for (PointD p : data.getLineDataSet()) {
					xMax = Math.max(xMax, p.x);
				}
			}
		}
		renderDataAxis(canvas, left, top, bottom);
		renderCategoryAxis(canvas, left, right, bottom, xMin, xMax);
		for (SplineData data : dataSet) {
			renderLine(canvas, data, left, top, right, bottom, xMin, xMax);
		}
		renderAnchors(canvas, left, top, right, bottom, xMin, xMax);
		if (getPlotLegend().isShow()) {
			renderLegend(canvas, top, right);
		}
	}

	private float xPos(double x, float left, float right, double xMin, double xMax) {
		return (float) (left + (x - xMin) / (xMax - xMin) * (right - left));
	}

	private float yPos(double y, float top, float bottom) {
		double range = dataAxis.getAxisRange();
		if (range <= 0) {
			return bottom;
		}
		return (float) (bottom - (y - dataAxis.getAxisMin()) / range * (bottom - top));
	}

	private static String format(double v) {
		if (v == Math.rint(v)) {
			return String.valueOf((long) v);
		}
		return String.valueOf(v);
	}

	private void renderDataAxis(Canvas canvas, float left, float top, float bottom) {
		Paint labelPaint = dataAxis.getTickLabelPaint();
		labelPaint.setTextAlign(Paint.Align.RIGHT);
		if (dataAxis.isAxisLineVisible()) {
			canvas.drawLine(left, top, left, bottom, dataAxis.getAxisPaint());
		}
		double steps = dataAxis.getAxisSteps();
		double range = dataAxis.getAxisRange();
		if (range <= 0) {
			return;
		}
		if (steps <= 0) {
			steps = range;
		}
		for (double v = dataAxis.getAxisMin(); v <= dataAxis.getAxisMax() + steps / 1000; v += steps) {
			float y = yPos(v, top, bottom);
			if (dataAxis.isTickMarksVisible()) {
				canvas.drawLine(left - 6, y, left, y, dataAxis.getAxisPaint());
			}
			canvas.drawText(format(v), left - dataAxis.getTickLabelMargin(),
					y + labelPaint.getTextSize() / 3, labelPaint);
		}
	}

	private void renderCategoryAxis(Canvas canvas, float left, float right, float bottom,
			double xMin, double xMax) {
		Paint labelPaint = categoryAxis.getTickLabelPaint();
		labelPaint.setTextAlign(Paint.Align.CENTER);
		if (categoryAxis.isAxisLineVisible()) {
			canvas.drawLine(left, bottom, right, bottom, categoryAxis.getAxisPaint());
		}
		List<String> labels = categoryAxis.getDataSet();
		for (int i = 0; i < labels.size(); i++) {
			float x = xPos(i + 1, left, right, xMin, xMax);
			if (categoryAxis.isTickMarksVisible()) {
				canvas.drawLine(x, bottom, x, bottom + 6, categoryAxis.getAxisPaint());
			}
			canvas.drawText(labels.get(i), x,
					bottom + categoryAxis.getTickLabelMargin() + labelPaint.getTextSize() / 2,
					labelPaint);
		}
	}

	private void renderLine(Canvas canvas, SplineData data, float left, float top, float right,
			float bottom, double xMin, double xMax) {
		List<PointD> points = data.getLineDataSet();
		if (points.isEmpty()) {
			return;
		}
		Path path = new Path();
		float prevX = 0;
		float prevY = 0;
		for (int i = 0; i < points.size(); i++) {
			float x = xPos(points.get(i).x, left, right, xMin, xMax);
			float y = yPos(points.get(i).y, top, bottom);
			if (i == 0) {
				path.moveTo(x, y);
			} else if (lineStyle == XEnum.CrurveLineStyle.BEZIERCURVE) {
				float midX = (prevX + x) / 2;
				path.cubicTo(midX, prevY, midX, y, x, y);
			} else {
				path.lineTo(x, y);
			}
			prevX = x;
			prevY = y;
		}
		Paint linePaint = data.getLinePaint();
		linePaint.setStyle(Paint.Style.STROKE);
		canvas.drawPath(path, linePaint);

		PlotDot dot = data.getPlotLine().getPlotDot();
		Paint inner = new Paint(Paint.ANTI_ALIAS_FLAG);
		inner.setColor(dot.getRingInnerColor());
		for (PointD p : points) {
			float x = xPos(p.x, left, right, xMin, xMax);
			float y = yPos(p.y, top, bottom);
			if (dot.getDotStyle() == XEnum.DotStyle.DOT) {
				canvas.drawCircle(x, y, dot.getDotRadius(), data.getDotPaint());
			} else if (dot.getDotStyle() == XEnum.DotStyle.RING) {
				canvas.drawCircle(x, y, dot.getDotRadius(), data.getDotPaint());
				canvas.drawCircle(x, y, dot.getDotRadius() * 0.6f, inner);
			}
			if (data.isLabelVisible()) {
				Paint labelPaint = data.getPlotLine().getLabelPaint();
				canvas.drawText(format(p.y), x, y - dot.getDotRadius() - 4, labelPaint);
			}
		}
	}

	private void renderAnchors(Canvas canvas, float left, float top, float right, float bottom,
			double xMin, double xMax) {
		Paint shape = new Paint(Paint.ANTI_ALIAS_FLAG);
		Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
		text.setTextAlign(Paint.Align.CENTER);
		for (AnchorDataPoint anchor : anchors) {
			if (anchor.getDataSeriesID() < 0 || anchor.getDataSeriesID() >= dataSet.size()) {
				continue;
			}
			List<PointD> points = dataSet.get(anchor.getDataSeriesID()).getLineDataSet();
			if (anchor.getDataChildID() < 0 || anchor.getDataChildID() >= points.size()) {
				continue;
			}
			PointD p = points.get(anchor.getDataChildID());
			float x = xPos(p.x, left, right, xMin, xMax);
			float y = yPos(p.y, top, bottom);
			shape.setColor(anchor.getBgColor());
			shape.setStyle(anchor.getAreaStyle() == XEnum.DataAreaStyle.FILL
					? Paint.Style.FILL : Paint.Style.STROKE);
			canvas.drawCircle(x, y, anchor.getRadius(), shape);
			text.setColor(anchor.getTextColor());
			text.setTextSize(anchor.getTextSize());
			canvas.drawText(anchor.getAnchor(), x, y - anchor.getRadius() - 6, text);
		}
	}

	private void renderLegend(Canvas canvas, float top, float right) {
		Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
		text.setTextAlign(Paint.Align.RIGHT);
		float y = top + text.getTextSize();
		for (SplineData data : dataSet) {
			if (data.getLineKey() == null) {
				continue;
			}
			text.setColor(data.getLineColor());
			canvas.drawText(data.getLineKey(), right, y, text);
			y += text.getTextSize() * 1.5f;
		}
	}
}
