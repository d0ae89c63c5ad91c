package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.util.List;

/**
 * Address list response. Province, city and area codes nest, e.g. 11, 1101 and 110108 in the
 * sample.
 */
public class GetVisitAddress  extends Captchar{

	/**
	 * "res": { "totalNum": 2, "addressList": [ { "address_id": "132", //地址id "province": "北京市", //省 "city": "北京市", //市 "area": "海淀区", //县 "address_name": "天通苑", //addressName "name": "酒店", //地址name "longitude": "39.957277", //经度 "latitude": "116.309503", //纬度 "address_distance": "1308", "province_code": "11", //省code "city_code": "1101", //市code "area_code": "110108", //县code "created": "1427423631", "updated": "1427423631"
	 */
	private static final long serialVersionUID = 1L;
	
	private List<VisitAddress> addressList;
	/**
	 * A number in the sample (2) but held as a String; parse it before comparing with
	 * addressList.size().
	 */
	private String totalNum;
	public List<VisitAddress> getAddressList() {
		return addressList;
	}
	public void setAddressList(List<VisitAddress> addressList) {
		this.addressList = addressList;
	}
	public String getTotalNum() {
		return totalNum;
	}
	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}
	@Override
	public String toString() {
		return "GetVisitAddress [addressList=" + addressList + ", totalNum="
				+ totalNum + "]";
	}

}
