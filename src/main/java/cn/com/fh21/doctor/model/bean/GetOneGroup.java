package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

public class GetOneGroup extends Captchar {

	
	/**{ "res": { "ret": { "Id": 2, //标签id "GroupName": "周三", //标签名 "GroupAct": "1",} }, "errorcode": 0, "errormsg": "" }
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * This is a single object, not a list, though it shares its row type with
	 * GetAddAndDelGroupByUid.
	 */
	private Get76_78Ret ret;

	public Get76_78Ret getRet() {
		return ret;
	}

	public void setRet(Get76_78Ret ret) {
		this.ret = ret;
	}

	@Override
	public String toString() {
		return "GetOneGroup [ret=" + ret + "]";
	}
}
