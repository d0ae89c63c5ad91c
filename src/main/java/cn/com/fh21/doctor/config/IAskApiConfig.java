/*
 * Keeps endpoint strings as public static fields that callers read directly.
 */
package cn.com.fh21.doctor.config;

/**
 * Addresses of the consultation (chat) API that common.HttpUrlComm does not hold.
 */
public class IAskApiConfig {

	/** Multipart upload of a chat picture (file field "uploaded" or "uploadimage"). */
	public static String url_app_uploadimage = "http://chat.dev.doctorapp.example/app/uploadimage";

	/** Used by the test screen only. */
	public static String test_image_url_path = "http://img.dev.doctorapp.example/test/test.jpg";
	public static String test_zip_file_path = "http://img.dev.doctorapp.example/test/test.zip";
	/**
	 * A path on the device's external storage, not a URL.
	 */
	public static String test_image_file_path = "/mnt/sdcard/test.jpg";

}
