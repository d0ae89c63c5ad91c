/*
 * Builds one shared ICU transliterator chain on first use. It walks the input by code point,
 * transliterates only Han-script characters, copies the rest unchanged and joins the pieces.
 */
package cn.com.fh21.doctor.utils;

import android.icu.text.Transliterator;

/**
 * Turns Chinese text into toneless lower-case pinyin for sorting and search, e.g. "张三" ->
 * "zhangsan". Characters that are not Chinese are kept as they are.
 */
public class CharacterParser {

	private static CharacterParser instance;

	private final Transliterator hanToLatin;

	private CharacterParser() {
		hanToLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
	}

	/**
	 * Synchronized so that two threads calling at the same time on first use cannot build two
	 * parsers.
	 */
	public static synchronized CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	/** Pinyin of the text, syllables joined without spaces; "" for null. */
	public String getSelling(String chs) {
		if (chs == null) {
			return "";
		}
		StringBuilder out = new StringBuilder();
		// i advances by charCount, so a supplementary character (a surrogate pair) is read as one
		// code point and never split.
		for (int i = 0; i < chs.length(); ) {
			int cp = chs.codePointAt(i);
			String ch = new String(Character.toChars(cp));
			if (Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN) {
				// The one transliterator is shared by every caller of getInstance, and the lock
				// keeps calls on it one at a time; trim drops surrounding whitespace so syllables
				// join without spaces.
				synchronized (hanToLatin) {
					out.append(hanToLatin.transliterate(ch).trim());
				}
			} else {
				out.append(ch);
			}
			i += Character.charCount(cp);
		}
		return out.toString();
	}
}
