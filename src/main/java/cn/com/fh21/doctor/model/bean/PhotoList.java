/*
 * Declares no fields of its own; every property and its JSON shape come from ImageName.
 */
package cn.com.fh21.doctor.model.bean;

/**
 * One picture attached to a phone-order supplement: the same shape as ImageName.
 */
public class PhotoList extends ImageName {

	private static final long serialVersionUID = 1L;
}
