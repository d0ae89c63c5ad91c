/*
 * Lets a doctor write one text message and send it to a single patient or to selected patient
 * groups, chosen by the "where" extra (1 means single, anything else means group). In single mode
 * it first asks the server whether the patient can still be messaged, then shows either a name tag
 * or an error panel. In group mode the groups picked in ChooseGroudActivity come back as tags.
 * Quick replies and one shared article can be put into the text box: the article is appended as
 * prefix, 《title》 and URL, its URL is left out of the 2–150 character count, and editing inside
 * that span removes the whole article. Sending checks the length and posts one request whose type
 * is single, group or attention.
 */
package cn.com.fh21.doctor.ui.activity.groudmessage;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.base.bean.Captchar;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.model.bean.GetGroupByUidRet;
import cn.com.fh21.doctor.model.bean.PatientExist;
import cn.com.fh21.doctor.thirdapi.JsonRequest;
import cn.com.fh21.doctor.thirdapi.volley.Request;
import cn.com.fh21.doctor.ui.activity.myessay.ShareEssayActivity;
import cn.com.fh21.doctor.ui.activity.newpicask.QuickReplyActivity;
import cn.com.fh21.doctor.utils.ClickHelperUtils;
import cn.com.fh21.doctor.utils.DisplayUtil;
import cn.com.fh21.doctor.utils.DrawableUtils;
import cn.com.fh21.doctor.utils.NetworkUtils;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;
import cn.com.fh21.doctor.view.FlowLayout;
import cn.com.fh21.doctor.view.TitleBar_layout;
import cn.com.fh21.doctor.view.VisitEditDialog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *
 *  [群发消息]
 *
 */
public class GroupSendMessageActivity extends BaseActivity implements TextWatcher,View.OnClickListener{

	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
	 * the group picker, quick reply and article picker results apart.
	 */
	private static final int REQUEST_CHOOSE_GROUP = 1;
	private static final int REQUEST_QUICK_REPLY = 2;
	private static final int REQUEST_ARTICLE = 3;
	private TitleBar_layout titleBar;
    private TextView contentTv;
    private LinearLayout listLayout;
    FlowLayout groupNameLayout;

    ImageView addMenuIv;

