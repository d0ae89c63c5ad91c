/*
 * Uploads one image file as a multipart POST on an AsyncTask background thread and reports the
 * outcome through a Handler. The constructor prepares a Message whose what is the caller's
 * api_url_id. doInBackground builds the body from the params map and sends it. On HTTP 200 it
 * sends that Message with the response body as obj; otherwise what becomes ERROR. Progress is
 * published as a percentage of the body's content length, and the caller's params map loses its
 * "uploaded" entry during the upload.
 */
package cn.com.fh21.doctor.sevice.upload;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import cn.com.fh21.doctor.utils.L;
import cn.com.fh21.doctor.utils.Token;

import com.lidroid.xutils.http.client.multipart.HttpMultipartMode;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import java.net.ProxySelector;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SystemDefaultRoutePlanner;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;

public class HttpMultipartPost extends AsyncTask<String, Integer, String> {

	private String serverUrl;
	private Map<String, String> params;
	private onResultListener rl;
	private Handler handler;
	private Message msg;
	/**
	 * Replaces api_url_id as msg.what for non-200 replies, and is also the what of the empty
	 * message sent when the request throws.
	 */
	public static final int ERROR = 404;

	public void setOnResultListener(onResultListener rl) {
		this.rl = rl;
	}

	Context context;
	private HttpClient httpClient;
	private long totalSize;
	private String strResult;

	private static final String tag = "HttpMultipartPost";

	public HttpMultipartPost(Context context, String serverUrl,
			Map<String, String> params, int api_url_id, Handler handler) {
		this.serverUrl = serverUrl;
		this.params = params;
		this.handler = handler;
		// Obtained once here carrying api_url_id in what; doInBackground fills in obj or changes
		// what before sending it.
		msg = handler.obtainMessage();
		msg.what = api_url_id;
	}

	@Override
	protected String doInBackground(String... args) {
		httpClient = new DefaultHttpClient();
		// Routed by the JVM's proxy settings, as the app's other HTTP is.
		((DefaultHttpClient) httpClient).setRoutePlanner(new SystemDefaultRoutePlanner(ProxySelector.getDefault()));
		httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		Set<String> keySet = params.keySet();
		for (Iterator<String> iterator = keySet.iterator(); iterator.hasNext();) {
			String key = iterator.next();
			// Only the key is logged; values may hold session secrets such as the saltkey
			L.e(tag, key);
		}
		HttpPost httpPost = new HttpPost(serverUrl);
		try {
			CustomMultipartEntity multipartContent = new CustomMultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE,
					new CustomMultipartEntity.ProgressListener() {
						@Override
						public void transferred(long num) {
							// Example: 51200 of 204800 bytes gives 0.25 * 100 = 25; dividing by a
							// float keeps the fraction that long division would cut to 0.
							int percent = (int) ((num / (float) totalSize) * 100);
							publishProgress(percent);
						}
					});
			// If params has no "uploaded" key, new File(null) throws NullPointerException and the
			// catch sends ERROR.
			multipartContent.addPart("uploaded", new FileBody(new File(params
					.get("uploaded")), "image/jpeg"));
			// Removed before Token.getToken so the token is computed from the other params only;
			// the caller's map changes too, since params is the same object it passed in.
			if (params.containsKey("uploaded")) {
				params.remove("uploaded");
			}
			multipartContent.addPart("token", new StringBody(Token
					.getToken(params)));
			multipartContent.addPart("appid", new StringBody("android_doctor"));
			multipartContent.addPart("saltkey", new StringBody(params
					.get("saltkey")));
			multipartContent.addPart("version", new StringBody(params
					.get("version")));
			// Read after all parts are added, so the percentage covers the whole body.
			totalSize = multipartContent.getContentLength();

			httpPost.setEntity(multipartContent);
			HttpResponse response = httpClient.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity resEntity = response.getEntity();
				strResult = EntityUtils.toString(response.getEntity());
				msg.obj = strResult;
				if (resEntity != null) {
					resEntity.consumeContent();
				}
			} else {

				msg.what = ERROR;

			}
			handler.sendMessage(msg);
			httpClient.getConnectionManager().shutdown();

		} catch (Exception e) {
			e.printStackTrace();
			// A failed send is reported as ERROR too.
			handler.sendEmptyMessage(ERROR);
		}
		// Null unless a 200 reply was read; onPostExecute does nothing with it, so callers get
		// results through the handler.
		return strResult;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
	}

	@Override
	protected void onPostExecute(String result) {
	}

	@Override
	public void onCancelled() {
		// httpClient is still null if the task is cancelled before doInBackground creates it.
		if (httpClient != null) {
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * 回调的结果，可以是String类型，也可以是实体类
	 */
	public interface onResultListener {
		public void getResult(Object res, String errno);
	}
}
