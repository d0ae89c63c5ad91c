/*
 * Collects the fixed network endpoints and numeric request and response codes of the doctor app as
 * static members of HttpUrlComm; nothing here runs, keeps state or needs a call order. Each
 * address is a complete string that joins a development subdomain (passport, iask, widget, chat,
 * online, bespeak, wallet) with an app or captcha path. The int codes are plain numbers grouped in
 * separate ranges, and nothing in this class ties a code to an address beyond the shared wording
 * of their names. Final String fields are compile-time constants, while the non-final ones are
 * read at run time.
 */
package cn.com.fh21.doctor.common;

/**
 * Every member is static, so the class is used through its name and an instance would carry
 * nothing.
 */
public class HttpUrlComm {

    /**
     * Codes 101 to 105 form one consecutive block whose names match the five passport addresses
     * that follow by wording only; any new code must avoid every range already taken.
     */
    public static final int REQUEST_METHOD_LOGIN = 101;
    public static final int REQUEST_METHOD_CAPTCHAR = 102;
    public static final int REQUEST_METHOD_CHECKCAPTCHAR = 103;
    public static final int REQUEST_METHOD_RESETPWD = 104;
    public static final int REQUEST_METHOD_UPDATEPWD = 105;

    /**
     * Codes 301 to 310 are a second consecutive block, kept apart from the 100, 200 and 400 ranges
     * so no two names share a number.
     */
    public static final int REQUEST_METHOD_UNRESOLVED = 301;
    public static final int REQUEST_METHOD_ADKME = 302;
    public static final int REQUEST_METHOD_ANSWER = 303;
    public static final int REQUEST_METHOD_ANSWEREDIT = 304;
    public static final int REQUEST_METHOD_DOCQUESDETAIL = 305;
    public static final int REQUEST_METHOD_SKIPDOCQUESDETAIL = 306;
    public static final int REQUEST_METHOD_ANSWERADD = 307;
    public static final int REQUEST_METHOD_GETDOCTORGOOD = 308;
    public static final int REQUEST_METHOD_SETDOCTORGOOD = 309;
    public static final int REQUEST_METHOD_ADDFEEDBACK = 310;

    /**
     * Each address repeats its host in full because no shared base constant exists, so moving to
     * another host means editing every string that uses it.
     */
    public static final String url_longin = "http://passport.dev.doctorapp.example/app/login";
    public static final String url_sendcaptchar = "http://passport.dev.doctorapp.example/app/sendcaptchar";
    public static final String url_checkcaptchar = "http://passport.dev.doctorapp.example/app/checkcaptchar";
    public static final String url_resetpwd = "http://passport.dev.doctorapp.example/app/resetpwd";
    public static final String url_updatepwd = "http://passport.dev.doctorapp.example/app/updatepwd";

    /**
     * The first six addresses of this group use the iask host, and the last three switch to the
     * passport host although they sit in the same group.
     */
    public static final String url_unresolvedList = "http://iask.dev.doctorapp.example/app/getdoctorquetison";
    public static final String url_askmeList = "http://iask.dev.doctorapp.example/app/getaskme";
    public static final String url_answerList = "http://iask.dev.doctorapp.example/app/getanswers";
    public static final String url_answeredit = "http://iask.dev.doctorapp.example/app/answeredit";
    public static final String url_doctorquestiondetail = "http://iask.dev.doctorapp.example/app/doctorquestiondetail";
    public static final String url_answeradd = "http://iask.dev.doctorapp.example/app/answeradd";
    public static final String url_getdoctorgood = "http://passport.dev.doctorapp.example/app/getdoctorgood";
    public static final String url_setdoctorgood = "http://passport.dev.doctorapp.example/app/setdoctorgood";
    public static final String url_addfeedback = "http://passport.dev.doctorapp.example/app/addfeedback";

    /**
     * The 200 range runs 201 to 217 across this block and the two that follow, so a new code in it
     * should start at 218 to stay unique.
     */
    public static final int REQUEST_METHOD_GETINCOME = 201;
    public static final int REQUEST_METHOD_GETINCOMEHISTORY = 202;
    public static final int REQUEST_METHOD_GETINCOMEMONTH = 203;
    public static final int REQUEST_METHOD_GETINCOMEDAY = 204;
    public static final int REQUEST_METHOD_GETMYMESSAGE = 205;
    public static final int REQUEST_METHOD_GETUNREADMSGNUM = 206;
    public static final int REQUEST_METHOD_GETFEEDBACK = 207;
    public static final int REQUEST_METHOD_GETFEEDBACKTYPE = 208;
    public static final int REQUEST_METHOD_GETDOCTORFEEDBACKTYPE = 209;

