package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.util.List;

/**
 * Response for the cancelled-order list: res.infolist holds the rows and res.total the overall
 * count.
 */
public class CancleOrderList extends Captchar {

	/**
	 * { "res": { "infolist": [ { "id": "417596",//id "order_num": "yy0250",
	 * //订单号 "trade_num": "br1444",//交易号 "first_orderid": "0", //第一次订单id
	 * "pre_orderid": "0",//上次订单id "uid": "37508", //用户id "pay_status": "0",
	 * //状态：0：未支付 1：已经支付 2：部分支付 "order_status": "90",
	 * //状态:default:正常待处理10下架 11停诊 12停诊弹窗未回复13停诊弹窗不同意14停诊弹窗不取消 20接诊 21未见11初复诊 30延误,31延误无响应 40过号 41过号无响应
	 * 42过号候诊 50顺延 51顺延取消 60退款 61全额退款 62部分退款, 70已见 90已经取消 92订单关闭发送提醒 首次订单状态：0:default(待接诊),20:接诊/已见（已见明天复诊不再显示）， 90:取消（包括
	 * 不接诊，超时，取消） 目标订单状态：default：待接诊，20接诊约明天复诊,21未见约明天复诊,30延误,31延误无响应,40过号,41过号无响应,42过号候诊,50顺延待处理，51顺延到不准期
	 * 60退款 61全额退款,62 部分退款,70已见约下次复诊，90已取消(包括不接诊,超时,取消)
	 * 见后复诊0：跟首次订单状态一样,1：1到ⅹ天复诊， 2：下次复诊ⅹ天 后已见约下次复诊的，排除掉已结束的独立订单"sub_status": "0",
	 * //复诊状态:0:不复诊，1：复诊 "description": "这是描述", //描述 "visittime": "1456246200",
	 * //就诊时间 "ctime": "1451356997", //下单时间 "comment_status": "0",
	 * //评价状态: 0:未评价1:已评价 "visit_times": "1", //就诊次数标签 1：初诊2：复诊 "patientname":
	 * "", //患者姓名 "sex": "男", //患者性别: 男 女 "age": "9岁", //年龄 "visitedtype":
	 * "本人", //就诊人状态: 本人、亲属、其它 "province": "山东", //省 "city": "济南", //市
	 * "datename": "2015年12月29日", //坐诊时间 "timespanname": "周二 上午围观", //排班信息
	 * "status_str": "待接诊", //标签名称: 待接诊 下架 停诊....(这个标签可能多个标签组成，可用英文逗号分开) "cancelTime": "1451356997",
	 * //取消时间 "is_visited": "1",//1:订单已失效，只能取消 2：订单已失效，不能取消
	 * 根据标签展示"cancelReason":"取消原因" } ], "total": "3", //总数 }, "errorcode": 0,
	 * "errormsg": "" }
	 */

	private static final long serialVersionUID = 1L;
	/**
	 * Stays null until setInfolist is called; check before iterating.
	 */
	private List<CancleInfolist> infolist;
	/**
	 * Count as a digit string ("3" in the sample); parse it before comparing with infolist.size().
	 */
	private String total;

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public List<CancleInfolist> getInfolist() {
		return infolist;
	}

	public void setInfolist(List<CancleInfolist> infolist) {
		this.infolist = infolist;
	}

	@Override
	public String toString() {
		return "CancleOrderList [infolist=" + infolist + ", total=" + total
				+ "]";
	}

}
