/*
 * Groups a message's pictures and voice clips; both lists are mutable and shared by reference
 * through the setters.
 */
package cn.com.fh21.doctor.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Media of a chat message or order: {"img":[{"url"}],"voice":[...]}. Both lists stay null
 * until set or parsed.
 */
public class Media implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Check for null before iterating: an absent key leaves this null rather than empty.
	 */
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
		return "Media [img=" + img
				+ ", voice=" + voice
				+ "]";
	}

}
