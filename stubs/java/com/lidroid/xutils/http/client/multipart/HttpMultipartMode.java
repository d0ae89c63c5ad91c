/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), an outside library no registry serves.
 * Written for this project; only the members the app uses.
 */
package com.lidroid.xutils.http.client.multipart;

/**
 * How MultipartEntity writes part headers. BROWSER_COMPATIBLE: Content-Disposition on every part,
 * Content-Type only on file parts, no Content-Transfer-Encoding (what an HTML form sends).
 */
public enum HttpMultipartMode {
	/**
	 * xUtils also defines STRICT; only this constant exists here.
	 */
	BROWSER_COMPATIBLE
}
