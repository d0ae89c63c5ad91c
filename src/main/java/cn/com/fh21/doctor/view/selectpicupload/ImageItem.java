/*
 * A plain serializable record of one media-store image: its id, which keys the thumbnail lookup,
 * and the paths of its thumbnail and full file.
 */
package cn.com.fh21.doctor.view.selectpicupload;

import java.io.Serializable;

/**
 * 功能：相册中的一张图片. Filled by AlbumHelper from the media store; a bucket's list of these
 * travels to ImageGridActivity as a Serializable extra.
 */
public class ImageItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String imageId;
	/** Path of the media store's thumbnail file, or null when it has none. */
	public String thumbnailPath;
	/** Path of the full image file; this is what the picker returns. */
	public String imagePath;
}
