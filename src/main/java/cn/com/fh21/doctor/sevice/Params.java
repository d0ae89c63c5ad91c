/*
 * Builds the string-to-string request maps that the app sends to its server, with one builder
 * method per request. Each builder puts its own fields into the single map held by the instance,
 * then calls getCommonParmas. That call adds a cookie value from the application, the app version
 * name, a token from Token.getToken and the configured app id. Every builder returns that same map
 * object rather than a new one, so entries from earlier calls on one instance stay in it.
 * shareArticleParams is the only builder that hands off to another builder instead of calling
 * getCommonParmas itself.
 */
package cn.com.fh21.doctor.sevice;

import android.content.Context;

import cn.com.fh21.doctor.DoctorApplication;
import cn.com.fh21.doctor.config.FeiHuaIAskConfig;
import cn.com.fh21.doctor.utils.Token;
import cn.com.fh21.doctor.utils.VersionsUtils;

import java.util.HashMap;
import java.util.Map;

public class Params {
	/**
	 * Read only by getCommonParmas, to look up the version name sent with every request.
	 */
	private Context context;
	/**
	 * Shared by all builders and never cleared in this class. A key put twice keeps its last
	 * value, and a caller that keeps a returned map sees later calls' keys appear in it.
	 */
	private Map<String, String> params = new HashMap<String, String>();

	public Params(Context context) {
		this.context = context;
	}

	/**
	 * 公共参数
	 */

	public Map<String, String> getCommonParmas(Map<String, String> params) {
		// Changes and returns the map it is given. The order of the puts matters: saltkey and
		// version go in before the token, so Token.getToken receives them. appid is put after, so
		// on a fresh instance the map handed to getToken has no appid entry yet.
		params.put("saltkey", DoctorApplication.getInstance().getCookie());
		params.put("version", VersionsUtils.getVersionsName(context));
		// Token.getToken is handed the live map: every field the builder added and, after an
		// earlier call on this instance, the previous token and appid entries too.
		params.put("token", Token.getToken(params));
		params.put("appid", FeiHuaIAskConfig.appid);
		return params;
	}

	/**
	 * 登陆
	 */
	public Map<String, String> getLoginParmas(String username, String passwd,
			String mac) {
		params.put("username", username);
		params.put("passwd", passwd);
		params.put("mac", mac);
		// The "rember" entry is always the fixed text "1"; no argument controls it.
		params.put("rember", "1");
		// getCommonParmas has already written the common entries into params itself, so this
		// putAll copies the map onto itself and adds nothing more.
		params.putAll(getCommonParmas(params));
		return params;
	}

