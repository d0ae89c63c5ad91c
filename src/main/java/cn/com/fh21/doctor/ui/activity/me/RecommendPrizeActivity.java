/*
 * Shows the doctor-invite screen: the invite link, hint text and QR code all come from shared
 * preferences, and the link can be copied or shared. onCreate runs initView first, which injects
 * the views and builds the share popup. It then runs initData, which fills those views, so the
 * order matters. Two popup entries pass shareUrl and the nickname-based title to UmengShare. The
 * third opens the contact picker, and onActivityResult hands the chosen contact to
 * SendSmsToPatientOrDoctor, which sends an invite SMS.
 */
package cn.com.fh21.doctor.ui.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.config.FeiHuaIAskConfig;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;
import cn.com.fh21.doctor.utils.StringUtil;
import cn.com.fh21.doctor.utils.UmengShare;
import cn.com.fh21.doctor.view.CustomPopup;
import cn.com.fh21.doctor.view.TitleBar_layout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.media.UMImage;

import java.util.List;

public class RecommendPrizeActivity extends BaseActivity {
    @ViewInject(R.id.btn_copy_rpaty)
    private Button btn_copy_rpaty;
    @ViewInject(R.id.titlebar_prize)
    private TitleBar_layout titlebar_prize;
    @ViewInject(R.id.iv_twocode_repaty)
    private ImageView iv_twocode_repaty;
    @ViewInject(R.id.tv_hint_repaty)
    private TextView tv_hint_repaty;
    @ViewInject(R.id.tv_recourl_rpaty)
    private TextView tv_recourl_rpaty;
    private String shareUrl, backend_nickname;
    /**
     * Request code that onActivityResult matches to recognise the contact-picker result.
     */
    static final int PICK_CONTACT = 1;
    private UmengShare share;
    /**
     * icons and titles are parallel arrays handed to the popup together, so they must keep the
     * same length and order.
     */
    private int[] icons = {R.drawable.share_qq, R.drawable.share_wx, R.drawable.share_xx};
    private String[] titles = {"QQ好友", "微信好友", "手机短信"};
    private CustomPopup popup;

    @Override
    public void initView() {
        setContentView(R.layout.activity_recommend_prize);
        ViewUtils.inject(this);
        // rootView is the parent of the layout root; it is later passed to
        // SendSmsToPatientOrDoctor, which uses it to show a progress indicator.
        rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();
        TextView tv = addTitleBarTextView(R.string.share);
        titlebar_prize.setTitle(R.string.recommend_prize);
        titlebar_prize.setRightMagin(0, 0, 0, 0);
        titlebar_prize.addRightView(tv);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popup is created by initSharePopup at the end of initView, before any click can
                // arrive.
                popup.show();
            }
        });
        btn_copy_rpaty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies whatever the link TextView shows, which initData set to shareUrl, trimmed
                // of surrounding whitespace.
                String urlpath = tv_recourl_rpaty.getText().toString().trim();
                StringUtil.copyToClipboard(RecommendPrizeActivity.this, urlpath);
                Toast.makeText(RecommendPrizeActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
            }
        });

        initSharePopup();
    }

    private void initSharePopup() {
        // localImage is final so the anonymous listeners can capture it; it is the launcher icon
        // attached to every share.
        share = new UmengShare(mContext, this);
        final UMImage localImage = new UMImage(mContext, R.drawable.ic_launcher);
        popup = new CustomPopup(mContext);
        popup.setIcons(icons, titles);
        // The items are addressed by index 0, 1 and 2, so the popup must expose at least three
        // items, one per title.
        List<TextView> pouItems = popup.getItems();
        pouItems.get(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shareUrl and backend_nickname are read when the item is clicked, so the values
                // loaded in initData are used even though the listener is set up earlier.
                share.doShare(
                        shareUrl,
                        backend_nickname+ FeiHuaIAskConfig.SHARE_TO_DOCTOR_TITLE,
                        FeiHuaIAskConfig.SHARE_TO_DOCTOR_CONTENT, localImage, 0);
                popup.dismiss();
            }
        });
        pouItems.get(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share.doShare(
                        shareUrl,
                        backend_nickname+FeiHuaIAskConfig.SHARE_TO_DOCTOR_TITLE,
                        FeiHuaIAskConfig.SHARE_TO_DOCTOR_CONTENT, localImage, 2);
                popup.dismiss();
            }
        });
        pouItems.get(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The third entry sends no share itself; it opens the system contact picker, and
                // the SMS is sent once the result comes back in onActivityResult.
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, PICK_CONTACT);
                popup.dismiss();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Every preference falls back to an empty string when unset, so the views never receive
        // null.
        shareUrl = SharedPrefsUtil.getValue(mContext, "invitedoctorurl", "");
        String codeUrl = SharedPrefsUtil.getValue(mContext, "invitedoctorqrcode", "");
        backend_nickname = SharedPrefsUtil.getValue(mContext, "backend_nickname", "");
        tv_hint_repaty.setText(SharedPrefsUtil.getValue(mContext, "invitedoctorword", ""));
        tv_recourl_rpaty.setText(shareUrl);
        // The QR code is loaded into iv_twocode_repaty from codeUrl through the activity's shared
        // request queue.
        new GetQrCode(mContext, codeUrl, iv_twocode_repaty, GetQrCode.CREATE_DOCTOR, mQueue).getQrCode();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData(savedInstanceState);
    }

        @Override
        protected void onActivityResult(int reqCode, int resultCode, Intent data) {
            super.onActivityResult(reqCode, resultCode, data);
            // A cancelled picker can return no Intent, and that case is dropped before the request
            // code is checked.
            if (data == null) {
                return;
            }
            switch (reqCode) {
                case (PICK_CONTACT):
                    // Only a confirmed pick starts the SMS flow; SEND_SMS_DOCTOR marks the
                    // recipient type sent to the server.
                    if (resultCode == RESULT_OK) {
                        SendSmsToPatientOrDoctor sendSms = new SendSmsToPatientOrDoctor(mContext,data, FeiHuaIAskConfig.SEND_SMS_DOCTOR, rootView);
                        sendSms.sendSms();
                    }

            }
        }

        @Override
        public <T> void jumpActivity(Context mContext, Class<T> cls) {

        }
}
