/*
 * Static helpers that route network calls to a new IDoctorApiImpl each time. doctorUrlMethod looks
 * up the HTTP method for a flag code with selectGetPost and passes the handler and flag along.
 * getImageView first appends the parameters to the URL with maptostr, then requests an image whose
 * listener fills the given ImageView with default and error images.
 */
package cn.com.fh21.doctor.sevice;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import cn.com.fh21.doctor.thirdapi.IDoctorApiImpl;
import cn.com.fh21.doctor.thirdapi.volley.RequestQueue;
import cn.com.fh21.doctor.thirdapi.volley.toolbox.ImageLoader;

import java.util.Map;

/** 
 * 工厂
 */
public class DoctorFactoty {

	/**
	 * FlagCode both picks the method and is forwarded to the handler; selectGetPost returns only 0
	 * or 1, so exactly one branch runs. E.g. 105 gives 0, so getPost is called.
	 */
	public static void doctorUrlMethod(RequestQueue mQueue,Context context,String mUrl,Map<String, String> mMap,Handler mHandler,int FlagCode) {
		IDoctorApiImpl idcoto = new IDoctorApiImpl();
		int i = selectGetPost(FlagCode);
		if (i == 0) {
			idcoto.getPost(mQueue, mUrl, mMap, mHandler,FlagCode,context);
		} else if (i == 1) {
			idcoto.getGet(mQueue, mUrl, mMap, mHandler,FlagCode,context);
		}
	}
	
	public static void getImageView(RequestQueue mQueue,Context context,String mUrl,Map<String, String> mMap,ImageView imageView,int defualtImageResId ,int errorImageResId) {
		IDoctorApiImpl idcoto = new IDoctorApiImpl();

		mUrl=maptostr(mUrl,mMap);
		idcoto.getImage(mQueue, mUrl, ImageLoader.getImageListener(imageView,
				defualtImageResId, errorImageResId));
	}
	
	/**
	 * 公用方法地址拼接
	 * @param mUrl 请求的URL
	 * @param mMap 请求参数，以键值对传递
	 * @return 返回合成后的URL
	 */
	static String maptostr(String mUrl,Map<String, String> mMap) {
		// Pairs are appended in the map's iteration order as given, with no encoding: the first
		// gets "?", the rest "&". E.g. "u" with a=1 then b=2 gives "u?a=1&b=2"; an empty map
		// returns the URL unchanged.
		int i=0;
		for (String key : mMap.keySet()) {
			switch (i) {
			case 0:
				mUrl = mUrl + "?" + key + "=" + mMap.get(key);
				break;

			default:
				mUrl = mUrl + "&" + key + "=" + mMap.get(key);
				break;
			}
			i++;
		}
		return mUrl;
	}

	/**
	 * 根据URL判断是get方式请求还是post方式请求
	 * @param FlagId
	 * @return 0是post;1是get;
	 */
	public static int selectGetPost(int FlagId) {
		// Codes not listed fall to default and keep 0, so they are sent as POST.
		int j = 0;

		switch (FlagId) {
		case 90:
			j = 1;
			break;
		case 101:
			j = 0;
			break;
		case 102:
			j = 0;
			break;
		case 103:
			j = 0;
			break;
		case 104:
			j = 0;
			break;
		case 105:
			// 修改密码
			j = 0;
			break;
		case 201:
			j = 1;
			break;
		case 202:
			j = 1;
			break;
		case 203:
			j = 1;
			break;
		case 204:
			j = 1;
			break;
		case 205:
			j = 1;
			break;
		case 206:
			j = 1;
			break;
		case 207:
			j = 1;
			break;
		case 209:
			j = 1;
			break;
		case 210:
			j = 1;
			break;
		case 212:
			j = 1;
			break;
		case 213:
			j = 1;
			break;
		case 214:
			j = 1;
			break;
		case 215:
			j = 1;
			break;
		case 216:
			j = 0;
			break;
		case 217:
			j = 1;
			break;
		case 301:
			j = 1;
			break;
		case 302:
			j = 1;
			break;
		case 303:
			j = 1;
			break;
		case 304:
			j = 0;
			break;
		case 305:
			j = 1;
			break;
		case 306:
			j = 1;
			break;
		case 307:
			j = 0;
			break;
		case 308:
			j = 1;
			break;
		case 309:
			j = 0;
			break;
		case 310:
			j = 0;
			break;
		case 401:
			j = 1;
			break;
		case 402:
			j = 0;
			break;
		case 403:
			j = 0;
			break;
		case 404:
			j = 1;
			break;
		case 405:
			j = 1;
			break;
		case 406:
			j = 1;
			break;
		default:
			break;
		}
		return j;
	}

}
