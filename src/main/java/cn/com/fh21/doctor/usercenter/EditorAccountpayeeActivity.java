/*
 * Shows a form for picking the province, city and bank type of a payee account from an expandable
 * list and typing the branch, holder name, card number and ID number, then returns them to the
 * caller as a Bank_more extra. When online, fillInData sets up three list groups and sends two
 * requests that share one MyHandler. Each response fills one group, and the save button, adapter
 * and field listeners are set up only once both datasets are in. Cancel and the back key open a
 * confirm popup first, and the request queue is cancelled, reissued or stopped to follow the
 * activity lifecycle.
 */
package cn.com.fh21.doctor.usercenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.DoctorApplication;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.handler.BaseHandler;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.model.bean.BankType;
import cn.com.fh21.doctor.model.bean.BankTypeInfo;
import cn.com.fh21.doctor.model.bean.Bank_more;
import cn.com.fh21.doctor.model.bean.ProvinceCity;
import cn.com.fh21.doctor.model.bean.Result;
import cn.com.fh21.doctor.sevice.DoctorFactoty;
import cn.com.fh21.doctor.sevice.Params;
import cn.com.fh21.doctor.thirdapi.MyRequestFilter;
import cn.com.fh21.doctor.thirdapi.volley.RequestQueue;
import cn.com.fh21.doctor.thirdapi.volley.toolbox.Volley;
import cn.com.fh21.doctor.utils.DisplayUtil;
import cn.com.fh21.doctor.utils.NetworkUtils;
import cn.com.fh21.doctor.utils.ResourceUtils;
import cn.com.fh21.doctor.view.MyToast;
import cn.com.fh21.doctor.view.TitleBar_layout_button;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.xmlpull.v1.XmlPullParser;

public class EditorAccountpayeeActivity extends Activity implements OnClickListener{

	@ViewInject(R.id.title_bar_editoraccountpayee)
	private TitleBar_layout_button title_bar_editoraccountpayee;
	// 异步进度条
		@ViewInject(R.id.progress)
		private RelativeLayout progress;
		// 服务器繁忙
		@ViewInject(R.id.server_busy)
		private RelativeLayout server_busy;
		// 网络不给力
		@ViewInject(R.id.unnet)
		private RelativeLayout unnet;
		/**
		 * Root of the exit popup's content; it is set in backClick and kept so the continue button
		 * can clear its slide-in animation.
		 */
		private LinearLayout ll_popup;
		@ViewInject(R.id.et_name)
		private EditText et_name;
		@ViewInject(R.id.et_id_bank)
		private EditText et_id_bank;
		@ViewInject(R.id.et_branch_bank)
	    private EditText et_branch_bank;
		@ViewInject(R.id.et_id_number)
		private EditText et_id_number;

	private InputMethodManager imm;
	
	private View mParentView;
	private PopupWindow pop;

	/**
	 * Group rows shared with the adapter: province, city, then bank type, in that order;
	 * fillInData clears and refills it, so the adapter keeps seeing the same list object.
	 */
	List<Parent> lists = new ArrayList<Parent>();
	/**
	 * Kept so the handler can attach the province rows once the province/city response arrives
	 * (request code 406).
	 */
	private Parent parent1;
	/**
	 * Kept so the handler can attach the bank type rows once the bank type response arrives
	 * (request code 405).
	 */
	private Parent parent3;
	ExpandableListView expListView;
	ExpandableListAdapter listAdapter;
	
	private Context context;
	/**
	 * Blank Bank_more passed to the adapter; the values picked in the list are read back later
	 * through listAdapter.getMore().
	 */
	private Bank_more bank_more;
	private ProvinceCity provinceCity;

	private List<Result> province;
	private BankTypeInfo bankTypeAll;

