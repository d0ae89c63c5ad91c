/*
 * Returns the localized message for errno only when errno appears in errno_nums; otherwise, or for
 * an unknown code, returns null.
 */
package cn.com.fh21.doctor.thirdapi;

import java.util.Arrays;
import java.util.List;

/**
 * 进行errno_num提示的类
 */
public class FeiHuaErrnoNumHoper {
	
	public static String showMsg(String errno, String[] errno_nums){
		List<String> tempList = Arrays.asList(errno_nums);
		if(tempList.contains(errno)){
			return FeiHuaErrnoNumManage.getErrnoMsg(errno);
		}
		return null;
	}
}
