/*
 * Holds one local album: its name, its images and an image count.
 */
package cn.com.fh21.doctor.view.selectpicupload;

import java.util.List;

/**
 * 功能：本地相册的数据结构
 */
public class ImageBucket {
	public int count = 0;    //图片文件数量
	public String bucketName;
	public List<ImageItem> imageList;
}
