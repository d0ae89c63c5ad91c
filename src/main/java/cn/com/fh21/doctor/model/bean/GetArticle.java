/*
 * Wraps one GetArticleArticle object under the field article. toString delegates to that object's
 * own toString and prints article=null until the setter has been called.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

public class GetArticle extends Captchar {
	private static final long serialVersionUID = 1L;
	private GetArticleArticle article;

	public GetArticleArticle getArticle() {
		return article;
	}

	public void setArticle(GetArticleArticle article) {
		this.article = article;
	}
	
	@Override
	public String toString() {
		return "GetArticle [article=" + article + "]";
	}
}
