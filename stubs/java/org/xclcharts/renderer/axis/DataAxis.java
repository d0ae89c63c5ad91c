// Stand-in for the XCL-Charts library (org.xclcharts), written for this project.
package org.xclcharts.renderer.axis;

/** The value (vertical) axis: its range and the step between tick labels. */
public class DataAxis extends Axis {

	private double axisMax = 100;
	private double axisMin = 0;
	private double axisSteps = 10;

	public void setAxisMax(double max) {
		axisMax = max;
	}

	public double getAxisMax() {
		return axisMax;
	}

	public void setAxisMin(double min) {
		axisMin = min;
	}

	public double getAxisMin() {
		return axisMin;
	}

	public void setAxisSteps(double steps) {
		axisSteps = steps;
	}

	public double getAxisSteps() {
		return axisSteps;
	}

	public double getAxisRange() {
		return axisMax - axisMin;
	}
}
