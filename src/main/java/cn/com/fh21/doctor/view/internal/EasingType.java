/*
 * Holds only the Type enum that ElasticInterpolator switches on.
 */
package cn.com.fh21.doctor.view.internal;

/**
 * Which end of an easing curve gets the effect: IN at the start, OUT at the end, INOUT both.
 */
public class EasingType {

	public enum Type {
		IN, OUT, INOUT
	}
}
