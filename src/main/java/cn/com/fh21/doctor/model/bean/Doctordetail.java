/*
 * Describes a doctor's account profile as package-private String fields: identity, names, avatars,
 * contact data, level, practice registration and completion flags. It also holds lists of hospital
 * entries and bank card entries, each kept in an inner class. The outer class only stores values
 * through getters and setters, and toString joins them with the inherited logid, errno and errmsg
 * fields into one line. The inner hospital_info and bank_more classes are non-static, so each
 * instance is bound to an enclosing Doctordetail and cannot be created without one.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.io.Serializable;
import java.util.ArrayList;

public class Doctordetail extends Captchar {
	private static final long serialVersionUID = 1L;
	/**
	 * These fields have no access modifier. Any class in this package can read or write them
	 * directly, without going through the setters.
	 */
	String uid;// 用户的id
	String usertype;// 用户的类型########
	String frontend_nickname;// 医生的真实姓名
	String default_avatar;// 医生头像的小图##
	String big_avatar; //大头像
	String mobile;// 手机号
	String zname;// 真实姓名
	String doctorlevel;//医生的级别助理医师，主治医生，副主任医生，主任医生
	String introduce;// 介绍
	String goodable;
	String signature;// 签名
	String more_contact;// 更多联系方式
	String email;// 邮箱
	String holderofanoffice;// 第一执业登记
	String holderofanofficeId;//   第一执业地区
	String qq;// qq
	String customer_adminuid;// 所属客服经理
	/**
	 * Both flags are text. Test them with equals on the string value, such as "1", because == on
	 * String compares references and can fail for strings built at runtime.
	 */
	String userinfo_flag;// 1表示信息都健全了，0表示没有，####用以判断是否全部填写过 信息
	String headerimg_flag;// 表示医生端是否上性了头像（包含默认头像）#####用以判断是否上传头像
	/**
	 * Both lists are declared as ArrayList rather than List, so a setter call must pass an
	 * ArrayList. The getters return the stored list itself without copying.
	 */
	ArrayList<hospital_info> hospital_info;// [array,填写过医生信息 用以编辑选草时候用
	ArrayList<bank_more> bank_more;// [array,填写过卡信息 用以编辑选草时候用]]
	@Override
	public String toString() {
		// logid, errno and errmsg are not declared in this class, so they are inherited from
		// Captchar. The two lists print through each element's own toString, giving entries such
		// as hospital_info [hospital_name=..., cid_name=...].
		return "Doctordetail [uid=" + uid + ", usertype=" + usertype
				+ ", frontend_nickname=" + frontend_nickname
				+ ", default_avatar=" + default_avatar +",bid_avatar"+big_avatar+ ", mobile=" + mobile
				+ ", zname=" + zname + ", doctorlevel=" + doctorlevel
				+ ", introduce=" + introduce + ", goodable=" + goodable
				+ ", signature=" + signature + ", more_contact=" + more_contact
				+ ", email=" + email + ", holderofanoffice=" + holderofanoffice + ",holderofanofficeId = "+holderofanofficeId+", qq=" + qq
				+ ", customer_adminuid=" + customer_adminuid
				+ ", userinfo_flag=" + userinfo_flag + ",headerimg_flag="+ headerimg_flag + ", hospital_info=" + hospital_info
				+ ", bank_more=" + bank_more + ", logid=" + logid + ", errno="
				+ errno + ", errmsg=" + errmsg + "]";
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsertype() {
		return usertype;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public String getFrontend_nickname() {
		return frontend_nickname;
	}

	public void setFrontend_nickname(String frontend_nickname) {
		this.frontend_nickname = frontend_nickname;
	}

	public String getDefault_avatar() {
		return default_avatar;
	}

	public void setDefault_avatar(String default_avatar) {
		this.default_avatar = default_avatar;
	}

	public String getBig_avatar() {
		return big_avatar;
	}

	public void setBig_avatar(String big_avatar) {
		this.big_avatar = big_avatar;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getZname() {
		return zname;
	}

	public void setZname(String zname) {
		this.zname = zname;
	}

	public String getDoctorlevel() {
		return doctorlevel;
	}

	public void setDoctorlevel(String doctorlevel) {
		this.doctorlevel = doctorlevel;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getGoodable() {
		return goodable;
	}

	public void setGoodable(String goodable) {
		this.goodable = goodable;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getMore_contact() {
		return more_contact;
	}

	public void setMore_contact(String more_contact) {
		this.more_contact = more_contact;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getHolderofanoffice() {
		return holderofanoffice;
	}

	public void setHolderofanoffice(String holderofanoffice) {
		this.holderofanoffice = holderofanoffice;
	}
	
	public String getHolderofanofficeId() {
		return holderofanofficeId;
	}

	public void setHolderofanofficeId(String holderofanofficeId) {
		this.holderofanofficeId = holderofanofficeId;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getCustomer_adminuid() {
		return customer_adminuid;
	}

	public void setCustomer_adminuid(String customer_adminuid) {
		this.customer_adminuid = customer_adminuid;
	}

	public String getUserinfo_flag() {
		return userinfo_flag;
	}

	public void setUserinfo_flag(String userinfo_flag) {
		this.userinfo_flag = userinfo_flag;
	}

	public String getHeaderimg_flag() {
		return headerimg_flag;
	}

	public void setHeaderimg_flag(String headerimg_flag) {
		this.headerimg_flag = headerimg_flag;
	}

	public ArrayList<hospital_info> getHospital_info() {
		return hospital_info;
	}

	public void setHospital_info(ArrayList<hospital_info> hospital_info) {
		this.hospital_info = hospital_info;
	}

	public ArrayList<bank_more> getBank_more() {
		return bank_more;
	}

	public void setBank_more(ArrayList<bank_more> bank_more) {
		this.bank_more = bank_more;
	}

	/**
	 * This inner class is non-static, so creating one needs an enclosing Doctordetail, as in
	 * outer.new hospital_info(). Its fields are package-private like those of the outer class.
	 */
	class hospital_info implements Serializable {
		String hospital_name;// 医院名称
		String cid_name;// 科室的名称

		public String getHospital_name() {
			return hospital_name;
		}

		public void setHospital_name(String hospital_name) {
			this.hospital_name = hospital_name;
		}

		@Override
		public String toString() {
			return "hospital_info [hospital_name=" + hospital_name
					+ ", cid_name=" + cid_name + "]";
		}

		public String getCid_name() {
			return cid_name;
		}

		public void setCid_name(String cid_name) {
			this.cid_name = cid_name;
		}
	}

	/**
	 * Holds one bank card entry. Like hospital_info it is non-static, so it can only be created
	 * through an existing Doctordetail instance.
	 */
	class bank_more implements Serializable {
		String bank;// 所属的银行
		/**
		 * The card type is stored as text, so code that branches on it must compare strings such
		 * as "1" rather than the number 1.
		 */
		String bank_type;// 卡类型 1为借记卡；
		// 2为储蓄卡
		String bankname;// 响应的银行卡名称
		/**
		 * province, city, bankid, idcard and bankcardname are package-private. They can be set
		 * through the setters below or directly by any class in this package.
		 */
		String province;
		String city;
		String bankid;
		String idcard;
		String bankcardname;

		@Override
		public String toString() {
			// This prints the fields in a different order from their declaration, with idcard and
			// bankid right after bank. Match printed output to fields by label, not by position.
			return "bank_more [bank=" + bank + ", idcard=" + idcard
					+ ", bankid=" + bankid + ", bankcardname=" + bankcardname
					+ ", bank_type=" + bank_type + ", province=" + province
					+ ", city=" + city + ", bankname=" + bankname + "]";
		}

		public String getBank() {
			return bank;
		}

		public void setBank(String bank) {
			this.bank = bank;
		}

		public String getIdcard() {
			return idcard;
		}

		public void setIdcard(String idcard) {
			this.idcard = idcard;
		}

		public String getBankid() {
			return bankid;
		}

		public void setBankid(String bankid) {
			this.bankid = bankid;
		}

		public String getBankcardname() {
			return bankcardname;
		}

		public void setBankcardname(String bankcardname) {
			this.bankcardname = bankcardname;
		}

		public String getBank_type() {
			return bank_type;
		}

		public void setBank_type(String bank_type) {
			this.bank_type = bank_type;
		}

		public String getProvince() {
			return province;
		}

		public void setProvince(String province) {
			this.province = province;
		}

		public String getCity() {
			return city;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public String getBankname() {
			return bankname;
		}

		public void setBankname(String bankname) {
			this.bankname = bankname;
		}

	}
}