    /**
     * These two names use the REQUSET_ spelling, so references must spell them exactly so; they
     * still continue the 200 range with 210 and 211.
     */
    public static final int REQUSET_METHOD_GETHOSPITALYPE = 210;
    public static final int REQUSET_METHOD_CREATE = 211;

    /**
     * This group mixes hosts: income, message and feedback addresses use passport, while the
     * feedback-type and hospital-type lists use iask.
     */
    public static final String url_getIncome = "http://passport.dev.doctorapp.example/app/getincome";
    public static final String url_getmyMessage = "http://passport.dev.doctorapp.example/app/mymessage";
    public static final String url_getunreadMsgnum = "http://passport.dev.doctorapp.example/app/unreadmsgnum";
    public static final String url_getfeedback = "http://passport.dev.doctorapp.example/app/getfeedback";
    public static final String url_getfeedbacktype = "http://iask.dev.doctorapp.example/app/getfeedbacktype";
    public static final String url_getdoctorfeedbacktype = "http://passport.dev.doctorapp.example/app/getdoctorfeedbacktype";
    public static final String url_gethospitaltype = "http://iask.dev.doctorapp.example/app/gethospitaltype";
    /**
     * url_create is on the widget host under a captcha path rather than an app path, the same
     * pattern utl_verify follows below.
     */
    public static final String url_create = "http://widget.dev.doctorapp.example/captcha/create";

    /**
     * Codes 212 to 217 finish the 200 range that began with REQUEST_METHOD_GETINCOME.
     */
    public static final int REQUEST_METHOD_VERIFY = 212;
    public static final int REQUEST_METHOD_COMPANYBANK = 213;
    public static final int REQUEST_METHOD_HASCHASE = 214;
    public static final int REQUEST_METHOD_DOCTORDETAIL = 215;
    public static final int REQUEST_METHOD_LOGINOUT = 216;
    public static final int REQUEST_METHOD_GETUSERBYMOBILE = 217;

    /**
     * utl_verify keeps its spelling as it stands and shares the widget host and captcha path with
     * url_create.
     */
    public static final String utl_verify = "http://widget.dev.doctorapp.example/captcha/verify";
    public static final String url_companybank = "http://iask.dev.doctorapp.example/app/companybank";
    public static final String url_haschase = "http://iask.dev.doctorapp.example/app/haschase";
    /**
     * url_doctordetail holds exactly the same string as url_getdoctor, so both lead to one
     * endpoint and a change to one does not follow into the other.
     */
    public static final String url_doctordetail = "http://passport.dev.doctorapp.example/app/getdoctordetail";
    public static final String url_logiinout = "http://passport.dev.doctorapp.example/app/loginout";
    public static final String url_getuserbymobile = "http://passport.dev.doctorapp.example/app/getuserbymobile";

    /**
     * Codes 401 to 406 form the last request block and have like-named addresses directly below.
     */
    public static final int REQUEST_METHOD_GETDOCTOR = 401;
    public static final int REQUEST_METHOD_EDITORDOCTOR = 402;
    public static final int REQUEST_METHOD_UPLOADIMAGE = 403;
    public static final int REQUEST_METHOD_GETHOLDEROFOFFICE = 404;
    public static final int REQUEST_METHOD_GETBANKTYPE = 405;
    public static final int REQUEST_METHOD_GETPROVINCECITY = 406;

    public static final String url_getdoctor = "http://passport.dev.doctorapp.example/app/getdoctordetail";
    public static final String url_editordoctor = "http://passport.dev.doctorapp.example/app/editordoctor";
    public static final String url_uploadimage = "http://passport.dev.doctorapp.example/app/uploadimage";
    public static final String url_getholderofoffic = "http://passport.dev.doctorapp.example/app/getholderofanoffice";
    public static final String url_getbanktype = "http://passport.dev.doctorapp.example/app/getbanktype";
    public static final String url_getprovincecity = "http://passport.dev.doctorapp.example/app/getprovincecity";
    /**
     * url_getdoctorhospital and url_getcheckapply have no request code sharing their wording.
     */
    public static final String url_getdoctorhospital = "http://passport.dev.doctorapp.example/app/getdoctorhospital";
    public static final String url_getcheckapply = "http://passport.dev.doctorapp.example/app/checkapply";

