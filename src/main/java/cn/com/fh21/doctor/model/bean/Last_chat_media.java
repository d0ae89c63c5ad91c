package cn.com.fh21.doctor.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Media of an order's last chat message, same JSON shape as Media. Stored in
 * chat_order.last_chat_media.
 */
public class Last_chat_media implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<Img> img;
	private List<Voice> voice;

	public List<Img> getImg() {
		return img;
	}

	public void setImg(List<Img> img) {
		this.img = img;
	}

	public List<Voice> getVoice() {
		return voice;
	}

	public void setVoice(List<Voice> voice) {
		this.voice = voice;
	}

	@Override
	public String toString() {
		return "Last_chat_media [img=" + img
				+ ", voice=" + voice
				+ "]";
	}

}
