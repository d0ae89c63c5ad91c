/*
 * Lets the user pick a photo from the gallery or take one with the camera, shows it in a crop
 * view, saves the cropped area as a JPEG and uploads it as the avatar. initView opens the picker
 * at once, based on the "TYPE" extra. onActivityResult loads the returned file into ClipImageView,
 * downscaled toward screen size and rotated according to EXIF. Saving writes clip() output to a
 * fixed file and, when online, sends it through HttpMultipartPost with message code 403, whose
 * reply MyHanlder parses. isUpload and post tie the cancel and back actions to a running upload,
 * while networkOnline and ll_reconnect handle retrying when offline.
 */
package cn.com.fh21.doctor.usercenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.com.fh21.doctor.DoctorApplication;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.base.handler.BaseHandler;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.model.bean.Uploadimage;
import cn.com.fh21.doctor.sevice.Params;
import cn.com.fh21.doctor.sevice.Parse;
import cn.com.fh21.doctor.sevice.upload.HttpMultipartPost;
import cn.com.fh21.doctor.utils.L;
import cn.com.fh21.doctor.utils.NetworkUtils;
import cn.com.fh21.doctor.utils.ResourceUtils;
import cn.com.fh21.doctor.view.MyToast;
import cn.com.fh21.doctor.view.clipingview.ClipImageView;
import cn.com.fh21.doctor.view.clipingview.ClipView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressLint("HandlerLeak")
@ContentView(R.layout.activity_clipingimage)
public class ClipingImageActivity extends BaseActivity implements View.OnClickListener {
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Equals 0, the value of RESULT_CANCELED, so a picker or camera that is backed out of finishes
	 * this screen.
	 */
	public static final int NONE = 0;
	private BaseHandler mHandler;
	private HttpMultipartPost post;
	/**
	 * The camera writes to this name in the external storage root, and onActivityResult reads the
	 * photo back from the same path.
	 */
	private final static String PHOTO_FILE_NAME = "temp_photo.jpg";// 照片存储
	private final static String CLIP_IMAGE = "temp_clip";// 裁剪后的图片存储形式
	private static final String tag = "ClipingImage";
	/**
	 * Set to false when a save finds no connection. After that, saveHeaderPic ignores clicks until
	 * the reconnect panel's click sets it back to true.
	 */
	private boolean networkOnline = true;// 默认网络可用
	@ViewInject(R.id.btn_cancel)
	private Button btn_cancel;
	private File clipingPic;
	@ViewInject(R.id.btn_save)
	private Button btn_save;
	/**
	 * Set to true when an upload starts. Only the cancel button and the back key clear it; the
	 * reply handler does not.
	 */
	private boolean isUpload;
	private File sourcePic;
	@ViewInject(R.id.src_pic)
	private ClipImageView clipImageView;
	@ViewInject(R.id.clipview)
	private ClipView clipView;
	/**
	 * Called in onResume before super.onResume.
	 */
	public OnChangeDrawableListener listener;
	@ViewInject(R.id.ll_reconnect)
	private LinearLayout ll_reconnect;
	private Params parmas;

	public interface OnChangeDrawableListener {
		void drawableChange();
	}

	public void setOnChangeDrawableListener(OnChangeDrawableListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initEvent();
	}

	@Override
	protected void onResume() {
		// 执行初始化画笔和图片操作
		if (listener != null) {
			listener.drawableChange();
		}
		super.onResume();
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_clipingimage);
		ViewUtils.inject(this);
		parmas = new Params(this);
		mHandler = new MyHanlder(this);
		// rootView is inherited from BaseActivity and is set to the parent of the layout_id view.
		rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();

