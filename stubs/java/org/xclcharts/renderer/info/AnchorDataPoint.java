// Stand-in for the XCL-Charts library (org.xclcharts), written for this project.
package org.xclcharts.renderer.info;

import android.graphics.Color;

import org.xclcharts.renderer.XEnum;

/** A marker with a text drawn on one point: series index, point index in it, shape and look. */
public class AnchorDataPoint {

	private final int dataSeriesID;
	private final int dataChildID;
	private final XEnum.AnchorStyle anchorStyle;
	private String anchor = "";
	private int bgColor = Color.BLACK;
	private float radius = 10;
	private float textSize = 18;
	private int textColor = Color.WHITE;
	private XEnum.DataAreaStyle areaStyle = XEnum.DataAreaStyle.STROKE;

	public AnchorDataPoint(int dataSeriesID, int dataChildID, XEnum.AnchorStyle style) {
		this.dataSeriesID = dataSeriesID;
		this.dataChildID = dataChildID;
		this.anchorStyle = style;
	}

	public int getDataSeriesID() {
		return dataSeriesID;
	}

	public int getDataChildID() {
		return dataChildID;
	}

	public XEnum.AnchorStyle getAnchorStyle() {
		return anchorStyle;
	}

	public void setAnchor(String anchor) {
		this.anchor = anchor;
	}

	public String getAnchor() {
		return anchor;
	}

	public void setBgColor(int color) {
		bgColor = color;
	}

	public int getBgColor() {
		return bgColor;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public float getRadius() {
		return radius;
	}

	public void setTextSize(float size) {
		textSize = size;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setAreaStyle(XEnum.DataAreaStyle style) {
		areaStyle = style;
	}

	public XEnum.DataAreaStyle getAreaStyle() {
		return areaStyle;
	}
}
