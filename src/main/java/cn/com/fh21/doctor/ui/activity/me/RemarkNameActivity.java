/*
 * Screen where the doctor edits a patient's remark name, given the patient uid and current remark
 * as Intent extras. The field holds at most 14 characters, and saving requires at least 2 after
 * trimming. A valid save posts the name to the server. On errno "0" it updates the local patient
 * record through GetMyPatientListDao, returns result code 100 with the new name under
 * "remarkname", and closes. Both the title-bar back button and the hardware back key ask for
 * confirmation when the trimmed text differs from the original remark.
 */
package cn.com.fh21.doctor.ui.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.base.bean.Captchar;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.thirdapi.GsonRequest;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;
import cn.com.fh21.doctor.view.FeiHuaAlertDialog;
import cn.com.fh21.doctor.view.TitleBar_layout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 设置备注名界面
 */
public class RemarkNameActivity extends BaseActivity {
    @ViewInject(R.id.titlebar_remark)
    private TitleBar_layout titlebar_remark;
    private ImageView back;
    private TextView titlebar_tv;
    @ViewInject(R.id.et_remark_name)
    private EditText et_remark_name;
    /**
     * remarkName is the value captured at save time; patientRemark is the original value used to
     * detect unsaved edits.
     */
    private String patientUid, remarkName, patientRemark;
    private GetMyPatientListDao dao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData(savedInstanceState);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_remark_name);
        ViewUtils.inject(this);
        rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();
        titlebar_remark.setTitle("设置备注名");
        titlebar_tv = addTitleBarTextView(R.string.done);
        titlebar_remark.setRightMagin(0, 0, 0, 0);
        titlebar_remark.addRightView(titlebar_tv);
        // The length filter caps input at 14 characters, so the save handler only has to check the
        // lower bound of 2.
        et_remark_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
        back = titlebar_remark.getBack();
        // 保存
        titlebar_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeSoftInputMethod(v);
                remarkName = et_remark_name.getText().toString().trim();
                // Length is measured after trimming, so " a " counts as 1 character and shows the
                // 2-14 hint instead of saving.
                if (remarkName.length()<2) {
                    showMyDialog(1);
                } else {
                    requestInterface();
                }
            }
        });
        // 返回
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSoftInputMethod(v);
                // When no remark was passed in, patientRemark is null and TextUtils.equals never
                // matches the non-null text, so the discard dialog appears even if nothing was
                // typed.
                if (!TextUtils.equals(et_remark_name.getText().toString().trim(), patientRemark)) {
                    showMyDialog(2);
                }else {
                    finish();
                }

            }
        });

    }

    // 提示对话框
    protected void showMyDialog(int i) {
        // 1 is the length hint with a single OK button, and 2 is the discard-edit confirmation;
        // any other value does nothing.
        switch (i) {
            case 1:
                final FeiHuaAlertDialog alertDialog1 = new FeiHuaAlertDialog(mContext, 1,
                        "确定", "取消");
                alertDialog1.setTitle("");
                alertDialog1.setMessage("请输入2-14个字");
                alertDialog1.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog1.dismiss();
                    }
                });
                break;
            case 2:
                final FeiHuaAlertDialog alertDialog = new FeiHuaAlertDialog(mContext, 0,
                        "确定", "取消");
                alertDialog.setTitle("");
                alertDialog.setMessage("确定取消本次编辑吗?");
                alertDialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming discard closes the whole activity without saving, and no
                        // result is set.
                        finish();
                    }
                });
                alertDialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                break;
        }
    }

    protected void requestInterface() {
        GsonRequest<Captchar> gsonRequest = new GsonRequest<Captchar>(
                HttpUrlComm.url_setremarkname,
                Captchar.class,
                params.getSetRemarkName(patientUid, et_remark_name.getText().toString().trim()),
                new Response.Listener<Captchar>() {

                    @Override
                    public void onResponse(Captchar response) {
                        hideProgress();
                        // Success is only errno "0"; on anything else the screen stays open so the
                        // user can retry.
                        if (response != null && "0".equals(response.getErrno())) {
                            // The local record is updated only after the server accepts the
                            // change, so the cached list and the server stay in step.
                            dao.updatePatientRemark(remarkName, patientUid);
                            // Result code 100 and the "remarkname" extra are what the calling
                            // screen reads back.
                            setResult(100, new Intent().putExtra("remarkname", remarkName));
                            Toast.makeText(mContext, "设置成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(mContext, "设置失败", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgress();
                        Toast.makeText(mContext, "服务器繁忙,设置失败,请稍后重试", Toast.LENGTH_LONG)
                                .show();
                    }
                });
        // The progress indicator is shown before queuing; both the success and error listeners
        // hide it again.
        showProgress();
        mQueue.add(gsonRequest);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if (!TextUtils.equals(et_remark_name.getText().toString().trim(), patientRemark)) {
                showMyDialog(2);
            }else {
                finish();
            }
            // Returning true consumes the back key so the default finish is skipped and the
            // dirty-check decides instead; other keys go to super.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // dao is built here because requestInterface needs it after a successful save.
        dao = new GetMyPatientListDao(mQueue, mContext);
        patientUid = getIntent().getStringExtra("patientUid");
        patientRemark = getIntent().getStringExtra("patientRemark");
        if (!TextUtils.isEmpty(patientRemark)) {
            et_remark_name.setText(patientRemark);
            // setText also runs the 14-character filter, so a longer remark is cut to 14 and the
            // cursor is placed at its end; for example a 20-character remark becomes 14 characters
            // with the cursor at 14.
            if (patientRemark.length() > 14) {
                et_remark_name.setSelection(14);
            } else {
                et_remark_name.setSelection(patientRemark.length());
            }
        }
    }

    @Override
    public <T> void jumpActivity(Context mContext, Class<T> cls) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dao != null) {
            dao = null;
        }
    }
}
