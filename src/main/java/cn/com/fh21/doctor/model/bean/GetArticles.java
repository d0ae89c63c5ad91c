/*
 * Wraps the essay list, which is null when the reply omits it. Each Article can be stored as a row
 * once setTag has marked the owning doctor.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.util.List;

/**
 * Reply of getarticles: the doctor's published essays.
 */
public class GetArticles extends Captchar {

	private static final long serialVersionUID = 1L;

	private List<Article> article;

	public List<Article> getArticle() {
		return article;
	}

	@Override
	public String toString() {
		return "GetArticles ["
				+ "article=" + article + "]";
	}

}