		clipView.setStart(0);
		// The picker opens straight from onCreate, so the crop view stays empty until the user
		// comes back with an image.
		startPhotoOrCamera();
		DoctorApplication appUtil = DoctorApplication.getInstance();
		appUtil.activities.add(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {

	}

	private void initEvent() {
		btn_save.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		ll_reconnect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkUtils.isConnectInternet(getApplicationContext())) {
					ll_reconnect.setVisibility(View.GONE);
					networkOnline = true;
					// Retry uploads the clip file that was already saved rather than clipping
					// again. If no such file exists, it only hides the panel.
					if (clipingPic != null && clipingPic.exists()) {
						uploadImage2Server(clipingPic);
					}
				} else {
					MyToast.makeText(getApplicationContext(), "网络不给力",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 从相册获取或者照相获取图片
	 */
	private void startPhotoOrCamera() {
		// Expects the Intent to have extras. TYPE defaults to 2, the gallery; any value other than
		// 1 or 2 opens nothing. The request codes equal the TYPE values.
		int TYPE = this.getIntent().getExtras().getInt("TYPE", 2);
		if (TYPE == 2) {
			Intent in = new Intent(Intent.ACTION_PICK, null);
			in.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					IMAGE_UNSPECIFIED);
			startActivityForResult(in, 2);
		}
		if (TYPE == 1) {// 开启拍照,并将照片以文件的参数传给startActivityResult函数
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Without mounted storage the camera is not started; only a toast is shown and the
			// crop view stays empty.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				intent.putExtra(
						android.provider.MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(Environment
								.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
				startActivityForResult(intent, 1);
			} else {
				MyToast.makeText(this, "未监测到存储卡,请从手机相册选择",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == NONE) {
			finish();
		} else {
			// The camera photo is read from the fixed file path, not from data, since EXTRA_OUTPUT
			// was set; this branch runs even when data is null.
			if (requestCode == 1) {// 拍照之后得到的源文件
				sourcePic = new File(Environment.getExternalStorageDirectory(),
						PHOTO_FILE_NAME);
				if (sourcePic.exists()) {
					setPic2ClipImageView(sourcePic.getPath());
				} else {
					L.e(tag, "本地没有找到对应的照片");
				}
			}
			// The gallery path, and the super call, run only when a data Intent came back.
			if (data != null) {
				if (requestCode == 2) {// 从相册中获取文件结果
					setPic2ClipImageView(ResourceUtils.getRealPathFromURI(
							data.getData(), this));
				}
				super.onActivityResult(requestCode, resultCode, data);
			}

		}
	}

	/**
	 * 将本地的文件显示到控件上面
	 * 
	 * @param filePath
	 */
	public void setPic2ClipImageView(final String filePath) {
		// 对图片的尺寸进行一次压缩处理
		// 获取到屏幕的宽和高
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int screenWidth = display.getWidth();// 屏幕的宽度
		int screeHeigth = display.getHeight();// 屏幕高度
		// 获取原图的尺寸
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first decode reads only the dimensions into opts; the second, with
		// inJustDecodeBounds reset, builds the bitmap.
		opts.inJustDecodeBounds = true;// 只得到图片的属性，不生成bitmap
		BitmapFactory.decodeFile(filePath, opts);
		final int srcWidth = opts.outWidth;// 原图的宽度
		final int srcHeigth = opts.outHeight;// 原图的高度
		// 获取到宽度的缩放比
		int scale = 1;// 缩放比
		// Integer division: a 4000x3000 photo on a 1080x1920 screen gives sx=3 and sy=1, so scale
		// is 3. An image smaller than the screen gives 0 on both axes, so scale stays 1.
		// BitmapFactory rounds inSampleSize down to a power of two, so 3 decodes at 1/2.
		int sx = srcWidth / screenWidth;// 水平上的缩放比
		int sy = srcHeigth / screeHeigth;// 垂直上的缩放比

		// The larger ratio wins; when sx equals sy, both ifs assign the same value.
		if (sx >= sy && sx >= 1) {
			scale = sx;
		}
		if (sy >= sx && sy >= 1) {
			scale = sy;
		}

		// 获取到缩放后的图片
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = scale;// 设置缩放比例
		Bitmap bm = BitmapFactory.decodeFile(filePath, opts);
		clipImageView.setImageBitmap(isOrNotRotate(filePath, bm));
	}

	// 查询照片的角度，并实现正常角度旋转
	private Bitmap isOrNotRotate(final String filePath, Bitmap bm) {
		ExifInterface exif;
		try {
			exif = new ExifInterface(filePath);
		} catch (IOException e) {
			e.printStackTrace();
			exif = null;
		}
		int degree = 0;
		// If the EXIF data cannot be read, degree stays 0 and the bitmap is returned unrotated.
		if (exif != null) {
			int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_UNDEFINED);
			switch (ori) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;

				break;

			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;

				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;

				break;
			default:
				degree = 0;
				break;
			}
		}
		if (degree != 0) {
			// 旋转图片
			Matrix m = new Matrix();
			m.postRotate(degree);
			// Builds a new bitmap through the rotation matrix, so a 90 or 270 turn swaps width and
			// height; true enables filtering.
			bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(),
					m, true);
		}
		return bm;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			saveHeaderPic();
			break;
		case R.id.btn_cancel:
			// During an upload, cancel hides the progress and cancels post. Otherwise it reopens
			// the picker so the user can choose another image.
			if (isUpload) {
				hideProgress();
				post.onCancelled();
				isUpload = false;
			} else {
				startPhotoOrCamera();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 保存头像截图
	 */
	@SuppressLint("SdCardPath")
	private void saveHeaderPic() {

		// While false, the save click does nothing; only the reconnect panel resets it.
		if (networkOnline == true) {
			// 第一步：将截图的图片保存到本地
			Bitmap bitmap = clipImageView.clip();
			// Each save overwrites the same file; its directory is made first.
			clipingPic = new File(Environment.getExternalStorageDirectory()
					+ "/MedicalHelp/image", CLIP_IMAGE + ".jpeg");
			clipingPic.getParentFile().mkdirs();
			FileOutputStream out;
			try {
				out = new FileOutputStream(clipingPic);
				// A null clip still leaves an empty file behind, and that file passes the exists
				// check below.
				if (bitmap != null) {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				}
				out.flush();
				out.close();
				if (clipingPic.exists()) {
					// Connectivity is checked only after the file is written, so the file remains
					// for the reconnect panel to upload.
					if (!NetworkUtils.isConnectInternet(this)) {
						networkOnline = false;
						ll_reconnect.setVisibility(View.VISIBLE);
					} else {
						ll_reconnect.setVisibility(View.GONE);
						uploadImage2Server(clipingPic);
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 上传图片到服务器上面
	 * 
	 * @param f
	 */
	private void uploadImage2Server(final File f) {

		showProgress();
		// 403 is the message code that MyHanlder matches, and parmas.uploadImage builds the
		// request parameters from the file path.
		post = new HttpMultipartPost(this,
				HttpUrlComm.url_uploadimage, parmas
						.uploadImage(f.getPath()),
				403, mHandler);
		// 执行一个异步的http请求
		post.execute();
		isUpload = true;
	}

	class MyHanlder extends BaseHandler {
		public MyHanlder(Context context) {
			super(context);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress is hidden for every message, before the code is dispatched.
			hideProgress();
			switch (msg.what) {

			case 403:
				Uploadimage image = Parse.getUser((String) msg.obj,
						Uploadimage.class);
				// errno "0" deletes the local clip file and closes the screen. 12011, 12013, 12014
				// and any other value re-enable the save button and show a toast.
				if ("0".equals(image.getErrno())) {// 头像上传成功
					MyToast.makeText(getApplicationContext(), "头像上传成功,等待审核",
							Toast.LENGTH_SHORT).show();
					if (clipingPic != null) {
						clipingPic.delete();
					}
					ClipingImageActivity.this.finish();
				} else if ("12011".equals(image.getErrno())) {// 上传头像失败,请重试
					btn_save.setClickable(true);
					MyToast.makeText(getApplicationContext(), "头像上传失败,请重试",
							Toast.LENGTH_SHORT).show();
				} else if ("12013".equals(image.getErrno())) {// 头像图片的大小错误
																// ,请重试
					btn_save.setClickable(true);
					MyToast.makeText(getApplicationContext(), "头像图片的大小错误 ,请重试",
							Toast.LENGTH_SHORT).show();
				} else if ("12014".equals(image.getErrno())) {// 头像图片的格式错误
																// ,请重试
					btn_save.setClickable(true);
					MyToast.makeText(getApplicationContext(), "头像图片的格式错误 ,请重试",
							Toast.LENGTH_SHORT).show();
				} else {
					btn_save.setClickable(true);
					MyToast.makeText(getApplicationContext(), "头像上传失败,请重试",
							Toast.LENGTH_SHORT).show();
				}

				break;
			// Code 404 means the server was busy: save becomes clickable again and nothing is
			// retried.
			case 404:
				btn_save.setClickable(true);
				MyToast.makeText(getApplicationContext(), "服务器繁忙,请稍后重试",
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Back during an upload cancels it and returns false without calling super. Otherwise
			// it reopens the picker and then falls through to the default key handling.
			if (isUpload) {
				hideProgress();
				post.onCancelled();
				isUpload = false;
				return false;
			} else {
				startPhotoOrCamera();
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Drops the references without deleting the files. Because opening the picker also pauses
		// this screen, a reconnect retry after returning finds clipingPic null and uploads
		// nothing.
		if (clipingPic != null) {
			clipingPic = null;
		}
		if (sourcePic != null) {
			sourcePic = null;
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		ll_reconnect.setVisibility(View.GONE);
		super.onDestroy();
		DoctorApplication appUtil = DoctorApplication.getInstance();
		appUtil.activities.remove(this);
	}

	@Override
	public <T> void jumpActivity(Context mContext, Class<T> cls) {

	}
}
