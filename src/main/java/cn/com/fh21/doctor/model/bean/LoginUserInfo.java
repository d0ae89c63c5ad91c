/*
 * Wraps a single LoginUserInfomation object in userInfo; toString uses that object's own toString,
 * and string concatenation prints "null" when it is unset.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

public class LoginUserInfo extends Captchar{
	private static final long serialVersionUID = 1L;
	private LoginUserInfomation userInfo;

	@Override
	public String toString() {
		return "LoginUserInfo [userInfo=" + userInfo + "]";
	}

	public LoginUserInfomation getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(LoginUserInfomation userInfo) {
		this.userInfo = userInfo;
	}

}
