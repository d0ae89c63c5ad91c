package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.util.List;

/**
 * Lists a user's groups. GroupAct is a string in the sample, e.g. "87", "88" or "89", so compare
 * it as text or parse it first.
 */
public class GetGroupByUid extends Captchar {
	
	/**{ "res": { "ret": [ { "Id": 1, "GroupName": "诚实", "GroupAct": "87" }, { "Id": 2, "GroupName": "友善", "GroupAct": "88" }, { "Id": 3, "GroupName": "悦色", "GroupAct": "88" }, { "Id": 4, "GroupName": "专注", "GroupAct": "88" }, { "Id": 5, "GroupName": "独立", "GroupAct": "88"}, {"Id":6,"GroupName":"自建","GroupAct":"89"} ] }, "errorcode": 0, "errormsg": "" 
	 */
	private static final long serialVersionUID = 1L;
	
	private List<GetGroupByUidRet> ret;

	public List<GetGroupByUidRet> getRet() {
		return ret;
	}
	public void setRet(List<GetGroupByUidRet> ret) {
		this.ret = ret;
	}
	@Override
	public String toString() {
		return "GetGroupByUid [ret=" + ret + "]";
	}
}
