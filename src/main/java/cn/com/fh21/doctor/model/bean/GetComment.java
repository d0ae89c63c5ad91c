/*
 * Paged notes reply. total, as text, counts all notes while commentData holds one page, so fewer
 * loaded notes than the parsed total means more pages remain.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.util.List;

/**
 * Reply of getcomment: the total count as text and one page of notes.
 */
public class GetComment extends Captchar {

	private static final long serialVersionUID = 1L;

	private String total;
	private List<CommentData> commentData;

	public String getTotal() {
		return total;
	}

	public List<CommentData> getCommentData() {
		return commentData;
	}

	@Override
	public String toString() {
		return "GetComment ["
				+ "total=" + total
				+ ", commentData=" + commentData + "]";
	}

}