    /**
     * The value 90 lies below every other request code, so it sits apart from all the numbered
     * blocks.
     */
    public static final int REQUEST_APP_CHECK_UPDATE = 90;
    /**
     * The first non-final address: because it is not a compile-time constant it is read at run
     * time and any code may reassign it, whereas changing a final String here only reaches other
     * classes once they are recompiled, since Java copies such constants into them.
     */
    public static String url_app_quick_reply = "http://chat.dev.doctorapp.example/app/getquickreply";// 快捷回复

    /**
     * Codes 1000 to 1003 lie above every request code, so an int that may hold either kind never
     * clashes.
     */
    public static final int REQUEST_RESPONSE_ERRNO_MSG = 1000;//网络请求异常
    public static final int REQUEST_RESPONSE_NULL_MSG = 1001;//无网络
    /**
     * 1002 has no comment of its own; it sits between the general failure code and the
     * login-expiry code.
     */
    public static final int REQUEST_RESPONSE_ERRNO_ADDMSG = 1002;
    public static final int REQUEST_RESPONSE_ERRLOGIN_MSG = 1003;//非登录返回码，登录过期

    /**
     * Like url_app_quick_reply these two are non-final, so all three quick-reply addresses on the
     * chat host can be changed at run time together.
     */
    public static String url_addquickreply = "http://chat.dev.doctorapp.example/app/addquickreply";// 新增快捷回复
    public static String url_updatequickreply = "http://chat.dev.doctorapp.example/app/updatequickreply";// 编辑快捷回复

    public static String url_getpatientdetail = "http://passport.dev.doctorapp.example/app/getpatientdetail";// 获取病患详情
    /**
     * url_getservicerecord is on the online host, while the patient detail and chat list around it
     * use passport and chat.
     */
    public static String url_getservicerecord = "http://online.dev.doctorapp.example/app/getservicerecord";
    public static String url_patientchatlist = "http://chat.dev.doctorapp.example/app/patientchatlist";// 新版三问获取交流记录列表;

    /**
     * url_getidgenerator sits on the chat host with the chat record list and detail addresses.
     */
    public static String url_getidgenerator = "http://chat.dev.doctorapp.example/app/getidgenerator";
    public static String url_getorderchatlist = "http://chat.dev.doctorapp.example/app/getorderchatlist";// 新版三问获取交流记录详情


    //获取通话配置信息
    public static String url_doctorsetcost = "http://chat.dev.doctorapp.example/app/doctorsetcost";
    /**
     * The service cost and time addresses use the online host, while the service list and status
     * ones that follow use passport.
     */
    public static String url_updateservicecost = "http://online.dev.doctorapp.example/app/updateservicecost";
    public static String url_addservicecost = "http://online.dev.doctorapp.example/app/addservicecost";
    public static String url_setservicetime = "http://online.dev.doctorapp.example/app/setservicetime";
    public static String url_doctorservicelist = "http://passport.dev.doctorapp.example/app/doctorservicelist";
    public static String url_updateservicestatus = "http://passport.dev.doctorapp.example/app/updateservicestatus";
    /**
     * The existing note describes the check on the chat host; the address itself carries no
     * parameters.
     */
    public static String url_doctorcansetteltime = "http://chat.dev.doctorapp.example/app/doctorcansetteltime";//开始时间结束是否可以在下次开始时间之前
    //预约通话配置
    public static String url_apponintmentsetcost = "http://bespeak.dev.doctorapp.example/app/setservicecost";//医生设置预约通话费用

    /**
     * Non-final, so read at run time like the other plain static addresses.
     */
    public static String url_getuserlistbyuids = "http://passport.dev.doctorapp.example/app/getuserlistbyuids";// 调用用户昵称头像
    /**
     * url_getcallme is non-final and url_calldoctorhelper is final, so only the first can be
     * reassigned while the app runs, although both sit on the widget host.
     */
    public static String url_getcallme = "http://widget.dev.doctorapp.example/app/callme";// 电话转接controller
    public static final String url_calldoctorhelper = "http://widget.dev.doctorapp.example/app/medicalhelp";

    /**
     * Holds the same string as url_myself, so the two names reach one endpoint but are separate
     * fields that can drift apart if one is edited.
     */
    public static String url_getmyself = "http://passport.dev.doctorapp.example/app/myself";// 获取医生信息

    /**
     * Clearing messages and the fast-reply list both go to the passport host.
     */
    public static String url_getcleanmsg = "http://passport.dev.doctorapp.example/app/cleanmsg";
    public static String url_getfastreplay = "http://passport.dev.doctorapp.example/app/getfastreplay";// 快捷回复列表

