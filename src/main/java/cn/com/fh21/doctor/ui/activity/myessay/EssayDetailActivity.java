/*
 * Shows one article fetched from the server by the essayId passed in the starting Intent, and
 * offers sharing and editing from a drop-down menu in the title bar. onCreate sets the layout,
 * then initView injects the views and adds the hidden menu icon, then initData starts the fetch or
 * shows a no-network page and builds the menu popup. A successful response fills the text views
 * and stores the title, content and URL in fields that the edit action and the share targets read
 * later, and the menu icon only becomes visible at that point. Sharing to a patient goes through
 * MyPatientActivity and returns in onActivityResult, which posts a share request with the chosen
 * uid.
 */
package cn.com.fh21.doctor.ui.activity.myessay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.base.activity.ResponseStatePage;
import cn.com.fh21.doctor.base.bean.Captchar;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.config.FeiHuaIAskConfig;
import cn.com.fh21.doctor.model.bean.GetArticle;
import cn.com.fh21.doctor.model.bean.GetArticleArticle;
import cn.com.fh21.doctor.thirdapi.FeiHuaErrnoNumHoper;
import cn.com.fh21.doctor.thirdapi.GsonRequest;
import cn.com.fh21.doctor.thirdapi.volley.HttpOkErrorNoError;
import cn.com.fh21.doctor.thirdapi.volley.Request;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.ServerError;
import cn.com.fh21.doctor.thirdapi.volley.TimeoutError;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;
import cn.com.fh21.doctor.ui.activity.me.MyPatientActivity;
import cn.com.fh21.doctor.utils.ClickHelperUtils;
import cn.com.fh21.doctor.utils.DisplayUtil;
import cn.com.fh21.doctor.utils.L;
import cn.com.fh21.doctor.utils.NetworkUtils;
import cn.com.fh21.doctor.utils.RunFlowerUtil;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;
import cn.com.fh21.doctor.utils.TimeUtil;
import cn.com.fh21.doctor.utils.UmengShare;
import cn.com.fh21.doctor.view.CustomPopup;
import cn.com.fh21.doctor.view.MyToast;
import cn.com.fh21.doctor.view.TitleBar_layout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.media.UMImage;

import java.util.List;

