/*
 * Lets the user write an article title and body, then either saves it as a local draft row through
 * an ORMLite DAO or posts it to the server. The "flag" extra of the launching intent picks the
 * mode (new article, stored draft or published article), and the mode decides which title-bar
 * buttons get listeners and which endpoint publishing uses. Both buttons go through checkData,
 * which validates the text, shows the progress overlay and dispatches to saveDraft,
 * requestFromEssayDetail or requestFromOther; each of these hides the overlay again. The title-bar
 * back arrow and the hardware back key both go through isTextChanged, which asks before edited
 * text is thrown away.
 */
package cn.com.fh21.doctor.ui.activity.myessay;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.base.bean.Captchar;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.config.FeiHuaIAskConfig;
import cn.com.fh21.doctor.model.bean.DraftEssay;
import cn.com.fh21.doctor.thirdapi.GsonRequest;
import cn.com.fh21.doctor.thirdapi.volley.Request;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.ServerError;
import cn.com.fh21.doctor.thirdapi.volley.TimeoutError;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;
import cn.com.fh21.doctor.utils.ClickHelperUtils;
import cn.com.fh21.doctor.utils.DisplayUtil;
import cn.com.fh21.doctor.utils.L;
import cn.com.fh21.doctor.utils.NetworkUtils;
import cn.com.fh21.doctor.utils.ResourceUtils;
import cn.com.fh21.doctor.utils.RunFlowerUtil;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;
import cn.com.fh21.doctor.utils.TimeUtil;
import cn.com.fh21.doctor.view.MyAlertDialog;
import cn.com.fh21.doctor.view.MyToast;
import cn.com.fh21.doctor.view.TitleBar_layout;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.sql.SQLException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * @ClassName: NewEssayActivity 
 * @Description: 新增文章页面
 *
 */
