/*
 * Holds one order record with its cancel time and reason, and every value is kept as a String:
 * order and trade numbers, links to earlier orders, payment and order status codes, patient
 * details, schedule labels and the status label text. Each field is public and also has a getter
 * and setter that only read or assign it, so either path gives the same result and nothing is
 * validated. With only the default constructor, every field is null until it is set.
 * CancleOrderList keeps a list of these records, and its toString prints each one through this
 * class's toString.
 */
package cn.com.fh21.doctor.model.bean;

public class CancleInfolist {
	/**
	 * id, uid and the order ids are strings even when they look numeric, so compare them with
	 * equals; == on two Strings checks identity, not content.
	 */
	public String id;//id
	public String order_num;//订单号
	public String trade_num;//交易号
	/**
	 * The sample response in CancleOrderList shows "0" for both first_orderid and pre_orderid, so
	 * code that follows these links must handle that value as well as null.
	 */
	public String first_orderid;//第一次订单id
	public String pre_orderid;//上次订单id
	public String uid;//用户id
	/**
	 * Status codes arrive as text, so test them with equals against the code string;
	 * Integer.parseInt would throw NumberFormatException on a null or empty value.
	 */
	public String pay_status;//状态：0：未支付 1：已经支付 2：部分支付3关闭
	public String order_status;//状态:default:正常待处理10下架 11停诊 12停诊弹窗未回复13停诊弹窗不同意14停诊弹窗不取消 
								//20接诊 21未见11初复诊 30延误,31延误无响应 40过号 41过号无响应 42过号候诊 
								//50顺延  51顺延取消 60退款  61全额退款 62部分退款, 70已见 90已经取消 
								//92订单关闭发送提醒 
								//首次订单状态：0:default(待接诊),20:接诊/已见（已见明天复诊不再显示）， 
								//90:取消（包括 不接诊，超时，取消） 
								//目标订单状态：default：待接诊，20接诊约明天复诊,21未见约明天复诊,30延误,31延误无响应,40过号,41过号无响应,42过号候诊,50顺延待处理，51顺延到不准期 60退款 61全额退款,62 部分退款,70已见约下次复诊，90已取消(包括不接诊,超时,取消) 
								//见后复诊0：跟首次订单状态一样,1：1到ⅹ天复诊, 
								//2：下次复诊ⅹ天后 已见约下次复诊的，排除掉已结束的独立订单
	public String sub_status;//复诊状态:0:不复诊，1：复诊
	public String description;//描述
	/**
	 * visittime and ctime are raw digit strings in the CancleOrderList sample, such as
	 * "1456246200", so any date arithmetic needs Long.parseLong first, which throws
	 * NumberFormatException on null.
	 */
	public String visittime;//就诊时间
	public String ctime;//下单时间
	public String comment_status;//评价状态: 0:未评价 1:已评价
	public String visit_times;//就诊次数标签 1：初诊 2：复诊
	public String patientname;//患者姓名
	public String sex;//患者性别: 男 女
	public String age;//年龄
	public String visitedtype;//就诊人状态:本人、亲属、其它
	public String province;//省
	public String city;//市
	public String datename;//坐诊时间
	public String timespanname;//排班信息
	/**
	 * Per the comment, several labels can sit in one value joined by English commas:
	 * "待接诊,停诊".split(",") gives two labels, and a single label gives a one-element array.
	 */
	public String status_str;//标签名称: 待接诊 下架 停诊....(这个标签可能多个标签组成，可用英文逗号分开)
	public String cancelTime;//取消时间
	public String is_visited;//根据标签展示
	public String cancelReason;//取消原因
	
	/**
	 * The accessors here and below only read or assign the matching public field, with no
	 * trimming, defaulting or checks.
	 */
	public String getCancelReason() {
		return cancelReason;
	}
	public void setCancelReason(String cancelReason) {
		this.cancelReason = cancelReason;
	}
	public String getIs_visited() {
		return is_visited;
	}
	public void setIs_visited(String is_visited) {
		this.is_visited = is_visited;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getOrder_num() {
		return order_num;
	}
	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}
	public String getTrade_num() {
		return trade_num;
	}
	public void setTrade_num(String trade_num) {
		this.trade_num = trade_num;
	}
	public String getFirst_orderid() {
		return first_orderid;
	}
	public void setFirst_orderid(String first_orderid) {
		this.first_orderid = first_orderid;
	}
	public String getPre_orderid() {
		return pre_orderid;
	}
	public void setPre_orderid(String pre_orderid) {
		this.pre_orderid = pre_orderid;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getPay_status() {
		return pay_status;
	}
	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}
	public String getOrder_status() {
		return order_status;
	}
	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}
	public String getSub_status() {
		return sub_status;
	}
	public void setSub_status(String sub_status) {
		this.sub_status = sub_status;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getVisittime() {
		return visittime;
	}
	public void setVisittime(String visittime) {
		this.visittime = visittime;
	}
	public String getCtime() {
		return ctime;
	}
	public void setCtime(String ctime) {
		this.ctime = ctime;
	}
	public String getComment_status() {
		return comment_status;
	}
	public void setComment_status(String comment_status) {
		this.comment_status = comment_status;
	}
	public String getVisit_times() {
		return visit_times;
	}
	public void setVisit_times(String visit_times) {
		this.visit_times = visit_times;
	}
	
	public String getPatientname() {
		return patientname;
	}
	public void setPatientname(String patientname) {
		this.patientname = patientname;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public String getVisitedtype() {
		return visitedtype;
	}
	public void setVisitedtype(String visitedtype) {
		this.visitedtype = visitedtype;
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
	
	public String getDatename() {
		return datename;
	}
	public void setDatename(String datename) {
		this.datename = datename;
	}
	public String getTimespanname() {
		return timespanname;
	}
	public void setTimespanname(String timespanname) {
		this.timespanname = timespanname;
	}
	public String getStatus_str() {
		return status_str;
	}
	public void setStatus_str(String status_str) {
		this.status_str = status_str;
	}
	
	public String getCancelTime() {
		return cancelTime;
	}
	public void setCancelTime(String cancelTime) {
		this.cancelTime = cancelTime;
	}
	/**
	 * Prints all 26 fields in declaration order, with unset ones shown as "null"; the output
	 * includes the patient's name, sex and age.
	 */
	@Override
	public String toString() {
		return "CancleInfolist [id=" + id + ", order_num=" + order_num
				+ ", trade_num=" + trade_num + ", first_orderid="
				+ first_orderid + ", pre_orderid=" + pre_orderid + ", uid="
				+ uid + ", pay_status=" + pay_status + ", order_status="
				+ order_status + ", sub_status=" + sub_status + ", description="
				+ description + ", visittime=" + visittime + ", ctime=" + ctime
				+ ", comment_status=" + comment_status + ", visit_times="
				+ visit_times + ", patientname=" + patientname + ", sex=" + sex
				+ ", age=" + age + ", visitedtype=" + visitedtype
				+ ", province=" + province + ", city=" + city + ", datename="
				+ datename + ", timespanname=" + timespanname + ", status_str="
				+ status_str + ", cancelTime=" + cancelTime + ", is_visited="
				+ is_visited + ", cancelReason=" + cancelReason + "]";
	}
	
	
}
