/*
 * Models the logged-in doctor's profile as one flat mutable bean in which every field has a getter
 * and a setter, the two lists included. Scalars stay as the reply's raw text, so numeric ids,
 * flags and times must be parsed or compared as strings. The two JSON getters turn each list into
 * text for one table column, and toString prints everything for logs. Nothing here validates or
 * copies values.
 */
package cn.com.fh21.doctor.model.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * The logged-in doctor's profile (LoginUserInfo.userInfo), mirrored in the userinfo table. Every
 * value is text except bank_more and hospital_info, which the table keeps as JSON through
 * getBank_moreJson() and getHospital_infoJson().
 * userinfo_flag and headerimg_flag are "1" while a change is under review.
 */
public class LoginUserInfomation implements Serializable {

	/**
	 * Changing this makes instances serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Account id as text. Compare it with equals, never ==, because two equal ids are usually
	 * different String objects.
	 */
	private String uid;
	private String email;
	/**
	 * Stored exactly as received; nothing here checks its format or length.
	 */
	private String mobile;
	private String hospital;
	private String province;
	private String city;
	private String usertype;
	private String userstatus;
	private String sex;
	/**
	 * Free text in the reply's format; nothing here parses it into a date.
	 */
	private String birthday;
	private String doctorlevel;
	/**
	 * Numeric-looking text, so parse it before comparing: as strings, "9" sorts after "10".
	 */
	private String answers;
	private String zname;
	private String customer_adminuid;
	private String belongcid;
	private String tel_consult;
	/**
	 * Text as received; a caller that needs a time value must parse it.
	 */
	private String updatetime;
	/**
	 * Like tel_consult and booking_status, this is a text value. Put the constant first in equals
	 * so that a null field does not throw.
	 */
	private String chat_consult;
	private String booking_status;
	/**
	 * The two nickname fields are held independently; setting one never updates the other.
	 */
	private String frontend_nickname;
	private String backend_nickname;
	private String default_avatar;
	private String hospital_name;
	private String cid_name;
	private String qq;
	private String signature;
	private String goodable;
	private String introduce;
	private String sms;
	/**
	 * Null until set or parsed. The getter hands out this very list, so a caller that changes it
	 * changes the profile.
	 */
	private List<Bank_more> bank_more;
	private String more_contact;
	private String education;
	private String holderofanoffice_name;
	/**
	 * Kept as received, like invitedoctorqrcode and invitedoctorurl; nothing here builds or checks
	 * them.
	 */
	private String invitepatientqrcode;
	private String invitedoctorqrcode;
	private String invitedoctorurl;
	private String big_avatar;
	/**
	 * Only "1" means under review; a null value, from a reply without the key, is not "1".
	 */
	private String userinfo_flag;
	/**
	 * Follows the same rule as userinfo_flag. The two flags are independent, so one can be "1"
	 * while the other is not.
	 */
	private String headerimg_flag;
	private String invitedoctorword;
	/**
	 * Handled like bank_more: null until set or parsed, and shared by reference with callers.
	 */
	private List<Hospital_info> hospital_info;
	/**
	 * toString lists the fields in declaration order and ends with this one; a new field needs its
	 * own entry there or it will not appear in logs.
	 */
	private String wap_qrcode_url;

	public String getUid() {
		return uid;
	}

	/**
	 * Setters store values as given, with no trimming, checks or copying; passing null clears the
	 * field.
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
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

	public String getUsertype() {
		return usertype;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public String getUserstatus() {
		return userstatus;
	}

	public void setUserstatus(String userstatus) {
		this.userstatus = userstatus;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getDoctorlevel() {
		return doctorlevel;
	}

	public void setDoctorlevel(String doctorlevel) {
		this.doctorlevel = doctorlevel;
	}

	public String getAnswers() {
		return answers;
	}

	public void setAnswers(String answers) {
		this.answers = answers;
	}

	public String getZname() {
		return zname;
	}

	public void setZname(String zname) {
		this.zname = zname;
	}

	public String getCustomer_adminuid() {
		return customer_adminuid;
	}

	public void setCustomer_adminuid(String customer_adminuid) {
		this.customer_adminuid = customer_adminuid;
	}

	public String getBelongcid() {
		return belongcid;
	}

	public void setBelongcid(String belongcid) {
		this.belongcid = belongcid;
	}

	public String getTel_consult() {
		return tel_consult;
	}

	public void setTel_consult(String tel_consult) {
		this.tel_consult = tel_consult;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getChat_consult() {
		return chat_consult;
	}

	public void setChat_consult(String chat_consult) {
		this.chat_consult = chat_consult;
	}

	public String getBooking_status() {
		return booking_status;
	}

	public void setBooking_status(String booking_status) {
		this.booking_status = booking_status;
	}

	public String getFrontend_nickname() {
		return frontend_nickname;
	}

	public void setFrontend_nickname(String frontend_nickname) {
		this.frontend_nickname = frontend_nickname;
	}

	public String getBackend_nickname() {
		return backend_nickname;
	}

	public void setBackend_nickname(String backend_nickname) {
		this.backend_nickname = backend_nickname;
	}

	public String getDefault_avatar() {
		return default_avatar;
	}

	public void setDefault_avatar(String default_avatar) {
		this.default_avatar = default_avatar;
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

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getGoodable() {
		return goodable;
	}

	public void setGoodable(String goodable) {
		this.goodable = goodable;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getSms() {
		return sms;
	}

	public void setSms(String sms) {
		this.sms = sms;
	}

	/**
	 * Returns the stored list itself, or null, so a caller must check for null before iterating.
	 */
	public List<Bank_more> getBank_more() {
		return bank_more;
	}

