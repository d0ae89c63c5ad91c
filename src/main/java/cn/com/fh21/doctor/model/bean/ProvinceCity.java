/*
 * Outer level of a two-level list: result holds Result provinces, each carrying its City list,
 * while errno and errmsg come from Captchar. result stays null when nothing sets it, so check
 * before iterating.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.util.List;

/**
 * Reply of the province and city list: {result:[{pname, city:[{cname}]}]}.
 */
public class ProvinceCity extends Captchar {

	private static final long serialVersionUID = 1L;
	private List<Result> result;

	public List<Result> getResult() {
		return result;
	}

	public void setResult(List<Result> result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "ProvinceCity [result=" + result
				+ ", errno=" + errno
				+ ", errmsg=" + errmsg
				+ "]";
	}

}
