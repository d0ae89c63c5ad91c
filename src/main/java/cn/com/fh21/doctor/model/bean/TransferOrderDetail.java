/*
 * Maps one booking-order reply into four parts under the inherited errno and errmsg: OrderDetail,
 * TPatientInfo, a list of TransferHistory steps and Comment. All four are static nested classes
 * with getters only, so they are filled from outside the methods shown. Each part is Serializable,
 * so it can be handed on as it stands. A part the reply lacks stays null, so callers check each
 * getter before use. The outer toString leaves out errno and errmsg and prints the parts through
 * their own toString.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of bespeak bookingorderdetail (one clinic booking order):
 * {errno, errmsg, orderDetail:{...}, patientInfo:{...}, transferHistory:[...], comment:{...}}.
 * Times are unix seconds as strings.
 */
public class TransferOrderDetail extends Captchar {

	private static final long serialVersionUID = 1L;

	private OrderDetail orderDetail;
	private TPatientInfo patientInfo;
	/**
	 * Declared as an ArrayList rather than List, like img below, so the field type itself is
	 * Serializable.
	 */
	private ArrayList<TransferHistory> transferHistory;
	private Comment comment;

	public OrderDetail getOrderDetail() {
		return orderDetail;
	}

	public TPatientInfo getPatientInfo() {
		return patientInfo;
	}

	public ArrayList<TransferHistory> getTransferHistory() {
		return transferHistory;
	}

	public Comment getComment() {
		return comment;
	}

	@Override
	public String toString() {
		return "TransferOrderDetail ["
				+ "orderDetail=" + orderDetail
				+ ", patientInfo=" + patientInfo
				+ ", transferHistory=" + transferHistory
				+ ", comment=" + comment + "]";
	}

	/**
	 * The order itself. vt_or_evt is the visit time, or the expected one while queued (already
	 * formatted text, "" = any time); recouptype "1" 医保 / "2" 自费; is_visited "1" 初诊 / "2" 复诊;
	 * fee "0" = free.
	 */
	public static class OrderDetail implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * vt_or_evt is already text, while expect_visittime below holds raw seconds, so the same
		 * moment may appear in two forms.
		 */
		private String vt_or_evt;
		private String order_status_name;
		/**
		 * Compared as text. "0" marks a free order, but "0.00" would not pass an equals("0")
		 * check.
		 */
		private String fee;
		private String ctime;
		private String recouptype;
		private String is_visited;
		private String visit_times;
		private String description;
		private ArrayList<ImageName> img;
		/** The patient's expected visit time (unix seconds, "0" for any time) and its period 1..3. */
		private String expect_visittime;
		private String timespan;

		public String getExpect_visittime() {
			return expect_visittime;
		}

		public String getTimespan() {
			return timespan;
		}

		public String getVt_or_evt() {
			return vt_or_evt;
		}

		public String getOrder_status_name() {
			return order_status_name;
		}

		public String getFee() {
			return fee;
		}

		public String getCtime() {
			return ctime;
		}

		public String getRecouptype() {
			return recouptype;
		}

		public String getIs_visited() {
			return is_visited;
		}

		public String getVisit_times() {
			return visit_times;
		}

		public String getDescription() {
			return description;
		}

		/** Illness pictures; an ArrayList so it can go into an Intent as a Serializable. */
		public ArrayList<ImageName> getImg() {
			return img;
		}

		@Override
		public String toString() {
			// Leaves out expect_visittime and timespan, so the logged output shows only the other
			// nine fields.
			return "OrderDetail ["
					+ "vt_or_evt=" + vt_or_evt
					+ ", order_status_name=" + order_status_name
					+ ", fee=" + fee
					+ ", ctime=" + ctime
					+ ", recouptype=" + recouptype
					+ ", is_visited=" + is_visited
					+ ", visit_times=" + visit_times
					+ ", description=" + description
					+ ", img=" + img + "]";
		}
	}

	/** The patient of the order. */
	public static class TPatientInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * Unlike Patient_info, this part also carries name and region, and it arrives nested in
		 * the reply rather than as stored JSON.
		 */
		private String name;
		private String sex;
		private String age;
		private String region;

		public String getName() {
			return name;
		}

		public String getSex() {
			return sex;
		}

		public String getAge() {
			return age;
		}

		public String getRegion() {
			return region;
		}

		@Override
		public String toString() {
			return "TPatientInfo ["
					+ "name=" + name
					+ ", sex=" + sex
					+ ", age=" + age
					+ ", region=" + region + "]";
		}
	}

	/** One step of the order's history (submitted, accepted, referred ...). */
	public static class TransferHistory implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * optime is a unix-seconds string like the other times. The list keeps the reply's order,
		 * so re-sorting the steps needs parsed values.
		 */
		private String optime;
		private String title;
		private String remark;

		public String getOptime() {
			return optime;
		}

		public String getTitle() {
			return title;
		}

		public String getRemark() {
			return remark;
		}

		@Override
		public String toString() {
			return "TransferHistory ["
					+ "optime=" + optime
					+ ", title=" + title
					+ ", remark=" + remark + "]";
		}
	}

	/** The patient's evaluation: degree "1" 满意 / "2" 一般 / "3" 不满意. */
	public static class Comment implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * degree is text, so matching a level uses equals against "1", "2" or "3". Any other value
		 * falls outside the three levels.
		 */
		private String degree;
		private String content;
		private String comment_time;

		public String getDegree() {
			return degree;
		}

		public String getContent() {
			return content;
		}

		public String getComment_time() {
			return comment_time;
		}

		@Override
		public String toString() {
			return "Comment ["
					+ "degree=" + degree
					+ ", content=" + content
					+ ", comment_time=" + comment_time + "]";
		}
	}

}
