// Stand-in for the XCL-Charts library (org.xclcharts), written for this project.
package org.xclcharts.renderer.axis;

import java.util.ArrayList;
import java.util.List;

/** The category (horizontal) axis and its labels. */
public class CategoryAxis extends Axis {

	private final List<String> labels = new ArrayList<String>();

	public void setDataBuilding(List<String> categories) {
		labels.clear();
		if (categories != null) {
			labels.addAll(categories);
		}
	}

	public List<String> getDataSet() {
		return labels;
	}
}
