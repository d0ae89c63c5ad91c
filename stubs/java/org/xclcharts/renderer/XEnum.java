// Stand-in for the XCL-Charts library (org.xclcharts), written for this project.
package org.xclcharts.renderer;

public class XEnum {

	/** Shape drawn for an anchor. */
	public enum AnchorStyle {
		CIRCLE
	}

	/** Whether a shape is filled or only outlined. */
	public enum DataAreaStyle {
		FILL, STROKE
	}

	/** Straight segments or smooth curves between points. */
	public enum CrurveLineStyle {
		BEELINE, BEZIERCURVE
	}

	/** Marker drawn at each point. */
	public enum DotStyle {
		HIDE, DOT, RING
	}
}
