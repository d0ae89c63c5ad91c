// Stand-in for the XCL-Charts library (org.xclcharts), written for this project.
package org.xclcharts.chart;

/** One data point: x on the category axis, y on the data axis. */
public class PointD {

	public double x;
	public double y;

	public PointD(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