	/**
	 * Keeps the caller's list itself, so later edits to that list show up in getBank_moreJson.
	 */
	public void setBank_more(List<Bank_more> bank_more) {
		this.bank_more = bank_more;
	}

	public String getMore_contact() {
		return more_contact;
	}

	public void setMore_contact(String more_contact) {
		this.more_contact = more_contact;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getHolderofanoffice_name() {
		return holderofanoffice_name;
	}

	public void setHolderofanoffice_name(String holderofanoffice_name) {
		this.holderofanoffice_name = holderofanoffice_name;
	}

	public String getInvitepatientqrcode() {
		return invitepatientqrcode;
	}

	public void setInvitepatientqrcode(String invitepatientqrcode) {
		this.invitepatientqrcode = invitepatientqrcode;
	}

	public String getInvitedoctorqrcode() {
		return invitedoctorqrcode;
	}

	public void setInvitedoctorqrcode(String invitedoctorqrcode) {
		this.invitedoctorqrcode = invitedoctorqrcode;
	}

	public String getInvitedoctorurl() {
		return invitedoctorurl;
	}

	public void setInvitedoctorurl(String invitedoctorurl) {
		this.invitedoctorurl = invitedoctorurl;
	}

	public String getBig_avatar() {
		return big_avatar;
	}

	public void setBig_avatar(String big_avatar) {
		this.big_avatar = big_avatar;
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

	public String getInvitedoctorword() {
		return invitedoctorword;
	}

	public void setInvitedoctorword(String invitedoctorword) {
		this.invitedoctorword = invitedoctorword;
	}

	public List<Hospital_info> getHospital_info() {
		return hospital_info;
	}

	/**
	 * Works like setBank_more: the list is shared, not copied.
	 */
	public void setHospital_info(List<Hospital_info> hospital_info) {
		this.hospital_info = hospital_info;
	}

	public String getWap_qrcode_url() {
		return wap_qrcode_url;
	}

	public void setWap_qrcode_url(String wap_qrcode_url) {
		this.wap_qrcode_url = wap_qrcode_url;
	}

	/**
	 * bank_more as a JSON array; an unset list gives "null".
	 */
	public String getBank_moreJson() {
		// A fresh Gson with default settings: null fields inside elements are left out, and
		// characters such as < > & = are written as unicode escapes.
		Gson gson = new Gson();
		// Goes through the getter, so a subclass that overrides getBank_more controls what is
		// stored.
		return gson.toJson(getBank_more());
	}

	/**
	 * hospital_info as a JSON array; an unset list gives "null".
	 */
	public String getHospital_infoJson() {
		// Uses the same default Gson as getBank_moreJson, so both columns share its handling of
		// nulls and escaping.
		Gson gson = new Gson();
		return gson.toJson(getHospital_info());
	}

	@Override
	public String toString() {
		// Prints every field in declaration order. The lists print through their elements'
		// toString, not as JSON, so use the Json getters for storage.
		return "LoginUserInfomation [uid=" + uid
				+ ", email=" + email
				+ ", mobile=" + mobile
				+ ", hospital=" + hospital
				+ ", province=" + province
				+ ", city=" + city
				+ ", usertype=" + usertype
				+ ", userstatus=" + userstatus
				+ ", sex=" + sex
				+ ", birthday=" + birthday
				+ ", doctorlevel=" + doctorlevel
				+ ", answers=" + answers
				+ ", zname=" + zname
				+ ", customer_adminuid=" + customer_adminuid
				+ ", belongcid=" + belongcid
				+ ", tel_consult=" + tel_consult
				+ ", updatetime=" + updatetime
				+ ", chat_consult=" + chat_consult
				+ ", booking_status=" + booking_status
				+ ", frontend_nickname=" + frontend_nickname
				+ ", backend_nickname=" + backend_nickname
				+ ", default_avatar=" + default_avatar
				+ ", hospital_name=" + hospital_name
				+ ", cid_name=" + cid_name
				+ ", qq=" + qq
				+ ", signature=" + signature
				+ ", goodable=" + goodable
				+ ", introduce=" + introduce
				+ ", sms=" + sms
				+ ", bank_more=" + bank_more
				+ ", more_contact=" + more_contact
				+ ", education=" + education
				+ ", holderofanoffice_name=" + holderofanoffice_name
				+ ", invitepatientqrcode=" + invitepatientqrcode
				+ ", invitedoctorqrcode=" + invitedoctorqrcode
				+ ", invitedoctorurl=" + invitedoctorurl
				+ ", big_avatar=" + big_avatar
				+ ", userinfo_flag=" + userinfo_flag
				+ ", headerimg_flag=" + headerimg_flag
				+ ", invitedoctorword=" + invitedoctorword
				+ ", hospital_info=" + hospital_info
				+ ", wap_qrcode_url=" + wap_qrcode_url
				+ "]";
	}

}
