/*
 * Wraps a single GetServiceRecordOrderData object under orderData rather than a list. It is null
 * until setOrderData is called.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

public class GetServiceRecord extends Captchar{
	
	private static final long serialVersionUID = 1L;
	
	private GetServiceRecordOrderData orderData;

	public GetServiceRecordOrderData getOrderData() {
		return orderData;
	}

	public void setOrderData(GetServiceRecordOrderData orderData) {
		this.orderData = orderData;
	}

	@Override
	public String toString() {
		return "GetServiceRecord [orderData=" + orderData + "]";
	}
	
	

}
