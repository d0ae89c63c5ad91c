/*
 * Holds two lists of GetOrderChatChatListMediaUrl entries on top of what Captchar carries, one
 * under img and one under voice. Both lists are null until their setters are called.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.util.List;

public class GetOrderChatChatListMedia extends Captchar {
	private static final long serialVersionUID = 1L;

	private List<GetOrderChatChatListMediaUrl> img;

	private List<GetOrderChatChatListMediaUrl> voice;

	

	public List<GetOrderChatChatListMediaUrl> getImg() {
		return img;
	}

	public void setImg(List<GetOrderChatChatListMediaUrl> img) {
		this.img = img;
	}

	public List<GetOrderChatChatListMediaUrl> getVoice() {
		return voice;
	}

	public void setVoice(List<GetOrderChatChatListMediaUrl> voice) {
		this.voice = voice;
	}

	@Override
	public String toString() {
		// String concatenation calls toString on each list, so an unset list prints as null and a
		// filled one prints its elements in brackets.
		return "GetorDerChatChatListMedia [img=" + img + ", voice=" + voice
				+ "]";
	}

}
