/*
 * A dialog-style screen that asks for an image captcha before an SMS code is requested for the
 * mobile number passed in the intent. onCreate sets the layout; indate then finds the views and at
 * once requests the captcha image, and cilck wires the clicks. Confirm checks the typed text and
 * connectivity, then inter posts the mobile, the literal "4" and the typed text. On success it
 * sets RegisterActivity's static isNo and isYes flags and closes, while each known error code
 * shows its own red message. The change link reloads the image, and a tap on the background only
 * hides the keyboard.
 */
package cn.com.fh21.doctor.ui.activity.register;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.base.bean.Captchar;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.thirdapi.GsonRequest;
import cn.com.fh21.doctor.thirdapi.volley.Request;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.toolbox.ImageRequest;
import cn.com.fh21.doctor.utils.NetworkUtils;

import java.util.Map;

/**
 * 注册 Activity
 */
public class DialogActivity extends BaseActivity implements View.OnClickListener {


    /**
     * 注册手机号码
     */
    private String mobile;
    /**
     * 输入的图片验证
     */
    private String captcharpic;
    /**
     * 输入的键盘
     */
    private EditText et_text_registeraty;
    /**
     * 警告信息
     */
    private TextView tv_text_registeraty;
    /**
     * 改变验证码信息
     */
    private TextView tv_change_text_registeraty;
    /**
     * 图片验证码
     */
    private ImageView iv_image_registeraty;

