/*
 * Pairs a display name with its sort letter and, unlike most beans here, is not Serializable.
 * Nothing here derives sortLetters from name, so grouping by letter relies on callers setting it.
 */
package cn.com.fh21.doctor.model.bean;

/**
 * A patient's display name and its sort letter (A-Z or "#") for the search list.
 */
public class SortModel {

	private String name;
	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	@Override
	public String toString() {
		return "SortModel [name=" + name
				+ ", sortLetters=" + sortLetters
				+ "]";
	}

}
