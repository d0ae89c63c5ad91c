/*
 * Serves two screens with one click handler, and the constructor used decides the path. Built with
 * a ChooseGroudActivity, it collects the chosen groups and either shares an article to them or
 * returns them in the result intent. Built with a GroupSendMessageActivity and a dialog, it
 * rewrites the message so its article link is the one just picked.
 */
package cn.com.fh21.doctor.ui.activity.groudmessage;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;
import cn.com.fh21.doctor.model.bean.GetGroupByUidRet;
import cn.com.fh21.doctor.view.VisitEditDialog;
import java.util.ArrayList;
import java.util.List;

/** "确定": hands back the chosen groups (or shares the article to them); in the message editor, replaces the attached article. */
class ConfirmClickListener implements View.OnClickListener {

	private ChooseGroudActivity chooser;
	private GroupSendMessageActivity sender;
	private VisitEditDialog dialog;

	ConfirmClickListener(ChooseGroudActivity activity) {
		this.chooser = activity;
	}

	ConfirmClickListener(GroupSendMessageActivity activity, VisitEditDialog dialog) {
		this.sender = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (chooser != null) {
			chooseGroups();
		} else {
			replaceArticle();
		}
	}

	/** Hands back the chosen groups: "关注我的" alone, or the ticked groups. */
	private void chooseGroups() {
		boolean all = chooser.allArrow.getVisibility() == View.VISIBLE;
		ArrayList<GetGroupByUidRet> chosen = new ArrayList<GetGroupByUidRet>();
		if (all) {
			// While the all-followers arrow is showing, only the last entry of displayGroups is
			// sent back and the ticks are ignored.
			chosen.add(chooser.displayGroups.get(chooser.displayGroups.size() - 1));
		} else {
			for (int i = 0; i < chooser.allGroups.size(); i++) {
				// Walking allGroups by index keeps the result in list order, whatever order the
				// boxes were ticked in.
				if (chooser.selectedPositions.contains(i)) {
					chosen.add(chooser.allGroups.get(i));
				}
			}
			if (chosen.isEmpty()) {
				Toast.makeText(chooser, "请选择分组", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		if (chooser.isEssay) {
			chooser.shareArticle(chosen, all);
			return;
		}
		chooser.setResult(ChooseGroudActivity.RESULT_OK, new Intent().putExtra("group", chosen));
		chooser.finish();
	}

	/** Puts the newly picked article in place of the one in the message. */
	private void replaceArticle() {
		dialog.dismiss();
		String text = sender.messageContent;
		// Everything from the first prefixed title onward is cut, or from the first 《 if the
		// prefix is absent; for example "Hi " + prefix + "《A》u" becomes "Hi " before the new
		// article is appended.
		int start = text.indexOf(sender.articlePrefix + "《");
		if (start < 0) {
			start = text.indexOf("《");
		}
		if (start >= 0) {
			text = text.substring(0, start);
		}
		// Afterwards the link map holds only the new article.
		sender.articleLinks.clear();
		sender.articleLinks.put(sender.articleTitle, sender.articleUrl);
		text = text + sender.articlePrefix + "《" + sender.articleTitle + "》" + sender.articleUrl;
		sender.inputContentEt.setText(text);
		sender.inputContentEt.setSelection(text.length());
	}
}
