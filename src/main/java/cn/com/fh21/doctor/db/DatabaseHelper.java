/*
 * Creates and versions a local SQLite database file that holds five tables: chat orders, chat log,
 * patients, user info and online orders. Each table's schema is a CREATE TABLE string built from
 * the public table-name constants. SQLiteOpenHelper calls onCreate when the file has no schema
 * yet, and onUpgrade when the stored version is lower than DB_VERSION. Both are called on the
 * first getReadableDatabase or getWritableDatabase call, not in the constructor.
 */
package cn.com.fh21.doctor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Used both by chatLogSql and by the create-if-not-exists statement in onUpgrade. Changing it
     * alone does not rename a table in a database file that already exists, because onCreate does
     * not run again for that file.
     */
    public static final String CHATLOG_TABLE = "chat_log_auid_1";

    public static final String ORDER_TABLE = "chat_order";
    
    public static final String PATIENT_TABLE = "patientlist";
    
    public static final String USERINFO_TABLE = "userinfo";
    
    public static final String ONLINEORDER_TABLE = "online_order";
   
    /**
     * The file name under the app's database directory. A different name makes the helper open a
     * new, empty file, so onCreate runs and no earlier rows are visible.
     */
    public static final String DB_NAME = "fh_doctor.db";

    /**
     * SQLiteOpenHelper stores this number in the file after onCreate. While it stays 1, onUpgrade
     * is never reached. Raising it to 2 on a device whose file holds version 1 calls onUpgrade(db,
     * 1, 2).
     */
    public static final int DB_VERSION = 1;
    
    public DatabaseHelper(Context context) {
        // Passing null as the cursor factory makes queries return the platform's default cursors.
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Every column except id is NOT NULL with a DEFAULT, so an insert that omits a column stores
     * the default instead of failing. id is declared INTEGER PRIMARY KEY, which makes it an alias
     * of SQLite's rowid and assigns it automatically when omitted. The VARCHAR lengths are not
     * enforced by SQLite, so longer text is stored as given.
     */
    public static final String orderSql = 
    		"create table " + ORDER_TABLE + " (" +
            "id INTEGER PRIMARY KEY NOT NULL," + 
            "order_num INTEGER NOT NULL DEFAULT 0," +
            "trade_num INTEGER NOT NULL DEFAULT 0," +
            "quid int NOT NULL DEFAULT 0," +
            "auid int NOT NULL DEFAULT 0," +
            "patient_info VARCHAR(" + 32 + ") NOT NULL DEFAULT '',"+
            "original_price float NOT NULL DEFAULT 1,"+
            "discount float NOT NULL  NULL DEFAULT 1," +
            "discount_price float NOT NULL DEFAULT 0," +
            "total_price int NOT NULL DEFAULT 0,"+
            "sourceid int NOT NULL DEFAULT 1," +
            "activity int NOT NULL DEFAULT 0,"+
            "last_chat_time int NOT NULL DEFAULT 0," +
            "last_chat_msg VARCHAR(" + 500 + ") NOT NULL DEFAULT '',"+
            "last_chat_type int NOT NULL DEFAULT 0,"+
            "last_chat_media VARCHAR(" + 1000 + ") NOT NULL DEFAULT '',"+
            "last_update_time int NOT NULL DEFAULT 0," +
            "ctime int NOT NULL DEFAULT 0," + 
            "complete_time int NOT NULL DEFAULT 0," +
            "first_answer_time int NOT NULL DEFAULT 0," +
            "pay_time int NOT NULL DEFAULT 0," +
            "order_status int NOT NULL DEFAULT 0,"+
            "reason int NOT NULL DEFAULT 0,"+
            "pay_status int NOT NULL DEFAULT 0,"+
            "read_status int NOT NULL DEFAULT 0,"+
            "is_red int NOT NULL DEFAULT 0," +
            "degree int NOT NULL DEFAULT 0," +
            "remark VARCHAR(" + 255 + ") NOT NULL DEFAULT ''," +
            "first_orderid int NOT NULL DEFAULT 0," +
            "last_orderid int NOT NULL DEFAULT 0,"+
            "question VARCHAR(" + 500 +") NOT NULL DEFAULT ''," +
            "media VARCHAR(" + 1500 + ") NOT NULL DEFAULT ''," +
            "commentStatus int NOT NULL DEFAULT 0," +
            "comment VARCHAR(" + 500 + ") NOT NULL DEFAULT '0'," +
            "comment_time VARCHAR(" + 100 + ") NOT NULL DEFAULT '0'," +
            "renewOrder VARCHAR(" +1000+") NOT NULL DEFAULT ''" +
            ")";

    /**
     * Chat log schema with the same pattern: all columns are NOT NULL with defaults, and id is the
     * auto-assigned rowid alias. Columns declared "int" get integer affinity but are plain
     * columns, not rowid aliases.
     */
    public static final String chatLogSql = 
    		"create table " + CHATLOG_TABLE + " ("+
            "id INTEGER PRIMARY KEY NOT NULL,"+
            "quid int NOT NULL DEFAULT 0,"+
            "auid int NOT NULL DEFAULT 0,"+
            "type int NOT NULL DEFAULT 0,"+
            "order_id int NOT NULL DEFAULT 0,"+
            "ctime int NOT NULL DEFAULT 0,"+
            "content VARCHAR(" + 500 + ") NOT NULL DEFAULT '',"+
            "media VARCHAR(" +1500 + ") NOT NULL DEFAULT ''," +
            "status int NOT NULL DEFAULT 0,"+
            "sourceid int NOT NULL DEFAULT 0,"+
            "first_orderid int NOT NULL DEFAULT 0," +
            "lasttime int NOT NULL DEFAULT 0,"+
            "sendstatus int NOT NULL DEFAULT 0"+
            ")";
    /**
     * uid is NOT NULL with no DEFAULT, so an insert that leaves it out fails with a constraint
     * error. Every other column falls back to its default; status, for example, becomes 1 rather
     * than 0.
     */
    public static final String patientlist = 
    		"create table " + PATIENT_TABLE + " ("+
            "id INTEGER PRIMARY KEY NOT NULL,"+
            "uid int NOT NULL,"+
            "fuid int NOT NULL DEFAULT 0,"+
            "time int NOT NULL DEFAULT 0,"+
            "close int NOT NULL DEFAULT 0,"+
            "status int NOT NULL DEFAULT 1,"+
            "remark VARCHAR(" + 50 + ") NOT NULL DEFAULT '',"+
            "username VARCHAR(" +50 + ") NOT NULL DEFAULT ''," +
            "utime int NOT NULL DEFAULT 0,"+
            "avatar VARCHAR(" + 100 + ") NOT NULL DEFAULT ''"+ 
            ")";
    
    /**
     * Here uid itself is the INTEGER PRIMARY KEY, so it is the rowid and at most one row exists
     * per uid. A plain insert with an existing uid fails unless a conflict strategy such as
     * replace is used. All other columns are text and default to an empty string.
     */
    public static final String userinfolist = 
    		"create table " + USERINFO_TABLE + " ("+    
    		"uid INTEGER PRIMARY KEY NOT NULL,"+    
    		"email VARCHAR(" + 100 + ") NOT NULL DEFAULT ''," +     
    		"mobile VARCHAR(" + 50 + ") NOT NULL DEFAULT ''," +    
    		"hospital VARCHAR(" + 500 + ") NOT NULL DEFAULT ''," +    
    		"province VARCHAR(" + 50 + ") NOT NULL DEFAULT ''," +    
    		"city VARCHAR(" + 50 + ") NOT NULL DEFAULT ''," +    
    		"usertype VARCHAR(" + 50 + ") NOT NULL DEFAULT ''," +    
    		"userstatus VARCHAR(" + 50 + ") NOT NULL DEFAULT ''," +    
    		"sex VARCHAR(" + 50 + ") NOT NULL DEFAULT ''," +    
    		"birthday VARCHAR(" + 50 + ") NOT NULL DEFAULT ''," +    
    		"doctorlevel VARCHAR(" + 50 + ") NOT NULL DEFAULT ''," +    
    		"answers VARCHAR(" + 50 + ") NOT NULL DEFAULT ''," +    
    		"zname VARCHAR(" + 50 + ") NOT NULL DEFAULT ''," +    
    		"customer_adminuid VARCHAR(" + 50 + ") NOT NULL DEFAULT ''," +    
    		"belongcid VARCHAR(" + 50 + ") NOT NULL DEFAULT ''," +    
    		"tel_consult VARCHAR(" + 50 + ") NOT NULL DEFAULT ''," +    
    		"updatetime VARCHAR(" + 50 + ") NOT NULL DEFAULT ''," +    
    		"chat_consult VARCHAR(" + 50 + ") NOT NULL DEFAULT ''," +    
    		"booking_status VARCHAR(" + 50 + ") NOT NULL DEFAULT ''," +    
    		"frontend_nickname VARCHAR(" + 50 + ") NOT NULL DEFAULT ''," +    
    		"backend_nickname VARCHAR(" + 50 + ") NOT NULL DEFAULT ''," +    
    		"default_avatar VARCHAR(" + 500 + ") NOT NULL DEFAULT ''," +    
    		"hospital_name VARCHAR(" + 500 + ") NOT NULL DEFAULT ''," +    
    		"cid_name VARCHAR(" + 50 + ") NOT NULL DEFAULT ''," +    
    		"qq VARCHAR(" + 50 + ") NOT NULL DEFAULT ''," +    
    		"signature VARCHAR(" + 500 + ") NOT NULL DEFAULT ''," +    
    		"goodable VARCHAR(" + 500 + ") NOT NULL DEFAULT ''," +    
    		"introduce VARCHAR(" + 500 + ") NOT NULL DEFAULT ''," +    
    		"sms VARCHAR(" + 100 + ") NOT NULL DEFAULT ''," +    
    		"bank_more VARCHAR(" + 1000 + ") NOT NULL DEFAULT ''," +    
    		"more_contact VARCHAR(" + 50 + ") NOT NULL DEFAULT ''," +    
    		"education VARCHAR(" + 50 + ") NOT NULL DEFAULT ''," +    
    		"holderofanoffice_name VARCHAR(" + 100 + ") NOT NULL DEFAULT ''," +    
    		"invitepatientqrcode VARCHAR(" + 500 + ") NOT NULL DEFAULT ''," +    
    		"invitedoctorqrcode VARCHAR(" + 500 + ") NOT NULL DEFAULT ''," +    
    		"invitedoctorurl VARCHAR(" + 500 + ") NOT NULL DEFAULT ''," +    
    		"big_avatar VARCHAR(" + 500 + ") NOT NULL DEFAULT ''," +    
    		"userinfo_flag VARCHAR(" + 50 + ") NOT NULL DEFAULT ''," +    
    		"headerimg_flag VARCHAR(" + 50 + ") NOT NULL DEFAULT ''," +    
    		"invitedoctorword VARCHAR(" + 500 + ") NOT NULL DEFAULT ''," +    
    		"hospital_info VARCHAR(" + 1000 + ") NOT NULL DEFAULT ''," +    
    		"wap_qrcode_url VARCHAR(" + 500 + ") NOT NULL DEFAULT ''" +    
    		")";  
    
    /**
     * Unlike the other schemas, pay_mark and remark have no NOT NULL, so they default to NULL and
     * readers must handle a null value. Display widths such as int(3) are ignored by SQLite and
     * only give the column integer affinity.
     */
    public static final String onlineorderlist = "create table "+ONLINEORDER_TABLE+"("+
			"id INTEGER PRIMARY KEY NOT NULL,"+// id
			"order_num VARCHAR(16) NOT NULL DEFAULT '',"+// 订单号
			"trade_num VARCHAR(20) NOT NULL DEFAULT '',"+// 交易号
			"pay_type int(3) NOT NULL DEFAULT 0,"+ // 支付类型
			"uid int(10) NOT NULL DEFAULT 0,"+// 用户ID
			"doctor_uid int(10) NOT NULL DEFAULT 0,"+ // 医生ID
			"doctor_name VARCHAR(20) NOT NULL DEFAULT '',"+// 医生姓名
			"contact_number VARCHAR(20) NOT NULL DEFAULT '',"+ // 联系号码
			"relationship int(3) NOT NULL DEFAULT 0,"+// 联系人与患者的关系
			"patient_id int(11) NOT NULL DEFAULT 0,"+// 患者ID
			"patient_name VARCHAR(20) NOT NULL DEFAULT '',"+// 患者姓名
			"patient_sex VARCHAR(10) NOT NULL DEFAULT '',"+// 患者性别
			"patient_age VARCHAR(10) NOT NULL DEFAULT '',"+// 患者年龄
			"patient_area VARCHAR(10) NOT NULL DEFAULT '',"+// 患者地区
			"symptom VARCHAR(20) NOT NULL DEFAULT '',"+// 症状
			"description VARCHAR(" + 500 + ") NOT NULL DEFAULT '',"+// 病情描述
			"supply VARCHAR(" + 3500 + ") NOT NULL DEFAULT '',"+// 病情补充
			"original_price float NOT NULL DEFAULT 0.00,"+// 原价
			"discount float NOT NULL DEFAULT 1.00,"+// 折扣
			"consult_price float NOT NULL DEFAULT 0.00,"+// 问诊价格
			"consult_time int(3) NOT NULL DEFAULT 0,"+// 问诊时长
			"book_talk_time VARCHAR(" + 255 + ") NOT NULL DEFAULT '',"+// 预约通话时间
			"expect_talk_time VARCHAR(" + 255 + ") NOT NULL DEFAULT '',"+// 期望通话时间
			"order_status int(1) NOT NULL DEFAULT 0,"+// 订单状态
			"pay_status int(1) NOT NULL DEFAULT 0,"+// 付款状态
			"comment_status int(1) NOT NULL DEFAULT 0,"+// 评价状态
			"add_time int(11) NOT NULL DEFAULT 0,"+// 添加时间
			"pay_time int(11) NOT NULL DEFAULT 0,"+// 付款时间
			"finish_time int(11) NOT NULL DEFAULT 0,"+// 完成时间
			"comment_time int(11) NOT NULL DEFAULT 0,"+// 评价时间
			"degree int(1) NOT NULL DEFAULT 0,"+// 评价等级
			"comment VARCHAR(" + 200 + ") NOT NULL DEFAULT '',"+// 评价内容
			"talk_mark VARCHAR(" + 3000 + ") NOT NULL DEFAULT '',"+
			"pay_mark VARCHAR(" + 1500 + ")  DEFAULT NULL,"+
			"remark VARCHAR(" + 3000 + ")    DEFAULT NULL,"+// 备注
			"sourceid int(3) NOT NULL DEFAULT 0,"+
			"activity int(3) NOT NULL DEFAULT 0,"+// 活动数据
			"read_status int NOT NULL DEFAULT 0,"+
			"remainder_talk_time int(3) NOT NULL DEFAULT 0,"+// 剩余通话时间
			"conference VARCHAR(" + 5000 + ") NOT NULL DEFAULT '',"+
			"update_time int(11) NOT NULL DEFAULT 0"+// 修改时间
			")";
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The five tables have no foreign keys between them, so their order does not matter.
        // SQLiteOpenHelper runs onCreate inside a transaction. If any statement throws, the whole
        // schema is rolled back and the version is not stored, so onCreate runs again on the next
        // open.
        db.execSQL(orderSql);
        db.execSQL(chatLogSql);
        db.execSQL(patientlist);
        db.execSQL(userinfolist);
        db.execSQL(onlineorderlist);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is no break after case 1, so an upgrade from version 1 runs both statements, from
        // 2 runs only the second, and from any other version runs nothing. As with onCreate, this
        // runs in one transaction, and an exception leaves the old version stored.
        switch (oldVersion) {
        case 1:
            // replaceFirst inserts "if not exists", so this succeeds even when the chat log table
            // is already there, as it is after onCreate at version 1. For example, "create table
            // chat_log_auid_1 (" becomes "create table if not exists chat_log_auid_1 (". The
            // pattern has no regex metacharacters, so it matches literally.
            db.execSQL(chatLogSql.replaceFirst("create table ", "create table if not exists "));
        case 2:
            db.execSQL("alter table comment add column publishdate integer");
            break;
        default:
            break;
        }
    }
}
