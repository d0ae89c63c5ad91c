package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.util.List;

/**
 * Lists groups waiting to be added or deleted. In the sample GroupAct is "80" for add and "82" for
 * delete, held as strings.
 */
public class GetAddAndDelGroupByUid extends Captchar {

	/**{ "res": { "ret": [ { "Id": 1, //标签id "GroupName": "准备添加的标签", //标签名 "GroupAct": "80",}, { "Id": 2, //标签id "GroupName": "准备删除的标签", //标签名 "GroupAct": "82",
	 */
	private static final long serialVersionUID = 1L;
	
	private List<Get76_78Ret> ret;

	public List<Get76_78Ret> getRet() {
		return ret;
	}
	public void setRet(List<Get76_78Ret> ret) {
		this.ret = ret;
	}
	@Override
	public String toString() {
		return "GetGroupByUid [ret=" + ret + "]";
	}
}
