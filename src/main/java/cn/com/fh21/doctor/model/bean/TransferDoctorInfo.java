/*
 * Describes one doctor with seven String fields and plain accessors, with no logic beyond storing
 * and returning values. Unset fields read back as null.
 */
package cn.com.fh21.doctor.model.bean;

/**
 * Unlike the other beans here, this class extends nothing and declares no serialVersionUID, so it
 * carries no inherited logid, errno or errmsg.
 */
public class TransferDoctorInfo {
	private String cid_name;
	private String default_avatar;
	private String frontend_nickname;
	private String goodable;
	private String hospital_name;
	private String position;
	/**
	 * uid is text, so two instances must be compared with equals, not ==.
	 */
	private String uid;
	public String getCid_name() {
		return cid_name;
	}
	public void setCid_name(String cid_name) {
		this.cid_name = cid_name;
	}
	public String getDefault_avatar() {
		return default_avatar;
	}
	public void setDefault_avatar(String default_avatar) {
		this.default_avatar = default_avatar;
	}
	public String getFrontend_nickname() {
		return frontend_nickname;
	}
	public void setFrontend_nickname(String frontend_nickname) {
		this.frontend_nickname = frontend_nickname;
	}
	public String getGoodable() {
		return goodable;
	}
	public void setGoodable(String goodable) {
		this.goodable = goodable;
	}
	public String getHospital_name() {
		return hospital_name;
	}
	public void setHospital_name(String hospital_name) {
		this.hospital_name = hospital_name;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	@Override
	public String toString() {
		// Prints all seven fields in declaration order, with null for any that were never set.
		return "TransferDoctorInfo [cid_name=" + cid_name
				+ ", default_avatar=" + default_avatar + ", frontend_nickname="
				+ frontend_nickname + ", goodable=" + goodable
				+ ", hospital_name=" + hospital_name + ", position=" + position
				+ ", uid=" + uid + "]";
	}
	
	

}
