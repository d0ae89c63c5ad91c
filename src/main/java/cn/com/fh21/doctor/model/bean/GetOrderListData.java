/*
 * Carries total and tel_consult as raw strings beside the list of OrderListData. The whole object
 * is reached through GetOrderList.getData().
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.util.List;

public class GetOrderListData extends Captchar{
	private static final long serialVersionUID = 1L;
	/**
	 * Kept as a String, so any count in it must be parsed by the caller, and nothing here checks
	 * it against the size of orderData.
	 */
	private String total;
	private String tel_consult;
	
	private List<OrderListData> orderData;

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getTel_consult() {
		return tel_consult;
	}

	public void setTel_consult(String tel_consult) {
		this.tel_consult = tel_consult;
	}

	public List<OrderListData> getOrderData() {
		return orderData;
	}

	public void setOrderData(List<OrderListData> orderData) {
		this.orderData = orderData;
	}

	@Override
	public String toString() {
		return "GetOrderListData [total=" + total + ", tel_consult="
				+ tel_consult + ", orderData=" + orderData + "]";
	}

	
	
	

	
}
