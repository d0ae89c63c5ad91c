/*
 * Static helpers that store a LoginUserInfomation in, and load it from, a content provider at
 * USERINFO_NOTIFY_URI, with rows keyed by a numeric uid column. Insert, update, delete and query
 * build their selections as "uid=" plus the uid parsed by Integer.valueOf, so a non-numeric uid
 * throws NumberFormatException before the provider is called. Each stored field goes through
 * String.valueOf, so a null field is written as the text "null". The two list fields are stored as
 * JSON text and parsed back with Gson on query. isHaveCallDB counts call-order rows for a doctor
 * and keeps the answer as a boolean preference, which NewMainActivity reads at startup on a
 * background thread.
 */
package cn.com.fh21.doctor.door;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.com.fh21.doctor.db.Constant;
import cn.com.fh21.doctor.model.bean.Bank_more;
import cn.com.fh21.doctor.model.bean.Hospital_info;
import cn.com.fh21.doctor.model.bean.LoginUserInfomation;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class UserInfoHelper {
    /**
     * Builds a full row: uid goes in as an Integer, to match the numeric uid= selections used
     * elsewhere, and every other column goes in as text.
     */
    public static void insertUserInfo(Context mContext, LoginUserInfomation info) {
        ContentValues values = new ContentValues();
        values.put("uid", Integer.valueOf(info.getUid()));
        // String.valueOf turns a null getter result into the four-character string "null", not an
        // SQL NULL.
        values.put("email", String.valueOf(info.getEmail()));
        values.put("mobile", String.valueOf(info.getMobile()));
        values.put("hospital", String.valueOf(info.getHospital()));
        values.put("province", String.valueOf(info.getProvince()));
        values.put("city", String.valueOf(info.getCity()));
        values.put("usertype", String.valueOf(info.getUsertype()));
        values.put("userstatus", String.valueOf(info.getUserstatus()));
        values.put("sex", String.valueOf(info.getSex()));
        values.put("birthday", String.valueOf(info.getBirthday()));
        values.put("doctorlevel", String.valueOf(info.getDoctorlevel()));
        values.put("answers", String.valueOf(info.getAnswers()));
        values.put("zname", String.valueOf(info.getZname()));
        values.put("customer_adminuid", String.valueOf(info.getCustomer_adminuid()));
        values.put("belongcid", String.valueOf(info.getBelongcid()));
        values.put("tel_consult", String.valueOf(info.getTel_consult()));
        values.put("updatetime", String.valueOf(info.getUpdatetime()));
        values.put("chat_consult", String.valueOf(info.getChat_consult()));
        values.put("booking_status", String.valueOf(info.getBooking_status()));
        values.put("frontend_nickname", String.valueOf(info.getFrontend_nickname()));
        values.put("backend_nickname", String.valueOf(info.getBackend_nickname()));
        values.put("default_avatar", String.valueOf(info.getDefault_avatar()));
        values.put("hospital_name", String.valueOf(info.getHospital_name()));
        values.put("cid_name", String.valueOf(info.getCid_name()));
        values.put("qq", String.valueOf(info.getQq()));
        values.put("signature", String.valueOf(info.getSignature()));
        values.put("goodable", String.valueOf(info.getGoodable()));
        values.put("introduce", String.valueOf(info.getIntroduce()));
        values.put("sms", String.valueOf(info.getSms()));
        // Stores the bank list as its JSON text; queryUserInfo parses this column back into
        // List<Bank_more>.
        values.put("bank_more", String.valueOf(info.getBank_moreJson()));
        values.put("more_contact", String.valueOf(info.getMore_contact()));
        values.put("education", String.valueOf(info.getEducation()));
        values.put("holderofanoffice_name", String.valueOf(info.getHolderofanoffice_name()));
        values.put("invitepatientqrcode", String.valueOf(info.getInvitepatientqrcode()));
        values.put("invitedoctorqrcode", String.valueOf(info.getInvitedoctorqrcode()));
        values.put("invitedoctorurl", String.valueOf(info.getInvitedoctorurl()));
        values.put("big_avatar", String.valueOf(info.getBig_avatar()));
        values.put("userinfo_flag", String.valueOf(info.getUserinfo_flag()));
        values.put("headerimg_flag", String.valueOf(info.getHeaderimg_flag()));
        values.put("invitedoctorword", String.valueOf(info.getInvitedoctorword()));
        // Stores hospital info as JSON text, which queryUserInfo parses back into
        // List<Hospital_info>.
        values.put("hospital_info", String.valueOf(info.getHospital_infoJson()));
        values.put("wap_qrcode_url", String.valueOf(info.getWap_qrcode_url()));
        // The URI returned by insert is ignored, so the caller gets no signal of whether a row was
        // created.
        mContext.getContentResolver().insert(Constant.USERINFO_NOTIFY_URI, values);
    }

    /**
     * Writes the same columns as insertUserInfo except uid, which stays the row key; the uid
     * argument chooses the row instead of info's own uid.
     */
    public static void updateUserInfo(Context mContext, LoginUserInfomation info, String uid) {
        ContentValues values = new ContentValues();
        values.put("email", String.valueOf(info.getEmail()));
        values.put("mobile", String.valueOf(info.getMobile()));
        values.put("hospital", String.valueOf(info.getHospital()));
        values.put("province", String.valueOf(info.getProvince()));
        values.put("city", String.valueOf(info.getCity()));
        values.put("usertype", String.valueOf(info.getUsertype()));
        values.put("userstatus", String.valueOf(info.getUserstatus()));
        values.put("sex", String.valueOf(info.getSex()));
        values.put("birthday", String.valueOf(info.getBirthday()));
        values.put("doctorlevel", String.valueOf(info.getDoctorlevel()));
        values.put("answers", String.valueOf(info.getAnswers()));
        values.put("zname", String.valueOf(info.getZname()));
        values.put("customer_adminuid", String.valueOf(info.getCustomer_adminuid()));
        values.put("belongcid", String.valueOf(info.getBelongcid()));
        values.put("tel_consult", String.valueOf(info.getTel_consult()));
        values.put("updatetime", String.valueOf(info.getUpdatetime()));
        values.put("chat_consult", String.valueOf(info.getChat_consult()));
        values.put("booking_status", String.valueOf(info.getBooking_status()));
        values.put("frontend_nickname", String.valueOf(info.getFrontend_nickname()));
        values.put("backend_nickname", String.valueOf(info.getBackend_nickname()));
        values.put("default_avatar", String.valueOf(info.getDefault_avatar()));
        values.put("hospital_name", String.valueOf(info.getHospital_name()));
        values.put("cid_name", String.valueOf(info.getCid_name()));
        values.put("qq", String.valueOf(info.getQq()));
        values.put("signature", String.valueOf(info.getSignature()));
        values.put("goodable", String.valueOf(info.getGoodable()));
        values.put("introduce", String.valueOf(info.getIntroduce()));
        values.put("sms", String.valueOf(info.getSms()));
        values.put("bank_more", String.valueOf(info.getBank_moreJson()));
        values.put("more_contact", String.valueOf(info.getMore_contact()));
        values.put("education", String.valueOf(info.getEducation()));
        values.put("holderofanoffice_name", String.valueOf(info.getHolderofanoffice_name()));
        values.put("invitepatientqrcode", String.valueOf(info.getInvitepatientqrcode()));
        values.put("invitedoctorqrcode", String.valueOf(info.getInvitedoctorqrcode()));
        values.put("invitedoctorurl", String.valueOf(info.getInvitedoctorurl()));
        values.put("big_avatar", String.valueOf(info.getBig_avatar()));
        values.put("userinfo_flag", String.valueOf(info.getUserinfo_flag()));
        values.put("headerimg_flag", String.valueOf(info.getHeaderimg_flag()));
        values.put("invitedoctorword", String.valueOf(info.getInvitedoctorword()));
        values.put("hospital_info", String.valueOf(info.getHospital_infoJson()));
        values.put("wap_qrcode_url", String.valueOf(info.getWap_qrcode_url()));
        // For example, uid "1024" becomes the selection "uid=1024". If no row matches, nothing
        // changes and the count the provider returns is ignored.
        mContext.getContentResolver().update(Constant.USERINFO_NOTIFY_URI, values, "uid=" + Integer.valueOf(uid), null);
    }

    public static void delUserInfo(Context mContext, String uid) {
        // Uses the same numeric uid selection as updateUserInfo; deleting a uid with no row has no
        // effect.
        mContext.getContentResolver().delete(Constant.USERINFO_NOTIFY_URI, "uid=" + Integer.valueOf(uid), null);
    }

    public static LoginUserInfomation queryUserInfo(Context mContext, String uid) {
        // Created before the query, so callers always get a non-null object; if the cursor is null
        // or empty, every field keeps its default.
        LoginUserInfomation info = new LoginUserInfomation();
        Cursor c = mContext.getContentResolver().query(Constant.USERINFO_NOTIFY_URI, null, "uid=" + Integer.valueOf(uid), null, null);
        if (c != null) {
            // Each row overwrites the same object, so if several rows share a uid, the values of
            // the last one returned win.
            while (c.moveToNext()) {
                Gson gson = new Gson();
                
                // The uid column is read as an int and turned back into a String to suit the
                // setter.
                info.setUid(c.getInt(c.getColumnIndex("uid"))+"");
                info.setEmail(c.getString(c.getColumnIndex("email")));
                info.setMobile(c.getString(c.getColumnIndex("mobile")));
                info.setHospital(c.getString(c.getColumnIndex("hospital")));
                info.setProvince(c.getString(c.getColumnIndex("province")));
                info.setCity(c.getString(c.getColumnIndex("city")));
                info.setUsertype(c.getString(c.getColumnIndex("usertype")));
                info.setUserstatus(c.getString(c.getColumnIndex("userstatus")));
                info.setSex(c.getString(c.getColumnIndex("sex")));
                info.setBirthday(c.getString(c.getColumnIndex("birthday")));
                info.setDoctorlevel(c.getString(c.getColumnIndex("doctorlevel")));
                info.setAnswers(c.getString(c.getColumnIndex("answers")));
                info.setZname(c.getString(c.getColumnIndex("zname")));
                info.setCustomer_adminuid(c.getString(c.getColumnIndex("customer_adminuid")));
                info.setBelongcid(c.getString(c.getColumnIndex("belongcid")));
                info.setTel_consult(c.getString(c.getColumnIndex("tel_consult")));
                info.setUpdatetime(c.getString(c.getColumnIndex("updatetime")));
                info.setChat_consult(c.getString(c.getColumnIndex("chat_consult")));
                info.setBooking_status(c.getString(c.getColumnIndex("booking_status")));
                info.setFrontend_nickname(c.getString(c.getColumnIndex("frontend_nickname")));
                info.setBackend_nickname(c.getString(c.getColumnIndex("backend_nickname")));
                info.setDefault_avatar(c.getString(c.getColumnIndex("default_avatar")));
                info.setHospital_name(c.getString(c.getColumnIndex("hospital_name")));
                info.setCid_name(c.getString(c.getColumnIndex("cid_name")));
                info.setQq(c.getString(c.getColumnIndex("qq")));
                info.setSignature(c.getString(c.getColumnIndex("signature")));
                info.setGoodable(c.getString(c.getColumnIndex("goodable")));
                info.setIntroduce(c.getString(c.getColumnIndex("introduce")));
                info.setSms(c.getString(c.getColumnIndex("sms")));
                // The TypeToken keeps the generic List<Bank_more> type for Gson; text that is not
                // valid JSON makes fromJson throw JsonSyntaxException and ends the query.
                info.setBank_more(gson.fromJson(c.getString(c.getColumnIndex("bank_more")), new TypeToken<List<Bank_more>>(){}.getType()));
                info.setMore_contact(c.getString(c.getColumnIndex("more_contact")));
                info.setEducation(c.getString(c.getColumnIndex("education")));
                info.setHolderofanoffice_name(c.getString(c.getColumnIndex("holderofanoffice_name")));
                info.setInvitepatientqrcode(c.getString(c.getColumnIndex("invitepatientqrcode")));
                info.setInvitedoctorqrcode(c.getString(c.getColumnIndex("invitedoctorqrcode")));
                info.setInvitedoctorurl(c.getString(c.getColumnIndex("invitedoctorurl")));
                info.setBig_avatar(c.getString(c.getColumnIndex("big_avatar")));
                info.setUserinfo_flag(c.getString(c.getColumnIndex("userinfo_flag")));
                info.setHeaderimg_flag(c.getString(c.getColumnIndex("headerimg_flag")));
                info.setInvitedoctorword(c.getString(c.getColumnIndex("invitedoctorword")));
                // Parses the hospital_info column the same way, into List<Hospital_info>.
                info.setHospital_info(gson.fromJson(c.getString(c.getColumnIndex("hospital_info")), new TypeToken<List<Hospital_info>>(){}.getType()));
                info.setWap_qrcode_url(c.getString(c.getColumnIndex("wap_qrcode_url")));

            }
            // Closed only after the loop has copied every column into info.
            c.close();
        }
        return info;
    }
    
    /**
     * Counts call-order rows for this doctor and stores only whether any exist, under
     * "has_call_db".
     */
    public static void isHaveCallDB(Context mContext, String uid) {
        int number = 0;
        // Unlike the other methods, uid is passed as a bound selection argument, so it is not
        // parsed as an integer. The count aggregate yields one row, aliased "number".
        Cursor c = mContext.getContentResolver().query(Constant.TELORDER_NOTIFY_URI, new String[]{"count(id) as number"}, "doctor_uid = ?" , new String[]{uid} , null);
        if (c != null) {
            // The first moveToNext moves to that single row; if the cursor has no row, number
            // stays 0.
            if (c.moveToNext()) {
                number = c.getInt(c.getColumnIndex("number"));
            }
            c.close();
        }
        
        // A count of 0 stores false, and any positive count, for example 3 orders, stores true.
        SharedPrefsUtil.putValue(mContext, "has_call_db", number == 0 ? false : true);
    }
}
