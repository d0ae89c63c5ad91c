package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.util.List;

/**
 * userList holds the users listed for the asked uids. It is null until it is set, and toString
 * then prints userList=null.
 */
public class GetUserListByUids extends Captchar {
	private static final long serialVersionUID = 1L;

	private List<GetUserListByUidsUserList> userList;

	public List<GetUserListByUidsUserList> getUserList() {
		return userList;
	}

	public void setUserList(List<GetUserListByUidsUserList> userList) {
		this.userList = userList;
	}

	@Override
	public String toString() {
		return "GetUserListByUids [userList=" + userList + "]";
	}
}