    /**
     * These five share the passport host and are all non-final.
     */
    public static String url_getdvisitstring = "http://passport.dev.doctorapp.example/app/dvisitstring";
    public static String url_getmypatientlist = "http://passport.dev.doctorapp.example/app/getmypatientlist";
    public static String url_loginuserinfo = "http://passport.dev.doctorapp.example/app/loginuserinfo";
    public static String url_sendsms = "http://passport.dev.doctorapp.example/app/sendsms";
    public static String url_isclseremind = "http://passport.dev.doctorapp.example/app/isclseremind";

    // 分享文章
    public static String url_sharearticle = "http://passport.dev.doctorapp.example/app/sharearticle";

    /**
     * Non-final, next to the non-final share address on the same host.
     */
    public static String url_editorarticle = "http://passport.dev.doctorapp.example/app/editorarticle";// 编辑文章

    /**
     * Non-final, on the passport host with the patient and group addresses that follow.
     */
    public static String url_setremarkname = "http://passport.dev.doctorapp.example/app/setremarkname";// 设置病患昵称
    // 患者、分组与群发
    public static String url_getpatientbyuid = "http://passport.dev.doctorapp.example/app/getpatientbyuid";
    /**
     * All group and patient-membership addresses in this block share the passport host and differ
     * only in their last path segment.
     */
    public static String url_getgroupbyuid = "http://passport.dev.doctorapp.example/app/getgroupbyuid";
    public static String url_addgroup = "http://passport.dev.doctorapp.example/app/addgroup";
    public static String url_delgroup = "http://passport.dev.doctorapp.example/app/delgroup";
    public static String url_updategroup = "http://passport.dev.doctorapp.example/app/updategroup";
    public static String url_getgrouppatient = "http://passport.dev.doctorapp.example/app/getgrouppatient";
    public static String url_groupaddpatient = "http://passport.dev.doctorapp.example/app/groupaddpatient";
    public static String url_groupdelpatient = "http://passport.dev.doctorapp.example/app/groupdelpatient";
    public static String url_patientexist = "http://passport.dev.doctorapp.example/app/patientexist";
    /**
     * url_doctorSendMsg uses camel case in its name while its path is all lower case; references
     * must match the field name as written.
     */
    public static String url_doctorSendMsg = "http://passport.dev.doctorapp.example/app/doctorsendmsg";

    /**
     * url_addchat is on the chat host, while the remind and patient-info addresses below use
     * passport.
     */
    public static String url_addchat = "http://chat.dev.doctorapp.example/app/addchat";
    public static String url_getallremind = "http://passport.dev.doctorapp.example/app/getallremind";
    public static String url_getpatientinfo = "http://passport.dev.doctorapp.example/app/getpatientinfo";// 获取病患信息
    /**
     * The telephone order list uses the online host and refusing an order uses the chat host.
     */
    public static String url_gettelorder = "http://online.dev.doctorapp.example/app/gettelorder";// 获取通话订单列表
    public static String url_refuseorder = "http://chat.dev.doctorapp.example/app/refuseorder";// 拒绝接受订单

    /**
     * url_createqrcode is non-final, while the article and stop-visit addresses after it are
     * final.
     */
    public static String url_createqrcode = "http://passport.dev.doctorapp.example/app/createqrcode";
    public static final String url_getarticle = "http://passport.dev.doctorapp.example/app/getarticle";
    public static final String url_getarticles = "http://passport.dev.doctorapp.example/app/getarticles";
    public static final String url_getstopvisit = "http://passport.dev.doctorapp.example/app/getstopvisit";
    public static final String url_getaddstopvisit = "http://passport.dev.doctorapp.example/app/addstopvisit";
    public static final String url_getvisit = "http://passport.dev.doctorapp.example/app/getvisit";

    /**
     * Non-final, followed by a final index address on the same passport host.
     */
    public static String url_getonepatientinfo = "http://passport.dev.doctorapp.example/app/getonepatientinfo";
    public static final String url_getdoctorindex = "http://passport.dev.doctorapp.example/app/doctorindex";

    /**
     * The three income detail addresses use the wallet host rather than passport.
     */
    public static final String url_getdaydetail = "http://wallet.dev.doctorapp.example/app/getdaydetail";
    public static final String url_getmonthdetail = "http://wallet.dev.doctorapp.example/app/getmonthdetail";
    public static final String url_gethistorymoney = "http://wallet.dev.doctorapp.example/app/gethistorymoney";
    //支出明细
    public static final String url_getexpenditurelist = "http://wallet.dev.doctorapp.example/app/expenditurelist";
    /**
     * url_getorderdetail is on the online host and url_getorderlist on passport;
     * url_app_getorderlist further down uses the same getorderlist path on the online host, so the
     * host picks which service answers.
     */
    public static final String url_getorderdetail = "http://online.dev.doctorapp.example/app/getorderdetail";
    public static final String url_getorderlist = "http://passport.dev.doctorapp.example/app/getorderlist";

