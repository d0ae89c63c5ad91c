/*
 * Edits one visit place and submits it from a title-bar label. initData prefills the field from
 * the "visitPlace" extra and then attaches the text watcher. The label's listener leads to
 * submitEdit, which posts the trimmed text. An errno of "0" shows a toast and closes the screen,
 * and any other errno shows its mapped message. Network failures go to the shared errorListener.
 */
package cn.com.fh21.doctor.ui.activity.visit;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.base.bean.Captchar;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.thirdapi.FeiHuaErrnoNumManage;
import cn.com.fh21.doctor.thirdapi.GsonRequest;
import cn.com.fh21.doctor.thirdapi.volley.Request;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.utils.DisplayUtil;
import cn.com.fh21.doctor.utils.ResourceUtils;
import cn.com.fh21.doctor.view.TitleBar_layout;
import cn.com.fh21.doctor.view.VisitEditDialog;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_add_visit_place)
public class AddVisitPlace extends BaseActivity {
	@ViewInject(R.id.input_place_ed)
	private EditText placeEdit;
	/**
	 * setupTextWatcher resets this to false before attaching the watcher.
	 */
	boolean isEdited;
	InputMethodManager inputMethodManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initView();
		initData(savedInstanceState);
	}

	@Override
	public void initView() {
		initTitleBar();
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		String visitPlace = getIntent().getStringExtra("visitPlace");
		if (visitPlace != null) {
			placeEdit.setText(visitPlace);
		}
		setupTextWatcher();

	}

	private void initTitleBar() {
		// Fetched here because initTitleBar is the first setup step that onCreate reaches.
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		TitleBar_layout titleBar = (TitleBar_layout) findViewById(R.id.title_visit);
		titleBar.setTitle("设置出诊");
		TextView okText = new TextView(this);
		okText.setText("完成");
		okText.setGravity(Gravity.CENTER);
		titleBar.setBackgroundResource(R.drawable.top_button_selector);
		titleBar.getBack().setOnClickListener(new BackClickListener(this));
		// The label fills the right slot of the title bar.
		okText.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		// The label's text colors come from an XML color selector.
		XmlResourceParser parser = getResources().getXml(R.drawable.text_selector);

		try {
			// If parsing fails, the exception is dropped and the label keeps its default text
			// color.
			okText.setTextColor(ColorStateList.createFromXml(getResources(), parser));

		} catch (Exception e) {
		}
		// The text size is read from a dimension resource, not hard-coded.
		okText.setTextSize(ResourceUtils.getXmlDef(getApplicationContext(),R.dimen.text_size_32_px));
		// 10dp of padding on each side, converted to pixels for this display.
		okText.setPadding(DisplayUtil.dip2px(10.0F, AddVisitPlace.this), 0, DisplayUtil.dip2px(10.0F, AddVisitPlace.this), 0);
		// Zero margins plus MATCH_PARENT let the label fill the right slot of the title bar.
		titleBar.setRightMagin(0, 0, 0, 0);
		titleBar.addRightView(okText);
		titleBar.setId(1);
		okText.setOnClickListener(new SubmitClickListener(this));

	}

	final void submitEdit() {
		// Only the trimmed text is sent. An input of "  North Clinic " is posted as "North
		// Clinic".
		mQueue.add(new GsonRequest<Captchar>(Request.Method.POST, HttpUrlComm.url_addvisitaddress, Captchar.class,
				params.getAddVisitAddress(placeEdit.getText().toString().trim()), new Response.Listener<Captchar>() {
					@Override
					public void onResponse(Captchar response) {
						if ("0".equals(response.getErrno())) {
							Toast.makeText(mContext, "编辑提交", Toast.LENGTH_SHORT).show();
							finish();
						} else {
							Toast.makeText(mContext, FeiHuaErrnoNumManage.getErrnoMsg(response.getErrno()), Toast.LENGTH_SHORT).show();
						}
					}
				}, errorListener));
	}

	/**
	 * The discard dialog offers "放弃" and "继续编辑". The continue listener also receives the dialog
	 * itself.
	 */
	protected void showDiscardDialog() {
		VisitEditDialog discardDialog = new VisitEditDialog(
				AddVisitPlace.this,
				0, "放弃", "继续编辑",
				true);
		discardDialog.setTitle("");
		discardDialog.setMessage("确定放弃本次编辑");
		discardDialog.setLeftButton("放弃", new DiscardClickListener(this));
		discardDialog.setRightButton("继续编辑", new ContinueEditClickListener(this,discardDialog));

	}
	
	final boolean setupTextWatcher(){
		isEdited = false;
		placeEdit.addTextChangedListener(new PlaceTextWatcher(this));
		return isEdited;
	}

	@Override
	public <T> void jumpActivity(Context context, Class<T> clazz) {
		
	}

}
