/*
 * Screen where a doctor sets the fee for picture-and-text consultations and whether a patient's
 * first consultation is free. The fee comes from the price field, which can be typed or filled by
 * preset buttons. Text-change, checkbox and button handlers keep four fields in step with the
 * screen: isRight (valid input), num (fee to send), isCheck (first-free flag) and isFrist (nothing
 * edited yet). Saving sends these fields to the cost endpoint through the shared request queue,
 * updates local preferences and the stored user record on success, and closes the screen. Leaving
 * with unsaved edits goes through isNext, which closes directly only when nothing differs from the
 * loaded service info.
 */
package cn.com.fh21.doctor.setinfo;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.base.bean.Captchar;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.door.UserInfoHelper;
import cn.com.fh21.doctor.model.bean.DoctorServiceList;
import cn.com.fh21.doctor.model.bean.LoginUserInfomation;
import cn.com.fh21.doctor.thirdapi.FeiHuaErrnoNumManage;
import cn.com.fh21.doctor.thirdapi.GsonRequest;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.ServerError;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;
import cn.com.fh21.doctor.ui.activity.newpicask.PicAskOrderListActivity;
import cn.com.fh21.doctor.utils.DisplayUtil;
import cn.com.fh21.doctor.utils.L;
import cn.com.fh21.doctor.utils.NetworkUtils;
import cn.com.fh21.doctor.utils.ResourceUtils;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;
import cn.com.fh21.doctor.view.FeiHuaAlertDialog;
import cn.com.fh21.doctor.view.TitleBar_layout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.xmlpull.v1.XmlPullParser;

