/*
 * Builds the left-side settings menu of the main screen: it shows the saved doctor's name and
 * avatar, opens a settings screen for each tapped row, and handles logout and app updates.
 * onAttach stores the host NewMainActivity, whose request queue, parameter builder and error
 * listener every network call here reuses. onCreateView then inflates the layout, wires the click
 * listeners and, when online, asks the server for the latest version. The version reply sets the
 * static isUpdate and downloadStr, which onResume, the version row click and the update download
 * all read. Logout clears stored login state, stops background services and restarts at
 * LoginActivity.
 */
package cn.com.fh21.doctor.door;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.bean.Captchar;
import cn.com.fh21.doctor.base.fragment.BaseFragment;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.login.LoginActivity;
import cn.com.fh21.doctor.model.bean.CheckUpdate;
import cn.com.fh21.doctor.mqtt.ServiceUtils;
import cn.com.fh21.doctor.service.StartupRequestToDB;
import cn.com.fh21.doctor.setinfo.ServiceSetActivity;
import cn.com.fh21.doctor.setting.AboutFeiHuaActivity;
import cn.com.fh21.doctor.setting.EditionInfoActivity;
import cn.com.fh21.doctor.setting.FeedBackActivity;
import cn.com.fh21.doctor.setting.ServiceClauseActivity;
import cn.com.fh21.doctor.setting.UpdatePswActivity;
import cn.com.fh21.doctor.thirdapi.FeiHuaErrnoNumManage;
import cn.com.fh21.doctor.thirdapi.GsonRequest;
import cn.com.fh21.doctor.thirdapi.volley.Request;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.usercenter.UserCenterActivity;
import cn.com.fh21.doctor.utils.IMEIUtil;
import cn.com.fh21.doctor.utils.L;
import cn.com.fh21.doctor.utils.NetworkUtils;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;
import cn.com.fh21.doctor.utils.VersionsUtils;
import cn.com.fh21.doctor.view.MyAlertDialog;
import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

public class MenuLeftFragment extends BaseFragment implements View.OnClickListener{

	private RelativeLayout mSetTitle;//标题
	private RelativeLayout mSetUpdatePsw;//修改密码
	private RelativeLayout mSetServiceSet;//服务设置
	private RelativeLayout mSetFeedback;//意见反馈
	private RelativeLayout mSetAboutFeihua;//关于
	private RelativeLayout mSetService;//服务条款
	private RelativeLayout mSetVersion;//版本信息

	private ImageView mSeticonImg;//头像
	private ImageView mSetNewImg;//新版本
	private TextView mSetNameText;//姓名
	private TextView mSetNewest;//最新版本
	private TextView mSetNumber;//服务电话

	private Button mSetxitBtn;//退出按钮
	
