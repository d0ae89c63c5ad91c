/*
 * Holds a list of GetVisitTime under info. The list reference passes straight through, and
 * toString prints null when nothing was set.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.util.List;

// 对应获取出诊时间参数
public class GetVisitTimeInfo extends Captchar {

	private List<GetVisitTime> info;

	public List<GetVisitTime> getInfo() {

		return info;
	}

	public void setInfo(List<GetVisitTime> info) {
		this.info = info;
	}

	@Override
	public String toString() {
		return "GetVisitTimeInfo [info=" + info + "]";
	}

}
