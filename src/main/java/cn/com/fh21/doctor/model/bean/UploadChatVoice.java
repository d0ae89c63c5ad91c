/*
 * Holds the four text results of a voice upload: host, stored file name, size and message. Each
 * has a plain accessor, and toString prints all four.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

public class UploadChatVoice extends Captchar {

	/**	
	 * [res] => Array
        (
            [host] =>                                                               //存放地址    
            [voice] => 1446621320076_103628_1446621320076.ogg                       //服务器上的音频名字
            [size] => 60054                                                         //录制音频的长度
            [uploadmsg] => 上传成功                                                  //上传音频成功与否
        )

    [errorcode] => 0
    [errormsg] => 
	 */
	private static final long serialVersionUID = -1873214727280358606L;
	
	/**
	 * The sample shows host empty, so joining host and voice into a location must handle an empty
	 * or null host.
	 */
	private String host;
	private String voice;
	/**
	 * size is text even though numeric, so it must be parsed before any arithmetic.
	 */
	private String size;
	private String uploadmsg;
	public String getHost() {
		return host;
	}
	public void setHost(String host) {
		this.host = host;
	}
	public String getVoice() {
		return voice;
	}
	public void setVoice(String voice) {
		this.voice = voice;
	}
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public String getUploadmsg() {
		return uploadmsg;
	}
	public void setUploadmsg(String uploadmsg) {
		this.uploadmsg = uploadmsg;
	}
	@Override
	public String toString() {
		return "UploadChatVoice [host=" + host + ", voice=" + voice + ", size="
				+ size + ", uploadmsg=" + uploadmsg + "]";
	}

}