	// 注销登陆
	public Map<String, String> getLoginOutParmas(String uid, String mac) {
		// Puts the same keys as getLoginOut, so the two methods build identical maps for the same
		// arguments.
		params.put("uid", uid);
		params.put("mac", mac);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// 我的信息
	public Map<String, String> getMymessage(String msgid, String num,
			String from, String istotal, String isread, String setread) {
		// Adding "" turns a null argument into the text "null" instead of a null value; for
		// example, msgid null is sent as msgid="null". Non-null strings pass through unchanged.
		params.put("msgid", msgid + "");
		params.put("num", num + "");
		params.put("from", from + "");
		params.put("istotal", istotal + "");
		params.put("isread", isread + "");
		params.put("setread", setread + "");

		params.putAll(getCommonParmas(params));
		return params;
	}

	/**
	 * 留言反馈
	 */
	public Map<String, String> getLeaveMessageParmas(String uid,
			String content, String contact) {
		params.put("uid", uid);
		params.put("content", content);
		params.put("contact", contact);
		params.putAll(getCommonParmas(params));
		return params;
	}

	/**
	 * 请求验证码
	 */
	public Map<String, String> getCaptcharParmas(String mobile,
			String captcharType, String captcharPic) {
		// Shares the mobile and captcharType keys with getCheckCaptcharParmas. On one instance,
		// calling this and then the checker leaves captcharPic in the map next to captchar.
		params.put("mobile", mobile);
		params.put("captcharType", captcharType);
		params.put("captcharPic", captcharPic);
		params.putAll(getCommonParmas(params));
		return params;
	}

	/**
	 * 验证验证码
	 */
	public Map<String, String> getCheckCaptcharParmas(String mobile,
			String captcharType, String captchar) {
		params.put("mobile", mobile);
		params.put("captcharType", captcharType);
		params.put("captchar", captchar);
		params.putAll(getCommonParmas(params));
		return params;
	}

	/**
	 * 重置密码
	 */
	public Map<String, String> getResetPwdParmas(String mobile, String passwd) {
		params.put("mobile", mobile);
		params.put("passwd", passwd);
		params.putAll(getCommonParmas(params));
		return params;
	}

	/**
	 * 修改密码
	 */
	public Map<String, String> getUupdatePwdParmas(String oldpasswd,
			String newpasswd, String repasswd) {
		// All three values are sent as given; no comparison of newpasswd and repasswd happens
		// here.
		params.put("oldpasswd", oldpasswd);
		params.put("newpasswd", newpasswd);
		params.put("repasswd", repasswd);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// answerEdit
	public Map<String, String> getAnswerEditParmas(String qid, String content,
			String suggest) {
		params.put("qid", qid);
		params.put("content", content);
		params.put("suggest", suggest);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// dcQuestDetail
	public Map<String, String> getDcQuestDetailParmas(String qid, String from) {
		params.put("qid", qid);
		params.put("from", from);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// skipDcQuDetail
	public Map<String, String> getSkipDcQuDetailParmas(String skipqid,
			String position) {
		params.put("skipqid", skipqid);
		params.put("position", position);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// answerAdd
	public Map<String, String> getAnswerAddParmas(String qid, String aid,
			String content, String suggest, String answerType) {
		// Same keys as getAnswerEditParmas plus aid and answerType.
		params.put("qid", qid);
		params.put("aid", aid);
		params.put("content", content);
		params.put("suggest", suggest);
		params.put("answerType", answerType);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// income without date
	public Map<String, String> getInComeNODateParmas(String type) {
		// If the same instance earlier built getInComeParmas, that call's date entry is still in
		// this map.
		params.put("type", type);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// income
	public Map<String, String> getInComeParmas(String type, String date) {
		params.put("type", type);
		params.put("date", date);
		params.putAll(getCommonParmas(params));
		return params;
	}

	/**
	 * Same body as setDoctorGoodParmas; the resulting maps cannot be told apart.
	 */
	public Map<String, String> getDoctorGoodParmas(String cateids) {
		params.put("cateids", cateids);
		params.putAll(getCommonParmas(params));
		return params;
	}

	public Map<String, String> setDoctorGoodParmas(String cateids) {
		params.put("cateids", cateids);
		params.putAll(getCommonParmas(params));
		return params;
	}

	public Map<String, String> getUserByUidParmas(String uid) {
		params.put("uid", uid);
		params.putAll(getCommonParmas(params));
		return params;
	}

	/**
	 * Each of the nine profile values is stored under the same name as its parameter, unchanged
	 * and possibly null.
	 */
	public Map<String, String> saveDoctorInfo(String hospitalstr,
			String holderofanoffice, String introduce, String goodable,
			String signature, String more_contact, String qq, String email,
			String bank_more) {
		params.put("hospitalstr", hospitalstr);
		params.put("holderofanoffice", holderofanoffice);
		params.put("introduce", introduce);
		params.put("goodable", goodable);
		params.put("signature", signature);
		params.put("more_contact", more_contact);
		params.put("qq", qq);
		params.put("email", email);
		params.put("bank_more", bank_more);
		params.putAll(getCommonParmas(params));
		return params;
	}

	public Map<String, String> uploadImage(String uploaded) {
		params.put("uploaded", uploaded);
		params.putAll(getCommonParmas(params));
		return params;
	}

	public Map<String, String> getAddFeedBack(String content, String contact,
			String feedbackType) {
		params.put("content", content);
		params.put("contact", contact);
		// feedbackType + "" sends a null type as the text "null".
		params.put("feedbackType", feedbackType + "");
		params.putAll(getCommonParmas(params));
		return params;
	}

	public Map<String, String> getFeedback(String page, String limit) {
		params.put("page", page);
		params.put("limit", limit);
		params.putAll(getCommonParmas(params));
		return params;
	}

	public Map<String, String> getFeedbackType(String userType) {
		// userType goes out under the key "type", not under its own name.
		params.put("type", userType);
		params.putAll(getCommonParmas(params));
		return params;
	}

	public Map<String, String> getConsultCommParmas(String page,
			String pageSize, String isChaseJump) {
		params.put("page", page);
		params.put("pageSize", pageSize);
		params.put("isChaseJump", isChaseJump);
		params.putAll(getCommonParmas(params));
		return params;
	}

	/**
	 * Each int becomes its decimal text; for example, width 640 becomes "640". Zero or negative
	 * values are not checked.
	 */
	public Map<String, String> getCreate(int width, int height, int length) {
		params.put("width", width + "");
		params.put("height", height + "");
		params.put("length", length + "");
		params.putAll(getCommonParmas(params));
		return params;
	}

	public Map<String, String> getVerify(String code) {
		// A null code becomes the text "null" through the string concatenation.
		params.put("code", code + "");
		params.putAll(getCommonParmas(params));
		return params;
	}

	public Map<String, String> getLoginOut(String uid, String mac) {
		params.put("uid", uid);
		params.put("mac", mac);
		params.putAll(getCommonParmas(params));
		return params;
	}

	public Map<String, String> getUserbymobile(String mobile) {
		params.put("mobile", mobile);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// quickReply
	public Map<String, String> getQuickReply(String page, String pageSize) {
		params.put("page", page);
		params.put("pageSize", pageSize);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// 提醒

	public Map<String, String> getAddremind(String uid, String remindtime,
			String remindself, String remindpatient, String patient,
			String content, String eventtime) {
		// All seven values go through + "", so any null argument is sent as "null".
		params.put("uid", uid + "");
		params.put("remindtime", remindtime + "");
		params.put("remindself", remindself + "");
		params.put("remindpatient", remindpatient + "");
		params.put("patient", patient + "");
		params.put("content", content + "");
		params.put("eventtime", eventtime + "");
		params.putAll(getCommonParmas(params));
		return params;
	}

	public Map<String, String> getDealremind(String id, String remindtime,
			String remindself, String remindpatient, String patient,
			String content, String eventtime, String status) {
		// Same fields as getAddremind, except that the record is keyed by id instead of uid, and
		// status is added.
		params.put("id", id + "");
		params.put("remindtime", remindtime + "");
		params.put("remindself", remindself + "");
		params.put("remindpatient", remindpatient + "");
		params.put("patient", patient + "");
		params.put("content", content + "");
		params.put("eventtime", eventtime + "");
		params.put("status", status + "");
		params.putAll(getCommonParmas(params));
		return params;
	}

	public Map<String, String> getDoctorServiceList(String appid, String token) {
		params.put("appid", appid + "");
		params.put("token", token + "");
		params.putAll(getCommonParmas(params));
		return params;
	}

	public Map<String, String> getExpenditure(int mobile) {
		// The int is stored as decimal text; for example, 42 becomes "42".
		params.put("mobile", mobile + "");
		params.putAll(getCommonParmas(params));
		return params;
	}

	public Map<String, String> getRemind(int uid, int page, int pageSize,
			int type) {
		// All four ints become decimal text; for example, page 2 and pageSize 20 give "2" and
		// "20".
		params.put("uid", uid + "");
		params.put("page", page + "");
		params.put("pageSize", pageSize + "");
		params.put("type", type + "");
		params.putAll(getCommonParmas(params));
		return params;
	}

	public Map<String, String> getAddStopVisit(String uid, String id,
			String time, String content, String is_delete) {
		params.put("uid", uid + "");
		params.put("id", id + "");
		params.put("time", time + "");
		params.put("content", content + "");
		params.put("is_delete", is_delete + "");
		params.putAll(getCommonParmas(params));
		return params;
	}

	public Map<String, String> getStopVisit(int type) {
		// type is an int here, converted to its decimal text.
		params.put("type", type + "");
		params.putAll(getCommonParmas(params));
		return params;
	}

	public Map<String, String> getDelVisit(String id) {
		params.put("id", id + "");
		params.putAll(getCommonParmas(params));
		return params;
	}

	public Map<String, String> getVisit(String id) {
		params.put("id", id + "");
		params.putAll(getCommonParmas(params));
		return params;
	}

	public Map<String, String> getAddVisit(String id, String week, String date,
			String type, String price, String hospitalid,
			String departmentid1, String departmentid2) {
		// Eight fields, each passed through + "", so a null department id is sent as "null".
		params.put("id", id + "");
		params.put("week", week + "");
		params.put("date", date + "");
		params.put("type", type + "");
		params.put("price", price + "");
		params.put("hospitalid", hospitalid + "");
		params.put("departmentid1", departmentid1 + "");
		params.put("departmentid2", departmentid2 + "");
		params.putAll(getCommonParmas(params));
		return params;
	}

	/**
	 * Puts no fields of its own: the map holds the common entries plus whatever earlier calls on
	 * this instance left behind.
	 */
	public Map<String, String> getDoctorIndex() {
		params.putAll(getCommonParmas(params));
		return params;
	}

	public Map<String, String> getCheckApply(String mobile, String zname,
			String captchar, String hospital, String departmenttel,
			String department) {
		// Six application fields go in unchanged, captchar among them.
		params.put("mobile", mobile);
		params.put("zname", zname);
		params.put("captchar", captchar);
		params.put("hospital", hospital);
		params.put("departmenttel", departmenttel);
		params.put("department", department);
		params.putAll(getCommonParmas(params));
		return params;
	}

	/**
	 * 回答评论列表
	 */
	public Map<String, String> getComment(String cuid, String page,
			String pageSize) {
		// cuid, page and pageSize are all taken as strings and are not checked.
		params.put("cuid", cuid);
		params.put("page", page);
		params.put("pageSize", pageSize);
		params.putAll(getCommonParmas(params));
		return params;
	}

	/**
	 * 礼物列表
	 */
	public Map<String, String> getGifts(String page, String pageSize) {
		params.put("page", page);
		params.put("pageSize", pageSize);
		params.putAll(getCommonParmas(params));
		return params;
	}

	/**
	 * 文章列表
	 */
	public Map<String, String> getArticles(String page, String pageSize) {
		params.put("page", page);
		params.put("pageSize", pageSize);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// ARTICLE
	public Map<String, String> getArticle(String id) {
		params.put("id", id);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// addArticle
	public Map<String, String> getAddArticle(String title, String content) {
		params.put("title", title);
		params.put("content", content);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// addLike

	public Map<String, String> getAddLike(String skey) {
		// skey is the only field this request adds.
		params.put("skey", skey);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// day Detail
	public Map<String, String> getDayDetail(String day, String uid) {
		// Like the other income lookups below, pairs a time key (day, month or year) with uid.
		params.put("day", day);
		params.put("uid", uid);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// expenditure
	public Map<String, String> getExpenditureList(String year, String uid) {
		params.put("year", year);
		params.put("uid", uid);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// month detail
	public Map<String, String> getMonthDetail(String month, String uid) {
		params.put("month", month);
		params.put("uid", uid);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// history income
	public Map<String, String> getHistoryMoney(String year, String uid) {
		params.put("year", year);
		params.put("uid", uid);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// order detail
	public Map<String, String> getOrderDetail(String orderNum, String uid) {
		params.put("orderNum", orderNum);
		params.put("uid", uid);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// orderList
	public Map<String, String> getOrderList(String page, String pageSize,
			String type) {
		// Page, size and type go in as given; a type left over from an earlier call is
		// overwritten.
		params.put("page", page);
		params.put("pageSize", pageSize);
		params.put("type", type);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// getVisitList
	public Map<String, String> getVisitList() {
		// getVisitList, getDoctorHospital, getIdGenerator, getDoctorServiceList(),
		// getDoctorCanSetTelTime, getCallme, getMyself, getCleanMsg, getFastReplay,
		// getGroupByUidParams, getBookingWaiting and getVisitAddress all have this same body, so
		// each yields the same map.
		params.putAll(getCommonParmas(params));
		return params;
	}

	// gethospital
	public Map<String, String> getDoctorHospital() {
		params.putAll(getCommonParmas(params));
		return params;
	}

	// addQuickReply
	public Map<String, String> getAddQuickReply(String content) {
		params.put("content", content);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// updateQuickReply
	public Map<String, String> getUpdateQuickReply(String id, String content,
			String status) {
		// status goes under the same key that getUpdateServiceStatus uses, so either call
		// overwrites the other's value on a shared instance.
		params.put("id", id);
		params.put("content", content);
		params.put("status", status);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// patientDetail
	public Map<String, String> getPatientDetail(String uid) {
		params.put("uid", uid);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// serviceRecord
	public Map<String, String> getServiceRecord(String uid, String doctorUid,
			String page, String pageSize) {
		// Sends two user ids, uid and doctorUid, along with the paging fields.
		params.put("uid", uid);
		params.put("doctorUid", doctorUid);
		params.put("page", page);
		params.put("pageSize", pageSize);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// patientChatList
	public Map<String, String> getPatientChatList(String uid, String page,
			String pageSize) {
		params.put("uid", uid);
		params.put("page", page);
		params.put("pageSize", pageSize);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// idGenerator

	public Map<String, String> getIdGenerator() {
		params.putAll(getCommonParmas(params));
		return params;
	}

	// orderChatList
	public Map<String, String> getOrderChatList(String start, String end,
			String type) {
		params.put("start", start);
		params.put("end", end);
		params.put("type", type);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// setcost
	public Map<String, String> getDoctorSetcost(String price, String is_add,
			String firstFree) {
		// is_add and firstFree stay in the instance map after this call and show up in later maps,
		// for example the one built by getAppointmentSetcost.
		params.put("price", price);
		params.put("is_add", is_add);
		params.put("firstFree", firstFree);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// updateServiceCost
	public Map<String, String> getUpdateServiceCost(String isDel,
			String minute, String serviceremark, String cost) {
		// The wire keys differ from the parameter names: isDel goes under "is_delete" and
		// serviceremark under "service_remark".
		params.put("is_delete", isDel);
		params.put("minute", minute);
		params.put("service_remark", serviceremark);
		params.put("cost", cost);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// addServiceCost
	public Map<String, String> getAddServiceCost(String cost, String minute,
			String serviceremark) {
		// Uses the same "service_remark" key as getUpdateServiceCost, and stores cost before
		// minute.
		params.put("cost", cost);
		params.put("minute", minute);
		params.put("service_remark", serviceremark);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// setServiceTime

	public Map<String, String> getSetServiceTime(String servicetime) {
		// servicetime is sent under the key "service_time".
		params.put("service_time", servicetime);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// serviceList
	public Map<String, String> getDoctorServiceList() {
		params.putAll(getCommonParmas(params));
		return params;
	}

	// updateServiceStatus
	public Map<String, String> getUpdateServiceStatus(String status, String type) {
		params.put("status", status);
		params.put("type", type);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// doctorcansetteltime
	public Map<String, String> getDoctorCanSetTelTime() {
		params.putAll(getCommonParmas(params));
		return params;
	}

	// userlistbyuids
	public Map<String, String> getUserListByUids(String uids) {
		// uids is passed through as one string; it is not split or checked here.
		params.put("uids", uids);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// callme
	public Map<String, String> getCallme() {
		params.putAll(getCommonParmas(params));
		return params;
	}

	// myself
	public Map<String, String> getMyself() {
		params.putAll(getCommonParmas(params));
		return params;
	}

	// cleanmsg

	public Map<String, String> getCleanMsg() {
		params.putAll(getCommonParmas(params));
		return params;
	}

	// fastreplay
	public Map<String, String> getFastReplay() {
		params.putAll(getCommonParmas(params));
		return params;
	}

	// dvisit
	public Map<String, String> getDvisitString(String uid) {
		params.put("uid", uid);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// mypatientlist
	public Map<String, String> getMypatientList(String uid, String starttime) {
		// starttime is passed through as given, with no parsing.
		params.put("uid", uid);
		params.put("starttime", starttime);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// setremarkname
	public Map<String, String> getSetRemarkName(String uid, String remark) {
		params.put("uid", uid);
		params.put("remark", remark);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// getpatientbyuid: uid picks the patients (empty: all of them), val is the page size
	public Map<String, String> buildParams(String uid, int page, String val) {
		params.put("uid", uid);
		// page becomes decimal text; for example, 3 gives "3". val is stored unchanged as
		// pageSize.
		params.put("page", page + "");
		params.put("pageSize", val);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// getgroupbyuid
	public Map<String, String> getGroupByUidParams() {
		params.putAll(getCommonParmas(params));
		return params;
	}

	// getgroupbyuid, marking the groups the patient is in
	public Map<String, String> patientGroupsParams(String pid) {
		params.put("pid", pid);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// addgroup: a new group, holding the patient pid when it is not empty
	public Map<String, String> addGroupParams(String gname, String pid) {
		// pid is put even when it is empty or null; whether a patient is added is left to the
		// receiver.
		params.put("gname", gname);
		params.put("pid", pid);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// delgroup
	public Map<String, String> delGroupParams(String gid) {
		params.put("gid", gid);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// updategroup
	public Map<String, String> updateGroupParams(String gid, String gname) {
		params.put("gid", gid);
		params.put("gname", gname);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// patientexist
	public Map<String, String> getPatientExistParams(String pid, String ps) {
		// ps is stored unchanged under its own two-letter key.
		params.put("pid", pid);
		params.put("ps", ps);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// groupaddpatient, groupdelpatient
	public Map<String, String> groupPatientParams(String gid, String pid, String uid) {
		// One builder serves both the add and the delete request; the map alone does not show
		// which is meant.
		params.put("gid", gid);
		params.put("pid", pid);
		params.put("uid", uid);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// getgrouppatient: one page of a group's patients
	public Map<String, String> groupPatientPageParams(String gid, String page, String pageSize) {
		// page and pageSize are strings here, unlike the int page in buildParams.
		params.put("gid", gid);
		params.put("page", page);
		params.put("pageSize", pageSize);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// groupdelpatient
	public Map<String, String> deleteGroupPatientParams(String gid, String pid, String uname) {
		// Like groupPatientParams, but sends uname where that one sends uid.
		params.put("gid", gid);
		params.put("pid", pid);
		params.put("uname", uname);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// sharearticle to groups: groups is a list of gids like "3,7", isall "1" shares to all patients
	public Map<String, String> shareArticleParams(String id, String url, String uid, String title,
			String groups, String isall) {
		// groups and isall are put first; getShareArticle then adds id, url, uid and title and the
		// common entries, so the result carries all six fields.
		params.put("groups", groups);
		params.put("isall", isall);
		return getShareArticle(id, url, uid, title);
	}

	// doctorsendmsg: type "single" (to pid), "group" (to the gids like "3,7") or "attention" (to all)
	public Map<String, String> getSendMsgParams(String type, String content, String pid, String gids) {
		// All four keys are always put; a "single" message still carries whatever gids was passed,
		// and a group message still carries pid.
		params.put("type", type);
		params.put("content", content);
		params.put("pid", pid);
		params.put("gids", gids);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// remindservice
	public Map<String, String> getIsClseRemind(String id, String status) {
		// id and status are sent as given; no other field is added.
		params.put("id", id);
		params.put("status", status);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// sendsms
	public Map<String, String> getSendSMS(String mobile, int type,
			String content) {
		params.put("mobile", mobile);
		// type is an int, sent as decimal text; for example, 1 becomes "1".
		params.put("type", type + "");
		params.put("content", content);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// share
	public Map<String, String> getShareArticle(String id, String url,
			String uid, String title) {
		params.put("id", id);
		params.put("url", url);
		params.put("uid", uid);
		params.put("title", title);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// editorarticle
	public Map<String, String> getEditorArticle(String id, String title,
			String content) {
		params.put("id", id);
		params.put("title", title);
		params.put("content", content);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// addchat
	public Map<String, String> getAddChat(String orderid, String content,
			String picurl) {
		// picurl is put even when the message is text only; its value is passed through unchanged.
		params.put("orderid", orderid);
		params.put("content", content);
		params.put("picurl", picurl);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// PATIENTINFOFROMQUIDS
	public Map<String, String> getPatientInfoFromQuids(String uids) {
		// Same body as getPatientInfo; both put uids and nothing else.
		params.put("uids", uids);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// patientinfo
	public Map<String, String> getPatientInfo(String uids) {
		params.put("uids", uids);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// telOrder
	public Map<String, String> getTelOrder(String start, String end) {

		// Puts the same start and end keys as gettelorder, so the two build identical maps.
		params.put("start", start);
		params.put("end", end);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// telorder
	public Map<String, String> gettelorder(String startTime, String endTime) {
		params.put("start", startTime);
		params.put("end", endTime);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// refuseorder
	public Map<String, String> getRefuseOrder(String orderid) {
		params.put("orderid", orderid);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// createqrcode
	public Map<String, String> getCreateqrCode(int type) {
		// The int type becomes its decimal text before the common entries are added.
		params.put("type", type + "");
		params.putAll(getCommonParmas(params));
		return params;
	}

	/**
	 * 预约
	 * 
	 */

	// onepatientinfo
	public Map<String, String> getOnePatientInfo(String uid) {
		params.put("uid", uid);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// bookedqueue
	public Map<String, String> getBookedQueue(String page, String isVisitied) {
		params.put("page", page);
		// The argument isVisitied is sent under the key "isvisited".
		params.put("isvisited", isVisitied);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// receivepatient
	public Map<String, String> getReceivePatient(String id, String action,
			String visittime, String timespan) {
		// Same body as getHandlepatient; both send id, action, visittime and timespan.
		params.put("id", id);
		params.put("action", action);
		params.put("visittime", visittime);
		params.put("timespan", timespan);
		params.putAll(getCommonParmas(params));
		return params;
	}

	public Map<String, String> getTransferOrder(String id) {
		params.put("id", id);
		params.putAll(getCommonParmas(params));
		return params;
	}

	public Map<String, String> getPatientBooking(String patientid) {
		params.put("patientid", patientid);
		params.putAll(getCommonParmas(params));
		return params;
	}

	public Map<String, String> getDoctorIntro(String doctorid) {
		params.put("doctorid", doctorid);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// getBookingDoctor
	public Map<String, String> getGetBookingDoctor(String page) {
		params.put("page", page);
		params.putAll(getCommonParmas(params));
		return params;
	}

	public Map<String, String> getSetReferral(String orderId, String remark,
			String doctoruid) {
		// orderId keeps its mixed-case key, while doctoruid is all lower case.
		params.put("orderId", orderId);
		params.put("remark", remark);
		params.put("doctoruid", doctoruid);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// setcost
	public Map<String, String> getAppointmentSetcost(String price) {
		// Puts only price; is_add and firstFree from an earlier getDoctorSetcost on this instance
		// remain in the map.
		params.put("price", price);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// finishorder
	public Map<String, String> getAppointmentFinishOrder(String page) {
		params.put("page", page);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// bookingwaiting
	public Map<String, String> getBookingWaiting() {
		params.putAll(getCommonParmas(params));
		return params;
	}

	// visittime
	public Map<String, String> getVisitTime(String uid) {
		params.put("uid", uid);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// 出诊地址列表
	public Map<String, String> getVisitAddress() {
		params.putAll(getCommonParmas(params));
		return params;
	}

	// 添加出诊地址
	public Map<String, String> getAddVisitAddress(String name) {
		params.put("name", name);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// handlepatient
	public Map<String, String> getHandlepatient(String id, String action,
			String visittime, String timespan) {
		params.put("id", id);
		params.put("action", action);
		params.put("visittime", visittime);
		params.put("timespan", timespan);
		params.putAll(getCommonParmas(params));
		return params;
	}

	// addvisit
	public Map<String, String> getAddvisit(String orderid, String time,
			String date) {
		// time and date are separate strings, passed through without being combined or parsed.
		params.put("orderid", orderid);
		params.put("time", time);
		params.put("date", date);
		params.putAll(getCommonParmas(params));
		return params;
	}
}
