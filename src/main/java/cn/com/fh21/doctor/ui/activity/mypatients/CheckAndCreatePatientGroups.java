/*
 * Lets the doctor view, create and delete patient groups. onResume looks up the views again and
 * requests the group list when a network is available, showing the no-network page otherwise. It
 * then registers the listeners, so all three steps repeat on every resume. Replies go to listener
 * objects that receive this activity: showGroups fills the list, createGroup sends the name typed
 * in the input field, and deleteGroup takes the id of the group to remove.
 */
package cn.com.fh21.doctor.ui.activity.mypatients;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.model.bean.GetGroupByUid;
import cn.com.fh21.doctor.model.bean.GetGroupByUidRet;
import cn.com.fh21.doctor.thirdapi.ApiRequest;
import cn.com.fh21.doctor.utils.FeiHuaNetWorkUtil;
import cn.com.fh21.doctor.view.TitleBar_layout;
import cn.com.fh21.doctor.view.VisitEditDialog;
import cn.com.fh21.doctor.setinfo.swipe.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 患者分组：查看分组列表，新建分组，删除分组
 */
public class CheckAndCreatePatientGroups extends BaseActivity implements
		View.OnClickListener {

	private SwipeMenuListView groupListView;
	EditText groupNameInput;
	Button createButton;
	private PatientGroupAdapter groupAdapter;
	LinearLayout contentView;
	LinearLayout serverBusyLayout;
	LinearLayout unnetLayout;
	private TitleBar_layout titleBar;
	List<GetGroupByUidRet> groups = new ArrayList<GetGroupByUidRet>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_and_create_patient_group);
		rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();
		contentView = (LinearLayout) findViewById(R.id.rl_all_view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Views are found here rather than in onCreate, so this runs on every resume; it must come
		// before requestGroups, which uses unnetLayout.
		initView();
		if (FeiHuaNetWorkUtil.isNetworkAvailable(mContext)) {
			requestGroups();
		} else {
			unnetLayout.setVisibility(View.VISIBLE);
		}
		setupListeners();
	}

	private void requestGroups() {
		ApiRequest<GetGroupByUid> request = new ApiRequest<GetGroupByUid>(
				HttpUrlComm.url_getgroupbyuid, GetGroupByUid.class, params.getGroupByUidParams(),
				new GroupsResponseListener(this), new GroupsErrorListener(this));
		// The content and no-network views are hidden and the progress indicator shown until a
		// listener handles the reply.
		unnetLayout.setVisibility(View.GONE);
		contentView.setVisibility(View.GONE);
		showProgress(progressImage_JU_HUA);
		mQueue.add(request);
	}

	/**
	 * 显示获取到的分组列表
	 * 
	 * @param getGroupByUidRets
	 */
	protected void showGroups(List<GetGroupByUidRet> getGroupByUidRets) {
		// The adapter is built only from the first list it gets; later calls just notify it, so
		// new data appears only if it was put into that same list object.
		if (groupAdapter == null) {
			groupAdapter = new PatientGroupAdapter(
					getGroupByUidRets, mContext);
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
		groupListView = (SwipeMenuListView) findViewById(R.id.lv_patientGroups);
		groupListView.setDivider(null);
		serverBusyLayout = (LinearLayout) findViewById(R.id.mServer_busy);
		unnetLayout = (LinearLayout) findViewById(R.id.mUnnet);
	}

	public void setupListeners() {
		createButton.setOnClickListener(this);
		unnetLayout.setOnClickListener(this);

		groupNameInput.addTextChangedListener(new GroupNameWatcher(
				this));

		GroupMenuCreator creator = new GroupMenuCreator(this);
		groupListView.setMenuCreator(creator);
		groupListView
				.setOnMenuItemClickListener(new GroupMenuItemClickListener(this));

		groupListView
				.setOnSwipeListener(new GroupSwipeListener(this));
		groupListView
				.setOnItemClickListener(new GroupItemClickListener(this));
		groupListView.setOnScrollListener(new GroupScrollListener(this));
	}

	protected void showConfirmDialog(String title, String content,
			String rightBtn, String leftBtn, final String groupId) {
		// In the two-button confirmation, the right button hands groupId to
		// DeleteGroupConfirmListener, and the left button gives the same dialog to
		// DialogCancelListener.
		final VisitEditDialog visitDialog = new VisitEditDialog(this,
				0, rightBtn, leftBtn, true);
		visitDialog.setTitle(title);
		visitDialog.setContent(content);
		visitDialog.setRightButton(rightBtn,
				new DeleteGroupConfirmListener(this, visitDialog, groupId));
		visitDialog.setLeftButton(leftBtn, new DialogCancelListener(this, visitDialog));
	}

	@Override
	public <T> void jumpActivity(Context cxt, Class<T> tclass) {

	}

	@Override
	public void initData(Bundle savedInstanceState) {

	}

	// 创建分组
	protected void createGroup() {
		// The typed name is trimmed and the second argument is empty; ChoosePatientGroups passes a
		// patient id in that place.
		ApiRequest<GetGroupByUid> request = new ApiRequest<GetGroupByUid>(
				HttpUrlComm.url_addgroup, GetGroupByUid.class, params
						.addGroupParams(groupNameInput
								.getText().toString().trim(), ""), new AddGroupResponseListener(this),
				new AddGroupErrorListener(this));
		showProgress(progressImage_JU_HUA);
		mQueue.add(request);
	}

	// 删除分组
	void deleteGroup(String groupId) {
		// The progress indicator stays up until one of the delete listeners handles the reply.
		ApiRequest<GetGroupByUid> request = new ApiRequest<GetGroupByUid>(
				HttpUrlComm.url_delgroup, GetGroupByUid.class, params
						.delGroupParams(groupId), new DeleteGroupResponseListener(this),
				new DeleteGroupErrorListener(this));
		showProgress(progressImage_JU_HUA);
		mQueue.add(request);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.mUnnet:
			// Tapping the no-network page retries the group list only when a network is available;
			// otherwise it shows a short toast.
			if (FeiHuaNetWorkUtil.isNetworkAvailable(mContext)) {
				requestGroups();
			} else {
				Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_create_patient_group:
			if (FeiHuaNetWorkUtil.isNetworkAvailable(mContext)) {
				// The keyboard is closed after the request has been queued.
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
