/*
 * Nests the update data in Result, so readers go through getResult(), which is null when the reply
 * has no result object. Every value, the version code included, is text. Compare versions
 * numerically, since "10" sorts before "9" as text.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.io.Serializable;

/**
 * Reply of checkupdate. result holds the newest version code, the apk address, the release note
 * and forceUpdate ("1" when the old version may no longer be used).
 */
public class CheckUpdate extends Captchar {

	private static final long serialVersionUID = 1L;

	private Result result;

	public Result getResult() {
		return result;
	}

	@Override
	public String toString() {
		return "CheckUpdate [result=" + result + "]";
	}

	/**
	 * Being static and nested, it can be built without an enclosing CheckUpdate and serialised on
	 * its own.
	 */
	public static class Result implements Serializable {

		private static final long serialVersionUID = 1L;

		private String version;
		private String download;
		private String mark;
		private String forceUpdate;

		public String getVersion() {
			return version;
		}

		public String getDownload() {
			return download;
		}

		public String getMark() {
			return mark;
		}

		public String getForceUpdate() {
			return forceUpdate;
		}

		@Override
		public String toString() {
			return "Result [version=" + version + ", download=" + download
					+ ", mark=" + mark + ", forceUpdate=" + forceUpdate + "]";
		}
	}

}
