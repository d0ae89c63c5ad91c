// Stand-in for the Umeng social sharing SDK (com.umeng.socialize), written for this project.
package com.umeng.socialize.bean;

/** Result codes handed to share listeners. */
public class StatusCode {
	public static final int ST_CODE_SUCCESSED = 200;
	public static final int ST_CODE_ERROR_CANCEL = 40000;
	/** The stand-in has no platform clients, so every share ends with this code. */
	public static final int ST_CODE_ERROR = 40002;
}