	/**
	 * Bank types from the server; backAccountpayee looks up the chosen bank's id here by matching
	 * the name.
	 */
	private List<BankType> bankTypeAlls;
	private RequestQueue mQueue = null;
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
        initData();

	}
	@SuppressLint("InflateParams")
	private void initView() {
		// Both window settings must come before setContentView: Android rejects
		// requestWindowFeature once content has been added.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mParentView = getLayoutInflater().inflate(R.layout.activity_setting_accountpayee, null);
		setContentView(mParentView);
		
		// 注解XutilsView
		ViewUtils.inject(this);
		mQueue=Volley.newRequestQueue(getApplicationContext());

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		context = this;
		bank_more = new Bank_more();
		
	}
	/**
	 * Sets up the title bar, then either starts loading or shows the offline panel, and registers
	 * this activity in the application's activities list, which onDestroy undoes.
	 */
	private void initData() {
		// 标题
		title_bar_editoraccountpayee.setTitle("收款账户");
		// 返回按钮
		title_bar_editoraccountpayee.setBackButtonText("取消");
		title_bar_editoraccountpayee.setBackgroundResource(R.drawable.top_button_selector);
		title_bar_editoraccountpayee.getBack().setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						backClick();
					}
				});
		// 是否联网
	if (NetworkUtils.isConnectInternet(this)) {
			// 添加解析逻辑
		fillInData();
	} else {
		// 提示联网的信息
		progress.setVisibility(View.GONE);
		unnet.setVisibility(View.VISIBLE);
	   }
		 // 网络不给力的点击事件
		unnet.setOnClickListener(this);
		// The entry added here is removed in onDestroy.
		DoctorApplication appUtil = DoctorApplication.getInstance();
	   appUtil.activities.add(this);	     
	}
	private TextView textView;
	/**
	 * Builds the save button on the right of the title bar. It is called only from the handler
	 * after both datasets have loaded, so listAdapter already exists when backAccountpayee runs
	 * from it.
	 */
	private void rightText() {
		textView = new TextView(this);
		textView.setText("保存");
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(ResourceUtils.getXmlDef(getApplicationContext(),R.dimen.text_size_32_px));
		// 设置保存按钮的文字颜色
		Resources resource = getResources();
		XmlPullParser xrp = resource.getXml(R.drawable.text_selector);
		try {
			// If the selector cannot be parsed, the exception is swallowed and the plain white
			// colour set above stays.
			ColorStateList csl = ColorStateList.createFromXml(resource, xrp);
			textView.setTextColor(csl);
		} catch (Exception e) {
		}
		textView.setGravity(Gravity.CENTER);
		/**
		 * 设置保存按钮字体的左右边距
		 */
		title_bar_editoraccountpayee.setRightMagin(0, 0, 0, 0);
		textView.setPadding(DisplayUtil.getPxInt(15.0F, this), 0, DisplayUtil.getPxInt(15.0F, this), 0);
		title_bar_editoraccountpayee.addRightView(textView);
		/**
		 * 保存收款账户并返回
		 */
		textView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				backAccountpayee();
			}

		});
	}

	// 点击系统返回按钮监听事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key returns false without calling super; the back key opens the exit prompt in
		// backClick instead of leaving directly.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			backClick();
			break;
		default:
			break;
		}
		return false;
	}

	// 标题栏返回按钮点击事件监听
	protected void backClick() {
			if (EditorAccountpayeeActivity.this.getCurrentFocus() != null) {
				if (EditorAccountpayeeActivity.this.getCurrentFocus()
						.getWindowToken() != null) {
					imm.hideSoftInputFromWindow(this.getCurrentFocus()
							.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
			// 退出提示信息
			pop = new PopupWindow(this);
			View view = View.inflate(this,R.layout.popupwindow_exiteditor, null);
			// 设置宽高
			pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
			pop.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
			pop.setBackgroundDrawable(new BitmapDrawable());
			pop.setFocusable(true);
			pop.setContentView(view);
			pop.showAsDropDown(view);
			ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
			TextView tv_exit_editor = (TextView) view.findViewById(R.id.tv_exit_editor);
			TextView tv_contiune_editor = (TextView) view.findViewById(R.id.tv_contiune_editor);
			// 退出按钮监听点击事件
			tv_exit_editor.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							pop.dismiss();//Dismiss dialog.
							EditorAccountpayeeActivity.this.overridePendingTransition(R.anim.activity_translate_in,R.anim.activity_translate_out);
							// 指定动画退出界面
							finish();
						}
					});
			// 继续编辑按钮监听点击事件
			tv_contiune_editor.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							pop.dismiss();
							ll_popup.clearAnimation();
						}
					});
			// The slide-in animation is started on ll_popup after the views are looked up, so it
			// plays as the popup appears at the bottom.
			Animation ra = AnimationUtils.loadAnimation(this,R.anim.activity_translate_in);
			ll_popup.startAnimation(ra);
			// 显示窗口
			pop.showAtLocation(mParentView,Gravity.BOTTOM, 0, 0);
		}
	/**
	 * Validates in a fixed order and stops at the first failing rule with a toast: city and
	 * province, bank type, branch, name, card number, ID number, name of at least two characters,
	 * and an ID number of exactly 15 or 18 characters. For example, name "王" fails with the name
	 * message even when every other field is filled. Only when all rules pass is the Bank_more
	 * filled in and returned.
	 */
	private void backAccountpayee() {  
		
		Bank_more bank = listAdapter.getMore();
		String pro = bank.getProvince();
		String cit = bank.getCity();
		String type = bank.getBankname();
		String branch_bank = et_branch_bank.getText().toString().trim();
		String name = et_name.getText().toString().trim();
		String id_bank = et_id_bank.getText().toString().trim();
		String id_number = et_id_number.getText().toString().trim();
		int length = id_number.length();
		if (TextUtils.isEmpty(cit)||TextUtils.isEmpty(pro)) {
			 MyToast.makeText(getApplicationContext(), "请选择开户行所在地", Toast.LENGTH_SHORT).show();
		} else if(TextUtils.isEmpty(type)){
			 MyToast.makeText(getApplicationContext(), "请选择银行类型", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(branch_bank)){
			MyToast.makeText(getApplicationContext(), "请输入开户行支行", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(name)){
			MyToast.makeText(getApplicationContext(), "请输入开户人姓名", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(id_bank)){
			MyToast.makeText(getApplicationContext(), "请输入银行卡号", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(id_number)){
			MyToast.makeText(getApplicationContext(), "请输入15或18位的身份证号", Toast.LENGTH_SHORT).show();
		}else if(!TextUtils.isEmpty(name)&& name.length() < 2){
			MyToast.makeText(getApplicationContext(), "请输入正确的姓名", Toast.LENGTH_SHORT).show();
		}else if(length==15||length==18){
			Bank_more more = listAdapter.getMore();
			String bankname = more.getBankname();
			// Finds the bank id by comparing the chosen name with each BankType; if several share
			// the name, the last match wins, and if none match, bank_type is left as it was.
			for (int j = 0; j < bankTypeAlls.size(); j++) {
				BankType bankType = bankTypeAlls.get(j);
				if (bankname.equals(bankType.getBankType())) {
					more.setBank_type(bankType.getId());
				}
			}
			more.setBank(branch_bank);
			more.setBankcardname(name);
			more.setBankid(id_bank);
			more.setIdcard(id_number);
			Intent data = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("bank_more", more);
			data.putExtras(bundle);
			// The caller receives result code 0 and reads the data from the bank_more key of the
			// extras.
			setResult(0, data);
			finish();
		}else{
			 MyToast.makeText(getApplicationContext(), "请输入15或18位的身份证号", Toast.LENGTH_SHORT).show();
		}
	}
	@SuppressLint("HandlerLeak")
	class MyHandler extends BaseHandler{

		public MyHandler(Context context, View loading,Dialog progressDialog,boolean progressDialogb) {
			super(context, loading,progressDialog,progressDialogb);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
		   // 省市数据
		   case 406:
			provinceCity = (ProvinceCity) msg.getData().getSerializable("result");
			province = provinceCity.getResult();
			// A null province list still gives parent1 an empty child list, so the group has no
			// rows instead of null.
			List<Child> subList1 = new ArrayList<Child>();
			if (province != null) {
				for (Result list : province) {
					Child child = new Child(list.getPname(),false);
					subList1.add(child);
				}
			}
			parent1.setLists(subList1);
			break;
		   // 银行类型数据
		   case 405:
				bankTypeAll = (BankTypeInfo) msg.getData().getSerializable("result");
				bankTypeAlls = bankTypeAll.getBankTypes();
				List<Child> subList3 = new ArrayList<Child>();
				if (bankTypeAlls != null) {
					for (BankType bankType: bankTypeAlls) {
						Child child = new Child(bankType.getBankType(),false);
						subList3.add(child);
					}
				}
				parent3.setLists(subList3);
				break;
			default:
				break;
			}
			// 1002 switches to the offline panel and gives it a retry listener, which replaces the
			// one set in initData; 1001 shows the server-busy panel.
			if ("1002".equals(resultno)) {
				progress.setVisibility(View.GONE);
				unnet.setVisibility(View.VISIBLE);
				unnet.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(NetworkUtils.isConnectInternet(EditorAccountpayeeActivity.this)){
							unnet.setVisibility(View.GONE);
							progress.setVisibility(View.VISIBLE);
							fillInData();
						} else{
							MyToast.makeText(getApplicationContext(), "网络不给力", Toast.LENGTH_SHORT).show();
						}
					}
				});
			} else if ("1001".equals(resultno)) {
				progress.setVisibility(View.GONE);
				server_busy.setVisibility(View.VISIBLE);
			}
			// Runs on whichever response arrives second, because each case sets only its own
			// field. Both datasets go into the adapter together with lists and bank_more.
			if (bankTypeAll!=null&&provinceCity!=null) {
				progress.setVisibility(View.GONE);
					rightText();
					
			// 实例化expListView对象
					expListView = (ExpandableListView) findViewById(R.id.lvExp);
					
					listAdapter = new ExpandableListAdapter(expListView,context,lists,bank_more,province,bankTypeAlls,EditorAccountpayeeActivity.this);
			// 添加expListView对应的Adapter
					expListView.setAdapter(listAdapter);
			// 调用监听
					setlistener();
			// 银行账号添加空格
					
					bankCardNumAddSpace(et_id_bank);
				et_id_number.setOnFocusChangeListener(new OnFocusChangeListener() {
					
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// The check runs only when focus leaves the field; an empty field is
						// allowed here and is caught on save instead.
						if(!hasFocus){
							String id_number=et_id_number.getText().toString().trim();
							if(id_number.length()==0||id_number.length()==15||id_number.length()==18){
		
							}else{
								MyToast.makeText(getApplicationContext(), "请输入15或18位的身份证号", Toast.LENGTH_SHORT).show();
			        	}
						}
						
					}
				});
					
			}
				
		}
	}
	/**
	 * 填充数据（解析数据源）
	 */
	private void fillInData() {
		// Clearing first keeps a retry from adding a second set of groups to the list the adapter
		// holds.
		lists.clear();		
		parent1 = new Parent();
		parent1.setName("银行所在省:");
		lists.add(parent1);
		
		Parent parent2 = new Parent();
		parent2.setName("银行所在市:");
		List<Child> subList2 = new ArrayList<Child>();
		// The city group starts with one placeholder row, because no response fills it here.
		Child child = new Child("北京", false);//给了默认值
		subList2.add(child);
		parent2.setLists(subList2);
		lists.add(parent2);
		
		parent3 = new Parent();
		parent3.setName("银行类型:");
		lists.add(parent3);
	
		//处理网络请求
		MyHandler myHandler = new MyHandler(EditorAccountpayeeActivity.this, null,null,false);
		DoctorFactoty.doctorUrlMethod(mQueue,EditorAccountpayeeActivity.this,HttpUrlComm.url_getprovincecity,
				new Params(getApplicationContext()).getCommonParmas(new HashMap<String, String>()), myHandler, 406);
		DoctorFactoty.doctorUrlMethod(mQueue,EditorAccountpayeeActivity.this,HttpUrlComm.url_getbanktype,
				new Params(getApplicationContext()).getCommonParmas(new HashMap<String, String>()), myHandler, 405);
		
	}

