/*
 * Holds stick_time as raw text; "0" marks an unstuck article per the notes, so test
 * "0".equals(value) and handle a null value separately.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

public class SetArticlesStick extends Captchar {

	/**
	 * { "res": { "stick_time": "1451178192"//stick_time 置顶状态:0未置顶，非0的时候 为按上架时间做倒序排序 }, "errorcode": 0, "errormsg": "" }
	 */
	private static final long serialVersionUID = 1L;
	private String stick_time;

	public String getStick_time() {
		return stick_time;
	}

	public void setStick_time(String stick_time) {
		this.stick_time = stick_time;
	}

	@Override
	public String toString() {
		return "SetArticlesStick [stick_time=" + stick_time + "]";
	}

}
