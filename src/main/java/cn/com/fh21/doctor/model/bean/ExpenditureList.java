/*
 * Wraps a single ExpenditureListData under the field listData. toString delegates to that object's
 * own toString and prints listData=null until the setter has been called.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

public class ExpenditureList extends Captchar {
	private static final long serialVersionUID = 1L;
	private ExpenditureListData listData;

	public ExpenditureListData getListData() {
		return listData;
	}

	public void setListData(ExpenditureListData listData) {
		this.listData = listData;
	}

	@Override
	public String toString() {
		return "ExpenditureList [listData=" + listData + "]";
	}

}