/**
	 *	对系统点击后的隐藏键盘处理
	 *  只要点击界面空白位置隐藏输入软键盘
	 */    
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Only touches that no child view consumes reach this method, so tapping empty space hides
		// the keyboard.
		if (event.getAction() == MotionEvent.ACTION_DOWN
		    && EditorAccountpayeeActivity.this.getCurrentFocus() != null) {
		   if (EditorAccountpayeeActivity.this.getCurrentFocus().getWindowToken() != null) {
		    imm.hideSoftInputFromWindow(this.getCurrentFocus()
		      .getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		  }
		 }
		 return super.onTouchEvent(event);
		}

	private void setlistener() {
				// 组扩展监听
				expListView.setOnGroupExpandListener(new OnGroupExpandListener() {

					// Makes the list work like an accordion: opening one group collapses every
					// other group that is expanded.
					public void onGroupExpand(int groupPosition) {
						for (int i = 0; i < listAdapter.getGroupCount(); i++) {
							if (i != groupPosition) {
								if(expListView.isGroupExpanded(i)){
									expListView.collapseGroup(i);
								}
							}
						}
					}
				});
		
	}
	/**
	 * 银行账号分流功能实现
	 * @param mEditText
	 */
	protected void bankCardNumAddSpace(EditText mEditText) {
				mEditText.addTextChangedListener(new TextWatcher() {
					
					private char[] tempChar;
					int beforeTextLength = 0; //改变之前字符串的长度
					int onTextLength = 0;  //改变之后字符串的长度
					boolean isChanged = false;
					int location = 0;     //最后光标的位置
					private StringBuffer buffer = new StringBuffer();
					int konggeNumberB = 0; //改变前的字符串中的“ ” 的数量
					@Override
					public void beforeTextChanged(CharSequence s, int start,int count, int after) {

						beforeTextLength = s.length();

						if (buffer.length() > 0) {
							buffer.delete(0, buffer.length());  //清空拼接的字符串
						}
						konggeNumberB = 0;
						for (int i = 0; i < s.length(); i++) {
							if (s.charAt(i) == ' ') {  //获取改变前空格的数量（是“ ”的符号，不是" "的符号）
								konggeNumberB++;
							}
						}
					}
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before,int count) {
						onTextLength = s.length();
						buffer.append(s.toString()); //拼接字符串
						//如果长度不相等且大于3便实现空格的添加功能
						if (onTextLength == beforeTextLength || onTextLength <= 3|| isChanged) {
							isChanged = false;
							return;
						} else {
							isChanged = true;
						}
					}
					
					@Override
					public void afterTextChanged(Editable editable) {

						if (isChanged) {
							location = mEditText.getSelectionEnd();
							int index = 0;
							// The while loop advances only when it keeps a character, so runs of
							// spaces next to each other are all removed.
							while (index < buffer.length()) {
								if (buffer.charAt(index) == ' ') {
									buffer.deleteCharAt(index);  //删除所输入字符串中所有的空格
								} else {
									index++;
								}
							}
							 index = 0;
							int konggeNumberC = 0;
				            while (index < buffer.length()) {
				                //每4位字符后插入一个空格
				                if(index==4||index==9||index==14||index==19||index==24||index==29
				                		||index==34||index==39||index==44||index==49||index==54||index==59){
				                	buffer.insert(index, ' ');  //在字符串相应的位置添加上空格
				                    konggeNumberC++;  //改变后字符串中所添加的空格的数量
				                }
				                index++;
				            }
				            // Typing "5" after "1234" puts the cursor at 5. One space is added
				            // where there were none, so it moves to 6, after the digit. When
				            // spaces are removed, the cursor is not moved back.
				            if(konggeNumberC>konggeNumberB){
				            	location += (konggeNumberC - konggeNumberB);
				            }
				            tempChar = new char[buffer.length()];
				            buffer.getChars(0, buffer.length(), tempChar, 0);
				            String str = buffer.toString();
				            if(location>str.length()){
				            	location = str.length();  //防止location的值大于字符串的长度
				            }else if(location<0){
				                location = 0;   //防止location的值小于0
				            }
				            // setText fires the watcher again while isChanged is still true; that
				            // nested pass resets the flag and returns without reformatting.
				            mEditText.setText(str);
				            Editable etable = mEditText.getText();
				            Selection.setSelection(etable, location);
				            isChanged = false;
				        }
					}
				});
		
	}
	  /**
	   * Deletes every slash, colon, asterisk, question mark, angle bracket, pipe, double quote,
	   * newline, tab, ASCII digit and ASCII letter; for example "张3a:" becomes "张".
	   */
	  public static String stringFilter(String str)throws PatternSyntaxException {          
	  		String regEx="[/\\:*?<>|\"\n\t1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ]";   
	  		Pattern p = Pattern.compile(regEx);   
	  		Matcher m = p.matcher(str);  
	  		  return m.replaceAll("");   
	  	}
	/* 友盟统计页面进入 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/* 友盟统计页面离开 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Cancels the queued requests that MyRequestFilter selects, so no response reaches the
		// handler while the activity is stopped.
		if (mQueue != null) {
			mQueue.cancelAll(new MyRequestFilter());
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Requests cancelled in onStop are issued again if the form was still loading.
		if (progress.getVisibility() == View.VISIBLE && (bankTypeAll == null || provinceCity == null)) {
			// Both results are cleared so the build step in the handler waits for two fresh
			// responses, because fillInData replaces parent1 and parent3.
			bankTypeAll = null;
			provinceCity = null;
			fillInData();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the queue this activity created in initView.
		if (mQueue != null) {
			mQueue.stop();
		}
		DoctorApplication appUtil = DoctorApplication.getInstance();
		appUtil.activities.remove(this);
	}
	/* 网络不给力的点击事件 */
	@Override
	public void onClick(View v) {
		// Retry for the offline panel: when online it swaps the panel for the progress view and
		// reloads; otherwise it shows a toast and keeps the panel.
		switch (v.getId()) {
		case R.id.unnet:
			/**
			 * 判断是否又网络
			 */
			if (NetworkUtils.isConnectInternet(this)) {
				unnet.setVisibility(View.GONE);
				progress.setVisibility(View.VISIBLE);
				// 异步加载数据
				fillInData();
			} else {
				// 提示联网的信息
				MyToast.makeText(getApplicationContext(), "网络不给力", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	
	}

	
	
}
