/*
 * Receives the raw string body of a finished request and parses it with Parse.getUser into the
 * bean class tied to the numeric method code given at construction. It then posts exactly one
 * message to the handler. The message uses what = 1003 for four server codes, 1002 for other error
 * codes with a text in HttpErrNoMsg, and the method code itself, carrying the parsed bean, for
 * success. It uses 1001 with code 1002 when parsing produced nothing. The raw body is kept for
 * getResponse.
 */
package cn.com.fh21.doctor.thirdapi;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.com.fh21.doctor.base.bean.Captchar;
import cn.com.fh21.doctor.common.HttpErrNoMsg;
import cn.com.fh21.doctor.model.bean.AskmeList;
import cn.com.fh21.doctor.model.bean.BankTypeInfo;
import cn.com.fh21.doctor.model.bean.CheckUpdate;
import cn.com.fh21.doctor.model.bean.CompanyBank;
import cn.com.fh21.doctor.model.bean.DoctorAnswerList;
import cn.com.fh21.doctor.model.bean.Doctordetail;
import cn.com.fh21.doctor.model.bean.FeedBackType;
import cn.com.fh21.doctor.model.bean.Feedback;
import cn.com.fh21.doctor.model.bean.HasChase;
import cn.com.fh21.doctor.model.bean.HolderOfOfficeInfo;
import cn.com.fh21.doctor.model.bean.Hospitaltype;
import cn.com.fh21.doctor.model.bean.Login;
import cn.com.fh21.doctor.model.bean.LoginUserInfo;
import cn.com.fh21.doctor.model.bean.MobileUser;
import cn.com.fh21.doctor.model.bean.MyIncome;
import cn.com.fh21.doctor.model.bean.MyIncomeForDay;
import cn.com.fh21.doctor.model.bean.MyIncomeForHistory;
import cn.com.fh21.doctor.model.bean.MyIncomeForMonth;
import cn.com.fh21.doctor.model.bean.MyMessage;
import cn.com.fh21.doctor.model.bean.Password;
import cn.com.fh21.doctor.model.bean.ProvinceCity;
import cn.com.fh21.doctor.model.bean.QuestionInfo;
import cn.com.fh21.doctor.model.bean.SaveDoctor;
import cn.com.fh21.doctor.model.bean.ShowDoctorGood;
import cn.com.fh21.doctor.model.bean.UnreadMsgNum;
import cn.com.fh21.doctor.model.bean.UnresolvedList;
import cn.com.fh21.doctor.model.bean.Uploadimage;
import cn.com.fh21.doctor.sevice.Parse;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.utils.L;

public class ResponseListener implements Response.Listener<String> {

	private final String TAG = "ResponseListener";
	
	/**
	 * API code that picks the bean class in onResponse and, on success, becomes msg.what, so the
	 * receiving handler can tell which call finished.
	 */
	private int method = 0;
	/**
	 * Text form of method, filled in onResponse and sent as "resultmethod" on every error message;
	 * the success message does not carry it.
	 */
	private String methodnum;
	private Handler handler;
	/**
	 * Raw body of the most recent response; it stays null until onResponse has run once.
	 */
	private String response;
	private Context context;

	public ResponseListener(Handler handler, int method) {
		this.handler = handler;
		this.method = method;
	}
	public ResponseListener(Handler handler, int method,Context context) {
		this.handler = handler;
		this.method = method;
		this.context = context;
	}

