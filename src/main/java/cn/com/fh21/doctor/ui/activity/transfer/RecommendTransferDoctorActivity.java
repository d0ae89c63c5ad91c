/*
 * Shows a paged list of doctors fetched from the booking-doctor endpoint and lets the user open a
 * doctor's details or start a transfer application. onCreate runs initView, initEvent and initData
 * in that order, and initData either sends the first request or shows a no-network placeholder.
 * Each pull-up raises the shared page counter and calls requestInterface, whose listeners build or
 * extend the QuickAdapter, or roll the page back on failure. Taps on a row open another activity,
 * carrying this activity's extras plus the chosen doctor's fields.
 */
package cn.com.fh21.doctor.ui.activity.transfer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.model.bean.GetBookingDoctor;
import cn.com.fh21.doctor.model.bean.TransferDoctorInfo;
import cn.com.fh21.doctor.thirdapi.GsonRequest;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;
import cn.com.fh21.doctor.utils.ImageLoaderOptions;
import cn.com.fh21.doctor.utils.NetworkUtils;
import cn.com.fh21.doctor.utils.adapter.BaseAdapterHelper;
import cn.com.fh21.doctor.utils.adapter.QuickAdapter;
import cn.com.fh21.doctor.view.TitleBar_layout;
import cn.com.fh21.doctor.view.pullrefreshview.PullToRefreshBase;
import cn.com.fh21.doctor.view.pullrefreshview.PullToRefreshListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 推荐可以转诊的医生列表
 * 
 */
public class RecommendTransferDoctorActivity extends BaseActivity

{
	@ViewInject(R.id.titlebar_transfer_doctor)
	private TitleBar_layout titleBar;
	@ViewInject(R.id.lv_transfer_doctor)
	private PullToRefreshListView doctorList;
	@ViewInject(R.id.tv_nothing)
	private TextView tv_nothing;
	private QuickAdapter<TransferDoctorInfo> mAdapter;
	/**
	 * One-based page number sent with each request; pull-up raises it and a failed request on a
	 * later page lowers it again.
	 */
	private int page = 1;

	@Override
	public void initView()

	{
		// The layout must be set before ViewUtils.inject, or the @ViewInject fields would find no
		// views.
		setContentView(R.layout.activity_transfer_doctor);
		ViewUtils.inject(this);
		rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();
		// Only pull-up loading is active; the pull-down callback is empty.
		doctorList.setPullRefreshEnabled(false);
		doctorList.setPullLoadEnabled(true);
		titleBar.setTitle("推荐转诊的医生");
	}

	/**
	 * The network check decides whether the first page is requested or the no-network placeholder
	 * is shown.
	 */
	public void initData()
	{
		if (NetworkUtils.isConnectInternet(mContext))
		{
			requestInterface();
		} else
		{
			onNetOnclick();
		}

	}

	private void initEvent()

