/*
 * Regex checks of typed input; each method returns false for null before matching.
 */
package cn.com.fh21.doctor.utils;

import java.util.regex.Pattern;

/** Format checks on what the user typed, made before anything is sent. Null never passes. */
public class VerifyCheck {
	// 6-16 letters, digits or underscores
	private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9_]{6,16}$");
	// 11 digits; callers cut the last four with substring(7, 11)
	private static final Pattern MOBILE = Pattern.compile("^\\d{11}$");
	// picture captcha: 4-6 letters or digits
	private static final Pattern PIC_CODE = Pattern.compile("^[A-Za-z0-9]{4,6}$");

	private VerifyCheck() {
	}

	public static boolean isPasswordVerify(String password) {
		// The whole string must match: "abc12" is too short, "abc_123" passes, and spaces or other
		// symbols fail.
		return password != null && PASSWORD.matcher(password).matches();
	}

	public static boolean isMobilePhoneVerify(String mobile) {
		// Only length and digits are checked, so a leading "+86" or spaces make it fail.
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	public static boolean isPicVerify(String code) {
		return code != null && PIC_CODE.matcher(code).matches();
	}
}
