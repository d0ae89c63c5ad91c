/*
 * Patient search screen. onCreate inflates the layout, reads openFlag (0 when absent) and finds
 * the filter box, result list, cancel button and the empty, progress and no-network panels. It
 * hands key presses to FilterKeyListener and item taps to PatientItemClickListener. Searches go
 * through requestPatientsByUid, which shows progress and queues a JSON request;
 * PatientResponseListener handles the reply.
 */
package cn.com.fh21.doctor.ui.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.model.bean.Get84_86Ret;
import cn.com.fh21.doctor.model.bean.GetPatientByUid;
import cn.com.fh21.doctor.thirdapi.JsonRequest;
import cn.com.fh21.doctor.utils.NetworkUtils;
import cn.com.fh21.doctor.view.ClearEditText;

import java.util.List;

public class MyPatient_activity extends BaseActivity implements View.OnClickListener {
	
	int openFlag;	
	private Button cancelButton;
	PatientListAdapter adapter;
	List<Get84_86Ret> results;
	
	//输入框
	ClearEditText filterEdit;

	//关注患者列表
	ListView resultList;
	//没有内容 
	RelativeLayout emptyLayout;
	//进度条
	RelativeLayout progressLayout;
	//当前没有网络
	RelativeLayout unnetLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mypatient_activity);

		Intent intent = this.getIntent();
		if (intent != null) {
			openFlag = intent.getIntExtra("openFlag", 0);
		}
		filterEdit = (ClearEditText) findViewById(R.id.filter_edit);
		resultList = (ListView) findViewById(R.id.lv_search_patient);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		emptyLayout = (RelativeLayout) findViewById(R.id.nocontent);
		progressLayout = (RelativeLayout) findViewById(R.id.progress);
		unnetLayout = (RelativeLayout) findViewById(R.id.unnet);

		cancelButton.setOnClickListener(this);
		unnetLayout.setOnClickListener(this);

		// return key tracker
		filterEdit.setOnKeyListener(new FilterKeyListener(this));
		// list item tracker
		resultList.setOnItemClickListener(new PatientItemClickListener(this));
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 取消
		case R.id.btn_cancel:
			finish();
			// Called right after finish, so the close uses the given enter and exit animations
			// instead of the default transition.
			overridePendingTransition(R.anim.animationb, R.anim.animationa);
			break;
		// 网络不可用,点击重新连接
		case R.id.unnet:
			// When the connection is back, only the no-network panel is hidden. No request is sent
			// here, so a new search has to start from the filter box.
			if (NetworkUtils.isConnectInternet(mContext)) {
				unnetLayout.setVisibility(View.GONE);
			} else {
				Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
				progressLayout.setVisibility(View.GONE);
				unnetLayout.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	/**
	 * Parameters are built from uid, page and val in that order, and request errors go to the
	 * shared errorListener.
	 */
	final void requestPatientsByUid(String uid, int page, String val) {
		JsonRequest<GetPatientByUid> rqst = new JsonRequest<GetPatientByUid>(
				HttpUrlComm.url_getpatientbyuid,
				GetPatientByUid.class,
				params.buildParams(uid, page, val),
				new PatientResponseListener(this), errorListener);
		showProgress();
		mQueue.add(rqst);
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData(Bundle savedInstanceState) {
	}

	@Override
	public <T> void jumpActivity(Context from, Class<T> to) {
	}
}
