package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

/**
 * Upload result for a chat picture; the picture's URL is host + pic.
 */
public class UploadChatImage extends Captchar {

	private static final long serialVersionUID = 1L;
	private String host;
	private String pic;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	@Override
	public String toString() {
		return "UploadChatImage [host=" + host
				+ ", pic=" + pic
				+ ", errno=" + errno
				+ ", errmsg=" + errmsg
				+ "]";
	}

}
