package cn.com.fh21.doctor.setinfo;

import android.widget.EditText;

/**
 * Text checks and conversions for the service settings and order screens.
 */
public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** True when every given text is empty, i.e. there is nothing to show. */
	public static boolean isEquals(String... strs) {
		for (String str : strs) {
			if (!isEmpty(str)) {
				return false;
			}
		}
		return true;
	}

	/** True for a whole number from 1 to max, written without a leading zero. */
	public static boolean isCallNumber(String str, int max) {
		if (str == null || !str.matches("[1-9][0-9]{0,9}")) {
			return false;
		}
		return Long.parseLong(str) <= max;
	}

	/** True when the text's length is from min to max characters. */
	public static boolean stringLengthImputFormatCheck(String str, int min, int max) {
		return str != null && str.length() >= min && str.length() <= max;
	}

	/** Puts the cursor of the field at the given position, e.g. after the text just set. */
	public static void sf(int position, EditText editText) {
		editText.setSelection(Math.min(position, editText.length()));
	}

	/** Turns full-width characters into their half-width forms. */
	public static String ToDBC(String input) {
		if (input == null) {
			return null;
		}
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
				c[i] = (char) (c[i] - 0xFEE0);
			}
		}
		return new String(c);
	}

	/** The number of half-width (ASCII) characters in the text. */
	public static int hasEN(String str) {
		int count = 0;
		if (str != null) {
			for (int i = 0; i < str.length(); i++) {
				if (str.charAt(i) < 128) {
					count++;
				}
			}
		}
		return count;
	}
}
