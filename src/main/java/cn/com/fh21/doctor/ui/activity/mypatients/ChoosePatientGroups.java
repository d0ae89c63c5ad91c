/*
 * Lets the doctor put the patient whose id arrives in the "pid" intent extra into groups or take
 * it out, and create a new group containing that patient. onCreate looks up the views. When a
 * network is available it sends a patient-existence check and the group list request together;
 * otherwise it shows the no-network page. Each request shows the progress indicator and is
 * answered by a listener object that receives this activity. Add and remove requests carry the
 * group id, the patient id and the uid stored in shared preferences.
 */
package cn.com.fh21.doctor.ui.activity.mypatients;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.base.bean.Captchar;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.model.bean.GetGroupByUid;
import cn.com.fh21.doctor.model.bean.GetGroupByUidRet;
import cn.com.fh21.doctor.model.bean.PatientExist;
import cn.com.fh21.doctor.thirdapi.ApiRequest;
import cn.com.fh21.doctor.utils.FeiHuaNetWorkUtil;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;
import cn.com.fh21.doctor.view.TitleBar_layout;

import java.util.ArrayList;
import java.util.List;

/**
 * 为患者选择分组：将患者加入或移出分组，也可新建分组
 */
public class ChoosePatientGroups extends BaseActivity implements View.OnClickListener {
	// 组适配器
	ChooseGroupAdapter groupAdapter;
	Button createButton;
	EditText groupNameInput;
	ListView groupListView;
	LinearLayout contentView;
	LinearLayout serverBusyLayout;
	LinearLayout unnetLayout;
	/** 无分组内容时的提示 **/
	TextView emptyText;
	LinearLayout noneLayout;
	private String patientId;
	// 分组列表
	List<GetGroupByUidRet> groups = new ArrayList<GetGroupByUidRet>();
	// 标题部分
	private TitleBar_layout titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_patient_group);
		rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();
		// getStringExtra gives null when "pid" is absent, and patientId is then passed on as-is to
		// every request.
		patientId = getIntent().getStringExtra("pid");
		contentView = (LinearLayout) findViewById(R.id.rl_all_view);
		// Views must be found before the requests, because those hide unnetLayout and contentView.
		initView();
		if (FeiHuaNetWorkUtil.isNetworkAvailable(mContext)) {
			// Both requests are queued at once; each shows the progress indicator, and their
			// replies may arrive in either order.
			checkPatientExists();
			loadGroups();
		} else {
			unnetLayout.setVisibility(View.VISIBLE);
		}
		// Listeners are set once here, after the views exist; unlike the group-management screen,
		// nothing is set up again on resume.
		initData(savedInstanceState);
	}
	
	private void checkPatientExists() {
		// The reply to the existence check goes to PatientExistResponseListener, and failures go
		// to PatientExistErrorListener.
		ApiRequest<PatientExist> request = new ApiRequest<PatientExist>(
				HttpUrlComm.url_patientexist, PatientExist.class, params
						.getPatientExistParams(patientId, "1"), new PatientExistResponseListener(this),
				new PatientExistErrorListener(this));
		unnetLayout.setVisibility(View.GONE);
		contentView.setVisibility(View.GONE);
		showProgress(progressImage_JU_HUA);
		mQueue.add(request);
	}
	
	
	/**
	 * 从网络加载分组
	 */
	private void loadGroups() {
		// The group list is requested with patientId, whereas the management screen sends no
		// patient.
		ApiRequest<GetGroupByUid> request = new ApiRequest<GetGroupByUid>(
				HttpUrlComm.url_getgroupbyuid, GetGroupByUid.class, params
						.patientGroupsParams(patientId), new ChooseGroupsResponseListener(this),
				new ChooseGroupsErrorListener(this));
		unnetLayout.setVisibility(View.GONE);
		contentView.setVisibility(View.GONE);
		showProgress(progressImage_JU_HUA);
		mQueue.add(request);
	}

	/**
	 * 页面响应接口
	 * 
	 * @param list
	 */
	protected void showGroups(List<GetGroupByUidRet> list) {
		// The adapter is built only from the first list; later calls just notify it, so updates
		// must go into that same list object.
		if (groupAdapter == null) {
			groupAdapter = new ChooseGroupAdapter(list, mContext);
			groupListView.setAdapter(groupAdapter);
		} else {
			groupAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void initView() {

		titleBar = (TitleBar_layout) findViewById(R.id.title_bar);
		titleBar.setTitle("患者分组");
		createButton = (Button) findViewById(R.id.btn_create_patient_group);
		groupNameInput = (EditText) findViewById(R.id.et_inputGroup);
		groupListView = (ListView) findViewById(R.id.lv_patientGroups);
		groupListView.setDivider(null);
		serverBusyLayout = (LinearLayout) findViewById(R.id.mServer_busy);
		unnetLayout = (LinearLayout) findViewById(R.id.mUnnet);
		emptyText = (TextView) findViewById(R.id.tv_group_nocontent);
		noneLayout = (LinearLayout) findViewById(R.id.none_realtive);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		createButton.setOnClickListener(this);
		unnetLayout.setOnClickListener(this);

		groupNameInput.addTextChangedListener(new ChooseGroupNameWatcher(this));

		// 设置列表点击事件
		groupListView.setOnItemClickListener(new ChooseGroupItemClickListener(this));
		groupListView
				.setOnScrollListener(new ChooseGroupScrollListener(this));
	}

	// 从分组中移除患者
	protected void removePatientFromGroup(String groupId, final int aid) {
		// aid is not sent to the server; it goes only to RemovePatientResponseListener. The
		// request carries groupId, patientId and the stored uid, or "" if none is stored.
		ApiRequest<Captchar> request = new ApiRequest<Captchar>(
				HttpUrlComm.url_groupdelpatient, Captchar.class, params
						.groupPatientParams(
								groupId, patientId, SharedPrefsUtil
										.getValue(mContext, "uid", "")),
				new RemovePatientResponseListener(this, aid),
				new RemovePatientErrorListener(this));
		showProgress(progressImage_JU_HUA);
		mQueue.add(request);
	}

	// 添加患者到分组
	protected void addPatientToGroup(String groupId, final int aid) {
		// Uses the same parameters as removal but targets the add-patient URL, and aid again goes
		// only to the response listener.
		ApiRequest<Captchar> request = new ApiRequest<Captchar>(
				HttpUrlComm.url_groupaddpatient, Captchar.class, params
						.groupPatientParams(
								groupId, patientId, SharedPrefsUtil
										.getValue(mContext, "uid", "")),
				new AddPatientResponseListener(this, aid),
				new AddPatientErrorListener(this));
		showProgress(progressImage_JU_HUA);
		mQueue.add(request);
	}

	// 创建新分组，并添加该患者到新分组
	private void createGroup() {
		// The name is trimmed of surrounding spaces and sent with patientId; this differs from the
		// management screen, which sends an empty second argument.
		ApiRequest<GetGroupByUid> request = new ApiRequest<GetGroupByUid>(
				HttpUrlComm.url_addgroup, GetGroupByUid.class, params
						.addGroupParams(groupNameInput.getText()
								.toString().trim(), patientId), new CreateGroupResponseListener(this),
				new CreateGroupErrorListener(this));
		showProgress(progressImage_JU_HUA);
		mQueue.add(request);
	}

	@Override
	public <T> void jumpActivity(Context cxt, Class<T> tclass) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.mUnnet:
			// Retrying from the no-network page reloads only the groups; the patient-existence
			// check is not sent again.
			if (FeiHuaNetWorkUtil.isNetworkAvailable(mContext)) {
				loadGroups();
			} else {
				Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_create_patient_group:
			if (FeiHuaNetWorkUtil.isNetworkAvailable(mContext)) {
				// The keyboard is closed after the create request has been queued.
				createGroup();
				closeSoftInputMethod(groupNameInput);
			} else {
				Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
}