    //添加小工具(随访、提醒、病例、量表)
    public static final String url_getaddremind = "http://passport.dev.doctorapp.example/app/addremind";
    //dealremind:(处理提醒)
    public static final String url_getdealremind = "http://passport.dev.doctorapp.example/app/dealremind";
    /**
     * The visit list and the remind fetch both use the passport host.
     */
    public static final String url_getvisitlist = "http://passport.dev.doctorapp.example/app/getvisitlist";
    public static final String url_getremind = "http://passport.dev.doctorapp.example/app/getremind";
    // addlike：每日一荐点赞
    public static final String url_getaddlike = "http://passport.dev.doctorapp.example/app/addlike";
    /**
     * url_addvisit points at the bespeak host while url_visit_addVisit uses the same addvisit path
     * on passport, so the two reach different services.
     */
    public static String url_addvisit = "http://bespeak.dev.doctorapp.example/app/addvisit";
    // delvisit：删除 医生工具：随访
    public static final String url_delvisit = "http://passport.dev.doctorapp.example/app/delvisit";
    // addarticle：添加/编辑病程记录
    public static final String url_getaddarticle = "http://passport.dev.doctorapp.example/app/addarticle";

    //获取优惠券
    public static final String url_getgifts = "http://widget.dev.doctorapp.example/app/getgifts";
    //获取评论
    public static final String url_getcomment = "http://widget.dev.doctorapp.example/app/getcomment";


    //dvisit：添加/编辑医生工具:随访
    public static final String url_visit_addVisit = "http://passport.dev.doctorapp.example/app/addvisit";


    /**
     * The booking, referral and patient-handling addresses in this group use the bespeak host,
     * apart from the doctor intro and visit time ones on passport.
     */
    public static String url_getbookingqueue = "http://bespeak.dev.doctorapp.example/app/bookingqueue";//转诊列表
    /**
     * Holds the same string as url_handlepatient, so either name reaches the one endpoint.
     */
    public static String url_gethandlepatient = "http://bespeak.dev.doctorapp.example/app/handlepatient";
    public static String url_handlepatient = "http://bespeak.dev.doctorapp.example/app/handlepatient";//接诊或者过号
    public static String url_getbookingwaiting = "http://bespeak.dev.doctorapp.example/app/bookingwaiting";//待就诊转诊接口
    /**
     * url_getfinishorder keeps its path as written, with the other booking addresses on bespeak.
     */
    public static String url_getfinishorder = "http://bespeak.dev.doctorapp.example/app/bookingcompelet";
    public static String url_gettransferorderDetail = "http://bespeak.dev.doctorapp.example/app/bookingorderdetail";//转诊订单详情
    public static String url_getpatientbooking = "http://bespeak.dev.doctorapp.example/app/getpatientbooking";
    public static String url_getdoctorintro = "http://passport.dev.doctorapp.example/app/getdoctorintro";
    public static String url_getbookingdoctor = "http://bespeak.dev.doctorapp.example/app/getbookingdoctor";
    public static String url_setreferral = "http://bespeak.dev.doctorapp.example/app/setreferral";
    /**
     * url_getvisittime is on the passport host, not bespeak like its neighbours.
     */
    public static String url_getvisittime = "http://passport.dev.doctorapp.example/app/getvisittime";
    // 医生出诊地址：列表与添加
    public static final String url_getvisitaddress = "http://passport.dev.doctorapp.example/app/getvisitaddress";
    /**
     * Final like url_getvisitaddress, so a change to either reaches other classes only once they
     * are recompiled.
     */
    public static final String url_addvisitaddress = "http://passport.dev.doctorapp.example/app/addvisitaddress";
    /**
     * Pairs by name with REQUEST_APP_CHECK_UPDATE and uses the iask host.
     */
    public static String url_app_check_update = "http://iask.dev.doctorapp.example/app/checkupdate";// 检测版本更新
    /**
     * Same getorderlist path as url_getorderlist but on the online host.
     */
    public static String url_app_getorderlist = "http://online.dev.doctorapp.example/app/getorderlist";
    /**
     * Same string as url_getmyself; both are non-final and can be reassigned independently.
     */
    public static String url_myself = "http://passport.dev.doctorapp.example/app/myself";
}
