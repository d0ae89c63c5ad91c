/*
 * A mutable bean with no constructor arguments. name and lists stay null until set, so a caller
 * reading lists before setLists gets null.
 */
package cn.com.fh21.doctor.usercenter;

import java.util.List;

/**
 * One group of the payee account picker (province, city or bank type): its title and the
 * choices under it.
 */
public class Parent {

	private String name;
	private List<Child> lists;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Child> getLists() {
		return lists;
	}

	public void setLists(List<Child> lists) {
		this.lists = lists;
	}

}
