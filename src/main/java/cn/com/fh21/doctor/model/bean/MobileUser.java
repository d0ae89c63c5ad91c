/*
 * Models the mobile lookup reply: Captchar's error fields plus one nested account that holds the
 * username.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.io.Serializable;

/**
 * Reply of the user-by-mobile lookup: {user:{username}}. An empty username means the number is
 * not bound to any account.
 */
public class MobileUser extends Captchar {

	private static final long serialVersionUID = 1L;
	/**
	 * May be null when the reply lacks user, so check it before reading the username.
	 */
	private User user;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	@Override
	public String toString() {
		// Includes the inherited errno and errmsg, so a log line also shows a failed lookup's
		// error.
		return "MobileUser [user=" + user + ", errno=" + errno + ", errmsg="
				+ errmsg + "]";
	}

	/**
	 * The account a mobile number is bound to.
	 */
	public static class User implements Serializable {

		private static final long serialVersionUID = 1L;
		private String username;

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		@Override
		public String toString() {
			return "User [username=" + username + "]";
		}
	}

}