	// 返回码解析
	@Override
	public void onResponse(String response) {
		// Stored before parsing, so getResponse returns the body even when it could not be parsed
		// into a bean.
		this.response=response;
		Captchar commResponse = null;
		methodnum=method+"";
		// Each case logs the body and parses it into that API's bean class. Calls that only need
		// the common fields, such as sending a code, logging out or submitting an answer, parse
		// into Captchar itself. A code with no case, for example 208, leaves commResponse null and
		// ends in the 1001 branch.
		switch (method) {
		case 90:
			L.d(TAG, "公共接口 18API返回接口--检查版本更新"+response.toString());
			commResponse = Parse.getUser(response,
					CheckUpdate.class);
			break;
		case 101:
			L.d(TAG, "1API返回接口--登陆接口"+response.toString());
			commResponse = Parse.getUser(response, Login.class);
			break;
		case 102:
			L.d(TAG, "1API返回接口--发送短信验证码"+response.toString());
			commResponse = Parse.getUser(response,
					Captchar.class);
			break;
		case 103:
			L.d(TAG, "1API返回接口--验证手机验证码"+response.toString());
			commResponse = Parse.getUser(response,
					Captchar.class);
			break;
		case 104:
			L.d(TAG, "1API返回接口--重置密码"+response.toString());
			commResponse = Parse.getUser(response,
					Password.class);
			break;
		case 105:
			L.d(TAG, "1API返回接口--修改密码"+response.toString());
			commResponse = Parse.getUser(response,
					Password.class);
			break;
		case 201: // 医生 个人财务接口
			L.d(TAG, "1API接口--医生个人财务接口"+response.toString());
			commResponse = Parse
					.getUser(response, MyIncome.class);
			break;
		case 202: // 医生个人财务历史收入 接口
			L.d(TAG, "1API接口--医生个人财务   历史收入   接口"+response.toString());
			commResponse = Parse.getUser(response,
					MyIncomeForHistory.class);
			break;
		case 203: // 医生个人财务 月收入 接口
			L.d(TAG, "1API接口--医生个人财务    月收入   接口"+response.toString());
			commResponse = Parse.getUser(response,
					MyIncomeForMonth.class);
			break;
		case 204: // 医生个人财务 日收入 接口
			L.d(TAG, "1API接口--医生个人财务   日收入   接口"+response.toString());
			commResponse = Parse.getUser(response,
					MyIncomeForDay.class);
			break;
		case 205:
			L.d(TAG, "公共接口 7API返回接口--获取我的消息"+response.toString());
			commResponse = Parse.getUser(response,
					MyMessage.class);
			break;
		case 206:
			L.d(TAG, "公共接口 8API返回接口--未读的消息"+response.toString());
			commResponse = Parse.getUser(response,
					UnreadMsgNum.class);
			break;
		case 207:
			L.d(TAG, "公共接口 10API返回接口--获取用户意见反馈"+response.toString());
			commResponse = Parse.getUser(response,
					Feedback.class);
			break;
		case 209:
			L.d(TAG, "公共接口 11API返回接口--获取用户意见反馈类型"+response.toString());
			commResponse = Parse.getUser(response,
					FeedBackType.class);
			break;
		case 210:
			L.d(TAG, "公共接口 13API返回接口--获取医院配置信息"+response.toString());
			commResponse = Parse.getUser(response,
					Hospitaltype.class);
			break;
		case 211:
			L.d(TAG, "公共接口 14API返回接口--获取验证码图片"+response.toString());
			commResponse = Parse.getUser(response,
					Captchar.class);
			break;
		case 212:
			L.d(TAG, "公共接口 15API返回接口--获取验证码图片信息"+response.toString());
			commResponse = Parse.getUser(response,
					Captchar.class);
			break;
		case 213:
			L.d(TAG, "公共接口 16API返回接口--获取银行卡返回信息"+response.toString());
			commResponse = Parse.getUser(response,
					CompanyBank.class);
			break;
		case 214:
			L.d(TAG, "1&API返回接口--是否有追问"+response.toString());
			commResponse = Parse.getUser(response,
					HasChase.class);
			break;
		case 215:
			L.d(TAG, "1&API返回接口--获取医生信息"+response.toString());
			commResponse = Parse.getUser(response,
					Doctordetail.class);
			break;
		case 216:
			L.d(TAG, "19&API返回接口--退出当前账户"+response.toString());
			commResponse = Parse.getUser(response,
					Captchar.class);
			break;
		case 217:
			L.d(TAG, "34&API返回接口--根据手机号获取用户信息"+response.toString());
			commResponse = Parse.getUser(response,MobileUser.class);
			break;
		case 301:
			L.d(TAG, "1API接口--未解决问题接口"+response.toString());
			commResponse = Parse.getUser(response,UnresolvedList.class);
			break;
		case 302:
			L.d(TAG, "1API接口--问我的问题接口"+response.toString());
			commResponse = Parse.getUser(response,
					AskmeList.class);
			break;
		case 303:
			L.d(TAG, "1API接口--医生回答问题列表接口"+response.toString());
			commResponse = Parse.getUser(response,
					DoctorAnswerList.class);
			break;
		case 304:
			L.d(TAG, "1API返回接口--医生修改回答接口"+response.toString());
			commResponse = Parse.getUser(response,
					Captchar.class);
			break;
		case 305:
			L.d(TAG, "1API返回接口--医生问题详情页接口"+response.toString());
			commResponse = Parse.getUser(response,
					QuestionInfo.class);
			break;
		case 306:
			L.d(TAG, "1API返回接口--医生下一题接口"+response.toString());
			commResponse = Parse.getUser(response,
					QuestionInfo.class);
			break;
		case 307:
			L.d(TAG, "1API返回接口--医生提交回答追答接口"+response.toString());
			commResponse = Parse.getUser(response,
					Captchar.class);
			break;
		case 308:
			L.d(TAG, "1API接口--显示医生擅长接口"+response.toString());
			commResponse = Parse.getUser(response,
					ShowDoctorGood.class);
			break;
		case 309:
			L.d(TAG, "1API接口--设置医生擅长接口"+response.toString());
			commResponse = Parse.getUser(response,
					Captchar.class);
			break;
		case 310:
			L.d(TAG, "公共接口 9API返回接口--意见反馈"+response.toString());
			commResponse = Parse.getUser(response,
					Captchar.class);
			break;
		case 401:
			L.d(TAG, "1API接口--获取医生个人信息接口"+response.toString());
			commResponse = Parse.getUser(response,
					LoginUserInfo.class);
			break;
		case 402:
			L.d(TAG, "1API接口--保存医生个人信息"+response.toString());
			commResponse = Parse.getUser(response,
					SaveDoctor.class);
			break;
		case 403:
			L.d(TAG, "1API接口--编辑医生头像接口"+response.toString());
			commResponse = Parse.getUser(response,
					Uploadimage.class);
			break;
		case 404: // 医生职称接口
			L.d(TAG, "1API接口--获取医生职称接口"+response.toString());
			commResponse = Parse.getUser(response,
					HolderOfOfficeInfo.class);
			break;
		case 405:
			L.d(TAG, "1&API返回接口--获取银行类型"+response.toString());
			commResponse = Parse.getUser(response,
					BankTypeInfo.class);
			break;
		case 406:
			L.d(TAG, "公共接口 12API返回接口--获取省市信息"+response.toString());
			commResponse = Parse.getUser(response,
					ProvinceCity.class);
			break;
		}
		// obtainMessage takes a pooled Message that is already targeted at this handler.
		Message msg = handler.obtainMessage();
		Bundle data = new Bundle();
		// A null parse result skips all errno checks and goes to the final branch, which reports
		// 网络不给力 (poor network) with code 1002.
		if (commResponse != null && !commResponse.equals("")) {
			// These four codes are reported with what = 1003 and their text from HttpErrNoMsg. The
			// method returns at once, so they never reach the general error or success handling
			// below.
			if (commResponse.getErrno().equals("10001")
					|| commResponse.getErrno().equals("10103")
					|| commResponse.getErrno().equals("10104")
					|| commResponse.getErrno().equals("10107")) {
				data.putString("result", HttpErrNoMsg.hashMap.get(commResponse
						.getErrno()));
				data.putString("resultno", commResponse.getErrno());
				data.putString("resultmethod", methodnum);
				msg.setData(data);
				msg.what = 1003;
				handler.sendMessage(msg);
				return;
			}
			// A non-zero code not yet in HttpErrNoMsg is registered with the text 未知错误 (unknown
			// error), so the lookup below can find a text for it.
			if (!commResponse.getErrno().equals("0")) {
				if (!HttpErrNoMsg.hashMap.containsKey(commResponse.getErrno()))
					HttpErrNoMsg.addErrNOMsg(commResponse.getErrno(), "未知错误");
			}
			// For example, an errno of "5" that was missing from the map has just been added as
			// 未知错误. It is sent here with result 未知错误, resultno "5", resultmethod equal to the
			// method code and what = 1002.
			if (commResponse != null
					&& HttpErrNoMsg.hashMap
							.containsKey(commResponse.getErrno())) {
				data.putString("result", HttpErrNoMsg.hashMap.get(commResponse
						.getErrno()));
				data.putString("resultno", commResponse.getErrno());
				data.putString("resultmethod", methodnum);
				msg.setData(data);
				msg.what = 1002;
			} else {
				// Success path: the parsed bean itself goes into the Bundle under "result".
				// Receivers must cast it back to the class chosen for this method code.
				data.putSerializable("result", commResponse);
				data.putString("resultno",
						commResponse == null ? "20000" : commResponse
								.getErrno());
				msg.setData(data);
				// For example, a successful login response (method 101) arrives with what = 101.
				// The shown method codes stay below 1000, so they cannot be confused with the
				// 1000–1003 failure codes.
				msg.what = method;
			}
			handler.sendMessage(msg);
		} else {
			data.putString("result", "网络不给力");
			data.putString("resultno", "1002");
			data.putString("resultmethod", methodnum);
			msg.setData(data);
			// what = 1001 marks a body that parsed to nothing, kept apart from the 1000 the error
			// listener sends for transport failures.
			msg.what = 1001;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Returns the raw body last passed to onResponse, or null if no response has arrived yet.
	 */
	public String getResponse() {
		return response;
	}

}
