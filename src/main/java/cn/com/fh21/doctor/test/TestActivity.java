/*
 * Hosts a developer test screen. onCreate inflates the layout, injects the annotated views, runs a
 * local insert-and-query demo against two DAOs, sets up a share popup, and routes button clicks to
 * other activities. The private helpers below show a contacts query, a list adapter, a download,
 * an image upload and JSON requests. The network helpers rely on members this class does not
 * declare: mQueue, params, errorListener, httpUtils, httpHandler, requestParams and bitmapUtils,
 * together with showProgress and hideProgress.
 */
package cn.com.fh21.doctor.test;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Contacts;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.base.activity.ResponseStatePage;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.config.IAskApiConfig;
import cn.com.fh21.doctor.door.NewMainActivity;
import cn.com.fh21.doctor.model.bean.Bean;
import cn.com.fh21.doctor.model.bean.ChatGetOrderList;
import cn.com.fh21.doctor.model.bean.Login;
import cn.com.fh21.doctor.model.bean.GetDoctorHospital;
import cn.com.fh21.doctor.model.bean.Hospital;
import cn.com.fh21.doctor.mqtt.MainActivity;
import cn.com.fh21.doctor.setinfo.ServiceSetActivity;
import cn.com.fh21.doctor.test.ormlite2.Article;
import cn.com.fh21.doctor.test.ormlite2.ArticleDao;
import cn.com.fh21.doctor.test.ormlite2.DoctorUser;
import cn.com.fh21.doctor.test.ormlite2.UserDao;
import cn.com.fh21.doctor.thirdapi.FeiHuaErrnoNumHoper;
import cn.com.fh21.doctor.thirdapi.FeiHuaErrnoNumManage;
import cn.com.fh21.doctor.thirdapi.GsonRequest;
import cn.com.fh21.doctor.thirdapi.volley.HttpOkErrorNoError;
import cn.com.fh21.doctor.thirdapi.volley.Request;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.ServerError;
import cn.com.fh21.doctor.thirdapi.volley.TimeoutError;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;
import cn.com.fh21.doctor.ui.activity.newpicask.NewQuestionDetailActivity;
import cn.com.fh21.doctor.ui.activity.newpicask.PicAskOrderListActivity;
import cn.com.fh21.doctor.ui.activity.newpicask.QuickReplyActivity;
import cn.com.fh21.doctor.ui.activity.phonecounseling.OrderDetailActivity;
import cn.com.fh21.doctor.ui.activity.phonecounseling.PhoneCounselingActivity;
import cn.com.fh21.doctor.utils.ClickHelperUtils;
import cn.com.fh21.doctor.utils.FeiHuaStringUtils;
import cn.com.fh21.doctor.utils.L;
import cn.com.fh21.doctor.utils.UmengShare;
import cn.com.fh21.doctor.utils.adapter.BaseAdapterHelper;
import cn.com.fh21.doctor.utils.adapter.QuickAdapter;
import cn.com.fh21.doctor.view.CustomPopup;
import cn.com.fh21.doctor.view.selectpicupload.SelectMultiPicActivity;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TestActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.btn_mqtt)
	private Button btn_mqtt;

	@ViewInject(R.id.button_1)
	private Button button_1;
	@ViewInject(R.id.button_2)
	private Button button_2;
	@ViewInject(R.id.button_3)
	private Button button_3;
	@ViewInject(R.id.button_4)
	private Button button_4;
	@ViewInject(R.id.button_5)
	private Button button_5;
	@ViewInject(R.id.button_6)
	private Button button_6;
	@ViewInject(R.id.button_654)
	private Button button_654;
	@ViewInject(R.id.button_7)
	private Button button_7;
	@ViewInject(R.id.button_8)
	private Button button_8;
	@ViewInject(R.id.button_lg)
	private Button button_lg;
	@ViewInject(R.id.button_ssc)
	private Button button_ssc;

	@ViewInject(R.id.main_test_listview)
	private ListView main_test_listview;
	private CustomPopup popup;

	private List<TextView> texts;
	/**
	 * icons and titles are parallel arrays handed to popup.setIcons; index 0 and index 1 also pick
	 * the popup items wired in onCreate.
	 */
	private int[] icons = new int[] { R.drawable.share_gwhd,
			R.drawable.share_hjyz, };
	private String[] titles = new String[] { "给我回电", "呼叫医助" };

	private List<String> strings = new ArrayList<String>();

	/**
	 * Backing list for the test adapter; initDatas appends four beans on every call, so calling it
	 * twice shows eight rows.
	 */
	private List<Bean> mDatas = new ArrayList<Bean>();
	private UmengShare share = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main2);
		// Injection must follow setContentView, since the annotated ids are looked up in the
		// inflated layout and the listener setup below dereferences the buttons.
		ViewUtils.inject(this);
		// rootView is the parent of the layout_id view; responseStatePage is created only if it
		// has not been set already.
		rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();
		if (responseStatePage == null) {
			responseStatePage = new ResponseStatePage(mContext);
		}
		// 数据库创建，插入，查询实例代码
		testDB();
		main_test_listview.setVisibility(View.GONE);

		share = new UmengShare(this, this);
		final UMImage localImage = new UMImage(this, R.drawable.ic_launcher);
		popup = new CustomPopup(this);
		popup.setIcons(icons, titles);
		// get(0) and get(1) below require the popup to return at least two items, matching the two
		// entries in icons and titles.
		texts = popup.getItems();
		// Both items share one image, URL and text and differ only in the last doShare argument: 4
		// for the first item, 1 for the second.
		texts.get(0).setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				share.doShare("http://123", "test", "android", localImage,
						4);

			}
		});
		texts.get(1).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share.doShare("http://123", "test", "android", localImage,
						1);
			}
		});
		button_1.setOnClickListener(this);
		button_2.setOnClickListener(this);
		button_3.setOnClickListener(this);
		button_4.setOnClickListener(this);
		button_5.setOnClickListener(this);
		button_654.setOnClickListener(this);
		button_6.setOnClickListener(this);
		button_lg.setOnClickListener(this);
		button_ssc.setOnClickListener(this);
		button_7.setOnClickListener(this);
		button_8.setOnClickListener(this);
		btn_mqtt.setOnClickListener(this);
	}

	/**
	 * 数据库创建，插入，查询实例代码
	 */
	private void testDB() {
		UserDao userdao = new UserDao(mContext);
		ArticleDao articleDao = new ArticleDao(mContext);
		DoctorUser u = new DoctorUser();
		u.setName("示例用户_1");
		userdao.add(u);

		// Each call adds one user plus twenty articles that all point to that user through
		// setUser.
		for (int i = 0; i < 20; i++) {
			Article article = new Article();
			article.setTitle("ORMLite的使用");
			article.setUser(u);
			articleDao.add(article);
		}

		List<DoctorUser> user_lsit = userdao.getUsersList();
		L.e("55555", "  user表中， user的个数 == " + user_lsit.size());

		List<Article> articles_lsit = articleDao.getArticleList();
		L.e("55555", "  Article表中， Article的个数 == " + articles_lsit.size());

		// The lookups below use the fixed id 1 rather than an id from the rows just inserted, and
		// the logs call getUser() and getTitle() on the results without a check.
		Article ale = articleDao.getArticleById(1);
		L.e("55555", "  ale  == " + ale.getUser().toString() + " , "
				+ ale.getTitle().toString());

		Article ale2 = articleDao.getArticleWithUser(1);
		L.e("55555", "  ale2  == " + ale2.getUser().toString() + " , "
				+ ale2.getTitle().toString());

		List<Article> articles = articleDao.listByUserId(1);
		L.e("55555", "  articles  == " + articles.toString());

	}

	/**
	 * Requests the doctor's hospital data as a GsonRequest; params supplies the fields, the reply
	 * is parsed into GetDoctorHospital, and failures go to errorListener.
	 */
	private void getData25API() {

		GsonRequest<GetDoctorHospital> gsonRequest = new GsonRequest<GetDoctorHospital>(
				"http://passport.dev.doctorapp.example/app/getdoctorhospital",
				GetDoctorHospital.class, params.getDoctorHospital(),
				new Response.Listener<GetDoctorHospital>() {
					@Override
					public void onResponse(GetDoctorHospital response) {
						// Walks to the first department id of the first hospital; get(0) throws on
						// any empty list, and then hideProgress below is skipped.
						Hospital hospital = response.getHospital().get(0);
						hospital.getDepartment1().get(0)
								.getDepartment2().get(0).getId();
						hideProgress();
						L.d("请求成功···"
								+ FeiHuaErrnoNumManage.getErrnoMsg(response
										.getErrno()));
					}
				}, errorListener);

		// The progress dialog opens before queuing, and the success listener closes it.
		showProgress();
		mQueue.add(gsonRequest);
	}

	/**
	 * Shows one long toast per contact, built from the name and number columns of the
	 * Contacts.People provider.
	 */
	private void displayRecords() {
		String[] columns = new String[] { "name" // Contact's name
				, "number" // Phone number
		};
		Uri mContacts = Contacts.People.CONTENT_URI;
		Cursor cur = managedQuery(mContacts, columns, // Which columns
														// to return
				null // Return all people
				, null // Return all people
				, null); // Default sort order
		// moveToFirst returns false on an empty result, so no toast appears. managedQuery hands
		// the cursor's lifecycle to the activity, which is why it is not closed here.
		if (cur.moveToFirst()) {
			do {
				String name = cur
						.getString(cur
								.getColumnIndex("name"));
				String phoneNo = cur
						.getString(cur
								.getColumnIndex("number"));
				Toast.makeText(this, name + "  " + phoneNo,
						Toast.LENGTH_LONG).show();
			} while (cur.moveToNext());
		}
	}

	private void testListViewAPI() {
		// Runs first so that mDatas already holds the four beans when the QuickAdapter is built
		// over it.
		initDatas();

		    main_test_listview.setAdapter(new QuickAdapter<Bean>(mContext, R.layout.test_listview_item2, mDatas) {
                        @Override
                        protected void convert(BaseAdapterHelper helper, final Bean bean) {
                            helper.setText(R.id.tv_title, bean.getTitle());
                            helper.setText(R.id.tv_describe, bean.getDesc());
                            helper.setText(R.id.tv_time, bean.getTime());
                            // Loads the fixed test image into the tv_phone view through
                            // bitmapUtils.
                            helper.setImageUrl(bitmapUtils,R.id.tv_phone,IAskApiConfig.test_image_url_path);
                            helper.setOnClickListener(R.id.tv_title, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });

                        }
                    });

		main_test_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// getItemAtPosition returns the adapter's element, so the cast to Bean
						// matches the QuickAdapter<Bean> set above.
						Bean bean = (Bean) parent.getItemAtPosition(position);
						L.d("疯狂点击····" + bean.getTitle());
					}
				});

	}

	private void initDatas() {
		Bean bean = new Bean("美女一只", "周三早上捡到妹子一只，在食堂二楼", "10086",
				"20130240122");
		mDatas.add(bean);

		Bean bean1 = new Bean("美女一捆", "周三早上捡到妹子一捆，在食堂三楼", "10086",
				"20130240122");
		mDatas.add(bean1);

		Bean bean2 = new Bean("比卡丘一个", "周三早上捡到比卡丘一个，在食堂一楼", "10086",
				"20130240122");
		mDatas.add(bean2);

		Bean bean3 = new Bean("汉子一火车", "周三早上捡到xxxxxxxxxx，在xxx", "10086",
				"20130240122");
		mDatas.add(bean3);

	}

	// 测试下载服务
	private void testDownloadAPI() {
		// Saves the test zip to a fixed sdcard path; the two true flags are xUtils' autoResume and
		// autoRename options, and the returned handler is kept in httpHandler.
		httpHandler = httpUtils.download(IAskApiConfig.test_zip_file_path,
				"/mnt/sdcard/aaaa.zip", true, true,
				new RequestCallBack<File>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						L.d("下失败····" + arg0.toString());
					}

					@Override
					public void onSuccess(ResponseInfo<File> arg0) {
						L.d("下成功····" + arg0.result + "");
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						// Long arithmetic: 30 of 120 bytes logs 25; a total of 0 would throw
						// ArithmeticException.
						L.d("进度····" + current * 100 / total + "%");
					}

					@Override
					public void onStart() {
						L.d("开始下载····");
					}
				});
	}

	private void getData36API() {

		// Asks for the chat order list with fixed literal arguments; the log turns the reply's
		// errno into text with FeiHuaErrnoNumManage.
		GsonRequest<ChatGetOrderList> gsonRequest = new GsonRequest<ChatGetOrderList>(
				HttpUrlComm.url_getorderchatlist,
				ChatGetOrderList.class, params.getOrderChatList("0", "0",
						"1426813851"), new Response.Listener<ChatGetOrderList>() {
					@Override
					public void onResponse(ChatGetOrderList response) {
						hideProgress();
						L.d("请求成功···"
								+ FeiHuaErrnoNumManage.getErrnoMsg(response
										.getErrno()));
					}
				}, errorListener);

		showProgress();
		mQueue.add(gsonRequest);
	}

	private void getData1API() {

		// POSTs a login with fixed credentials; the third login parameter is string2MD5 applied to
		// the user name.
		GsonRequest<Login> gsonRequest = new GsonRequest<Login>(
				Request.Method.POST,
				"http://passport.dev.doctorapp.example/app/login",
				Login.class,
				params.getLoginParmas("demo_user", "YOUR_PASSWORD", FeiHuaStringUtils
						.string2MD5(getApplicationContext(), "demo_user")),
				new Response.Listener<Login>() {
					@Override
					public void onResponse(Login response) {
						hideProgress();
						// showMsg gets the errno together with an array of errno strings; the log
						// prints whatever it returns.
						L.d("请求成功···"
								+ FeiHuaErrnoNumHoper.showMsg(response.getErrno(), new String[] { "0", "10024", "10015" }));
						L.d("请求成功···"
								+ FeiHuaErrnoNumManage.getErrnoMsg(response
										.getErrno()));
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// hideProgress runs before the error type is inspected, so the dialog
						// closes for every failure kind.
						hideProgress();
						L.d("1API接口--登陆接口··请求失败");

						if (error instanceof ServerError) {
						} else if (error instanceof TimeoutError) {

						} else if (error instanceof HttpOkErrorNoError) {
						}
					}
				}

		);

		showProgress();
		mQueue.add(gsonRequest);
	}

	// 上传图片实例代码
	private void getData8API() {

		// The image is added as body parameter uploadimage to requestParams, which httpUtils.send
		// then posts to the upload URL.
		requestParams.addBodyParameter("uploadimage", new File(
				IAskApiConfig.test_image_file_path));

		httpUtils.send(HttpRequest.HttpMethod.POST,IAskApiConfig.url_app_uploadimage,requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						L.d("开始上····");
						showProgress();
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						// onLoading covers both directions: while isUploading it logs a percentage
						// of the request body, afterwards the raw current/total byte counts of the
						// reply.
						if (isUploading) {
							L.d("进度····" + current * 100 / total + "%");
						} else {
							L.d("回复····" + current + "/" + total);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						L.d("上成功····" + responseInfo.result + "");
						hideProgress();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// The failure callback closes the progress dialog as onSuccess does, so
						// the one that onStart opened is always dismissed.
						L.d("上失败····" + error.getExceptionCode() + ":" + msg);
						hideProgress();
					}
				});
	}

	@Override
	public <T> void jumpActivity(Context mContext, Class<T> cls) {

	}

	@Override
	public void initView() {

	}

	@Override
	public void initData(Bundle savedInstanceState) {

	}

	/**
	 * Fast repeat clicks flagged by ClickHelperUtils.isFastClick are ignored. Otherwise the button
	 * id picks a target activity to start. button_7 shows the popup instead, and ids with no case,
	 * such as button_3 and button_8, leave it null so nothing starts.
	 */
	@Override
	public void onClick(View v) {
		Intent it = null ;
		if(!ClickHelperUtils.isFastClick()){
			switch (v.getId()) {
				case R.id.button_1:
					it = new Intent(this, PhoneCounselingActivity.class);
					break;
				case R.id.button_2:
					it = new Intent(this, OrderDetailActivity.class);
					break;
				case R.id.button_4:
					it = new Intent(this, NewMainActivity.class);
					break;
				case R.id.button_5:
					it = new Intent(this, QuickReplyActivity.class);
					break;
				case R.id.button_654:
					it = new Intent(this, NewQuestionDetailActivity.class);
					break;
				case R.id.button_7:
					// The slide-in animation is started on the popup's inner view just before
					// show() displays it.
					Animation in = AnimationUtils.loadAnimation(this,R.anim.activity_translate_in);
					popup.getAgePop().startAnimation(in);
					popup.show();
					break;
									case R.id.button_ssc:
						it = new Intent(this, PicAskOrderListActivity.class);
						break;
				case R.id.button_lg:
					it = new Intent(this, ServiceSetActivity.class);
					break;
				 case R.id.button_6:
					 it = new Intent(this, SelectMultiPicActivity.class);
					 break;
				case R.id.btn_mqtt:
					it = new Intent(this,MainActivity.class);
					break;
				default:
					break;
			}
			if(it != null){
				startActivity(it);
			}
		}
	}

}
