/*
 * Read-only id and name pair for a feedback category. It has no equals or hashCode, so two
 * instances with the same id still differ.
 */
package cn.com.fh21.doctor.model.bean;

import java.io.Serializable;

/**
 * One feedback type. Instances are compared by identity, as the screen picks from the same
 * list it shows.
 */
public class FeedBackTypeInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return "FeedBackTypeInfo ["
				+ "id=" + id
				+ ", name=" + name + "]";
	}

}
