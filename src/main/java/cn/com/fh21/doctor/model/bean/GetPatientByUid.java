package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.util.List;

public class GetPatientByUid extends Captchar {

	/**
{  "res": [ { "id": "15", //就诊人id "name": "", //名字 "sex": "1", //性别 "birthday": "1446-00-00", //生日 "groupid": "0", //标签id "age": 0, "create_times": "1445067360", "update_times": "1445146106", "idno": "", // 身份证号码 "phone": "", //手机号 "has_children": "1",  //是否有育龄子女 1有0 无"address": "北京市北京市海淀区", //就诊人地址 "mami_turn": "1" //是否是转诊 1 是转诊 0 不是转诊 "relation": "本人"//与患者关系 "default": "1"//是否是默认就诊人 "Wb_openid":"467" } ], "totalnum": "35", //标签所有的就诊个数小于5条时候不显示 "errorcode": 0, "errormsg": "" }
有字段发生变化的，请立即通知我，字段名可能被改动了，请立即通知我们。没有发生变化的字段要与服务器保持一致 
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The field is named res while its accessors are getRet and setRet, so binding by field sees
	 * "res" and binding by bean property sees "ret".
	 */
	private List<Get84_86Ret> res;
	/**
	 * Per the sample, the list is not shown when totalnum is below 5.
	 */
	private String totalnum;
	public List<Get84_86Ret> getRet() {
		return res;
	}
	public void setRet(List<Get84_86Ret> res) {
		this.res = res;
	}
	public String getTotalnum() {
		return totalnum;
	}
	public void setTotalnum(String totalnum) {
		this.totalnum = totalnum;
	}
	@Override
	public String toString() {
		return "GetPatientByUid [res=" + res + ", totalnum=" + totalnum + "]";
	}
	
}
