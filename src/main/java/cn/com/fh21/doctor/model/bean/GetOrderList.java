/*
 * Wraps one GetOrderListData under data, so the order list sits one level down and is reached as
 * getData() then getOrderData().
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

public class GetOrderList extends Captchar{
	private static final long serialVersionUID = 1L;
	
	private GetOrderListData data;

	public GetOrderListData getData() {
		return data;
	}

	public void setData(GetOrderListData data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "GetOrderList [data=" + data + "]";
	}
	
	
	
	

}
