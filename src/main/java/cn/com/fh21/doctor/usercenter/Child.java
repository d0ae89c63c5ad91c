/*
 * Plain holder of a choice's name and checked flag. The name is fixed at construction while the
 * flag can be toggled, so one list of choices can move its selection.
 */
package cn.com.fh21.doctor.usercenter;

/**
 * One choice in a group of the payee account picker, and whether it is the selected one.
 */
public class Child {

	private String name;
	private boolean checked;

	public Child(String name, boolean checked) {
		this.name = name;
		this.checked = checked;
	}

	public String getName() {
		return name;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