    private TextView dialog_buttom_ok;
    private TextView dialog_buttom_no;
    /**
     * 布局
     */
    private RelativeLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout is set by hand here, and it has to come before indate, whose findViewById
        // calls need it.
        setContentView(R.layout.my_register_dialog_layout);
        /**
         * 初始化控件
         */
        indate();
        /**
         * 监听
         */
        cilck();
    }

    /**
     * 请求发送验证码
     *
     * @param mobile
     */
    private void inter(String mobile, String captchar, String captcharpic) {

        final Class<Captchar> clazz = Captchar.class;
        // The second argument arrives from onClick as the literal "4", and the third is the
        // trimmed captcha text.
        Map<String, String> mapParams = params.getCaptcharParmas(mobile, captchar, captcharpic);
        GsonRequest<Captchar> gsonRequest = new GsonRequest<Captchar>(Request.Method.POST,
                HttpUrlComm.url_sendcaptchar, clazz, mapParams,
                new Response.Listener<Captchar>() {

                    @Override
                    public void onResponse(Captchar arg0) {
                        // errno is compared as a string with the literal on the left, so a null
                        // errno falls through to the final "发送失败" branch.
                        final String errno = arg0.getErrno();
                        hideProgress();
                        if ("0".equals(errno)) {
                            // Only errno "0" sets these static flags, and it sets both of them to
                            // true; this screen never sets them back to false.
                            RegisterActivity.isNo = true;
                            RegisterActivity.isYes = true;
                            finish();
                        } else if ("10210".equals(errno)) {
                            // Every error branch writes to the same warning view in the same red
                            // #ff3b30, and only the text differs; the dialog stays open and the
                            // captcha image is not reloaded.
                            tv_text_registeraty.setText("请输入正确的手机号");
                            tv_text_registeraty.setTextColor(Color.parseColor("#ff3b30"));
                        } else if ("10207".equals(errno)) {
                            tv_text_registeraty.setText("图片验证码错误");
                            tv_text_registeraty.setTextColor(Color.parseColor("#ff3b30"));
                        } else if ("10200".equals(errno)) {
                            tv_text_registeraty.setText("该手机号已被使用");
                            tv_text_registeraty.setTextColor(Color.parseColor("#ff3b30"));
                        } else if ("10273".equals(errno)) {
                            tv_text_registeraty.setText("手机号不存在");
                            tv_text_registeraty.setTextColor(Color.parseColor("#ff3b30"));
                        } else if ("10500".equals(errno)) {
                            tv_text_registeraty.setText("2分钟内只能获取一次");
                            tv_text_registeraty.setTextColor(Color.parseColor("#ff3b30"));
                        } else if ("10501".equals(errno)) {
                            tv_text_registeraty.setText("5分钟内只能获取3次");
                            tv_text_registeraty.setTextColor(Color.parseColor("#ff3b30"));
                        } else if ("10502".equals(errno)) {
                            tv_text_registeraty.setText("您获取验证码次数超限");
                            tv_text_registeraty.setTextColor(Color.parseColor("#ff3b30"));
                        } else if ("11018".equals(errno)) {
                            tv_text_registeraty.setText("短信发送失败");
                            tv_text_registeraty.setTextColor(Color.parseColor("#ff3b30"));
                        } else if ("10004".equals(errno)) {
                            tv_text_registeraty.setText("类型参数错误");
                            tv_text_registeraty.setTextColor(Color.parseColor("#ff3b30"));
                        } else {
                            tv_text_registeraty.setText("发送失败");
                            tv_text_registeraty.setTextColor(Color.parseColor("#ff3b30"));
                        }
                    }
                }, errorListener);

        // Progress is shown before enqueueing; onResponse hides it first, and failures go to the
        // inherited errorListener.
        showProgress();
        mQueue.add(gsonRequest);
    }

    /**
     * 监听
     */
    private void cilck() {
        // 确认
        dialog_buttom_ok.setOnClickListener(this);
        // 取消
        dialog_buttom_no.setOnClickListener(this);
        // 切换图片验证码
        tv_change_text_registeraty.setOnClickListener(this);
        // 空白点击监听
        layout.setOnClickListener(this);

    }

    /**
     * 初始化控件
     */
    private void indate() {

        // Passed unchanged to inter when the user confirms.
        mobile = getIntent().getStringExtra("mobile");
        et_text_registeraty = (EditText) findViewById(R.id.et_text_registeraty);
        tv_text_registeraty = (TextView) findViewById(R.id.tv_text_x_registeraty);
        tv_change_text_registeraty = (TextView) findViewById(R.id.tv_change_text_registeraty);
        // The field dialog_buttom_ok is bound to the id dialog_buttom_ook, and that is the id
        // onClick matches for confirm.
        dialog_buttom_ok = (TextView) findViewById(R.id.dialog_buttom_ook);
        dialog_buttom_no = (TextView) findViewById(R.id.dialog_buttom_no);
        iv_image_registeraty = (ImageView) findViewById(R.id.iv_image_registeraty);
        // The background layout fff takes the hide-keyboard click, and its parent becomes
        // rootView.
        layout = (RelativeLayout) findViewById(R.id.fff);
        rootView=(ViewGroup) layout.getParent();
        /**
         * 填入验证码 获得网络图
         */

        ImageRequest imgRequest = new ImageRequest(HttpUrlComm.url_create,
                new Response.Listener<Bitmap>() {

                    @Override
                    public void onResponse(Bitmap arg0) {
                        iv_image_registeraty.setImageBitmap(arg0);
                    }
                }, 0, 0, Bitmap.Config.ARGB_4444, errorListener);

        // The captcha image is fetched as soon as the views are found; in Volley's ImageRequest a
        // 0,0 size means no scaling, and ARGB_4444 uses two bytes per pixel.
        mQueue.add(imgRequest);
    }

    /**
     * Empty; setup happens in onCreate through indate and cilck.
     */
    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public <T> void jumpActivity(Context mContext, Class<T> cls) {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.dialog_buttom_no:
                finish();
                break;
            case R.id.fff:
                // Hides the soft keyboard for the EditText's window without clearing the input.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_text_registeraty.getWindowToken(), 0);
                break;
            case R.id.tv_change_text_registeraty:
                // 请求生成图片
                if (NetworkUtils.isConnectInternet(mContext)) {
                    // The loading placeholder replaces the old captcha at once; when offline it
                    // stays, and no request is made.
                    iv_image_registeraty.setImageResource(R.drawable.jiazaizhong);
                    ImageRequest imgRequest = new ImageRequest(HttpUrlComm.url_create,
                            new Response.Listener<Bitmap>() {
                                @Override
                                public void onResponse(Bitmap arg0) {
                                    iv_image_registeraty.setImageBitmap(arg0);
                                }
                            }, 0, 0, Bitmap.Config.ARGB_4444, errorListener);
                    mQueue.add(imgRequest);
                } else {
                    iv_image_registeraty.setImageResource(R.drawable.jiazaizhong);
                }
                break;
            case R.id.dialog_buttom_ook:
                // Both this value and the emptiness check use trimmed text, so input made only of
                // spaces counts as empty.
                captcharpic = et_text_registeraty.getText().toString().trim();
                if (!TextUtils.isEmpty(et_text_registeraty.getText().toString().trim())) {
                    // 请求发送验证码
                    if (NetworkUtils.isConnectInternet(mContext)) {
                        // The literal "4" goes to inter as its captchar argument.
                        inter(mobile, "4", captcharpic);
                    } else {
                        // Offline, only the warning is shown and nothing is sent.
                        tv_text_registeraty.setText("网络不给力");
                        tv_text_registeraty.setTextColor(Color.parseColor("#ff3b30"));
                    }
                } else {
                    tv_text_registeraty.setText("请输入验证码");
                    tv_text_registeraty.setTextColor(Color.parseColor("#ff3b30"));
                }
                break;
        }

    }
}
