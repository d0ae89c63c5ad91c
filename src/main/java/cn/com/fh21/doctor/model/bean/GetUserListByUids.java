package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;
import cn.com.fh21.doctor.thirdapi.volley.Response;

/**
 * userList holds exactly the type declared below. It is null until it is set, and toString then
 * prints userList=null.
 */
public class GetUserListByUids extends Captchar {
	private static final long serialVersionUID = 1L;

	private Response.Listener<GetUserListByUidsUserList> userList;

	public Response.Listener<GetUserListByUidsUserList> getUserList() {
		return userList;
	}

	public void setUserList(Response.Listener<GetUserListByUidsUserList> userList) {
		this.userList = userList;
	}

	@Override
	public String toString() {
		return "GetUserListByUids [userList=" + userList + "]";
	}
}
