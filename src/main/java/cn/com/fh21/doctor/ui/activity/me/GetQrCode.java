/*
 * Shows a QR-code image in the given ImageView. When a URL was passed in, it loads it with
 * Universal Image Loader; otherwise it asks the server to create a code for the given type and
 * loads the returned URL. If loading the passed URL fails, the view becomes clickable and a tap
 * runs getQrCode again.
 */
package cn.com.fh21.doctor.ui.activity.me;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.model.bean.CreateqrCode;
import cn.com.fh21.doctor.sevice.Params;
import cn.com.fh21.doctor.thirdapi.GsonRequest;
import cn.com.fh21.doctor.thirdapi.volley.RequestQueue;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class GetQrCode implements View.OnClickListener {

	/**
	 * Type values sent to the server through params.getCreateqrCode when no URL is available.
	 */
	public static int CREATE_DOCTOR = 1;
	public static int CREATE_PATIENT = 2;
	private Context context;
	private String qrcode;
	private int type;
	private ImageView iv;
	private RequestQueue mQueue;
	private Params params;
	/**
	 * Shows one drawable while loading and another on failure, and caches loaded images in memory
	 * and on disk.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.jzz)
			.showImageOnFail(R.drawable.jzsb)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.build(); // 创建配置过得DisplayImageOption对象
	

	public GetQrCode(Context context, String qrcode, ImageView iv, int type,
			RequestQueue mQueue) {
		this.context = context;
		this.mQueue = mQueue;
		this.qrcode = qrcode;
		this.type = type;
		this.iv = iv;
		params = new Params(context);
	}

	/*
	 * 获取二维码图片
	 */
	public void getQrCode() {

		// qrcode is set only in the constructor, so a retry after failure reloads the same URL.
		if (!TextUtils.isEmpty(qrcode)) {
			ImageLoader.getInstance().displayImage(qrcode, iv, options,
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							// The tap-to-retry handler is attached only when loading the passed
							// URL fails.
							iv.setOnClickListener(GetQrCode.this);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					}
					);
		} else {
			request59Interface();
		}
	}

	// 请求接口获取二维码图片
	private void request59Interface() {
		GsonRequest<CreateqrCode> gsonRequest = new GsonRequest<CreateqrCode>(
				HttpUrlComm.url_createqrcode, CreateqrCode.class,
				params.getCreateqrCode(type),
				new Response.Listener<CreateqrCode>() {
					@Override
					public void onResponse(CreateqrCode response) {
						// Only errno "0" shows the returned URL; no failure listener is attached
						// there, so a failed load of it gives no tap retry.
						if (response != null && "0".equals(response.getErrno())) {
							ImageLoader.getInstance().displayImage(
									response.getQrcodeUrl(), iv, options);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// Every network error gives the same toast and the view keeps its current
						// image.
						Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
					}
				});
		mQueue.add(gsonRequest);
	}

	// 二维码坏了，刷新重新获取
	@Override
	public void onClick(View v) {
		// Repeats the whole lookup: the passed URL if present, otherwise a new server request.
		getQrCode();
	}

}