@SuppressLint("InflateParams") public class EssayDetailActivity extends BaseActivity implements
		OnClickListener {
	List<String> list_characters;
	
	private ViewGroup rootView;
	
	// 隐藏网络异常，页面错误，加载的菊花  控件
	private ResponseStatePage statePage;
	/**
	 * Spinner overlay drawn over rootView; it is shown at the start of each fetch and hidden on
	 * each response path.
	 */
	private RunFlowerUtil runFlowerUtil;
	
	/**
	 * title and content come from a successful fetch and essayId comes from the Intent; all three
	 * are handed to the editor and the share calls.
	 */
	private String title;
	private String content;
	private String essayId;
	@ViewInject(R.id.title_bar)
	private TitleBar_layout titleBar_layout;

	@ViewInject(R.id.ll_content_edAty)
	private LinearLayout ll_content_edAty;
	
	
	@ViewInject(R.id.rl_content_edAty)
	private RelativeLayout rl_content_edAty;
	
	
	
	@ViewInject(R.id.tv_detail_edAty)
	private TextView tv_detail_edAty;// 文章内容
	@ViewInject(R.id.tv_time_edAty)
	private TextView tv_time_edAty;// 文章时间
	@ViewInject(R.id.tv_dianzan_edAty)
	private TextView tv_dianzan_edAty;
	@ViewInject(R.id.tv_read_edAty)
	private TextView tv_read_edAty;
	@ViewInject(R.id.tv_showtitle_edAty)
	private TextView tv_showtitle_edAty;
	
	private GetArticleArticle getArticleArticle;

	private PopupWindow pwMyPopWindow;
	
	private ImageView view_more;

	/**
	 * Article URL from the fetch, used as the link in the third-party share calls.
	 */
	private String address;
	
	private CustomPopup popup;// 分享的弹出框
	// 自定义popwindow弹出来几个button
	private int[] icons = { R.drawable.share_wdhz, R.drawable.share_wx,
			R.drawable.share_qq, R.drawable.share_pyq };
	private String[] titles = { "我的患者", "微信好友", "QQ好友", "朋友圈" };
	private List<TextView> texts;
	private UmengShare share = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android refuses window features once content
		// has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_essaydetail);
		initView();
		initData(savedInstanceState);
	}

	@Override
	public void initView() {
		// Runs after setContentView so the @ViewInject fields can find their views in the inflated
		// layout.
		ViewUtils.inject(this);
		statePage =new ResponseStatePage(mContext);
		// The spinner and state pages attach to the parent of the layout root, not to the root
		// itself.
		rootView = (ViewGroup) this.findViewById(R.id.layout_id).getParent();
		runFlowerUtil =new RunFlowerUtil(rootView,this);

		
		titleBar_layout.setTitle("我的文章");
		view_more = new ImageView(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		view_more.setLayoutParams(params);
		view_more.setImageResource(R.drawable.pager_point_three);
		view_more.setPadding(DisplayUtil.getPxInt(15, this), 0,
				DisplayUtil.getPxInt(15, this), 0);
		titleBar_layout.setRightMagin(0, 0, 0, 0);
		titleBar_layout.addRightView(view_more);
		// Stays hidden until a fetch succeeds, because the menu actions use the fetched title,
		// content and URL.
		view_more.setVisibility(View.GONE);

	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// The content stays hidden behind the spinner until the response arrives.
		runFlowerUtil.showProgress();
		ll_content_edAty.setVisibility(View.GONE);
		essayId = getIntent().getStringExtra("essayId");
		if(NetworkUtils.isConnectInternet(mContext)){
			getData();
		}else{
			runFlowerUtil.hideProgress();
			statePage.showPage(rl_content_edAty, R.drawable.no_net
					, getResources().getString(R.string.network_not_to_force_click_reload)
					, new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							judgeNet();
							
						}
					});
		}
		// Built here, before the icon's listener is set, so pwMyPopWindow already exists when the
		// icon is tapped.
		initPopupWindow();

		view_more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pwMyPopWindow.isShowing()) {
					pwMyPopWindow.dismiss();
				} else {
					// Toggles the menu; the -9dp offset moves the drop-down up by 9dp relative to
					// the icon's bottom edge.
					pwMyPopWindow.showAsDropDown(view_more, 0, DisplayUtil
							.dip2px(-9, mContext));
				}
			}
		});

	}


	private void getData(){
		
		get6API();
		
	}
	
	
	
	
	
	
	// 封装6#接口--获取文章详情
		private void get6API() {
			// Parameters come from params.getArticle with the Intent's essayId, and the body is
			// parsed into GetArticle.
			GsonRequest<GetArticle> gsonRequest = new GsonRequest<GetArticle>(
					HttpUrlComm.url_getarticle,
					GetArticle.class, params.getArticle(essayId),
					new Response.Listener<GetArticle>() {
						@Override
						public void onResponse(GetArticle response) {
							String errorno = response.getErrno();
							// Only errno "0" fills the views. Any other errno hides the spinner
							// and shows the reload page.
							if (errorno.equals("0")) {
								ll_content_edAty.setVisibility(View.VISIBLE);
								view_more.setVisibility(View.VISIBLE);
								getArticleArticle = response.getArticle();
							
								title = 
										getArticleArticle.getTitle();
								content =
										getArticleArticle.getContent().replace("\\n", "\n");
								address = 
										getArticleArticle.getArticle_url();
								
								
								tv_time_edAty
										.setText(TimeUtil.getStrTime2(getArticleArticle.getTime()));
								tv_detail_edAty.setText(content);
								tv_read_edAty.setText(getArticleArticle.getViews());
								tv_dianzan_edAty.setText(getArticleArticle.getLikenum());
								tv_showtitle_edAty.setText(title);
								
								runFlowerUtil.hideProgress();
								
								
								
								L.d("请求成功···"
										+ FeiHuaErrnoNumHoper.showMsg(errorno,
												new String[] { "0", "10004" }));
						} else {
							runFlowerUtil.hideProgress();
							statePage.showPage(rl_content_edAty, R.drawable.no_net
									, getResources().getString(R.string.network_not_to_force_click_reload)
									, new OnClickListener() {
										
										@Override
										public void onClick(View v) {
											judgeNet();
											
										}
									});
						}
					}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					runFlowerUtil.hideProgress();
					L.d("1API接口--登陆接口··请求失败");
					// A ServerError shows the busy page, whose click does nothing. Timeout and
					// HttpOkErrorNoError show the reload page that retries through judgeNet. Any
					// other error type only hides the spinner.
					if (error instanceof ServerError) {
						statePage.showPage(rl_content_edAty, R.drawable.net_service_busy
								, getResources().getString(R.string.service_busy_try_again_later)
								, new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										
										
									}
								});
					} else if (error instanceof TimeoutError) {
						statePage.showPage(rl_content_edAty, R.drawable.no_net
								, getResources().getString(R.string.network_not_to_force_click_reload)
								, new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										judgeNet();
										
									}
								});
					} else if (error instanceof HttpOkErrorNoError) {
						statePage.showPage(rl_content_edAty, R.drawable.no_net
								, getResources().getString(R.string.network_not_to_force_click_reload)
								, new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										judgeNet();
										
									}
								});
					}
				}
			});
			// Only enqueues the request; the listeners above run when it completes.
			mQueue.add(gsonRequest);
		}
	
	
	
	
	
	
	

	protected void initPopupWindow() {
		// Inflated with a null parent because the view becomes the popup's content and has no
		// container in the layout.
		View popupWindow = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.popupwindow_essay_detail, null);
		Button bt_share_edAty = (Button) popupWindow
				.findViewById(R.id.bt_share_edAty);
		Button bt_editor_edAty = (Button) popupWindow
				.findViewById(R.id.bt_editor_edAty);
		
		pwMyPopWindow = new PopupWindow(popupWindow);
		// A focusable popup receives key events, so Back dismisses it.
		pwMyPopWindow.setFocusable(true);

		bt_share_edAty.setOnClickListener(this);
		bt_editor_edAty.setOnClickListener(this);

		// Measured with UNSPECIFIED specs so the popup gets the content's natural width and
		// height.
		popupWindow.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		pwMyPopWindow.setWidth(popupWindow.getMeasuredWidth());
		pwMyPopWindow.setHeight(popupWindow.getMeasuredHeight());
		// The background is set together with outside-touchable so that taps outside the popup
		// dismiss it.
		pwMyPopWindow.setBackgroundDrawable((getResources()
				.getDrawable(R.drawable.pop_share_two)));
		pwMyPopWindow.setOutsideTouchable(true);

	}

	@Override
	 public void onClick(View v) {
		// Taps that ClickHelperUtils reports as too fast are dropped, so a double tap cannot open
		// the editor twice.
		if (!ClickHelperUtils.isFastClick()) {
			Bundle bundle=new Bundle();
			switch (v.getId()) {
			// 点击分享
			case R.id.bt_share_edAty:
				pwMyPopWindow.dismiss();
				share();
				break;
			// 点击编辑
			case R.id.bt_editor_edAty:
				pwMyPopWindow.dismiss();
				// The editor receives the id, title, content and FLAG_ESSAYDETAIL, which lets it
				// edit this article instead of starting a new one.
				Intent intent1 = new Intent(mContext, NewEssayActivity.class);
				bundle.putString("essayId", essayId);
				bundle.putString("title", title);
				bundle.putString("content", content);
				bundle.putString("flag", FeiHuaIAskConfig.FLAG_ESSAYDETAIL);
				intent1.putExtras(bundle);
				startActivity(intent1);
				break;
			default:
				break;
			}
		}

	}
	 /**
	  * Retry path used by the reload pages. It hides the page and refetches only when connected;
	  * otherwise it shows a toast and leaves the page in place.
	  */
	 private void judgeNet(){
		  if (NetworkUtils.isConnectInternet(EssayDetailActivity.this)) {
			  statePage.hidePage();
				// 显示进度条
				runFlowerUtil.showProgress();
				getData();

			}else{
				MyToast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT)
				.show();
			}
	  }

	protected void share() {
		// Each call builds a new popup and a new UmengShare, so listeners from an earlier popup
		// are not reused.
		popup = new CustomPopup(this);
		share = new UmengShare(this, this);
		UMImage  localImage = new UMImage(this,R.drawable.ic_launcher);
		popup.setIcons(icons, titles);
		popup.getAgePop().startAnimation(
				AnimationUtils.loadAnimation(this,
						R.anim.activity_translate_in));
		popup.show();

		texts = popup.getItems();
		// 分享到我的患者
		texts.get(0).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkUtils.isConnectInternet(mContext)) {
					Intent intent = new Intent(mContext,
							MyPatientActivity.class);
					intent.putExtra("openFlag", 2);
					// Request code 0 is matched by case 0 in onActivityResult, and openFlag 2 is
					// passed to the patient picker.
					startActivityForResult(intent, 0);
					popup.dismiss();
				} else {
					MyToast.makeText(mContext, "网络不给力",Toast.LENGTH_SHORT).show();
				}
			}
		});
		// 分享到微信好友
		texts.get(1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The message prefixes the nickname stored under backend_nickname, and the last
				// argument selects the share target inside UmengShare.doShare.
				share.doShare(address, SharedPrefsUtil.getValue(mContext, "backend_nickname", "")+"医生向您分享好文章", title, localImage, 2);
				popup.dismiss();
			}
		});
		// 分享到qq好友
		texts.get(2).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same call as the WeChat friend handler, apart from the target argument.
				share.doShare(address, SharedPrefsUtil.getValue(mContext, "backend_nickname", "")+"医生向您分享好文章", title, localImage, 0);
				popup.dismiss();
			}
		});
		// 分享到朋友圈
		texts.get(3).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same call again, with the target argument used for Moments.
				share.doShare(address, SharedPrefsUtil.getValue(mContext, "backend_nickname", "")+"医生向您分享好文章", title, localImage, 3);
				popup.dismiss();
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			// With null data nothing is sent and no toast appears.
			if (data != null) {
				if (NetworkUtils.isConnectInternet(mContext)) {
					runFlowerUtil.showProgress();
					String uid = data.getStringExtra("uid");
					// 分享文章接口
					GsonRequest<Captchar> gsonRequest = new GsonRequest<Captchar>(
							Request.Method.POST,
							HttpUrlComm.url_sharearticle, Captchar.class,
							params.getShareArticle(essayId, "", uid,title),
							new Response.Listener<Captchar>() {
								@Override
								public void onResponse(Captchar response) {
									runFlowerUtil.hideProgress();
									String errorno = response.getErrno();
									// errno 0 reports success, and 10232 reports that the user is
									// not logged in. Any other errno reports a share failure.
									if (errorno.equals("0")) {
										MyToast.makeText(mContext, "分享成功",Toast.LENGTH_SHORT).show();
									} else if (errorno.equals("10232")) {
										MyToast.makeText(mContext, "用户未登录",Toast.LENGTH_SHORT).show();

									} else {
										MyToast.makeText(mContext, "分享失败",Toast.LENGTH_SHORT).show();
									}
								}
							},
							new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									runFlowerUtil.hideProgress();
									String errmsg = "";

									// Maps the error type to a toast message; the spinner is
									// already hidden whatever the outcome.
									if (error instanceof ServerError) {
										errmsg = "服务器繁忙，请稍候再试";
									} else if (error instanceof TimeoutError) {
										errmsg = "网络不给力";
									} else if (error instanceof HttpOkErrorNoError) {
										errmsg = "网络不给力";
									}
									MyToast.makeText(mContext, errmsg, Toast.LENGTH_SHORT).show();
								}
							});
					
					mQueue.add(gsonRequest);
				} else {
					MyToast.makeText(mContext, "请检查一下网络，稍后重试", Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public <T> void jumpActivity(Context mContext, Class<T> cls) {
		
	}

}
