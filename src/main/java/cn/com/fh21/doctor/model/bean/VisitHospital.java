/*
 * Serializable holder for four strings (name, hospital name, title and visit URL), with plain
 * accessors and a toString that prints all four.
 */
package cn.com.fh21.doctor.model.bean;

import java.io.Serializable;

/**
 * serialVersionUID is fixed at 1L, so after fields change, older serialized copies still load and
 * any new fields are left null.
 */
public class VisitHospital implements  Serializable{
	/**
    [name] =>                                                           //姓名
    [hospital_name] => 成都市第二人民医院                                    //医院名称
    [cid_name] => 主任医生                                            //职称
    [visit_url] =>                                                      //坐诊url
	 */
	private static final long serialVersionUID = 1L;
	
	private String name;
	private String hospital_name;
	private String cid_name;
	/**
	 * The sample shows visit_url empty, so check it for null or empty before using it as an
	 * address.
	 */
	private String visit_url;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getHospital_name() {
		return hospital_name;
	}
	public void setHospital_name(String hospital_name) {
		this.hospital_name = hospital_name;
	}
	public String getCid_name() {
		return cid_name;
	}
	public void setCid_name(String cid_name) {
		this.cid_name = cid_name;
	}
	public String getVisit_url() {
		return visit_url;
	}
	public void setVisit_url(String visit_url) {
		this.visit_url = visit_url;
	}
	@Override
	public String toString() {
		return "VisitHospital [name=" + name + ", hospital_name="
				+ hospital_name + ", cid_name=" + cid_name + ", visit_url="
				+ visit_url + "]";
	}
	
	
}