	{
		doctorList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
				{

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView)
					{

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView)
					{
						// The counter is raised before the request so the next page is fetched.
						page++;
						requestInterface();
					}
				});
	}

	private void requestInterface()

	{
		GsonRequest<GetBookingDoctor> gsonRequest = new GsonRequest<GetBookingDoctor>(
				HttpUrlComm.url_getbookingdoctor, GetBookingDoctor.class,
				params.getGetBookingDoctor(page + ""),
				new Response.Listener<GetBookingDoctor>()
				{
					@Override
					public void onResponse(GetBookingDoctor response)
					{
						hideProgress();
						// Only errno "0" fills the list; any other or null response just ends the
						// pull-up indicator below.
						if (response != null && "0".equals(response.getErrno()))
						{
							Log.i("RecommendTransfer",response.getDoctorList().toString());
							ArrayList<TransferDoctorInfo> datas=response.getDoctorList();
							// An empty page means there is nothing further, so pull-up loading is
							// turned off.
							if(datas.size()==0)
							{
								doctorList.setPullLoadEnabled(false);
							}
							// The first successful response builds the adapter from its own list;
							// later pages are appended to it.
							if (mAdapter == null)
							{
								initAdapter(datas);
								doctorList.getRefreshableView().setAdapter(mAdapter);
							}else{
								mAdapter.addAll(datas);
							}
							
							// The empty-state placeholder appears only when this page is empty and
							// nothing was loaded before.
							if (datas.size()==0&&mAdapter.isEmpty())
							{
								initNothingData(R.string.no_transfer_doctor, R.drawable.no_content,
										tv_nothing);
							}

						} 

						// Runs for every response, whether or not it succeeded, so the pull-up
						// footer never stays spinning.
						doctorList.onPullUpRefreshComplete();

					}
				}, new Response.ErrorListener()
				{

					@Override
					public void onErrorResponse(VolleyError error)
					{	
						// Undoes the pull-up increment so the failed page is asked for again, e.g.
						// a failing page 3 sets page to 2, and the next pull-up requests 3 again.
						if (page > 1) page--;
						doctorList.onPullUpRefreshComplete();
						// The full error placeholder replaces the list only when nothing is shown;
						// otherwise the loaded rows stay and only the toast appears.
						if (mAdapter == null||mAdapter.isEmpty())
						{	
							
							networkError();
						}
						Toast.makeText(mContext, R.string.network_error,
								Toast.LENGTH_SHORT).show();
					}
				});
		// The blocking progress shows only for the first page, since later pages use the pull-up
		// footer; both listeners hide it.
		if (page == 1)
		{
			showProgress();
		}
		mQueue.add(gsonRequest);

	}

	private void onNetOnclick()

	{
		// Tapping the placeholder checks connectivity again before retrying, and only toasts if
		// still offline.
		initNothingData(R.string.no_net, R.drawable.no_net, tv_nothing);
		tv_nothing.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				if (NetworkUtils.isConnectInternet(mContext))
				{

					tv_nothing.setVisibility(View.GONE);
					initData();
				}else{
					Toast.makeText(mContext, R.string.no_net,Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	private void networkError()
	{
		hideProgress();
		// Unlike onNetOnclick, the retry tap resends the current page without checking
		// connectivity.
		initNothingData(R.string.network_not_to_force_click_reload, R.drawable.no_net,
				tv_nothing);
		tv_nothing.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				tv_nothing.setVisibility(View.GONE);
				requestInterface();
			}
		});
	}

	private void initAdapter(ArrayList<TransferDoctorInfo> datas)

	{
		mAdapter = new QuickAdapter<TransferDoctorInfo>(mContext,
				R.layout.item_trans_doctor_listview, datas)
		{
			@Override
			protected void convert(BaseAdapterHelper helper,
					TransferDoctorInfo item)
			{
				helper.setText(R.id.tv_doctor_name_rtdaty,
						item.getFrontend_nickname());
				helper.setText(R.id.tv_doctor_level_rtdaty, item.getPosition());
				helper.setText(
						R.id.tv_doctor_hos_rtdaty,
						item.getHospital_name() + " " + item.getCid_name());
				helper.setText(
						R.id.tv_doctor_good_rtdaty,
						Html.fromHtml(getBlackStr(item.getGoodable())));
				ImageLoader.getInstance().displayImage(
						item.getDefault_avatar(),
						(ImageView) helper.getView(R.id.head_image),
						ImageLoaderOptions.getDisplayImageOptions());
				// The button and the info row share one listener class, which tells them apart by
				// view id.
				helper.getView(R.id.btn_transfer_her_rtdaty).setOnClickListener(new MyClickListener(helper.getPosition(), item));
				helper.getView(R.id.rv_doctor_info_rtdaty).setOnClickListener(new MyClickListener(helper.getPosition(), item));

			}
		};
	}

	/**
	 * 生成擅长一栏的HTML文本：标签为灰色，内容为黑色
	 */
	private String getBlackStr(String str)
	{
		return "<font color='#666666'>擅长：</font><font color='#000000'>" + str
				+ "</font>";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// initView must run first, because initEvent and initData use the injected views.
		initView();
		initEvent();
		initData();
	}

	/**
	 * Empty overload; onCreate calls the no-argument initData instead.
	 */
	@Override
	public void initData(Bundle savedInstanceState)
	{

	}

	@Override
	public <T> void jumpActivity(Context mContext, Class<T> cls)
	{

	}

	class MyClickListener implements View.OnClickListener
	{
		TransferDoctorInfo item;

		public MyClickListener(int position, TransferDoctorInfo item)

		{
			this.item=item;
		}

		@Override
		public void onClick(View view)
		{
			Intent intent = null;
			// The clicked view's id picks the target: the info row opens doctor details, the
			// button opens the transfer application.
			switch (view.getId())
			{
			case R.id.rv_doctor_info_rtdaty:
				intent = new Intent(mContext,
						TransferDoctorInfoActivity.class);
				intent.putExtra("doctorId", item.getUid());
				intent.putExtra("avatar", item.getDefault_avatar());
				break;
			case R.id.btn_transfer_her_rtdaty:
				intent = new Intent(mContext,
						ApplyForTransferActivity.class);
				break;

			default:
				break;
			}
			// All extras of the intent that started this screen are forwarded first, then the
			// doctor's uid, name and hospital with department are added.
			intent.putExtras(getIntent());
			intent.putExtra("doctoruid", item.getUid());
			intent.putExtra("doctorName", item.getFrontend_nickname());
			intent.putExtra("doctorHos", item.getHospital_name() + " " + item.getCid_name());
			startActivity(intent);
		}

	}
}