public class NewEssayActivity extends BaseActivity {
	/**
	 * DAO for the local draft table, taken from the base-class helper in initView and used by
	 * saveDraft, delete and queryAllDraft.
	 */
	private RuntimeExceptionDao<DraftEssay, Integer> mDraftEssayDAO;
	@ViewInject(R.id.title_bar)
	private TitleBar_layout titleBar_layout;
	@ViewInject(R.id.et_title_neAty)
	private EditText et_title_neAty;
	@ViewInject(R.id.et_content_neAty)
	private EditText et_content_neAty;
	/**
	 * Progress overlay attached to rootView; shown only after checkData's validation passes.
	 */
	private RunFlowerUtil runFlowerUtil;
	/**
	 * Holds view1 (save draft) and view2 (publish), and is placed in the title bar's right slot.
	 */
	private LinearLayout linearLayout;
	private TextView view1;
	private TextView view2;
	/**
	 * Read from shared preferences; stored as each draft's tag and used as the query filter, so
	 * draft lookups and deletes only see the current user's rows.
	 */
	private String uid;
	/**
	 * Database id of the draft being edited, read from the "idd" extra; that row is removed when
	 * the draft is saved again or published.
	 */
	private int idd;
	/**
	 * Mode extra compared against the FeiHuaIAskConfig flags throughout; it stays null when the
	 * activity starts without extras.
	 */
	private String flag;
	private String essayId;
	/**
	 * PUBLISH and DRAFT select the action in checkData; Dialog treats PUBLISHEDITOR as "publish"
	 * and any other sign as "finish", and isTextChanged only passes OTHEREDITOR.
	 */
	private int PUBLISH = 1,DRAFT = 2,PUBLISHEDITOR = 3,OTHEREDITOR = 4;
	/**
	 * Starting title and content from the extras, compared with the fields in isTextChanged to
	 * detect edits.
	 */
	private String title_get;
	private String content_get;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newessay);
		// initView must run first, because initData writes to the injected EditTexts and sets
		// listeners on view1 and view2, which are created there.
		initView();
		initData(savedInstanceState);
	}

	@Override
	public void initView() {
		// Fills the @ViewInject fields; every later use of titleBar_layout and the EditTexts
		// depends on this call.
		ViewUtils.inject(this);
		mDraftEssayDAO = getHelper().getDraftEssayDataDao();
		// rootView is used both by the progress overlay and by closeSoftInputMethod.
		rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();
		runFlowerUtil = new RunFlowerUtil(rootView, this);
		titleBar_layout.getBack().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isTextChanged();
			}
		});
		titleBar_layout.setTitleGone();
		linearLayout = new LinearLayout(mContext);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		linearLayout.setLayoutParams(params1);
		linearLayout.setGravity(Gravity.CENTER_VERTICAL);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		view1 = new TextView(mContext);
		view2 = new TextView(mContext);
		setTextview(view1);
		setTextview(view2);
		view1.setText("存为草稿");
		view2.setText("发布");
		linearLayout.addView(view1);
		linearLayout.addView(view2);
		titleBar_layout.setRightMagin(0, 0, 0, 0);
		titleBar_layout.addRightView(linearLayout);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		uid = SharedPrefsUtil.getValue(mContext, "uid", "");
		Bundle bundle = getIntent().getExtras();
		// Without extras, neither button gets a listener, so the title-bar actions do nothing.
		if (bundle != null) {
			essayId = bundle.getString("essayId");
			title_get = bundle.getString("title");
			content_get = bundle.getString("content");
			flag = bundle.getString("flag");
			idd = bundle.getInt("idd");
			et_title_neAty.setText(title_get);
		    if (title_get != null && title_get.length() > 0) {
		    	// Puts the cursor after the prefilled title instead of at its start.
		    	et_title_neAty.setSelection(title_get.length());
		    }
			et_content_neAty.setText(content_get);
			if (FeiHuaIAskConfig.FLAG_DRAFTESSAY.equals(flag)) {
				rightTitlebarClick(flag);
			} else if (FeiHuaIAskConfig.FLAG_ESSAYDETAIL.equals(flag)) {
				// An already published article cannot be turned back into a draft, so only publish
				// is offered; this listener has no connectivity or fast-click check.
				view1.setVisibility(View.GONE);
				view2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
							checkData(PUBLISH,flag);
							closeSoftInputMethod(rootView);
					}
				});
			} else if (FeiHuaIAskConfig.FLAG_NEWESSAY.equals(flag)) {
				rightTitlebarClick(flag);
			}
		}
	}

	private void rightTitlebarClick(final String flag) {
		view1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isFastClick drops quick repeat taps, so one tap cannot create two draft rows.
				if (!ClickHelperUtils.isFastClick()) {
					if (FeiHuaIAskConfig.FLAG_NEWESSAY.equals(flag)) {
							checkData(DRAFT,flag);
							closeSoftInputMethod(rootView);
					} else if (FeiHuaIAskConfig.FLAG_DRAFTESSAY.equals(flag)) {
							checkData(DRAFT,flag);
							closeSoftInputMethod(rootView);
					}
				}
			}
		});
		view2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Connectivity is checked before the fast-click guard, so an offline tap only
				// shows a toast.
				if (NetworkUtils.isConnectInternet(mContext)) {
					if (!ClickHelperUtils.isFastClick()) {
							checkData(PUBLISH,flag);
							closeSoftInputMethod(rootView);
					}
				}else {
					MyToast.makeText(mContext, "网络不给力",Toast.LENGTH_SHORT).show();
				}
				
			}
		});
	}

	/**
	 * Rules apply to the trimmed text: the title must be 2 to 50 characters ("A" is rejected, "AB"
	 * accepted), and the content 1 to 20000 characters; only the first failing rule shows a toast.
	 * Only a valid input shows the progress overlay, and the chosen save or publish path hides it
	 * again.
	 */
	protected void checkData(int toWhere,String flag) {
		String title = et_title_neAty.getText().toString().trim();
		int title_length = title.length();
		String content = et_content_neAty.getText().toString().trim();
		int content_length = content.length();
		if (title_length < 2
				|| title_length > 50) {
			MyToast.makeText(mContext,
					"请输入2-50字标题",Toast.LENGTH_SHORT).show();
		} else if (content_length == 0) {
			MyToast.makeText(mContext, "内容不能为空",Toast.LENGTH_SHORT).show();
		} else if (content_length > 20000) {
			MyToast.makeText(mContext, "输入内容超过限制",Toast.LENGTH_SHORT).show();
		} else {
			runFlowerUtil.showProgress();
			if (toWhere == DRAFT) {
				saveDraft(flag);
			}else if (toWhere == PUBLISH) {
				// In detail mode the existing article is edited by essayId; any other flag creates
				// a new article.
				if (FeiHuaIAskConfig.FLAG_ESSAYDETAIL.equals(flag)) {
					requestFromEssayDetail(title, content);
				}else {
					requestFromOther(flag,title, content);
				}
			}
			
		}
	}

	/**
	 * Posts the title and content to the add-article endpoint as a Volley GsonRequest; the
	 * response is read as a Captchar and judged by its errno.
	 */
	private void requestFromOther(final String flag,String title, String content) {
		// POST request
		GsonRequest<Captchar> gsonRequest = new GsonRequest<Captchar>(
				Request.Method.POST,
				HttpUrlComm.url_getaddarticle, Captchar.class,
				params.getAddArticle(title, content),
				new Response.Listener<Captchar>() {
					@Override
					public void onResponse(Captchar response) {
						runFlowerUtil.hideProgress();
						String errno = response.getErrno();
						// "0" means success; "10232" gets a not-logged-in toast, "12026" an
						// already-listed toast, and any other code a generic failure toast.
						if("0".equals(errno)){
							MyToast.makeText(getApplicationContext(), "发布成功",Toast.LENGTH_SHORT).show();
							if (FeiHuaIAskConfig.FLAG_DRAFTESSAY.equals(flag)) {
								// A draft that is published is removed from the local table, so it
								// no longer shows among the drafts.
								delete(idd);
							}
							Intent intent = new Intent(NewEssayActivity.this,MyEssayActivity.class);
							// CLEAR_TOP goes back to the MyEssayActivity already in the task and
							// closes the activities above it, including this one.
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}else if ("10232".equals(errno)) {
							MyToast.makeText(mContext,"未登录", Toast.LENGTH_SHORT).show();
						}else if("12026".equals(errno)){
							MyToast.makeText(mContext, "列表中已有该文章", Toast.LENGTH_SHORT).show();;
						}else {
							MyToast.makeText(mContext, "发布失败", Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						runFlowerUtil.hideProgress();
						L.d("1API接口--"+"创建新的文章接口··请求失败");
						String errmsg;
						// A server error gets its own message; a timeout and any other error share
						// the weak-network message.
						if (error instanceof ServerError) {
							errmsg = "服务器繁忙，请稍候再试";
						}else if (error instanceof TimeoutError) {
							errmsg = "网络不给力";
						}else {
							errmsg = "网络不给力";
						}
						MyToast.makeText(mContext, errmsg, Toast.LENGTH_SHORT).show();
					}
				});
		mQueue.add(gsonRequest);
	}

	/**
	 * Handles the response the same way as requestFromOther, but sends essayId to the editor
	 * endpoint and has no local draft to delete.
	 */
	private void requestFromEssayDetail(String title, String content) {
		// POST request
		GsonRequest<Captchar> gsonRequest = new GsonRequest<Captchar>(
				Request.Method.POST,
				HttpUrlComm.url_editorarticle, Captchar.class,
				params.getEditorArticle(essayId,title, content),
				new Response.Listener<Captchar>() {
					@Override
					public void onResponse(Captchar response) {
						runFlowerUtil.hideProgress();
						String errno = response.getErrno();
						if("0".equals(errno)){
							MyToast.makeText(getApplicationContext(), "发布成功",Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(NewEssayActivity.this,MyEssayActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}else if ("10232".equals(errno)) {
							MyToast.makeText(mContext,"未登录", Toast.LENGTH_SHORT).show();
						}else if("12026".equals(errno)){
							MyToast.makeText(mContext, "列表中已有该文章", Toast.LENGTH_SHORT).show();;
						}else {
							MyToast.makeText(mContext, "发布失败", Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						runFlowerUtil.hideProgress();
						L.d("1API接口--"+"创建新的文章接口··请求失败");
						String errmsg;
						if (error instanceof ServerError) {
							errmsg = "服务器繁忙，请稍候再试";
						}else if (error instanceof TimeoutError) {
							errmsg = "网络不给力";
						}else {
							errmsg = "网络不给力";
						}
						MyToast.makeText(mContext, errmsg, Toast.LENGTH_SHORT).show();
					}
				});
		mQueue.add(gsonRequest);
	}

	/**
	 * Re-saving does not update the row in place: the old row with id idd is deleted and a new one
	 * is created with the current time, so the draft gets a new id. The DAO calls run directly in
	 * the click handler on the UI thread.
	 */
	private void saveDraft(String flag) {
	   if (FeiHuaIAskConfig.FLAG_DRAFTESSAY.equals(flag)) {
		      delete(idd);
	   }
	   DraftEssay draftEssay = new DraftEssay();
	   draftEssay.setTitle(et_title_neAty.getText().toString().trim());
	   draftEssay.setContent(et_content_neAty.getText().toString().trim());
	   draftEssay.setTime(TimeUtil.getCurrentTime());
	   draftEssay.setTag(uid);
	   mDraftEssayDAO.create(draftEssay);
	   MyToast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
	   runFlowerUtil.hideProgress();
	   Intent intent = new Intent(this,MyEssayActivity.class);
	   // With CLEAR_TOP plus SINGLE_TOP, an existing MyEssayActivity instance gets this intent,
	   // with the draft flag, through onNewIntent instead of being recreated.
	   intent.putExtra("flag", FeiHuaIAskConfig.FLAG_DRAFTESSAY);
	   intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	   intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	   startActivity(intent);
	}

	/**
	 * Styles a title-bar button: text size from a dimen resource, wrap-content size, vertical
	 * centering, a 15-unit horizontal padding converted by DisplayUtil, and text colors from the
	 * text_selector state list.
	 */
	private void setTextview(TextView view) {
		view.setTextSize(ResourceUtils.getXmlDef(mContext, R.dimen.text_size_32_px));
		view.setTextSize(ResourceUtils.getXmlDef(mContext, R.dimen.text_size_32_px));
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(params2);
		view.setLayoutParams(params2);
		view.setGravity(Gravity.CENTER_VERTICAL);
		view.setGravity(Gravity.CENTER_VERTICAL);
		XmlPullParser xrp = this.getResources().getXml(
				R.drawable.text_selector);
		try {
			ColorStateList csl = ColorStateList.createFromXml(
					this.getResources(), xrp);
			view.setTextColor(csl);
			view.setTextColor(csl);
		} catch (Exception e) {
		}
		view.setPadding(DisplayUtil.getPxInt(15, mContext), 0,
				DisplayUtil.getPxInt(15, mContext), 0);
		view.setPadding(DisplayUtil.getPxInt(15, mContext), 0,
				DisplayUtil.getPxInt(15, mContext), 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through the same discard check as the title-bar arrow.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isTextChanged();
		}
		return  false;
	}
	
	private void isTextChanged() {
		// In new mode the screen closes at once if both trimmed fields are empty; otherwise the
		// discard dialog is shown.
		if (FeiHuaIAskConfig.FLAG_NEWESSAY.equals(flag)) {
			if (TextUtils.isEmpty(et_title_neAty.getText().toString().trim())
					&& TextUtils.isEmpty(et_content_neAty.getText().toString()
							.trim())) {
				finish();
			} else {
				Dialog("", "确定放弃本次编辑?", "放弃  ","继续编辑", OTHEREDITOR);
			}
		}else if (FeiHuaIAskConfig.FLAG_DRAFTESSAY.equals(flag) || FeiHuaIAskConfig.FLAG_ESSAYDETAIL.equals(flag)) {
			// In draft and detail modes, the trimmed fields are compared with the starting extras;
			// a difference in either field opens the discard dialog.
			if (title_get.equals(et_title_neAty.getText().toString().trim()) && content_get.equals(et_content_neAty.getText().toString()
							.trim())) {
                       finish();
			}else {
				Dialog("", "确定放弃本次编辑?", "放弃  ","继续编辑",OTHEREDITOR);
			}
		}
	}
	
	/**
	 * sign picks what the positive button does: PUBLISHEDITOR publishes after a connectivity
	 * check, and any other value closes the screen. The negative button only dismisses the dialog.
	 */
	protected void Dialog(String title,String message,String confirm,String cancel,final int sign) {
		final MyAlertDialog myDialog = new MyAlertDialog(this, 0,confirm,cancel,true);
		myDialog.setTitle(title);
		myDialog.setMessage(message);
		myDialog.setPositiveButton(confirm, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						if (sign == PUBLISHEDITOR) {
							if (NetworkUtils.isConnectInternet(mContext)) {
									checkData(PUBLISH,flag);
									closeSoftInputMethod(rootView);
							}else {
								MyToast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
							}
						}else {
							finish();
						}

					}
				});
		myDialog.setNegativeButton(cancel, new  View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
	}
	
	/**
	 * Scans only the current user's drafts and deletes each row whose id equals the given id.
	 */
	private void delete(int id){
		List<DraftEssay> queryAllDraft = queryAllDraft(uid);
		for (DraftEssay draftEssay : queryAllDraft) {
			int idd = draftEssay.getId();
			if(id == idd){
				mDraftEssayDAO.delete(draftEssay);
			}
		}
	}
	
	/**
	 * Returns the rows whose "tag" column equals uid, or null when the query throws SQLException.
	 */
	private List<DraftEssay> queryAllDraft(String uid) {
		List<DraftEssay> list;
		try {
			list = mDraftEssayDAO.queryBuilder().where().eq("tag", uid).query();
		} catch (SQLException e) {
			list = null;
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Empty override of the base-class navigation hook; it does nothing here.
	 */
	@Override
	public <T> void jumpActivity(Context mContext, Class<T> class1) {
	}
}
