/*
 * Shows one patient group's name and a paged list of its patients, and lets the user rename the
 * group or remove patients from it. initData reads the group name and id from the intent extras.
 * Each onResume clears the list and loads page 1 through loadPatients, and the request listeners
 * update the list through updateAdapter. The edit button switches between an edit state and a
 * confirm state, and the confirm state sends updateGroupName. Both back paths go through
 * handleBack, which compares the trimmed edit text with the original name. initView must run
 * before onResume, because that is where patientList and progressOverlay are created.
 */
package cn.com.fh21.doctor.ui.activity.mypatients;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.base.bean.Captchar;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.model.bean.GetGroupPatient;
import cn.com.fh21.doctor.model.bean.GetGroupPatientRet;
import cn.com.fh21.doctor.thirdapi.JsonRequest;
import cn.com.fh21.doctor.utils.NetworkUtils;
import cn.com.fh21.doctor.utils.ProgressOverlay;
import cn.com.fh21.doctor.utils.TimeUtil;
import cn.com.fh21.doctor.utils.adapter.ListAdapter;
import cn.com.fh21.doctor.view.EditConfirmDialog;
import cn.com.fh21.doctor.view.TitleBar_layout;
import cn.com.fh21.doctor.view.pullrefreshview.LeftScrollerDeletPullToRefreshListView;
import cn.com.fh21.doctor.setinfo.swipe.SwipeMenuCreator;
import cn.com.fh21.doctor.setinfo.swipe.SwipeMenuListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_siglepatientgrounpdetail)
public class SinglePatientGrounpDetailsActivity extends BaseActivity implements
		OnClickListener {
	@ViewInject(R.id.title_bar)
	private TitleBar_layout titleBar;
	@ViewInject(R.id.rl_spgdAty_name)
	RelativeLayout nameLayout;
	@ViewInject(R.id.tv_spgdAty_count)
	TextView countView;
	@ViewInject(R.id.ll_spgdAty_count)
	LinearLayout countLayout;
	@ViewInject(R.id.et_spgdAty_singlepatientgroup)
	EditText groupNameEdit;
	@ViewInject(R.id.lv_spgaAty_patientgroupdetail)
	LeftScrollerDeletPullToRefreshListView patientListView;
	@ViewInject(R.id.btn_editor_patient_group)
	Button editButton;
	@ViewInject(R.id.unnet)
	RelativeLayout unnet;
	@ViewInject(R.id.rl_other)
	RelativeLayout rl_other;
	@ViewInject(R.id.server_busy)
	RelativeLayout serverBusy;
	/**
	 * Created in initView over the parent of layout_id, and shown before each load or rename
	 * request.
	 */
	ProgressOverlay progressOverlay;
	/**
	 * This is the name as it arrived in the extras. If there were no extras it stays null, so the
	 * equals check in handleBack is false and back always opens the discard dialog.
	 */
	String groupName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Injection has to happen before initView, because initView calls setTitle on the injected
		// titleBar.
		ViewUtils.inject(this);
		initView();
		initData(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (NetworkUtils.isConnectInternet(mContext)) {
			// Each resume restarts at page 1 and empties the list first, so rows from an earlier
			// visit are not kept when the fresh page arrives.
			pageIndex = 1;
			patientList.clear();
			updateAdapter();
			progressOverlay.show();
			loadPatients();
		} else {
			// When offline, the other-state layout and the no-network view are shown, and mode 1
			// turns off both pull directions.
			rl_other.setVisibility(View.VISIBLE);
			setRefreshMode(1);
			unnet.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void initView() {
		// The overlay is attached to the parent of layout_id so that it can cover the whole
		// content.
		rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();
		progressOverlay = new ProgressOverlay(rootView, this);
		titleBar.setTitle("患者分组");
		// This list must exist before onResume calls clear on it.
		patientList = new ArrayList<GetGroupPatientRet>();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is sent to handleBack here as well as in onBackPressed. Every key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack();
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}

	final void handleBack() {
		// The text is trimmed before comparing, so "Family " against an original "Family" counts
		// as unchanged and the screen closes.
		if (groupNameEdit.getText().toString().trim().equals(groupName)) {
			finish();
		} else {
			showDiscardDialog();
		}

	}

	@Override
	public void initData(Bundle savedInstanceState) {
		unnet.setOnClickListener(this);
		editButton.setOnClickListener(this);
		// Mode 0 turns off pull-down and keeps pull-up loading.
		setRefreshMode(0);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			groupName = bundle.getString("groupname");
			groupId = bundle.getString("gid");
			groupNameEdit.setText(groupName);
			// The group named "未分组" gets no edit button and no swipe menu, so only named groups
			// can be renamed or have patients removed by swiping.
			if ("未分组".equals(groupName)) {
				editButton.setVisibility(View.GONE);
			} else {
				editButton.setVisibility(View.VISIBLE);
				setupSwipeMenu();
			}

		}

		patientListView.setOnRefreshListener(new PullRefreshListener(this));
		groupNameEdit.addTextChangedListener(new GroupNameWatcher(this));

	}

	/**
	 * The menu creator and its click listener go on the inner SwipeMenuListView, not on the
	 * pull-to-refresh wrapper.
	 */
	private void setupSwipeMenu() {
		SwipeMenuCreator creator = new PatientSwipeMenuCreator(this);
		((SwipeMenuListView) patientListView.getRefreshableView())
				.setMenuCreator(creator);
		((SwipeMenuListView) patientListView.getRefreshableView())
				.setOnMenuItemClickListener(new PatientSwipeMenuItemListener(this));
	}

	/**
	 * Loads the current pageIndex again without resetting it. When offline it stops both refresh
	 * indicators so the list is not left spinning.
	 */
	public void retryLoad() {
		if (NetworkUtils.isConnectInternet(mContext)) {
			loadPatients();
		} else {
			stopRefreshing();
			Toast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();
		}
	}

	private void showDiscardDialog() {
		EditConfirmDialog dialog = new EditConfirmDialog(
				SinglePatientGrounpDetailsActivity.this,
				0, "放弃", "继续编辑");
		dialog.setTitle("");
		dialog.setMessage("是否放弃编辑组名称？");
		dialog.setLeftButton("放弃",
				new DiscardGroupNameListener(
						SinglePatientGrounpDetailsActivity.this, dialog));
		dialog.setRightButton("继续编辑", new ContinueEditGroupNameListener(
				SinglePatientGrounpDetailsActivity.this, dialog));

	}

	/**
	 * Posts the group id and the new name. The outcome is handled by the two listeners given here.
	 */
	private void updateGroupName(String name) {
		JsonRequest<Captchar> request = new JsonRequest<Captchar>(
				HttpUrlComm.url_updategroup, Captchar.class, params
						.updateGroupParams(groupId, name),
				new UpdateGroupNameSuccessListener(this),
				new UpdateGroupNameErrorListener(this));

		mQueue.add(request);
	}

	/**
	 * Asks the server to remove the patient given by uid and uname from this groupId.
	 */
	final void deletePatient(String uid, String uname) {
		JsonRequest<Captchar> request = new JsonRequest<Captchar>(
				HttpUrlComm.url_groupdelpatient, Captchar.class, params
						.deleteGroupPatientParams(groupId, uid, uname),
				new DeletePatientSuccessListener(this),
				new DeletePatientErrorListener(this));
		mQueue.add(request);
	}

	private String groupId;
	List<GetGroupPatientRet> groupPatients;
	List<GetGroupPatientRet> patientList;
	private ListAdapter<GetGroupPatientRet> adapter;
	int pageIndex = 1;

	/**
	 * Requests page pageIndex of this group with a fixed page size of "10". Both numbers are sent
	 * as strings.
	 */
	final void loadPatients() {
		JsonRequest<GetGroupPatient> request = new JsonRequest<GetGroupPatient>(
				HttpUrlComm.url_getgrouppatient, GetGroupPatient.class,
				params.groupPatientPageParams(groupId, pageIndex + "",
						"10"),
				new LoadPatientsSuccessListener(this),
				new LoadPatientsErrorListener(this));
		mQueue.add(request);
	}

	final void updateAdapter() {
		// The adapter is built once and bound to the list. Later calls only hand over patientList
		// and notify.
		if (adapter == null) {
			adapter = new PatientListAdapter(this, this,
					R.layout.item_listview_patient, patientList);
			((SwipeMenuListView) patientListView.getRefreshableView())
					.setAdapter(adapter);
		} else {
			adapter.setData(patientList);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A retry hides the other-state layout and loads the current page.
		case R.id.unnet:// 点击重试
			if (NetworkUtils.isConnectInternet(mContext)) {
				rl_other.setVisibility(View.GONE);
				progressOverlay.show();
				loadPatients();
			} else {
				Toast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_editor_patient_group:
			String btnString = editButton.getText().toString().trim();
			// The button's own label holds the state. "修改" unlocks the field and turns the label
			// into "确定", and "确定" submits.
			if ("修改".equals(btnString)) {
				groupNameEdit.setEnabled(true);
				groupNameEdit.requestFocus();
				// This puts the cursor after the trimmed text. For a name of "Heart" the selection
				// is 5.
				groupNameEdit.setSelection(groupNameEdit.getText().toString()
						.trim().length());
				InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				editButton.setText("确定");
			} else if ("确定".equals(btnString)) {
				String newName = groupNameEdit.getText().toString().trim();
				// An unchanged name only shows a toast, and no request is sent.
				if (newName.equals(groupName)) {
					Toast.makeText(this, "组名未发生任何变化", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				hideKeyboard();
				progressOverlay.show();
				updateGroupName(newName);

			}
			break;
		}

	}

	private void setRefreshMode(int mode) {
		switch (mode) {
		case 0:
			patientListView.setPullRefreshEnabled(false);
			patientListView.setPullLoadEnabled(true);
			break;
		case 1:
			patientListView.setPullRefreshEnabled(false);
			patientListView.setPullLoadEnabled(false);
			break;
		default:
			break;
		}
		// Every mode change also stamps the current time as the last-updated label.
		patientListView.setLastUpdatedLabel(TimeUtil.getCurrentTime());
	}

	/**
	 * Both directions are completed because the caller does not track which pull started the load.
	 */
	final void stopRefreshing() {
		patientListView.onPullDownRefreshComplete();
		patientListView.onPullUpRefreshComplete();
	}

	@Override
	public <T> void jumpActivity(Context context, Class<T> clazz) {

	}

	public void hideKeyboard() {
		InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The keyboard is toggled only while the input method reports itself active.
		if (m.isActive()) {
			m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
