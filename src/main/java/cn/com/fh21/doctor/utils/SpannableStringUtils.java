/*
 * Builds one-span SpannableStrings that colour or resize whole pieces of text.
 */
package cn.com.fh21.doctor.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

/** Builds styled text pieces for TextView.setText/append. A null text gives an empty piece. */
public class SpannableStringUtils {

	private SpannableStringUtils() {
	}

	/** The whole text in one colour, given as "#rrggbb" (or any form Color.parseColor takes). */
	public static SpannableString getColorString(String text, String color) {
		SpannableString span = new SpannableString(text == null ? "" : text);
		// Color.parseColor throws IllegalArgumentException for an unknown colour string.
		// SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either end outside the span.
		span.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, span.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}

	/** The whole text scaled relative to the view's text size, e.g. 0.75f for three quarters. */
	public static SpannableString getStringSize(String text, float proportion) {
		SpannableString span = new SpannableString(text == null ? "" : text);
		// Example: proportion 0.75f on a 16 sp TextView draws this piece at 12 sp.
		span.setSpan(new RelativeSizeSpan(proportion), 0, span.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}
}
