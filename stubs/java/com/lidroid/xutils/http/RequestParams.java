/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), an outside library no registry serves.
 * Written for this project; only the members the app uses.
 */
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Parameters of one HttpUtils.send call: query-string pairs added to the URL and files sent as
 * multipart/form-data parts. A file added again under the same name replaces the earlier one.
 */
public class RequestParams {

	private final List<String[]> queryParams = new ArrayList<String[]>();
	private final Map<String, File> fileParams = new LinkedHashMap<String, File>();

	public synchronized void addQueryStringParameter(String name, String value) {
		queryParams.add(new String[] { name, value });
	}

	public synchronized void addBodyParameter(String key, File file) {
		fileParams.put(key, file);
	}

	/** Copy of the query pairs, taken when a request is made. */
	synchronized List<String[]> queryParamsSnapshot() {
		return new ArrayList<String[]>(queryParams);
	}

	/** Copy of the file parts, taken when a request is made. */
	synchronized Map<String, File> fileParamsSnapshot() {
		return new LinkedHashMap<String, File>(fileParams);
	}
}
