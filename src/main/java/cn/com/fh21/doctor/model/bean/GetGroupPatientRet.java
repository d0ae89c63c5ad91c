/*
 * Keeps only Uid, Name and Age of a group patient row, and has getters only. The capitalized field
 * names mirror the reply keys, which a parser that matches by name needs. Age stays text.
 */
package cn.com.fh21.doctor.model.bean;

import java.io.Serializable;

/** One patient of a group, as getgrouppatient lists it: {Id, GroupId, Uid, Name, Birthday, Age}. */
public class GetGroupPatientRet implements Serializable {

	private static final long serialVersionUID = 1L;

	private String Uid;
	private String Name;
	private String Age;

	public String getUid() {
		return Uid;
	}

	public String getName() {
		return Name;
	}

	public String getAge() {
		return Age;
	}
}
