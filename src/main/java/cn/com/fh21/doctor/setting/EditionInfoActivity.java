/*
 * Shows a list of device and app details and, when the launching intent marks a newer build,
 * offers a link that downloads the package and hands it to the system installer. onCreate runs
 * initView before initData: initView reads the "Update" bundle and creates the empty label list,
 * and initData fills that list and builds the adapter. Each row's value is chosen by its position,
 * so the label order in initData must match the switch cases in show. A click on the link checks
 * connectivity, then updateAPP downloads the file with a progress dialog and, on success, finishes
 * this screen and opens the file with an ACTION_VIEW intent.
 */
package cn.com.fh21.doctor.setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.utils.NetworkUtils;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;
import cn.com.fh21.doctor.utils.VersionsUtils;
import cn.com.fh21.doctor.utils.VisionInfoUtils;
import cn.com.fh21.doctor.utils.adapter.BaseAdapterHelper;
import cn.com.fh21.doctor.utils.adapter.QuickAdapter;
import cn.com.fh21.doctor.view.MyToast;
import cn.com.fh21.doctor.view.TitleBar_layout;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EditionInfoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Download URL taken from the "update" extra; it stays null without a bundle, but the link is
	 * hidden then, so it is never used.
	 */
	private String update;
	/**
	 * When true, the link is underlined and gets clicks; when false or when the bundle is missing,
	 * the link is set to GONE.
	 */
	private boolean isNew;

	@ViewInject(R.id.tv_update_miAty)
	private TextView tv_update_miAty;
	@ViewInject(R.id.title_bar)
	private TitleBar_layout titleBar_layout;
	@ViewInject(R.id.lv_visioninfo_miAty)
	private ListView lv_visioninfo_miAty;
	@ViewInject(R.id.tv_vision_eiAty)
	private TextView tv_vision_eiAty;
	private QuickAdapter<String> visionAdapter;
	private List<String> list;
	protected boolean isVersionImgShow;

	protected boolean versionFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first because it creates the list that initData appends to.
		initView();
		initData(savedInstanceState);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_editioninfo);
		ViewUtils.inject(this);
		Bundle bundle = getIntent().getBundleExtra("Update");
		if (bundle != null) {
			update = bundle.getString("update");
			isNew = bundle.getBoolean("isNew");
			if (isNew) {
				tv_update_miAty.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
				tv_update_miAty.getPaint().setAntiAlias(true);// 抗锯齿
				tv_update_miAty.setOnClickListener(this);
			} else {
				tv_update_miAty.setVisibility(View.GONE);
			}
		} else {
			tv_update_miAty.setVisibility(View.GONE);
		}
		titleBar_layout.setTitle("版本信息");
		list = new ArrayList<String>();
		tv_vision_eiAty.setText("医患帮版本号:  " + VersionsUtils.getVersions(mContext));
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// The position of each label is the key show uses to pick its value: for example, index 7
		// is the network row and shows getNetWorkType() followed by "G".
		list.add("手机品牌: ");
		list.add("手机型号: ");
		list.add("屏幕像素规格: ");
		list.add("屏幕密度: ");
		list.add("系统版本: ");
		list.add("医患帮版本: ");
		list.add("运  营  商: ");
		list.add("网络类型: ");
		list.add("可用内存: ");
		list.add("总  内  存: ");
		list.add("用户帐号: ");
		show();
	}

	private void show() {
		visionAdapter = new QuickAdapter<String>(mContext,
				R.layout.layout_vision_info, list) {
			@Override
			protected void convert(BaseAdapterHelper helper, String item) {
				// A new VisionInfoUtils is built each time a row is bound, so every value is read
				// fresh.
				int position = helper.getPosition();
				helper.setText(R.id.tv_vision_name, item);
				VisionInfoUtils infoUtils = new VisionInfoUtils(EditionInfoActivity.this.mContext,
						EditionInfoActivity.this);
				switch (position) {
				case 0:
					helper.setText(R.id.tv_vision_info,
							infoUtils.getTelBrand());
					break;
				case 1:
					helper.setText(R.id.tv_vision_info,
							infoUtils.gettTelType());
					break;
				case 2:
					helper.setText(R.id.tv_vision_info,
							infoUtils.getHeightAndWidth());
					break;
				case 3:
					helper.setText(R.id.tv_vision_info,
							infoUtils.getDensityDpi() + "");
					break;
				case 4:
					helper.setText(R.id.tv_vision_info,
							infoUtils.getCurrentapiVersion());
					break;
				case 5:
					// If getVersion throws NameNotFoundException, the trace is printed and the
					// value text for this row is not set.
					try {
						helper.setText(R.id.tv_vision_info,
								infoUtils.getVersion());
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					break;
				case 6:
					helper.setText(R.id.tv_vision_info,
							infoUtils.getOperator());
					break;
				case 7:
					helper.setText(R.id.tv_vision_info,
							infoUtils.getNetWorkType() + "G");
					break;
				case 8:
					helper.setText(R.id.tv_vision_info,
							infoUtils.getAvailMemory());
					break;
				case 9:
					helper.setText(R.id.tv_vision_info,
							infoUtils.getTotalMemory());
					break;
				case 10:
					// Shows the saved "userName" preference, or an empty string when none is
					// stored.
					helper.setText(
							R.id.tv_vision_info,
							SharedPrefsUtil.getValue(EditionInfoActivity.this.mContext, "userName",
									""));
					break;
				}
			}
		};
		lv_visioninfo_miAty.setAdapter(visionAdapter);
	}

	/**
	 * Left empty; this screen does not navigate through this hook.
	 */
	@Override
	public <T> void jumpActivity(Context mContext, Class<T> cls) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_update_miAty:
			// Without a connection, only a short toast is shown and no download starts.
			if (NetworkUtils.isConnectInternet(mContext)) {
				updateAPP(update);
			} else {
				MyToast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	private void updateAPP(String downloadStr) {
		final ProgressDialog progress = new ProgressDialog(this);
		progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progress.setTitle("提示");
		progress.setMessage("正在下载中");
		progress.setCancelable(false); // 设置是否可以通过点击Back键取消
		if (!progress.isShowing()) {
			progress.show();
		}
		HttpUtils hu = new HttpUtils();
		// The file is saved in the app's files directory under a fixed name, and onSuccess
		// rebuilds the same path.
		hu.download(downloadStr,
				getFilesDir().getAbsolutePath()
						+ "/MedicalHelpDoctor.apk",
				new RequestCallBack<File>() {

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						String fileStr = getFilesDir()
								.getAbsolutePath()
								+ "/MedicalHelpDoctor.apk";
						// The app's own folder keeps other apps from replacing the file; the installer reads it.
						new File(fileStr).setReadable(true, false);
						intent.setDataAndType(Uri.fromFile(new File(fileStr)),
								"application/vnd.android.package-archive");
						// Closes this screen before the installer starts, so it is not left on the
						// back stack.
						finish();
						startActivity(intent);
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
						// Both values are in units of 1000 bytes so large sizes fit in an int:
						// with 15,000,000 total and 7,500,000 received, max is 15000 and progress
						// is 7500, half full.
						progress.setProgress((int) (current / 1000));
						progress.setMax((int) (total / 1000));
						// The dialog closes once every byte has arrived, before onSuccess runs the
						// installer.
						if (current == total) {
							progress.dismiss();
						}
					}

					@Override
					public void onFailure(HttpException error,
							String str) {
						// On failure the dialog closes and a toast is shown; the link stays, so
						// the user can tap it again.
						progress.dismiss();
						Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT)
								.show();
					}
				});
	}
}
