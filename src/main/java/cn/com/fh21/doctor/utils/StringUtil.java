package cn.com.fh21.doctor.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

public class StringUtil {

	private StringUtil() {
	}

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** Puts plain text on the system clipboard. */
	public static void copyToClipboard(Context context, String text) {
		ClipboardManager cm = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		if (cm != null) {
			// "text" is the clip's label, not part of the copied content.
			cm.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
		}
	}

	/**
	 * Turns "\\uXXXX" escapes (as they come in some pushed payloads) into the characters they
	 * name; everything else is kept as it is.
	 */
	public static String unicodeToUtf8(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder out = new StringBuilder(s.length());
		int i = 0;
		while (i < s.length()) {
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length() && s.charAt(i + 1) == 'u' && isHex(s, i + 2, i + 6)) {
				// Four hex digits fit in one char, so the cast loses nothing.
				out.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
				i += 6;
			} else {
				out.append(c);
				i++;
			}
		}
		return out.toString();
	}

	private static boolean isHex(String s, int from, int to) {
		if (to > s.length()) {
			return false;
		}
		for (int i = from; i < to; i++) {
			if (Character.digit(s.charAt(i), 16) < 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Keeps a counter label in step with an edit field: it shows "typed/max", starting from the
	 * field's current length (at least start), and updates on every change.
	 */
	public static void wordCount(final EditText edit, final TextView counter, int start,
			final int max) {
		// Lengths count UTF-16 chars. start only raises the first label; later updates show the
		// real length.
		counter.setText(Math.max(start, edit.getText().length()) + "/" + max);
		edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int st, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int st, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, including deletions and setText calls.
				counter.setText(s.length() + "/" + max);
			}
		});
	}
}
