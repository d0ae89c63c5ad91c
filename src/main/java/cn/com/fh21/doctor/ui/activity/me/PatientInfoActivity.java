/*
 * Shows one patient's details: name, remark, avatar, and how many picture-ask, call and transfer
 * orders the current doctor has with that patient. initData gets the MyPatient either by looking
 * up a "patientId" extra or from a serialized "patientInfo" extra. It then takes the two local
 * counts from PatientInfoDao. onResume calls requestInterface, which fetches sex, age, location
 * and the transfer count from the server each time the screen returns. Row clicks open the remark
 * editor or the matching order list. They read the quid, remark, username and count fields that
 * initData and the server response fill in, and onActivityResult updates the remark afterwards.
 */
package cn.com.fh21.doctor.ui.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.model.bean.GetPatientDetail;
import cn.com.fh21.doctor.model.bean.MyPatient;
import cn.com.fh21.doctor.thirdapi.GsonRequest;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;
import cn.com.fh21.doctor.ui.activity.newpicask.PicAskOrderListActivity;
import cn.com.fh21.doctor.ui.activity.phonecounseling.CallOrderListActivity;
import cn.com.fh21.doctor.ui.activity.transfer.TransferOrderListActivity;
import cn.com.fh21.doctor.utils.CircleImageView;
import cn.com.fh21.doctor.utils.ClickHelperUtils;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;
import cn.com.fh21.doctor.view.TitleBar_layout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PatientInfoActivity extends BaseActivity implements View.OnClickListener{

	@ViewInject(R.id.titlebar_patient_info)
	private TitleBar_layout titlebar_patient_info;
	@ViewInject(R.id.head_image)
	private CircleImageView head_image;
	@ViewInject(R.id.tv_patientname_piaty)
	private TextView tv_patientname_piaty;
	@ViewInject(R.id.tv_sex_piaty)
	private TextView tv_sex_piaty;
	@ViewInject(R.id.tv_location_piaty)
	private TextView tv_location_piaty;
	@ViewInject(R.id.tv_nothing)
	private TextView tv_nothing;
	@ViewInject(R.id.tv_remark_name_piaty)
	private TextView tv_remark_name_piaty;
	@ViewInject(R.id.rl_remark_piaty)
	private RelativeLayout rl_remark_piaty;
	@ViewInject(R.id.tv_picask_record_piaty)
	private TextView tv_picask_record_piaty;
	@ViewInject(R.id.rl_picask_record_piaty)
	private RelativeLayout rl_picask_record_piaty;
	@ViewInject(R.id.tv_call_record_piaty)
	private TextView tv_call_record_piaty;
	@ViewInject(R.id.rl_call_record_piaty)
	private RelativeLayout rl_call_record_piaty;
	@ViewInject(R.id.tv_transfer_record_piaty)
	private TextView tv_transfer_record_piaty;
	@ViewInject(R.id.rl_transfer_piaty)
	private RelativeLayout rl_transfer_piaty;
	@ViewInject(R.id.view_call_record_piaty)
	private View view_call_record_piaty;

	/**
	 * The patient's fuid, used as the patient key for the local counts and for every order-list
	 * screen.
	 */
	private String quid;
	private String remark;
	private String username;
	/**
	 * Local picture-ask order count. A value of 0 shows "无" and blocks opening the list.
	 */
	private int chatCount;
	private int callCount;
	private DisplayImageOptions options;
	private MyPatient patientInfo;
	/**
	 * Stays null until a successful detail response arrives. The transfer row treats null or "0"
	 * as having no records.
	 */
	private String transferCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.head_portrait)
				.cacheInMemory(true).cacheOnDisc(true).build();
		initView();
		initData(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		requestInterface();
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_patient_info);
		rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();
		ViewUtils.inject(this);
		titlebar_patient_info.setTitle("患者详情");
		// The transfer row and its divider are made visible and clickable only when the stored
		// usertype is not "3". For "3", the row keeps its layout visibility and gets no click
		// listener.
		String doctorLevel = SharedPrefsUtil.getValue(mContext, "usertype", null);
		if(!"3".equals(doctorLevel)){
			rl_transfer_piaty.setVisibility(View.VISIBLE);
			rl_transfer_piaty.setOnClickListener(this);
			view_call_record_piaty.setVisibility(View.VISIBLE);
		}
		rl_remark_piaty.setOnClickListener(this);
		rl_picask_record_piaty.setOnClickListener(this);
		rl_call_record_piaty.setOnClickListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// When the id lookup finds nothing, the empty-content view is shown and patientInfo stays
		// null. requestInterface checks for that null before using it.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("patientId"))) {
			patientInfo = new GetMyPatientListDao(mContext).queryPatientById(getIntent().getStringExtra("patientId"));
			if (patientInfo == null) {
				initNothingData(R.string.no_patient_info, R.drawable.no_content, tv_nothing);
				return;
			}
		} else {
			// Without a patientId, the caller must pass a serialized MyPatient under
			// "patientInfo", because the lines below dereference it.
			patientInfo = (MyPatient) getIntent().getSerializableExtra("patientInfo");
		}
		quid = patientInfo.getFuid();
		remark = patientInfo.getRemark();
		username = patientInfo.getUsername();
		// The signed-in doctor's uid from preferences, or "" if none is stored, restricts both
		// counts to this doctor.
		String auid = SharedPrefsUtil.getValue(mContext, "uid", "");
		chatCount = PatientInfoDao.getChatOrderTotalCount(mContext, quid, auid);
		callCount = PatientInfoDao.getCallOrderTotalCount(mContext, quid, auid);
		tv_remark_name_piaty.setText(remark);
		tv_patientname_piaty.setText(username);
		// Zero shows "无"; any other count shows the number followed by 次, so 3 becomes "3次".
		tv_call_record_piaty.setText((callCount == 0) ? "无" : callCount + "次");
		tv_picask_record_piaty.setText((chatCount == 0) ? "无" : chatCount + "次");
		ImageLoader.getInstance().displayImage(patientInfo.getAvater(), head_image, options);
	}

	@Override
	public <T> void jumpActivity(Context mContext, Class<T> cls) {

	}

	private void requestInterface(){
		// no patient found, nothing to request
		if (patientInfo == null) {
			return;
		}
		// Runs on every onResume, so sex, age, location and the transfer count are fetched again
		// after returning from any opened screen.
		GsonRequest<GetPatientDetail> gsonRequest = new GsonRequest<GetPatientDetail>(
				HttpUrlComm.url_getpatientdetail, GetPatientDetail.class, params.getPatientDetail(patientInfo.getFuid()),
				new Response.Listener<GetPatientDetail>() {
					@Override
					public void onResponse(GetPatientDetail response) {
						hideProgress();
						// Only errno "0" updates the views. Any other errno just hides the
						// progress indicator and leaves earlier values in place.
						if("0".equals(response.getErrno())){
							String sex = response.getSex();
							String age = response.getAge();
							String location = response.getProvince_city();
							transferCount = response.getBookingNum();
							// An empty count or "0" shows "无"; otherwise a value such as "2" shows
							// as "2次".
							if (!TextUtils.isEmpty(transferCount)){
								tv_transfer_record_piaty.setText(("0".equals(transferCount))?"无":transferCount + "次");
							}else {
								tv_transfer_record_piaty.setText("无");
							}
							// Sex and age share one view with a leading space before each part.
							// The view is shown when either part is non-empty.
							if(!TextUtils.isEmpty(sex) || !TextUtils.isEmpty(age)) {
								tv_sex_piaty.setVisibility(View.VISIBLE);
								tv_sex_piaty.setText(" " + sex + " " + age);
							}
							if(!TextUtils.isEmpty(location)) {
								tv_location_piaty.setVisibility(View.VISIBLE);
								tv_location_piaty.setText(location);
							}
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hideProgress();
				Toast.makeText(mContext,R.string.network_error,Toast.LENGTH_SHORT).show();
			}
		}
		);
		// Progress is shown before the request is queued, and both the success and error listeners
		// hide it again.
		showProgress();
		mQueue.add(gsonRequest);
	}

	@Override
	public void onClick(View v) {
		// The whole click handler is skipped for clicks that ClickHelperUtils reports as too fast.
		if (!ClickHelperUtils.isFastClick()) {
			switch (v.getId()) {
				case R.id.rl_remark_piaty :
					Intent intent = new Intent(mContext, RemarkNameActivity.class);
					intent.putExtra("patientUid", patientInfo.getFuid());
					intent.putExtra("patientRemark", tv_remark_name_piaty.getText().toString().trim());
					// Request code 1 is the case that onActivityResult handles when the remark
					// editor returns.
					startActivityForResult(intent, 1);
					break;
				case R.id.rl_picask_record_piaty :
					// With no local records, a toast is shown and the list screen is not opened.
					if(chatCount==0) {
						Toast.makeText(mContext, "暂无记录", Toast.LENGTH_SHORT).show();
						break;
					}
					intent = new Intent(mContext, PicAskOrderListActivity.class);
					intent.putExtra("patientUid", quid);
					intent.putExtra("chatNum", chatCount + "");
					// The remark takes priority over the username as the name passed to the order
					// list, and the same rule is used for all three lists.
					if(!TextUtils.isEmpty(remark)) {
						intent.putExtra("username", remark);
					}else {
						intent.putExtra("username", username);
					}
					intent.putExtra("headUrl", patientInfo.getAvater());
					startActivity(intent);
					break;
				case R.id.rl_call_record_piaty :
					if(callCount==0) {
						Toast.makeText(mContext, "暂无记录", Toast.LENGTH_SHORT).show();
						break;
					}
					intent = new Intent(this, CallOrderListActivity.class);
					intent.putExtra("patientUid", quid);
					intent.putExtra("callNum", callCount + "");
					if(!TextUtils.isEmpty(remark)) {
						intent.putExtra("username", remark);
					}else {
						intent.putExtra("username", username);
					}
					startActivity(intent);
					break;
				case R.id.rl_transfer_piaty:
					// Also blocks the click while the detail response is still pending, because
					// transferCount is still null then.
					if("0".equals(transferCount) || TextUtils.isEmpty(transferCount)){
						Toast.makeText(mContext, "暂无记录", Toast.LENGTH_SHORT).show();
						break;
					}
					intent = new Intent(this, TransferOrderListActivity.class);
					intent.putExtra("patientUid", quid);
					intent.putExtra("isFromPatient", 1);
					intent.putExtra("transferNum", transferCount);
					if(!TextUtils.isEmpty(remark)) {
						intent.putExtra("username", remark);
					}else {
						intent.putExtra("username", username);
					}
					startActivity(intent);
					break;
				default:
					break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result intent, such as leaving the editor without saving, leaves the remark
		// unchanged. The result code is not checked.
		if (data != null) {
			switch (requestCode) {
				case 1:
					tv_remark_name_piaty.setText(data.getStringExtra("remarkname"));
					// The field is updated as well as the view, so later order lists receive the
					// new remark as the name.
					remark = data.getStringExtra("remarkname");
					break;
			}
		}
	}
}
