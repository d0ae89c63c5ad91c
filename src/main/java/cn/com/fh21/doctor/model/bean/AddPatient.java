package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.util.Map;

/**
 * Response bean for adding or editing a patient; the result data is held in res.
 */
public class AddPatient extends Captchar {
	/**
	 * 添加或编辑患者
	 * 
	 * { "res": {
		"ID": 111, 
		"Name": "张三",
		"Sex": 1,
		"Birthday": "2012-08-08 09:00:00",
		"Birthday_text":"2012年08月08日"
		"age_text":"1岁"
		}, 
		"errorcode": 0, 
		"errormsg": "" 
		}
	 */
	private static final long serialVersionUID = 1L;
	
	private Map<String, String> res;

	public Map<String, String> getRes() {
		return res;
	}

}