    EditText inputContentEt;
    private TextView sendMsgTv;
	private TextView sendCountTv;
	private LinearLayout sendMsgLayout;
    private ImageView addGroupIv;
    /**
     * Compared against modeSingle; the default 0 from readIntentExtras selects group mode.
     */
    private int where;
	private String patientName;
    String patientId;
    private GradientDrawable normalBackground;
    private StateListDrawable stateBackground;
    private Drawable deleteIcon;
    private final int modeSingle = 1;
	private final int modeGroup = 0;
    RelativeLayout menuLayout;
	/**
	 * Tracks whether the quick menu is meant to be open; it is flipped as soon as the add button
	 * is clicked, even though showing the menu is delayed.
	 */
	private boolean menuVisible = false;
    private TextView fastReplyTv;
    private TextView articleTv;
	View progressView;
	private View errorView;
	private ImageView hintIv;
	TextView hintContentTv;
	private static final String networkErrorText = "网络不给力，点击尝试重新载入！";
	static final String serverBusyText = "服务器繁忙，请稍后再试！";
	private String nickname;
	/**
	 * Holds the trimmed text of the input box, refreshed in afterTextChanged, so the send step and
	 * the counter work on text without leading or trailing spaces.
	 */
	String messageContent = "";
	/**
	 * Passed as Serializable to the group picker, which works because CopyOnWriteArrayList is
	 * serializable; a gid of -1 on its own means "all followers".
	 */
	List<GetGroupByUidRet> selectedGroups = new CopyOnWriteArrayList<GetGroupByUidRet>();
	String articleTitle;
	String articleUrl;
	/**
	 * A non-empty map tells the counter and the send check to subtract articleUrl's length, so the
	 * article URL does not count toward the 2–150 limit.
	 */
	Map<String,String> articleLinks = new HashMap<String,String>();
	String articlePrefix;
	/**
	 * Set when the edit position lies outside the article span, so later beforeTextChanged calls
	 * skip the search until afterTextChanged clears it again.
	 */
	boolean noLinkFound = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_group_sendmessage);
		// Order matters: views must be bound and "where" read before initView, which uses both to
		// choose the title and whether to check the patient.
		bindViews();
		readIntentExtras();
		initView();
		setListeners();
		nickname = SharedPrefsUtil.getValue(this, "backend_nickname", "示例助手");
		// Needed by both the article insert in onActivityResult and the span search in
		// beforeTextChanged, which look for this prefix followed by 《.
		articlePrefix = "请查看我的文章:";
	}
	
	private void bindViews(){
		rootView = (ViewGroup) findViewById(R.id.rl_parent).getParent();
		 titleBar = (TitleBar_layout) findViewById(R.id.title_bar);
		 groupNameLayout = (FlowLayout) findViewById(R.id.group_name_fl);
		 addGroupIv = (ImageView) findViewById(R.id.add_group_iv);
		 listLayout = (LinearLayout) findViewById(R.id.list_ll);
	     contentTv = (TextView) findViewById(R.id.tv_content);
	     addMenuIv = (ImageView) findViewById(R.id.add_menu_iv);
	     inputContentEt = (EditText) findViewById(R.id.input_content_et);
	     sendMsgLayout = (LinearLayout) findViewById(R.id.send_msg_ll);
	     sendCountTv = (TextView) findViewById(R.id.send_count_tv);
	     sendMsgTv = (TextView) findViewById(R.id.send_msg_tv);
	     menuLayout = (RelativeLayout) findViewById(R.id.menu_rl);
	     fastReplyTv = (TextView) findViewById(R.id.fast_reply_tv);
	     articleTv = (TextView) findViewById(R.id.article_tv);
		
		 titleBar.setBackClickListener(new TitleBarBackListener(this));
		 LayoutTransition mTransition = new LayoutTransition();
		 groupNameLayout.setLayoutTransition(mTransition);
	}

	private void readIntentExtras(){
		Intent intent = getIntent();
	     where = intent.getIntExtra("where", 0);
	     patientId = intent.getStringExtra("patient_id");
	     patientName = intent.getStringExtra("patientName");
	}
    
	@Override
	public void initView(){
		// This label stays as child 0 of the flow layout; showSelectedGroups removes every child
		// after it when the tags are rebuilt.
		TextView tv = new TextView(this);
		tv.setText("发送给：");
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
		tv.setTextColor(Color.parseColor("#999999"));
		groupNameLayout.addView(tv);
		int padding = DisplayUtil.dip2px((float) 5, this);
		groupNameLayout.setPadding(padding, padding, padding, padding);
		groupNameLayout.setHorizontalSpacing(padding);
		groupNameLayout.setVerticalSpacing(padding);
		// setCompoundDrawables draws a drawable using its bounds as they are, so the bounds are
		// set once here to the icon's own size.
		deleteIcon = getResources().getDrawable(R.drawable.del);
	       deleteIcon.setBounds(0, 0, deleteIcon.getMinimumWidth(),
	    		   deleteIcon.getMinimumHeight());
	    normalBackground = DrawableUtils.createGradientDrawable(0xffdef0fd, 0xff9fcdf0,100);
	    GradientDrawable pressedBackground = DrawableUtils.createGradientDrawable(0xff9fcdf0, 0xff9fcdf0,100);
		stateBackground = DrawableUtils.createStateListDrawable(normalBackground, pressedBackground);
	    if(where == modeSingle){
	    	titleBar.setTitle("发送消息");
	    	addGroupIv.setVisibility(View.GONE);
	    	// The progress and error stubs are inflated only in single mode, so checkPatientExist
	    	// and showErrorView can only run after this call.
	    	inflateStubViews();
	    	checkPatientExist(patientId,"1");
	    } else {
	    	titleBar.setTitle("群发消息");
	    	addGroupIv.setVisibility(View.VISIBLE);
	    }
	}
	
	private void inflateStubViews() {
		ViewStub progressStub = (ViewStub) findViewById(R.id.progress);
        progressView = progressStub.inflate();
        ViewStub errorStub = (ViewStub) findViewById(R.id.err);
        errorView = errorStub.inflate();
	    hintIv = (ImageView) errorView.findViewById(R.id.hint_iv);
		hintContentTv = (TextView) errorView.findViewById(R.id.hint_content_tv);
        errorView.setOnClickListener(new RetryClickListener(this));
	}
	
	/**
	 * Online, shows the progress view, hides the error panel and queues the check; offline, shows
	 * the error panel with the network text instead of sending anything.
	 */
	final void checkPatientExist(String pid,String ps) {
		if (NetworkUtils.isConnectInternet(mContext)) {
			progressView.setVisibility(View.VISIBLE);
			errorView.setVisibility(View.GONE);
			JsonRequest<PatientExist> patientexist = new JsonRequest<PatientExist>(
					HttpUrlComm.url_patientexist, PatientExist.class,
					params.getPatientExistParams(pid, ps),new PatientExistSuccessListener(this),
					new PatientExistErrorListener(this)
					);
			mQueue.add(patientexist);
		} else {
			progressView.setVisibility(View.GONE);
        	showErrorView(View.VISIBLE,networkErrorText,R.drawable.no_net);
		}
	}
	
	/**
	 * A server answer of "1" adds the patient's name as a plain tag after the "发送给：" label; any
	 * other value leaves no tag and shows the unfollowed message in the error panel.
	 */
	void handlePatientExist(PatientExist patientExist) {
		if ("1".equals(patientExist.getIspatient())) {
			final TextView tv = new TextView(this);
			styleGroupTag(tv);
			tv.setText(patientName);
			groupNameLayout.addView(tv);
		} else {
			showErrorView(View.VISIBLE,"该账号已取消关注，\n无法发送消息给该患者！",R.drawable.no_content);
		}
	}
	
	void showErrorView(int visibility,String tips,int id) {
		errorView.setVisibility(visibility);
		hintContentTv.setText(tips);
		hintIv.setImageResource(id);
	}

	private void setListeners(){
        addGroupIv.setOnClickListener(this);
        addMenuIv.setOnClickListener(this);
        sendMsgTv.setOnClickListener(this);
        fastReplyTv.setOnClickListener(this);
        articleTv.setOnClickListener(this);
        listLayout.setOnClickListener(this);
        inputContentEt.setOnClickListener(this);
        inputContentEt.addTextChangedListener(this);
	}
	
	/**
	 * Single mode uses the plain background with no delete icon; group mode uses the pressed-state
	 * background plus a delete icon on the right, which marks the tag as tappable. The padding is
	 * in raw pixels, not dp.
	 */
	private void styleGroupTag(TextView textview) {
		if (where == modeSingle) {
			textview.setBackgroundDrawable(normalBackground);
			textview.setTextColor(Color.rgb(0x00, 0x00, 0x00));
		} else {
			textview.setBackgroundDrawable(stateBackground);
			textview.setCompoundDrawables(null, null, deleteIcon, null);
			textview.setCompoundDrawablePadding(10);
			textview.setTextColor(Color.rgb(0x00, 0x00, 0x00));
		}
		textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		textview.setGravity(Gravity.CENTER);
		textview.setPadding(10, 3, 10, 3);
	}

	@Override
	public void onClick(View v) {
		// When isFastClick reports a repeat click, the whole switch is skipped.
		if (ClickHelperUtils.isFastClick() == false) { // 防止重复点击
			switch (v.getId()) {
			case R.id.add_group_iv:
				closeSoftInputMethod(menuLayout);
				Intent intent = new Intent(this,ChooseGroudActivity.class);
				// The current selection is handed to the picker so it can start from the groups
				// already chosen.
				startActivityForResult(intent.putExtra("group",(Serializable)selectedGroups),
						REQUEST_CHOOSE_GROUP);
				break;
			case R.id.list_ll:
				closeSoftInputMethod(inputContentEt);
				break;
			case R.id.add_menu_iv:
				closeSoftInputMethod(menuLayout);
				if (menuVisible){
					menuLayout.setVisibility(View.GONE);
					addMenuIv.setImageDrawable(getResources().getDrawable(R.drawable.keyboard_add));
				} else {
					// The menu is shown 50 ms after the soft keyboard is asked to close, instead
					// of at once.
					menuLayout.postDelayed(new ShowMenuRunnable(this), 50);
				}
				menuVisible = !menuVisible;
				break;
			case R.id.input_content_et:
				menuLayout.setVisibility(View.GONE);
				addMenuIv.setImageDrawable(getResources().getDrawable(R.drawable.keyboard_add));
				menuVisible = false;
				break;
			case R.id.send_msg_tv:
				closeSoftInputMethod(menuLayout);
				// Example: "你好请查看我的文章:《T》a.html" is 19 characters; with an article URL "a.html"
				// stored, 19 − 6 = 13 counts toward the limit.
				int realLength = messageContent.length();
				if (articleLinks.size() > 0){ //去掉文章的url的长度
					realLength -= articleUrl.length();
				}
				if (realLength < 2 || realLength > 150) {
					Toast.makeText(GroupSendMessageActivity.this, "请输入2-150个字", Toast.LENGTH_SHORT).show();
				} else {
					if (where == modeSingle) {
						sendGroupMessage("single", messageContent, patientId, "");
					} else {
						// Each gid is prefixed with a comma, so groups 3 and 5 give ",3,5" and
						// substring(1) sends "3,5"; an empty selection leaves the string empty and
						// only the toast is shown.
						String gids = "";
						for (GetGroupByUidRet groupret : selectedGroups) {
							gids += "," + groupret.getGid();
						}
						if (gids.length() > 1) {
							// When the only selected gid is -1, the message is sent with type
							// "attention" and no gid list.
							if ("-1".equals(gids.substring(1))) {
								sendGroupMessage("attention", messageContent, "","");
							} else {
								sendGroupMessage("group", messageContent, "",gids.substring(1));
							}
						} else {
							Toast.makeText(GroupSendMessageActivity.this, "请选择分组", Toast.LENGTH_SHORT).show();
						}
					}
				}
				break;
			case R.id.fast_reply_tv:
				Intent intent1 = new Intent(this,QuickReplyActivity.class);
				startActivityForResult(intent1.putExtra("comeFrom",1),REQUEST_QUICK_REPLY);
				break;
			case R.id.article_tv:
				Intent intent2 = new Intent(this,ShareEssayActivity.class);
				startActivityForResult(intent2,REQUEST_ARTICLE);
				break;
			default:
				break;
			}
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		VisitEditDialog replyDialog = null;
		switch (requestCode) {
		case REQUEST_CHOOSE_GROUP:
			if (data != null){
				// The returned list replaces the current selection and all group tags are redrawn.
				showSelectedGroups((List<GetGroupByUidRet>)data.getSerializableExtra("group"));
			}
			break;
		case REQUEST_QUICK_REPLY:
			if (data != null){
				menuLayout.setVisibility(View.GONE);
				String content = data.getStringExtra("content");
				// A quick reply is joined to text already typed with a full-width comma; setText
				// then triggers afterTextChanged, which recomputes messageContent and the counter.
				if (!TextUtils.isEmpty(messageContent)){
					content = messageContent + "，" + content;
				}
				inputContentEt.setText(content);
				inputContentEt.setSelection(content.length());
				openSoftInputMethod(inputContentEt);
				addMenuIv.setImageResource(R.drawable.keyboard_add);
				menuVisible = false;
			}
			break;
		case REQUEST_ARTICLE:
			if (data != null){
				// The new title and URL are stored in the fields before the branch below, so they
				// are already set when the replace dialog is built.
				articleTitle = data.getStringExtra("title");
				articleUrl = data.getStringExtra("article_url");
				menuLayout.setVisibility(View.GONE);
				addMenuIv.setImageResource(R.drawable.keyboard_add);
				menuVisible = false;
				// The link is put into the map before setText so that the afterTextChanged run
				// triggered by setText already leaves the URL out of the count.
				if (articleLinks.isEmpty()){
					articleLinks.put(articleTitle,articleUrl);
					messageContent = messageContent +
							articlePrefix + "《"+ articleTitle + "》" + articleUrl;
					inputContentEt.setText(messageContent);
				} else {
					// With an article already recorded and its markers still in the text, the user
					// is asked whether to replace it instead of getting a second article appended.
					if (messageContent.contains((articlePrefix + "《")) 
	 						|| messageContent.contains("《") || messageContent.contains("》")){
	 					replyDialog = createConfirmDialog(
			 					"是","否","一次只能发送一篇文章，是否替换成这篇？"
			 					);
		 				replyDialog.setPositiveButton("是",new ConfirmClickListener(this,replyDialog));
					} else {
						articleLinks.put(articleTitle,articleUrl);
						messageContent = messageContent +
								articlePrefix + "《"+ articleTitle + "》" + articleUrl;
						inputContentEt.setText(messageContent);
					}
				}
				openSoftInputMethod(inputContentEt);
				inputContentEt.setSelection(messageContent.length());
			}
			break;
		default:
			break;
		}
	}
	
	private VisitEditDialog createConfirmDialog(String btntext11, String btntext12,String send) {
		VisitEditDialog replyDialog;
		replyDialog = new VisitEditDialog(this,0,btntext11,btntext12,true);
		replyDialog.setTitle("");
		replyDialog.setMessage(send);
		replyDialog.setNegativeButton(btntext12,new ConfirmDialogCancelListener(this,replyDialog));
		return replyDialog;
	}

	private void showSelectedGroups(List<GetGroupByUidRet> list) {
		selectedGroups.clear();
		selectedGroups.addAll(list);
        // Keeps child 0, the "发送给：" label, and removes every older tag before adding one tag per
        // group.
        groupNameLayout.removeViews(1, groupNameLayout.getChildCount() - 1);
     	for (int i = 0; i < list.size(); i++) {
     		GetGroupByUidRet group = list.get(i);
     		TextView textview = new TextView(this);
     		textview.setId(group.getGid());
     		// Each tag reads as name(patients), and its view id is the group id.
     		textview.setText(group.getGname() + "(" + group.getPatients() + ")");
     		styleGroupTag(textview);
     		groupNameLayout.addView(textview);
     		textview.setOnClickListener(new GroupItemClickListener(this));
     	}
	}
	
	/**
	 * Online, shows progress and queues one POST with the send type, text, patient id and
	 * comma-joined group ids; offline, it only shows a toast and sends nothing.
	 */
	private void sendGroupMessage(String sendType, String sendMessage,
			String pid,String gid) {
		if (NetworkUtils.isConnectInternet(this)) {
			showProgress();
			JsonRequest<Captchar> doctorsendmsg = new JsonRequest<Captchar>(
					Request.Method.POST,HttpUrlComm.url_doctorSendMsg,
					Captchar.class, 
					params.getSendMsgParams(sendType, sendMessage, pid, gid),
					new SendSuccessListener(this),new SendErrorListener(this)
					);
			mQueue.add(doctorsendmsg);
		} else {
			Toast.makeText(GroupSendMessageActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void initData(Bundle savedInstanceState) {
	}

	@Override
	public <T> void jumpActivity(Context mContext, Class<T> cla) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		String str = s.toString();
		// Index 0 is skipped; setText reports its change with start 0, so programmatic rewrites,
		// including the handler's own, never start a search.
		if (start > 0 && !noLinkFound){
			Pattern p=Pattern.compile("(http://|ftp://|https://|www|《){0,1}[^\u4e00-\u9fa5\\s]*?\\.(html)");
			Matcher m = p.matcher(str);
			// The recursion works on the shared search fields, which are reset right after it so
			// the next edit starts a new search.
			int res = findMarkerIndex(str,"《","html",0,0,start);
			searchStart = 0;searchEnd = 0;matchCount = 0;
			// The article's own marked span is the one looked at; an edit outside it changes only
			// the user's text.
			int prefixPos = str.indexOf(articlePrefix + "《");
			// Example: in "你好请查看我的文章:《T》a.html" the prefix starts at 2 and is 8 characters long,
			// so linkStart is 10 (the 《) and linkEnd is 15 (the "html"); the span counts only for
			// edits at indexes 10 to 18.
			int linkStart = prefixPos >= 0 ? prefixPos + articlePrefix.length() : str.indexOf("《");
			int linkEnd = linkStart < 0 ? -1 : str.indexOf("html", linkStart);
			if (res == -1 || linkEnd < 0 || start < linkStart || start > linkEnd + 3){
				noLinkFound = true;
			} else {
				// For that example the link is "《T》a.html", and removing prefix plus link leaves
				// "你好"; the rewrite is built from the text before the edit, so the keystroke
				// itself is dropped along with the article.
				String link = str.substring(linkStart, linkEnd + 4);
				String content = str.replace(articlePrefix + link, "");
				articleLinks.clear();
				// The rewrite is posted through the handler so setText runs after the current edit
				// and its watcher callbacks have finished, not inside beforeTextChanged.
				Message msg = handler.obtainMessage();
				msg.obj = content;
				handler.sendMessage(msg);
			}
		}
		
	}
	
	//递归搜索
	private int findMarkerIndex(String content,String start,String ending,int fromStart,int fromEnd,int currentIndex){
		// Returns the number of 《…html pairs skipped before the pair whose span, from 《 to the
		// last letter of "html", holds currentIndex, or -1 when no such pair is found. The result
		// is only compared with -1 by the caller.
		int startPos = content.indexOf(start,fromStart);
		int endPos = content.indexOf(ending,fromEnd);
		if (startPos == endPos 
				|| startPos == -1 || endPos == -1 || currentIndex < searchStart 
				|| ((currentIndex > searchEnd) && (currentIndex < fromStart))){
			return -1;
		}
		// endPos + 3 is the index of the "l" in "html", so the span includes the whole suffix.
		if (currentIndex >= startPos && currentIndex <= endPos + 3){
			return matchCount;
		} else if (currentIndex > endPos + 3 && currentIndex < content.length()) {
			matchCount++;
			searchStart = startPos;
			searchEnd = endPos + 3;
			return findMarkerIndex(content,start,ending,searchEnd,searchEnd,currentIndex);
		} else if (currentIndex >= content.length()) {
			return -1;
		} else {
			return -1;
		}
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
	
	/**
	 * Shared state for findMarkerIndex's recursion; beforeTextChanged resets the counter and
	 * bounds after each search.
	 */
	private int matchCount = 0;
	private int pendingCount = 0;
	private int searchStart = 0;
	private int searchEnd = 0;	
	@Override
	public void afterTextChanged(Editable s) {
		noLinkFound = false; //每次清空text后清空link缓存，重新搜索
		pendingCount = 0;
		messageContent = TextUtils.isEmpty(inputContentEt.getText().toString().trim()) ? 
				"" : inputContentEt.getText().toString().trim();
		// 如果链接，直接去掉，不在统计字数
		int realLength = messageContent.length();
		if (articleLinks.size() > 0){ //去掉文章的url的长度
			realLength -= articleUrl.length();
		}
		// The counter appears only once the text wraps past one line and there is counted text.
		if (inputContentEt.getLineCount() > 1 && realLength > 0){
			sendCountTv.setVisibility(View.VISIBLE);
		} else {
			sendCountTv.setVisibility(View.GONE);
		}
		// Below 2 the counted length is shown in red; from 2 to 150 the remaining characters are
		// shown in black; above 150 the overrun is shown as a negative number in red, e.g. 160
		// shows "-10".
		if (realLength < 2) {
			sendCountTv.setText(realLength+ "");
			sendCountTv.setTextColor(Color.parseColor("#ff0000"));
		} else if (realLength <= 150) {
			sendCountTv.setTextColor(Color.parseColor("#000000"));
			sendCountTv.setText(150 - realLength + "");
		} else if (realLength > 150) {
			sendCountTv.setText(150 - realLength + "");
			sendCountTv.setTextColor(Color.parseColor("#ff0000"));
		}
	}
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity; it
	 * replaces the box text with the string from beforeTextChanged and puts the cursor at its end.
	 */
	Handler handler = new Handler(){
		  public void handleMessage(android.os.Message msg) {
			  inputContentEt.setText((String)msg.obj);
			  inputContentEt.setSelection(((CharSequence)msg.obj).length());
		  }
	  };
}
