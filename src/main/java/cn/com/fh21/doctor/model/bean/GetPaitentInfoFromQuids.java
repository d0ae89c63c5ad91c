/*
 * Holds a list of PaitentInfoFromQuid under result. The list reference is stored and returned as
 * given, and it is null until setResult is called.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.util.List;

public class GetPaitentInfoFromQuids extends Captchar {
	private List<PaitentInfoFromQuid> result;

	public List<PaitentInfoFromQuid> getResult() {
		return result;
	}

	public void setResult(List<PaitentInfoFromQuid> result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "getPaitentInfoFromQuids [result=" + result + "]";
	}

	

}
