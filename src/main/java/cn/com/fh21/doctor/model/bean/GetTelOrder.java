/*
 * Holds a list of TelOrder entries under order. toString is declared before the accessors and
 * prints null until setOrder is called.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.util.List;

public class GetTelOrder extends Captchar{
	private static final long serialVersionUID = 1L;
	
	private List<TelOrder> order;
	
	@Override
	public String toString() {
		return "GetTelOrder [order=" + order + "]";
	}
	public List<TelOrder> getOrder() {
		return order;
	}

	public void setOrder(List<TelOrder> order) {
		this.order = order;
	}

}
