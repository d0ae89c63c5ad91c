/*
 * Hosts one text editor screen that serves several purposes, chosen by the integer "messageType"
 * intent extra. initData reads the type, and loadDiffTitle sets the title, hints, counter and
 * initial text for it. The right title button calls loadDiffData, which checks the trimmed text
 * against that type's length range and posts it through one of three POST requests queued on
 * mQueue. Only types 0, 1 and 6 submit; the others just set up the view. A TextWatcher from
 * limitCount keeps the remaining-characters counter and the flagChanged state, which the back
 * button and back key read to decide whether to confirm discarding edits.
 */
package cn.com.fh21.doctor.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.base.bean.Captchar;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.thirdapi.GsonRequest;
import cn.com.fh21.doctor.thirdapi.volley.Request;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.ServerError;
import cn.com.fh21.doctor.thirdapi.volley.TimeoutError;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;
import cn.com.fh21.doctor.utils.L;
import cn.com.fh21.doctor.utils.NetworkUtils;
import cn.com.fh21.doctor.view.FeiHuaAlertDialog;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MessageEditActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.title_tv)
    private TextView tv_title;

    @ViewInject(R.id.iv_back)
    private TextView iv_back;

    @ViewInject(R.id.right_msg_text)
    private TextView right_text;

    @ViewInject(R.id.tv_count)
    private TextView tv_count;

    @ViewInject(R.id.et_edit_content)
    private EditText et_edit_content;

    /**
     * Screen mode from the "messageType" extra, 0 when absent. It is read again on submit, so
     * setup and validation stay matched.
     */
    private int type;

    /**
     * Id of the quick reply being edited; it is set only for type 6 and sent by editReplyMessage.
     */
    private String id;

    /**
     * Prefill text for type 0, taken from the "messageContent" extra; it may be null.
     */
    private String messageContent;

    /**
     * Set true by the text watcher for every change after the first; together with non-empty text
     * it makes back ask for confirmation. It stays false for types that never call limitCount.
     */
    private boolean flagChanged = false;
    /**
     * Counts the watcher's first callback: at 1 the callback only bumps it to 2, so that change
     * does not mark the text as edited.
     */
    private int entryTimes = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_leave_message);
        // Fills the @ViewInject fields from the layout. It has to follow setContentView and come
        // before initView and initData, which use those views.
        ViewUtils.inject(this);
        this.initView();
        this.initData(savedInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Defaults to 0, the leave-message mode, when the extra is missing.
        type = getIntent().getIntExtra("messageType", 0);
        messageContent = getIntent().getStringExtra("messageContent");
        // Configures the views before the listeners are attached; loadDiffTitle may set text,
        // which fires the watcher it has just registered.
        loadDiffTitle(type);
        iv_back.setOnClickListener(this);
        right_text.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Only trimmed, non-empty text that changed after setup triggers the discard
                // prompt; whitespace-only or untouched text just closes the screen.
                if (et_edit_content.getText().toString().trim().length() > 0 && flagChanged) {
                    showDialog();
                } else {
                    finish();
                }
                break;
            case R.id.right_msg_text:
                // Submission depends on the mode; types without a case in loadDiffData ignore the
                // tap.
                loadDiffData(type);
                break;
        }
    }

    @Override
    public void initView() {
        // Stores the parent of the layout root in rootView, a field inherited from BaseActivity.
        rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();
    }

    /**
     * 发送留言到服务器
     * 
     * @param uid
     * @param content
     * @param contact
     */
    private void sendLeaveMessage(String uid, String content, String contact) {
        // When offline, no request is made and only the network toast appears.
        if (NetworkUtils.isConnectInternet(mContext)) {
            closeSoftInputMethod(et_edit_content);
            this.showProgress();
            // GsonRequest parses the reply into Captchar; the listeners run on delivery and hide
            // the progress shown above on both the success and the error path.
            GsonRequest<Captchar> gsonRequest = new GsonRequest<Captchar>(Request.Method.POST,
                    HttpUrlComm.url_calldoctorhelper, Captchar.class, params.getLeaveMessageParmas(uid,
                            content, contact), new Response.Listener<Captchar>() {

                        @Override
                        public void onResponse(Captchar response) {
                            MessageEditActivity.this.hideProgress();
                            // A null parsed body only hides the progress, and no toast is shown.
                            if (response != null) {
                                // Errno "0" is the only success value; the screen closes after the
                                // toast.
                                if ("0".equals(response.getErrno())) {
                                    response.getErrno();
                                    Toast.makeText(getApplicationContext(), "发送成功", Toast.LENGTH_SHORT).show();
                                    finish();
                                } else {
                                    Toast.makeText(getApplicationContext(), "发送失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            MessageEditActivity.this.hideProgress();
                            String errmsg = "发送失败";
                            // Server errors and timeouts get their own messages; any other
                            // VolleyError keeps the default failure text.
                            if (error instanceof ServerError) {
                                errmsg = "服务器繁忙，请稍候再试";
                            } else if (error instanceof TimeoutError) {
                                errmsg = "网络不给力";
                            }
                            Toast.makeText(mContext, errmsg, Toast.LENGTH_SHORT).show();
                        }
                    });
            // The request runs asynchronously, and the listeners above finish the work when the
            // result is delivered.
            mQueue.add(gsonRequest);
        } else {
            Toast.makeText(getApplicationContext(), "网络不给力", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 快捷回复添加
     */
    private void addReplyMessage(String uid, String content, String status) {
        if (NetworkUtils.isConnectInternet(mContext)) {
            closeSoftInputMethod(et_edit_content);
            this.showProgress();
            GsonRequest<Captchar> gsonRequest = new GsonRequest<Captchar>(Request.Method.POST,
                    HttpUrlComm.url_addquickreply, Captchar.class, params.getUpdateQuickReply(uid,
                            content, status), new Response.Listener<Captchar>() {
                        @Override
                        public void onResponse(Captchar response) {
                            MessageEditActivity.this.hideProgress();
                            // Each errno maps to its own toast: "0" succeeds, "10232" reports not
                            // logged in, "20009" a reply that already exists, and anything else a
                            // failure.
                            String errno = response.getErrno();
                            if ("0".equals(errno)) {

                                // Result code 101 tells the caller a reply was added. It is set
                                // before finish so that it reaches the caller.
                                MessageEditActivity.this.setResult(101);
                                Toast.makeText(getApplicationContext(), "添加成功", Toast.LENGTH_SHORT).show();
                                MessageEditActivity.this.finish();
                            }else if ("10232".equals(errno)) {
                                Toast.makeText(getApplicationContext(), "用户未登录", Toast.LENGTH_SHORT).show();
                            }else if ("20009".equals(errno)) {
                                Toast.makeText(getApplicationContext(), "快捷回复已存在", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "添加失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            MessageEditActivity.this.hideProgress();
                            // Logs the error text before the generic failure toast; the error type
                            // is not inspected here.
                            L.e(error.toString());
                            Toast.makeText(getApplicationContext(), "提交失败", Toast.LENGTH_SHORT).show();
                        }
                    });

            mQueue.add(gsonRequest);
        } else {
            Toast.makeText(getApplicationContext(), "网络不给力", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 快捷回复修改
     */
    private void editReplyMessage(String uid, String content, String status) {
        if (NetworkUtils.isConnectInternet(mContext)) {
            // Unlike the add and send paths, this path does not close the soft keyboard before
            // showing progress.
            this.showProgress();
            GsonRequest<Captchar> gsonRequest = new GsonRequest<Captchar>(Request.Method.POST,
                    HttpUrlComm.url_updatequickreply, Captchar.class, params.getUpdateQuickReply(
                            uid, content, status), new Response.Listener<Captchar>() {
                        @Override
                        public void onResponse(Captchar response) {
                            MessageEditActivity.this.hideProgress();
                            // Same errno mapping as addReplyMessage but without the duplicate
                            // case: "10232" shows not logged in and anything other than "0" a
                            // failure.
                            String errno = response.getErrno();
                            if ("0".equals(errno)) {
                                // Result code 102 marks an edit, distinct from 101 for an add, so
                                // the caller can tell the two outcomes apart.
                                MessageEditActivity.this.setResult(102);
                                Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_SHORT).show();
                                MessageEditActivity.this.finish();
                            } else if ("10232".equals(errno)) {
                                Toast.makeText(getApplicationContext(), "用户未登录", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), " 提交失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            MessageEditActivity.this.hideProgress();
                            L.e(error.toString());
                            Toast.makeText(getApplicationContext(), "提交失败", Toast.LENGTH_SHORT).show();
                        }
                    });

            mQueue.add(gsonRequest);
        } else {
            Toast.makeText(getApplicationContext(), "网络不给力", Toast.LENGTH_SHORT).show();
        }
    }

    /***
     * 编辑框和计数TextView的绑定，显示剩余字数
     * 
     * @param content
     * @param hasnumTV
     * @param maxNum
     * @param minNum
     */
    public void limitCount(final EditText content, final TextView hasnumTV, final int maxNum,
            final int minNum) {
        // Each call adds another watcher to the field; loadDiffTitle calls this at most once per
        // mode.
        content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // the first change comes from filling in the initial text
                if (entryTimes==1) {
                    entryTimes++;
                } else {
                    flagChanged = true;
                }
                // Resets the text color to black on every change.
                content.setTextColor(Color.parseColor("#000000"));
                // Counts the trimmed text, so leading and trailing spaces neither use up nor free
                // characters.
                int number = content.getText().toString().trim().length();
                // The counter is red below minNum, grey within range, and red again above maxNum,
                // where it goes negative. For example, with maxNum 500 and minNum 2, one character
                // shows 499 in red, 10 characters show 490 in grey, and 501 characters show -1 in
                // red.
                if (number < minNum) {
                    hasnumTV.setText(maxNum - number + "");
                    hasnumTV.setTextColor(Color.RED);
                } else if (number <= maxNum) {
                    hasnumTV.setText(maxNum - number + "");
                    hasnumTV.setTextColor(Color.parseColor("#999999"));
                } else if (number > maxNum) {
                    hasnumTV.setText(maxNum - number + "");
                    hasnumTV.setTextColor(Color.RED);

                }
            }
        });

    }

    /**
     * 给标题、背景数据等赋值
     * 
     * @param type
     */
    private void loadDiffTitle(int type) {
        // Only types 0, 1 and 6 register the counter; types 2 to 5 only set labels and hints, so
        // their edits never set flagChanged.
        switch (type) {
            case 0:
                tv_title.setText("给医助留言");
                // Registered before the prefill setText below, so that fill is the watcher's first
                // callback, which entryTimes skips. With minNum 0 the counter turns red only past
                // 500.
                limitCount(et_edit_content, tv_count, 500, 0);
                if (!TextUtils.isEmpty(messageContent) && messageContent != null) {
                    // With an "x" in the prefill, the cursor goes just after its first occurrence.
                    // For example, in "at x o'clock" the x is at index 3, so the cursor lands at
                    // 4. Without an "x" the cursor goes to the end.
                    if (messageContent.contains("x")) {
                        int xIndexOf = messageContent.indexOf("x");
                        et_edit_content.setText(messageContent);
                        // Keeps the selection from going past the field's current length.
                        if (xIndexOf >= et_edit_content.length()) {
                            et_edit_content.setSelection(et_edit_content.length());
                        } else {
                            et_edit_content.setSelection(xIndexOf + 1);
                        }
                    } else {
                        int length = messageContent.length();
                        et_edit_content.setText(messageContent);
                        et_edit_content.setSelection(length);
                    }
                } else {
                    // With no prefill only the hint is shown, and the watcher has not fired yet.
                    et_edit_content.setHint("请输入您的留言1-500个字(一个工作日内回复)");
                }
                break;
            case 1:
                tv_title.setText("快捷回复");
                iv_back.setText("返回");
                right_text.setText("完成");
                // Same 2 to 500 range that loadDiffData enforces for this type.
                limitCount(et_edit_content, tv_count, 500, 2);
                et_edit_content.setHint("请输入快捷回复内容(2-500个字)");
                break;
            // Types 2 to 5 set no counter or prefill, and loadDiffData has no case for them, so
            // the right button does nothing in these modes.
            case 2:
                tv_title.setText("给医助留言");
                right_text.setText("发送");
                et_edit_content.setHint("请将通话时间改约到X日X点");
                break;
            case 3:
                tv_title.setText("可通话时间");
                et_edit_content.setHint("请输入您的留言(500字以内)");
                break;
            case 4:
                tv_title.setText("设置备注名");
                right_text.setText("完成");
                et_edit_content.setHint("可设置便于识别改患者的名称(20个字以内)");
                break;
            case 5:
                tv_title.setText("可通话时间");
                right_text.setText("完成");
                et_edit_content.setHint("您方便接听患者电话的常规时间，患者在下单页可见(5-200)");
                break;
            case 6:
                tv_title.setText("快捷回复");
                // The counter is registered before setText, so the prefilled reply counts as the
                // skipped first change.
                limitCount(et_edit_content, tv_count, 500, 2);
                iv_back.setText("返回");
                right_text.setText("完成");
                et_edit_content.setHint("请输入快捷回复内容(2-500个字)");
                // Requires a "content" extra, because its length is read directly to put the
                // cursor at the end.
                et_edit_content.setText(getIntent().getStringExtra("content"));
                et_edit_content.setSelection(getIntent().getStringExtra("content").length());
                // Kept for editReplyMessage, which uses it to identify the reply being updated.
                id = getIntent().getStringExtra("id");
                break;
            default:
                break;
        }
    }

    /**
     * 根据类型校验并提交编辑内容
     * 
     * @param type
     */
    private void loadDiffData(int type) {
        // Validation uses the trimmed text, the same measure as the counter, and the trimmed text
        // is what gets sent.
        String sendContent = et_edit_content.getText().toString().trim();
        int sendContentLength = sendContent.length();
        switch (type) {
            case 0:
                // Type 0 accepts 1 to 500 characters and sends with an empty uid and contact.
                if (TextUtils.isEmpty(sendContent) || sendContentLength > 500
                        || sendContentLength < 1) {
                    Toast.makeText(mContext, "请输入您的留言1-500个字", Toast.LENGTH_SHORT).show();
                    return;
                }
                sendLeaveMessage("", sendContent, "");
                break;
            case 1:
                // Types 1 and 6 need 2 to 500 characters; "<= 1" rejects a single character, so
                // "a" fails while "ab" passes.
                if (TextUtils.isEmpty(sendContent) || sendContentLength > 500
                        || sendContentLength <= 1) {
                    Toast.makeText(mContext, "请输入2-500个字", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A new reply is sent with an empty uid and status "1"; type 6 sends the stored id
                // instead.
                addReplyMessage("", sendContent, "1");
                break;
            case 6:
                if (TextUtils.isEmpty(sendContent) || sendContentLength > 500
                        || sendContentLength <= 1) {
                    Toast.makeText(mContext, "请输入2-500个字", Toast.LENGTH_SHORT).show();
                    return;
                }
                editReplyMessage(id, sendContent, "1");
                break;
        }
    }

    /**
     * Empty override, so calls to it do nothing on this screen.
     */
    @Override
    public <T> void jumpActivity(Context mContext, Class<T> cls) {
    }

    /**
     * Held in a field so the button listeners can dismiss the dialog they belong to; it is
     * replaced on each showDialog call.
     */
    private FeiHuaAlertDialog alertDialog;

    /**
     * Offers two choices: discard, which closes the screen, and continue editing, which only
     * closes the dialog.
     */
    public void showDialog() {
        // A new dialog is built on every call.
        alertDialog = new FeiHuaAlertDialog(mContext, 0, "放弃", "继续编辑");
        alertDialog.setTitle("");
        alertDialog.setMessage("确定放弃本次编辑？");
        alertDialog.setPositiveButton("放弃", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishes first and then dismisses, so the dialog closes along with the screen.
                finish();
                alertDialog.dismiss();
            }
        });

        alertDialog.setNegativeButton("继续编辑", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // With changed, non-empty text, the back key opens the prompt, and returning true consumes
        // the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (et_edit_content.getText().toString().trim().length() > 0  && flagChanged) {
                showDialog();
                return true;
            } else {
                finish();
            }

        }
        // Back is still passed to the superclass after finish() above; with the dialog it is consumed.
        return super.onKeyDown(keyCode, event);
    }
}
