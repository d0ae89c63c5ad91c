package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

public class PatientExist extends  Captchar {
	
	/**
	 * res
是否是就诊人值说明见下
{ "res": "ispatient":"3合1", //is_patient 1, 5请求有误, 6无这个手机号 2不在就只以外 3合一 4不合一 "errorcode": 0, "errormsg": "" }
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * No setter; getRes and getIspatient both return this value. Per the sample, 5 is a bad
	 * request and 6 an unknown phone number.
	 */
	private String ispatient;

	public String getIspatient() {
		return ispatient;
	}

	public String getRes() {
		return ispatient;
	}
	

	@Override
	public String toString() {
		return "PatientExist [ispatient=" + ispatient + "]";
	}
	
}
