// Stand-in for the XCL-Charts library (org.xclcharts), written for this project.
package org.xclcharts.renderer.plot;

/** The legend listing each series' key; shown unless hidden. */
public class PlotLegend {

	private boolean visible = true;

	public void hide() {
		visible = false;
	}

	public boolean isShow() {
		return visible;
	}
}
