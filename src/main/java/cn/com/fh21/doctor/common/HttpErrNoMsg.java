/*
 * Builds one shared, public and mutable map from errno code to message text when the class is
 * first loaded.
 */
package cn.com.fh21.doctor.common;

import cn.com.fh21.doctor.DoctorApplication;
import cn.com.fh21.doctor.thirdapi.FeiHuaErrnoNumManage;

import java.util.HashMap;

/**
 * Texts of the non-zero errno codes, used by ResponseListener: a reply whose errno is a key here
 * is reported as an error with this text. "0" (success) is therefore never a key.
 */
public class HttpErrNoMsg {

	public static HashMap<String, String> hashMap = new HashMap<String, String>();

	static {
		// The texts are the errno_<n> strings that FeiHuaErrnoNumManage knows.
		if (DoctorApplication.getContext() != null) {
			// Every code except "0" is added, keyed by its number. The map stays empty if the
			// application context is not set when this class loads.
			for (FeiHuaErrnoNumManage errno : FeiHuaErrnoNumManage.values()) {
				String num = errno.getErrno_num();
				if (!"0".equals(num)) {
					hashMap.put(num, FeiHuaErrnoNumManage.getErrnoMsg(num));
				}
			}
		}
	}

	public static void addErrNOMsg(String errno, String msg) {
		// Adds a text, or replaces the text of a code that is already present.
		hashMap.put(errno, msg);
	}

}