public class AskSetActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.title_bar)
    private TitleBar_layout titleBar_layout;

    /* 服务规则 */
    @ViewInject(R.id.ask_service_tv)
    private TextView ask_service_tv;

    /* 免费按钮 */
    @ViewInject(R.id.free_ask)
    private TextView free_ask;

    /* 高费用价格2元 */
    @ViewInject(R.id.er_ask)
    private TextView er_ask;

    /* 高费用5元 */
    @ViewInject(R.id.wu_ask)
    private TextView wu_ask;

    /* 高费用10元 */
    @ViewInject(R.id.shi_ask)
    private TextView shi_ask;

    /* 高费用20元 */
    @ViewInject(R.id.ershi_ask)
    private TextView ershi_ask;

    /* 高费用50元 */
    @ViewInject(R.id.wushi_ask)
    private TextView wushi_ask;

    /*
     * 自定义价格输入框
     */
    @ViewInject(R.id.other_ask)
    private EditText other_ask;
    /**
     * Mirrors the first-free checkbox and is sent to the server as "1" when checked and "0" when
     * not.
     */
    private Boolean isCheck = false;

    /*
     * 首次问诊免费
     */
    @ViewInject(R.id.frist_free_ask)
    private CheckBox frist_free_ask;

    /**
     * 问诊服务信息
     */
    private DoctorServiceList doctorServiceList;
    /**
     * Used in saveDate to hide the keyboard only while an input method is active.
     */
    private InputMethodManager im;

    /**
     * False when the current text fails validation or no fee was loaded; saveDate refuses to send
     * while it is false.
     */
    private boolean isRight = true;
    /**
     * Last valid fee, sent as the chat cost; it keeps its old value while the text is invalid, so
     * isRight must be checked before it is used.
     */
    private int num;
    /**
     * Stays true until the user edits the price, taps a preset or toggles the checkbox; saveDate
     * then just closes without a request, and isNext closes without asking.
     */
    private boolean isFrist = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	 // The no-title feature has to be requested before the content view is set, so this runs
    	 // before super.onCreate and setContentView.
    	 requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_askset);
        ViewUtils.inject(this);
        im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        doctorServiceList = (DoctorServiceList) getIntent().getSerializableExtra("SERVICE_INFO");
        rootView = (ViewGroup) (findViewById(R.id.layout_id)).getParent();
        // initView fills the field and checkbox before initDate and the checkbox listener are
        // attached, so the loaded values do not clear isFrist or count as an edit.
        initView();
        initDate();
        other_ask.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openSoftInputMethod(other_ask);
                // Moves the cursor to the end of the text so typing adds to the current fee.
                Selection.setSelection(other_ask.getText(), other_ask.getText().length());
            }
        });

        frist_free_ask.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCheck = isChecked;
                isFrist = false;
            }
        });

    }

    private void initDate() {
        other_ask.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (other_ask.getText().toString().trim().equals("0")) {
                    isFree();
                } else {
                    frist_free_ask.setEnabled(true);
                    // The trimmed text is checked against the 500 limit, and only text that passes
                    // is parsed into num.
                    if (StringUtils.isCallNumber(other_ask.getText().toString().trim().trim(), 500)) {
                        isRight = true;
                        num = Integer.valueOf(other_ask.getText().toString().trim());
                    } else {
                        isRight = false;
                    }
                }
                // Any change to the text, valid or not, counts as an edit.
                isFrist = false;
            }
        });
    }

    /**
     * A fee of 0 clears and disables the first-free checkbox, because a free service cannot also
     * offer a free first consultation; it also marks the input valid with num = 0.
     */
    private void isFree() {
        frist_free_ask.setChecked(false);
        frist_free_ask.setEnabled(false);
        isRight = true;
        num = 0;
    }

    @Override
    public void initView() {
        initTitle();
        initButton();
        if (doctorServiceList != null) {
            // A firstFree value of "0" means off; any other value turns the checkbox on.
            if (doctorServiceList.getFirstFree().equals("0")) {
                frist_free_ask.setChecked(false);
                isCheck = false;
            } else {
                frist_free_ask.setChecked(true);
                isCheck = true;
            }
            if (!StringUtils.isEmpty(doctorServiceList.getChat_fees())) {
                // The loaded fee is shown in red; the text watcher is not attached yet, so this
                // does not change isFrist.
                other_ask.setText(Html.fromHtml("<font color='#ff3b30' >" + doctorServiceList.getChat_fees()
                    + "</font>"));
                Selection.setSelection(other_ask.getText(), other_ask.getText().length());
                if ("0".equals(doctorServiceList.getChat_fees())) {
                    isFree();
                }
            }
            // With no stored fee, isRight stays false until the user enters or picks a valid
            // amount. Otherwise num is parsed from the stored fee, so a screen saved unchanged
            // would send the same amount.
            if (StringUtils.isEmpty(doctorServiceList.getChat_fees())) {
                isRight = false;
            } else {
                num = Integer.valueOf(doctorServiceList.getChat_fees());
            }

            // The server's rule text is cached in preferences, so the rule line below shows the
            // last received description and falls back to the ask_set_info string when none has
            // been cached.
            SharedPrefsUtil.putValue(cn.com.fh21.doctor.setinfo.AskSetActivity.this, "chat_desc", doctorServiceList.getChat_desc());
        } else {
            isRight = false;
        }
        ask_service_tv.setText(Html.fromHtml("<font color='#ff3b30'>规则: </font>"
            + StringUtils.ToDBC(SharedPrefsUtil.getValue(cn.com.fh21.doctor.setinfo.AskSetActivity.this, "chat_desc",
            getResources().getString(R.string.ask_set_info)))));
    }

    /**
     * 初始化按钮
     */
    private void initButton() {
        free_ask.setOnClickListener(this);
        er_ask.setOnClickListener(this);
        wu_ask.setOnClickListener(this);
        shi_ask.setOnClickListener(this);
        ershi_ask.setOnClickListener(this);
        wushi_ask.setOnClickListener(this);
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        titleBar_layout.setTitle("图文咨询服务设置");
        // The "完成" (done) action is built in code and added on the right side of the title bar.
        TextView finish_tv = new TextView(this);
        finish_tv.setTextSize(ResourceUtils.getXmlDef(this, R.dimen.text_size_32_px));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT);
        finish_tv.setLayoutParams(params);
        finish_tv.setGravity(Gravity.CENTER);

        XmlPullParser xrp = getResources().getXml(R.drawable.text_selector);
        try {
            // The selector resource gives the text color per state; if parsing fails, the
            // exception is ignored and the text keeps its default color.
            ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
            finish_tv.setTextColor(csl);
        } catch (Exception e) {
        }
        finish_tv.setPadding(DisplayUtil.getPxInt(15.0F, this), 0, DisplayUtil.getPxInt(15.0F, this), 0);
        finish_tv.setText("完成");
        titleBar_layout.setRightMagin(0, 0, 0,0);
        titleBar_layout.addRightView(finish_tv);
        finish_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 保存
                if (StringUtils.isEmpty(other_ask.getText().toString().trim().trim())) {
                    Toast.makeText(cn.com.fh21.doctor.setinfo.AskSetActivity.this, "请输入0-500的整数！", Toast.LENGTH_SHORT).show();
                } else {
                    saveDate();
                }
            }
        });
        titleBar_layout.getBack().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The title-bar back button goes through the same check as the hardware back key.
                isNext();
            }
        });
    }

    /**
     * 提示保存
     */
    private void isSave() {
        // Builds the discard-changes dialog: "放弃" (discard) dismisses it and closes the screen,
        // and "继续编辑" (keep editing) only dismisses it.
        final FeiHuaAlertDialog myDialog = new FeiHuaAlertDialog(cn.com.fh21.doctor.setinfo.AskSetActivity.this, 0, "放弃", "继续编辑", true);
        myDialog.setTitle("");
        myDialog.setMessage("确定放弃本次编辑？");
        myDialog.setPositiveButton("放弃", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                finish();
            }
        });
        myDialog.setNegativeButton("继续编辑", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
    }

    /**
     * 保存信息
     */
    private void saveDate() {
        // Hides the keyboard first so the toast or the next screen is not covered by it.
        if (im.isActive()) {
            closeSoftInputMethod(other_ask);
        }

        // 判断输入是不是0到500的整数
        if (!isRight) {
            Toast.makeText(this, "请输入0到500的整数！", Toast.LENGTH_SHORT).show();
        } else if (!isFrist) {
            // Writes num back as plain integer text before sending, so the field shows exactly the
            // value that will be saved.
            other_ask.setText(num + "");
            Selection.setSelection(other_ask.getText(), other_ask.getText().length());
            if (doctorServiceList != null) {
                // A non-empty stored fee means the service already exists, so the modify call (0)
                // is used; otherwise the set call (1) is used.
                if (!StringUtils.isEmpty(doctorServiceList.getChat_fees())) {
                    changChatCost(0);
                } else {
                    changChatCost(1);
                }
            } else {
                changChatCost(1);
            }
        } else {
            // No edits since opening, so nothing is sent.
            finish();
        }
    }

    /**
     * 保存
     *
     * @param x 0 ： 修改接口 1:设置接口
     */
    private void changChatCost(int x) {
        if (NetworkUtils.isConnectInternet(this)) {
            String url = HttpUrlComm.url_doctorsetcost;
            GsonRequest<Captchar> checkMobileRequest = new GsonRequest<Captchar>(url, Captchar.class,
                params.getDoctorSetcost(num + "", x + "", isCheck ? "1" : "0"), new Response.Listener<Captchar>() {

                @Override
                public void onResponse(Captchar response) {
                    if (response != null && response.getErrno().equals("0")) {
                        // The ask_first preference marks the first time this service is set up. On
                        // that path the flag is cleared, the stored user record gets chat_consult
                        // "1" and isopen_ask is set, so later screens treat the service as open.
                        if (SharedPrefsUtil.getValue(cn.com.fh21.doctor.setinfo.AskSetActivity.this, "ask_first", false)) {
                            SharedPrefsUtil.putValue(cn.com.fh21.doctor.setinfo.AskSetActivity.this, "ask_first", false);
                            LoginUserInfomation lui = UserInfoHelper.queryUserInfo(cn.com.fh21.doctor.setinfo.AskSetActivity.this,
                                SharedPrefsUtil.getValue(cn.com.fh21.doctor.setinfo.AskSetActivity.this, "uid", null));
                            lui.setChat_consult("1");
                            UserInfoHelper.updateUserInfo(cn.com.fh21.doctor.setinfo.AskSetActivity.this, lui,
                                SharedPrefsUtil.getValue(cn.com.fh21.doctor.setinfo.AskSetActivity.this, "uid", null));
                            hideProgress();
                            SharedPrefsUtil.putValue(cn.com.fh21.doctor.setinfo.AskSetActivity.this, "isopen_ask", true);
                            // When ask_lg is true (its default), the screen just closes. Otherwise
                            // it opens the consultation order list first.
                            if (SharedPrefsUtil.getValue(cn.com.fh21.doctor.setinfo.AskSetActivity.this, "ask_lg", true)) {
                                finish();
                            } else {
                                startActivity(new Intent(cn.com.fh21.doctor.setinfo.AskSetActivity.this, PicAskOrderListActivity.class));
                                finish();
                            }
                        } else {
                            hideProgress();
                            finish(); // 返回
                        }
                    } else {
                        hideProgress();
                        // Non-zero errno values are shown as the message mapped by
                        // FeiHuaErrnoNumManage.
                        Toast.makeText(mContext, FeiHuaErrnoNumManage.getErrnoMsg(response.getErrno()),
                            Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    String errmsg = "网络不给力";
                    // Server errors get a "server busy" message; every other Volley error is
                    // reported as a weak network.
                    if (error instanceof ServerError) {
                        errmsg = "服务器繁忙，请稍候再试";
                    }
                    Toast.makeText(cn.com.fh21.doctor.setinfo.AskSetActivity.this, errmsg.toString(), Toast.LENGTH_SHORT).show();
                    L.d(errmsg.toString());
                }
            });
            // The progress indicator is shown before the request is queued, and each response and
            // error branch above hides it.
            showProgress();
            mQueue.add(checkMobileRequest);
        } else {
            // With no connection, no request is built, and a weak-network message is shown.
            Toast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.free_ask:
                // Setting "0" already triggers the text watcher, which calls isFree; the explicit
                // call repeats it here. For the other presets the watcher also validates the text,
                // and num is set directly as well.
                other_ask.setText("0");
                isFree();
                break;
            case R.id.er_ask:
                other_ask.setText("2");
                num = 2;
                break;
            case R.id.wu_ask:
                other_ask.setText("5");
                num = 5;
                break;
            case R.id.shi_ask:
                other_ask.setText("10");
                num = 10;
                break;
            case R.id.ershi_ask:
                other_ask.setText("20");
                num = 20;
                break;
            case R.id.wushi_ask:
                other_ask.setText("50");
                num = 50;
                break;
            default:
                break;
        }
        Selection.setSelection(other_ask.getText(), other_ask.getText().length());
        // A preset tap counts as an edit even when it picks the fee that is already shown.
        isFrist = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isNext();
            // Returning true consumes the back key, so the activity is closed only by isNext.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void isNext() {
        if (other_ask.getText().toString().trim() != null) {
            if (doctorServiceList != null) {
                // Finds out whether the screen still matches the loaded info. For example, with
                // stored fee "10", firstFree "1", text "10" and the box checked, both tests hold
                // and isFrist is reset to true, so the screen closes without asking even after
                // edits that were undone.
                if (doctorServiceList.getChat_fees().equals(other_ask.getText().toString().trim())
                    && !doctorServiceList.getFirstFree().equals("0") == isCheck) {
                    isFrist = true;
                }
            }

        }
        if (isFrist) {
            finish();
        } else {
            isSave();
        }
    }

    @Override
    public <T> void jumpActivity(Context mContext, Class<T> cls) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void finish() {
        // Every way of leaving, including after a save, hides the keyboard tied to the price field
        // first.
        closeSoftInputMethod(other_ask);
        super.finish();
    }

}
