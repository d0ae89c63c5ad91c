/*
 * Holds only the oldpatient flag; when the key is absent the field stays null, so test
 * "1".equals(getOldpatient()) instead of calling equals on the field.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

public class IsOldPatient extends Captchar {

	/**    {
	"res": {
	"oldpatient": "0"//1代表挂过号，未过号就不传这个字段
	},
	"errorcode": 0,
	"errormsg": ""
	}
	 */
	private static final long serialVersionUID = 1L;

	private String oldpatient;

	public String getOldpatient() {
		return oldpatient;
	}

	public void setOldpatient(String oldpatient) {
		this.oldpatient = oldpatient;
	}

	@Override
	public String toString() {
		return "IsOldPatient [oldpatient=" + oldpatient + "]";
	}
	
	
}
