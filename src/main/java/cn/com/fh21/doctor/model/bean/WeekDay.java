package cn.com.fh21.doctor.model.bean;

/**
 * One column of the weekly clinic table: the morning, afternoon and night slots of a weekday. The same
 * shape as WeekDayForTransfer, under the name the visit screen uses.
 */
public class WeekDay extends WeekDayForTransfer {

	private static final long serialVersionUID = 1L;

	public WeekDay(String morningType, String morningMoney, String aftrernoonType, String aftrernoonMoney,
			String nightType, String nightMoney, String morningId, String afternoonId, String nightId) {
		super(morningType, morningMoney, aftrernoonType, aftrernoonMoney, nightType, nightMoney, morningId,
				afternoonId, nightId);
	}
}
