package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.util.List;

/**
 * Patients without a group. Per the sample, Sex 1 is male and 0 female, Age is whole years or 0
 * when missing, and Is_withper 1 marks a frequent patient.
 */
public class GetNoGroupPatientByUid extends Captchar {
	
	/**
	 *  { "res": { "ret": [ { "Id": 8, "Name": "", "Sex": 1, //1：男，0 女 "Birthday": "1460-00-00",//格式为时间戳 "GroupId": 2, //标签id "Age": 2, // 多少周岁，没有的为0 "Is_withper": 0, //1代表是常用就诊人 "Create_times": "1456577923", "Update_times": "1456577923" }
	 */
private static final long serialVersionUID = 1L;
	
	private List<Get84_86Ret> ret;
	private String totalnum;
	public List<Get84_86Ret> getRet() {
		return ret;
	}
	public void setRet(List<Get84_86Ret> ret) {
		this.ret = ret;
	}
	public String getTotalnum() {
		return totalnum;
	}
	public void setTotalnum(String totalnum) {
		this.totalnum = totalnum;
	}
	@Override
	public String toString() {
		return "GetNoGroupPatientByUid [ret=" + ret + ", totalnum=" + totalnum
				+ "]";
	}
}