	private DisplayImageOptions options;//头像显示配置
	/**
	 * Static, so the download address outlives this fragment instance; it stays null until a
	 * version check succeeds, and the version row passes it on only when it is non-null.
	 */
	private static String downloadStr;
	/**
	 * Static update flag, set only by versionNum; true when the server version is newer than the
	 * installed one, and read by setVisi and the version row click.
	 */
	private static boolean isUpdate;
	private NewMainActivity activity;
	private View view;
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in a field so onCreateView_getView can return the same view; inflated without a
		// parent, so no parent layout params are applied to the root.
		view = inflater.inflate(R.layout.setting_main,null);
		initView(view);
		return view;
	}
	
	/**
	 * Runs before onCreateView, so activity and options are ready when initView and setDocMsg use
	 * them; the cast fails with ClassCastException for any host other than NewMainActivity.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// 从网络加载一个图片信息
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.head_portrait)
					.showImageForEmptyUri(R.drawable.head_portrait)
					.cacheInMemory(true).cacheOnDisc(true).build();
		this.activity=(NewMainActivity) activity;
	}
	
	/**
	 * Returns the view cached by onCreateView; null if called before that.
	 */
	@Override
	public View onCreateView_getView(LayoutInflater inflater) {
		return view;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Refreshes on every resume so a name or avatar changed in another screen, and the update
		// marker, show up when the menu is seen again.
		setDocMsg();
	}
	
	/**
	 * 显示保存的医生信息
	 */
	private void setDocMsg()
	{
		mSetNameText.setText(SharedPrefsUtil.getValue(activity, "backend_nickname", ""));
		/**
		 * 控制名字长度
		 */
		if(SharedPrefsUtil.getValue(activity, "backend_nickname", "示例医生诊所").length()<=5){
			mSetNameText.setText(SharedPrefsUtil.getValue(activity, "backend_nickname", "示例医生诊所"));
		}else{
			mSetNameText.setText(StringUtils.substring(SharedPrefsUtil.getValue(activity, "backend_nickname", "示例医生诊所"), 0,5)+"…");
		}
		String default_avatar=SharedPrefsUtil.getValue(activity, "default_avatar", "");
		// An empty avatar address shows the head_portrait placeholder set as the empty-URI image
		// in options.
		ImageLoader.getInstance().displayImage(default_avatar, mSeticonImg,options);
		setVisi();

	}

	/**
	 * 设置显示隐藏
	 */
	private void setVisi()
	{
		// Exactly one of the new-version badge and the up-to-date text is visible at a time.
		mSetNewImg.setVisibility(isUpdate ? View.VISIBLE : View.GONE);
		mSetNewest.setVisibility(isUpdate ? View.GONE : View.VISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		// Stays null for the exit button, which opens its own dialog, so only the other cases
		// start an activity below.
		Intent it = null;
		switch(v.getId())
		{
		case R.id.setting_main_titleLayout:
			it = new Intent(activity, UserCenterActivity.class);
			break;
		case R.id.setting_main_exitBtn:
			exitBtn();
			break;
		case R.id.setting_main_servicePhoneText:
			it = new Intent();
			it.setAction("android.intent.action.DIAL");
			// Opens the dialer with the fixed service number filled in; ACTION_DIAL lets the user
			// confirm the call rather than placing it directly.
			it.setData(Uri.parse("tel:"+"010-55501234"));
			break;
		case R.id.setting_main_updatePswLayout:
			it = new Intent(activity, UpdatePswActivity.class);
			break;
		case R.id.setting_main_serviceSetLayout:
			// Passes the host's home_doc to the service setting screen when it has been loaded;
			// otherwise the screen opens without it.
			if(activity.home_doc != null)
			{
				it = new Intent(activity, ServiceSetActivity.class).putExtra("DoctorServiceList", activity.home_doc);
			}
			else
			{
				it = new Intent(activity, ServiceSetActivity.class);
			}
			break;
		case R.id.setting_main_feedbackLayout:
			it = new Intent(activity, FeedBackActivity.class);
			break;
		case R.id.setting_main_aboutFeiHuaLayout:
			it = new Intent(activity, AboutFeiHuaActivity.class);
			break;
		case R.id.setting_main_serviceClauseLayout:
			it = new Intent(activity, ServiceClauseActivity.class);
			break;
		case R.id.setting_main_versionLayout:
			it = new Intent(activity, EditionInfoActivity.class);
			// The update details are attached only when an update is known and its download
			// address has arrived; otherwise the version screen opens with no extra.
			if(isUpdate)
			{
				if(downloadStr!=null)
				{
					Bundle bundle = new Bundle();
					bundle.putString("update", downloadStr);
					bundle.putBoolean("isNew", isUpdate);
					it.putExtra("Update", bundle);
				}
			}
			break;
		}
		if(it != null)
		{
			activity.startActivity(it);
		}
	}

	private void initView(View view)
	{
		mSetTitle = (RelativeLayout)view.findViewById(R.id.setting_main_titleLayout);
		mSetUpdatePsw = (RelativeLayout)view.findViewById(R.id.setting_main_updatePswLayout);
		mSetServiceSet = (RelativeLayout)view.findViewById(R.id.setting_main_serviceSetLayout);
		mSetFeedback = (RelativeLayout)view.findViewById(R.id.setting_main_feedbackLayout);
		mSetAboutFeihua = (RelativeLayout)view.findViewById(R.id.setting_main_aboutFeiHuaLayout);
		mSetService = (RelativeLayout)view.findViewById(R.id.setting_main_serviceClauseLayout);
		mSetVersion = (RelativeLayout)view.findViewById(R.id.setting_main_versionLayout);
		
		mSeticonImg = (ImageView)view.findViewById(R.id.setting_main_iconImgView);
		mSetNewImg = (ImageView)view.findViewById(R.id.setting_main_versionNewImgView);
		mSetNameText = (TextView)view.findViewById(R.id.setting_main_nameTextView);
		mSetNewest = (TextView)view.findViewById(R.id.setting_main_versionNewestText);
		mSetNumber = (TextView)view.findViewById(R.id.setting_main_servicePhoneText);
		
		mSetxitBtn = (Button)view.findViewById(R.id.setting_main_exitBtn);
		
		mSetTitle.setOnClickListener(this);
		mSetUpdatePsw.setOnClickListener(this);
		mSetServiceSet.setOnClickListener(this);
		mSetFeedback.setOnClickListener(this);
		mSetAboutFeihua.setOnClickListener(this);
		mSetService.setOnClickListener(this);
		mSetVersion.setOnClickListener(this);
		mSetNumber.setOnClickListener(this);
		mSetxitBtn.setOnClickListener(this);
		
		// User types "2" and "3" get the service setting row; the default "1" and any other value
		// hide it.
		String userType = SharedPrefsUtil.getValue(context, "usertype", "1");
		if("2".equals(userType) ||"3".equals(userType) ){
			mSetServiceSet.setVisibility(View.VISIBLE);
		}else {
			mSetServiceSet.setVisibility(View.GONE);
		}
		
		// The version check runs once per view creation and only when a connection is available;
		// with no network the update marker keeps whatever an earlier check left in the static
		// flag.
		if(NetworkUtils.isConnectInternet(activity))
		{
			/**
			 * 请求版本信息接口
			 */
			versionNum();
			L.e("开始访问版本信息接口");
		}
	}
	
	@SuppressLint("InflateParams")
	private void exitBtn(){
		// The confirm handler dismisses the dialog before calling exitLogin; the cancel handler
		// only dismisses it.
		final MyAlertDialog myDialog=new MyAlertDialog(activity.mContext, 0, "确定", "取消", true);
		myDialog.setTitle("");
		myDialog.setMessage("您确认要退出当前账户吗？");
		myDialog.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				exitLogin();
			}
		});
		
		myDialog.setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
		
	}
	
	public void clearAllNotifications()
	{
  		 //清除通知栏中的所有通知
		 JPushInterface.clearAllNotifications(getActivity().getApplicationContext());
	}
    
    /**
	 * 退出登录
	 */
	private void exitLogin()
	{
		// With versionFlag false the next version check skips its update dialogs, while the update
		// marker is still set.
		SharedPrefsUtil.putValue(activity, "versionFlag", false);
		
		SharedPrefsUtil.putValue(activity, "flagdown", "0");
		// 删除通知栏消息
		clearAllNotifications();
		
		new StartupRequestToDB(activity).setBpool(false);
		
		// 删除service
		ServiceUtils.stopBlackIceService(activity);
		ServiceUtils.stopStartupService(activity);
		
		// 退出
		Intent it = new Intent(activity, LoginActivity.class);
		// NEW_TASK with CLEAR_TASK drops every activity of the current task, so Back from the
		// login screen cannot return to the logged-in screens.
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(it);
		
		String macStr = IMEIUtil.getImei(activity);
		String userName = SharedPrefsUtil.getValue(activity, "userName", "");
		/**退出登录接口*/
		if(NetworkUtils.isConnectInternet(activity))
		{
			L.e("进入退出登录接口");
			// uid is read before it is reset to "0" below, so the logout request still carries the
			// real user id; the user name is sent only when no IMEI is available.
			String uid = SharedPrefsUtil.getValue(activity, "uid", "0");
			String message_content = macStr !=null ? macStr : userName;
			String url =HttpUrlComm.url_logiinout;
				GsonRequest<Captchar> exitRequest = new GsonRequest<Captchar>(Request.Method.POST, url, Captchar.class,
						activity.params.getLoginOutParmas(uid, message_content),
				new Response.Listener<Captchar>() {
					@Override
					public void onResponse(Captchar response) {
						Toast.makeText(activity.mContext, "退出"+FeiHuaErrnoNumManage.getErrnoMsg(response.getErrno()), Toast.LENGTH_SHORT).show();
						L.e("退出成功");
					}
				}, activity.errorListener);
			// The request is answered asynchronously, possibly after the host has been finished
			// below; its toast shows "退出" followed by the server's message for the returned errno.
			activity.mQueue.add(exitRequest);
		}
		// Resets the stored key and user id to "0" whether or not the logout request was sent, so
		// an offline logout still clears the local login.
		SharedPrefsUtil.putValue(activity,"saltkey", "0");
		SharedPrefsUtil.putValue(activity, "uid", "0");
		activity.finish();
	}
	
	/**
	 * 服务器检测版本信息
	 */
	public void versionNum() {
		// A null body or a nonzero errno only shows a toast and leaves isUpdate unchanged.
		GsonRequest<CheckUpdate> versionRequest = new GsonRequest<CheckUpdate>(HttpUrlComm.url_app_check_update, 
				CheckUpdate.class,activity.params.getDoctorCanSetTelTime(),
				new Response.Listener<CheckUpdate>() {
			@Override
			public void onResponse(CheckUpdate response) {
				if(response == null)
				{
					Toast.makeText(activity.mContext, "获取失败", Toast.LENGTH_SHORT).show();
				}
				else
				{
					String errno = response.getErrno();
					if(!"0".equals(errno))
					{
						Toast.makeText(activity.mContext, FeiHuaErrnoNumManage.getErrnoMsg(errno), Toast.LENGTH_SHORT).show();
					}
					else
					{
						String versionStr = response.getResult().getVersion();
						downloadStr = response.getResult().getDownload();
						L.e("路径"+downloadStr);
						String markStr = response.getResult().getMark();
						String forceUpStr = response.getResult().getForceUpdate();
						String oldVersionStr = VersionsUtils.getVersions(activity.mContext);
				  		boolean versionFlag = SharedPrefsUtil.getValue(activity.mContext, "versionFlag", true);
				  		
				  		L.e("版本",oldVersionStr+"旧版本"+versionStr);
				  		
				  		// Both versions are compared as integers: installed "12" against server
				  		// "13" marks an update, while server "11" or "12" does not. A version
				  		// string that is not a plain number makes parseInt throw
				  		// NumberFormatException.
				  		if(!oldVersionStr.equals(versionStr)&&(Integer.parseInt(oldVersionStr)<=Integer.parseInt(versionStr)))
						{
				  			isUpdate = true;
							if(versionFlag)
			  			  	{
			  			  			// forceUpdate "1" builds a dialog with only an update button
			  			  			// and no cancel option; any other value builds one with "立即升级"
			  			  			// and "下次再说".
			  			  			if("1".equals(forceUpStr))
			  			  			{
			  			  			final MyAlertDialog myDialog=new MyAlertDialog(activity.mContext, 1, "立即更新", "", false);
			  			  			myDialog.setTitle("");
			  			  			myDialog.setMessage(markStr);
			  			  			myDialog.setPositiveButton("立即更新", new View.OnClickListener() {
			  							@Override
			  							public void onClick(View v) {
			  								myDialog.dismiss();
			  								updateAPP(downloadStr);
			  							}
			  						});
			  			  			}
			  			  			else if(!"1".equals(forceUpStr))
				  			  		{
				  			  		final MyAlertDialog myDialog=new MyAlertDialog(activity.mContext, 0, "立即升级", "下次再说", true);
				  			  		myDialog.setTitle("温馨提示");
				  			  		myDialog.setMessage(markStr);
				  			  		myDialog.setPositiveButton("立即升级", new View.OnClickListener() {
				  							@Override
				  							public void onClick(View v) {
				  								myDialog.dismiss();
				  								updateAPP(downloadStr);
				  							}
				  						});
				  			  		myDialog.setNegativeButton("下次再说", new View.OnClickListener() {
				  							@Override
				  							public void onClick(View v) {
				  								myDialog.dismiss();
				  							}
				  						});
				  			  		}
			  			  	}
						}
						else
						{
							isUpdate = false;
						}
						// Updates the badge as soon as the reply arrives, since onResume may
						// already have run with the old flag.
						setVisi();
					}
				}
			}
		}, activity.errorListener);
		activity.mQueue.add(versionRequest);
	}
	

	/**
	 * 下载新版本apk到应用目录并安装
	 */
	private void updateAPP(String downloadStr) {
		// 用于显示下载进度
		final ProgressDialog progress = new ProgressDialog(activity.mContext);
		// 大文件时，设置长进度条
		progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progress.setTitle("提示");
		progress.setMessage("正在下载中");
		progress.setCancelable(false);// 不能手动取消下载进度对话框
		if (!progress.isShowing()) {
			progress.show();
		}
		// 新建HttpUtils对象
		HttpUtils hu = new HttpUtils();
		// 存放在本地手机文件中的路径名称
		String filepath = activity.getFilesDir().getAbsolutePath()+ "/MedicalHelpDoctor.apk";
						
		// Saves to a fixed file name in the app's private files folder, so each download replaces
		// the previous one.
		hu.download(downloadStr, filepath, new RequestCallBack<File>() {
			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				L.e("主页", "下载成功");
				// 下载完毕后,根据文件路径打开安装界面
				Intent intent = new Intent("android.intent.action.VIEW");
				String filepath =activity.getFilesDir().getAbsolutePath()+"/MedicalHelpDoctor.apk";  
				// The app's own folder keeps other apps from replacing the file; the installer reads it.
				new File(filepath).setReadable(true, false);
				intent.setDataAndType(Uri.fromFile(new File(filepath)),
						"application/vnd.android.package-archive");
				activity.finish();
				startActivity(intent);
			}

			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
				super.onLoading(total, current, isUploading);
				// 设置当前进度(current 当前进度 ,total 总进度)
				progress.setProgress((int) (current / 1000));
				// 设置进度条的最大值
				progress.setMax((int) (total / 1000));
				// The dialog is not cancelable, so it closes only here, when all bytes have
				// arrived, or in onFailure.
				if (current == total) {
					progress.dismiss();
				}
			}

			@Override
			public void onStart() {
				L.e("主页", "下载开始");
				super.onStart();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				L.e("主页", "下载失败");
				progress.dismiss();
				Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Left empty; views are set up in initView and data is filled on each onResume.
	 */
	@Override
	public void initData(Bundle savedInstanceState) {
		
	}
}
