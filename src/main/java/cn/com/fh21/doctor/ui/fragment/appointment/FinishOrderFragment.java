/*
 * Shows a paged, pull-to-refresh list of finished appointment orders, fetched with GsonRequest
 * through the hosting activity's request queue; the context is always cast to BookedConsult for
 * request params, queue, cached list and total count. getSearchResult requests one page and
 * appends the results to list. It mirrors them into the activity's list_finish cache and hands
 * them to getAdapter, whose QuickAdapter draws each row through setUI. whichShow switches among
 * loading, empty, no-network, busy and list panels. When the isopen_appointment preference is
 * false, it also moves the "service closed" header into whichever panel is shown. The fields page,
 * isPull, isNull and isIn carry state between requests, pull gestures and onResume.
 */
package cn.com.fh21.doctor.ui.fragment.appointment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.fragment.BaseBookedFragment;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.model.bean.FinishInfolist;
import cn.com.fh21.doctor.model.bean.FinishOrderList;
import cn.com.fh21.doctor.setinfo.ServiceSetActivity;
import cn.com.fh21.doctor.setinfo.StringUtils;
import cn.com.fh21.doctor.thirdapi.FeiHuaErrnoNumManage;
import cn.com.fh21.doctor.thirdapi.GsonRequest;
import cn.com.fh21.doctor.thirdapi.volley.HttpOkErrorNoError;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.ServerError;
import cn.com.fh21.doctor.thirdapi.volley.TimeoutError;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;
import cn.com.fh21.doctor.ui.activity.bookedconsult.BookedConsult;
import cn.com.fh21.doctor.ui.activity.transfer.PatientClinicTime;
import cn.com.fh21.doctor.ui.activity.transfer.TransferOrderDetailActivity;
import cn.com.fh21.doctor.utils.FeiHuaNetWorkUtil;
import cn.com.fh21.doctor.utils.L;
import cn.com.fh21.doctor.utils.NetworkUtils;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;
import cn.com.fh21.doctor.utils.SpannableStringUtils;
import cn.com.fh21.doctor.utils.TimeUtil;
import cn.com.fh21.doctor.utils.adapter.BaseAdapterHelper;
import cn.com.fh21.doctor.utils.adapter.QuickAdapter;
import cn.com.fh21.doctor.view.pullrefreshview.PullToRefreshBase;
import cn.com.fh21.doctor.view.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FinishOrderFragment extends BaseBookedFragment {
	private PullToRefreshListView listview;

	/**
	 * Header telling the doctor the service is closed; it is inflated without a parent so
	 * whichShow can attach it to the list or to any status panel.
	 */
	private View service_view;
	private TextView state_textview;
	private QuickAdapter<FinishInfolist> adapter;

	private List<FinishInfolist> list = new ArrayList<FinishInfolist>();

	/**
	 * One-based number of the page most recently requested; failure paths step it back so the same
	 * page is asked for again.
	 */
	private int page = 1;

	private View progressImage_JU_HUA;

	private ViewGroup noservice;
	private ViewGroup nonet;
	private ViewGroup nocontent;

	/**
	 * False only while a pull-down refresh is in flight; failures on page 1 then keep the current
	 * content instead of showing a full error panel.
	 */
	private boolean isPull = true;
	/**
	 * Set just before opening another activity from a row, so the next onResume skips the reload
	 * and the list keeps its place.
	 */
	private boolean isIn = false;
	/**
	 * Set when a later page comes back empty; loadMore then stops requesting until a non-empty
	 * page clears it.
	 */
	private boolean isNull = false;
	/**
	 * Revisit icon of the row last tapped, kept so onResume can hide it after the revisit is
	 * booked.
	 */
	private View img;

	@Override
	public View onCreateView_getView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_finish_appointment, null);
		// Inflated with a null parent because its parent changes each time whichShow runs.
		service_view = inflater.inflate(
				R.layout.activity_phone_counseling_listview_head, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		initView();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		// Coming back from a row's activity: only hide the remembered revisit icon when the
		// appointment_lg_finish preference is true, and keep the data as is.
		if (isIn) {
			if (SharedPrefsUtil.getValue(context, "appointment_lg_finish",
					false)) {
				if (null != img) {
					img.setVisibility(View.GONE);
				}
			}
			isIn = false;
		} else {
			// Dropping the adapter makes getAdapter build a new one and bind it again to the list
			// view after this reload.
			if (null != adapter) {
				adapter = null;
			}
			page = 1;
			getSearchResult(page);
		}
		super.onResume();
	}

	private void initView() {
		state_textview = (TextView) service_view
				.findViewById(R.id.state_textview);
		listview = (PullToRefreshListView) view.findViewById(R.id.pull_list);
		listview.setPullRefreshEnabled(true);
		listview.setPullLoadEnabled(true);
		listview.setLastUpdatedLabel(TimeUtil.getStringDate());

		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (FeiHuaNetWorkUtil.isNetworkAvailable(context)) {
					refresh();
				} else {
					Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
					isFinish();
				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (FeiHuaNetWorkUtil.isNetworkAvailable(context)) {
					loadMore();
				} else {
					Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
					isFinish();
				}
			}
		});

		progressImage_JU_HUA = view.findViewById(R.id.finish_bar);
		nocontent = (ViewGroup) view.findViewById(R.id.finish_nocontent);
		noservice = (ViewGroup) view.findViewById(R.id.finish_busy);
		nonet = (ViewGroup) view.findViewById(R.id.finish_unnet);
		// Both error panels act as retry buttons for the page in page.
		noservice.setOnClickListener(getClick());
		nonet.setOnClickListener(getClick());
	}

	private View.OnClickListener getClick() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shows the spinner first; getSearchResult replaces it with a panel or the list
				// once it finishes.
				whichShow(4);
				getSearchResult(page);
			}
		};
	}

	private void getAdapter(List<FinishInfolist> list_lg) {
		if (null == adapter) {
			// The first list passed in becomes the adapter's data; later calls go through
			// replaceAll instead.
			adapter = new QuickAdapter<FinishInfolist>(context,
					R.layout.item_appointment, list_lg) {
				@Override
				protected void convert(BaseAdapterHelper helper,
						final FinishInfolist item) {
					setUI(helper, item);
				}
			};
			listview.getRefreshableView().setAdapter(adapter);
			listview.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// ListView positions count header views, so the header count is taken off
							// whether or not the closed-service bar is one of them.
							if (!SharedPrefsUtil.getValue(context,
									"isopen_appointment", false)) {
								// Without isIn, onResume would reset to page 1 and refetch when
								// the detail screen closes.
								isIn = true;
								startActivity(new Intent(context,
										TransferOrderDetailActivity.class).putExtra(
										"id", list.get(position - listview.getRefreshableView().getHeaderViewsCount()).getId()));
							} else {
								isIn = true;
								startActivity(new Intent(context,
										TransferOrderDetailActivity.class).putExtra(
										"id", list.get(position - listview.getRefreshableView().getHeaderViewsCount()).getId()));
							}
						}

					});
		} else {
			adapter.replaceAll(list_lg);
		}
	}

	private void isFinish() {
		// Both gestures are ended because callers do not track which one started the load.
		listview.onPullDownRefreshComplete();
		listview.onPullUpRefreshComplete();
	}

	/**
	 * Sums the natural heights of every adapter row and reports whether they exceed the fragment's
	 * root view; returns false when the list or its adapter is null.
	 */
	public boolean setListViewHeightBasedOnChildren(
			PullToRefreshListView listView) {
		if (listView == null)
			return false;
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return false;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			// Both measure specs are 0, which is MeasureSpec.UNSPECIFIED, so each row reports its
			// own preferred height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		return totalHeight > view.getHeight();
	}

	private void loadMore() {
		// Advances to the next page only while the previous page was non-empty; otherwise it ends
		// the gesture and tells the user there is no more data.
		if (!isNull) {
			page++;
			getSearchResult(page);
		} else {
			isFinish();
			Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
		}
	}

	private void getSearchResult(int pageNo) {
		if (NetworkUtils.isConnectInternet(context)) {
			GsonRequest<FinishOrderList> gsonRequest = new GsonRequest<FinishOrderList>(
					HttpUrlComm.url_getfinishorder,
					FinishOrderList.class,
					((BookedConsult) context).params
							.getAppointmentFinishOrder(pageNo + ""),
					new Response.Listener<FinishOrderList>() {

						@Override
						public void onResponse(FinishOrderList response) {
							// Any answer ends a pull-down, so later failures go back to showing
							// full error panels.
							isPull = true;
							listview.setLastUpdatedLabel(TimeUtil
									.getStringDate());
							// Shows the list first; an empty first page below swaps it for the
							// empty panel.
							whichShow(3);
							if (null != response
									&& "0".equals(response.getErrno())) {
								// An empty first page means no finished orders at all, so the
								// empty panel is shown instead of a list.
								if (page == 1
										&& response.getInfolist().size() == 0) {

									whichShow(0);

								} else {
									if (response.getInfolist().size() != 0) {

										if (page == 1) {
											// After the first success, list and the activity's
											// list_finish are the same object, so a page-1 refresh
											// empties the cache too before refilling.
											list.clear();
											((BookedConsult) context).list_finish
													.clear();
										}
										for (FinishInfolist f : response
												.getInfolist()) {
											list.add(f);
										}
										// A non-empty page lets loadMore continue.
										isNull = false;
										((BookedConsult) context).list_finish = list;

										getAdapter(list);

									} else {
										// An empty later page keeps page at its advanced value but
										// blocks further loadMore calls.
										isNull = true;
										Toast.makeText(context, "没有更多数据了",
												Toast.LENGTH_SHORT).show();
									}
								}
								((BookedConsult) context).finish_titile = Integer
										.valueOf(response.getTotal());

							} else {
								// On a server error code during an initial load, the busy panel
								// replaces everything.
								if (page == 1 && isPull) {

									whichShow(2);

								} else {
									// After a failed pull, page steps back so the next gesture
									// asks for the same page again; e.g. page 3 fails, page
									// becomes 2, and the next pull-up requests 3 again.
									if (page != 1) {
										page--;
									}

									if (((BookedConsult) context).list_finish
											.size() != 0) {
										// Falls back to the activity's cached rows so the list
										// stays visible after a failed refresh.
										list = ((BookedConsult) context).list_finish;
										whichShow(3);

									} else {
										whichShow(2);
									}

								}
								isPull = true;
								Toast.makeText(
										context,
										FeiHuaErrnoNumManage
												.getErrnoMsg(response
														.getErrno()),
										Toast.LENGTH_SHORT).show();
							}
							isFinish();

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Panel mapping: ServerError shows the busy panel (2); timeouts,
							// HttpOkErrorNoError and any other error show the no-network panel
							// (1).
							int showType = 1;
							String errmsg = "网络不给力";

							if (error instanceof ServerError) {
								showType = 2;
								errmsg = "服务器繁忙，请稍候再试";
							} else if (error instanceof TimeoutError) {
								showType = 1;
								errmsg = "网络不给力";
							} else if (error instanceof HttpOkErrorNoError) {
								showType = 1;
								errmsg = "网络不给力";
							}

							// On an initial load, cached rows win over an error panel; the panel
							// is shown only when nothing is cached.
							if (page == 1 && isPull) {
								if (((BookedConsult) context).list_finish
										.size() != 0) {
									list = ((BookedConsult) context).list_finish;
									whichShow(3);
								} else {
									whichShow(showType);
								}

							} else {
								// During a pull, the list stays visible and page steps back as in
								// the response handler.
								if (page != 1) {
									page--;
								}
								isPull = true;
								whichShow(3);
							}

							L.d(errmsg.toString());

							isFinish();
							Toast.makeText(context, errmsg.toString(),
									Toast.LENGTH_SHORT).show();
						}
					});

			// The tag identifies this fragment's requests within the activity's shared queue.
			gsonRequest.setTag("finish_order_lg");
			// When mQueue.hasHome reports this tag, only the spinner is shown and the new request
			// is not queued.
			if (((BookedConsult) context).mQueue.hasHome("finish_order_lg")) {
				whichShow(4);
			} else {
				// The spinner is shown only on an initial load; during a pull the pull header
				// already shows progress.
				if (page == 1 && isPull)
					whichShow(4);
				 ((BookedConsult) context).mQueue.add(gsonRequest);
			}
		} else {

			// Offline path: no request is made, so on an initial load the cache decides between
			// the no-network panel and the cached list.
			if (page == 1 && isPull) {
				if (((BookedConsult) context).list_finish.size() == 0) {
					whichShow(1);
				} else {
					whichShow(3);
					getAdapter(((BookedConsult) context).list_finish);
				}

			} else {
				// An offline pull-up had already advanced page, so it steps back.
				if (page != 1) {
					page--;
				}
			}
			// The activity's isfrist flag suppresses the offline toast once, then is cleared so
			// later offline loads show it.
			if (!((BookedConsult) context).isfrist) {
				Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
			} else {
				((BookedConsult) context).isfrist = false;
			}

		}
	}

	private void whichShow(int showType) {
		// Every view is hidden first, so each case below shows exactly one panel; the list is made
		// INVISIBLE rather than GONE.
		progressImage_JU_HUA.setVisibility(View.GONE);
		listview.setVisibility(View.INVISIBLE);

		nocontent.setVisibility(View.GONE);
		nonet.setVisibility(View.GONE);
		noservice.setVisibility(View.GONE);

		// service_view must leave both the list header and any panel before being re-added,
		// because a view can only have one parent.
		listview.getRefreshableView().removeHeaderView(service_view);
		ViewGroup vg = (ViewGroup) service_view.getParent();
		// AdapterView throws UnsupportedOperationException from removeView, so removeViewInLayout
		// is used when the parent is the ListView itself.
		if (vg instanceof ListView) {
			vg.removeViewInLayout(service_view);
		} else if (vg != null) {
			vg.removeView(service_view);
		}
		// Show types: 0 empty, 1 no network, 2 server busy, 3 list, 4 spinner only.
		switch (showType) {
		case 0:
			((TextView) nocontent.findViewById(R.id.lg_finish)).setText("暂无订单！");
			nocontent.setVisibility(View.VISIBLE);
			if (!SharedPrefsUtil.getValue(context, "isopen_appointment", false)) {
				showStateLayout();
				nocontent.addView(service_view, 0);
			} else {
				hideStateLayout();
			}
			break;
		case 1:
			nonet.setVisibility(View.VISIBLE);
			if (!SharedPrefsUtil.getValue(context, "isopen_appointment", false)) {
				showStateLayout();
				nonet.addView(service_view, 0);
			} else {
				hideStateLayout();
			}

			break;
		case 2:
			noservice.setVisibility(View.VISIBLE);
			if (!SharedPrefsUtil.getValue(context, "isopen_appointment", false)) {
				showStateLayout();
				noservice.addView(service_view, 0);
			} else {
				hideStateLayout();
			}
			
			break;
		case 3:
			listview.setVisibility(View.VISIBLE);
			if (!SharedPrefsUtil.getValue(context, "isopen_appointment", false)) {
				showStateLayout();
				// The header is added only when the list has none; it is added as not selectable
				// so it cannot fire the item-click handler.
				if(listview.getRefreshableView().getHeaderViewsCount() < 1){
					listview.getRefreshableView().addHeaderView(service_view, null, false);
				}
			} else {
				hideStateLayout();
			}
			break;
		case 4:
			// Only the spinner shows; the list stays INVISIBLE and every panel stays hidden.
			progressImage_JU_HUA.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void refresh() {
		// Marks this as a pull-down, so a failed refresh keeps what is already on screen.
		isPull = false;
		page = 1;
		getSearchResult(page);
	}

	@Override
	public void initData(Bundle savedInstanceState) {

	}

	private void setUI(final BaseAdapterHelper helper, final FinishInfolist item) {

		// Only the first row shows the total-count banner; other rows show the bg_lg view instead.
		if (helper.getPosition() == 0) {
			helper.setVisible(R.id.bg_lg, false);
			helper.setVisible(R.id.finish_number, true);
		} else {
			helper.setVisible(R.id.bg_lg, true);
			helper.setVisible(R.id.finish_number, false);

		}
		// The count is the total stored in the activity from the last successful response, not the
		// number of loaded rows.
		helper.setText(
				R.id.finish_number,
				Html.fromHtml("共"
						+ "<font color=\"#ff931e\">"
						+ ((BookedConsult) context).finish_titile
						+ "</font>人已完成服务"));

		// A non-empty visitagain value enables the revisit icon, which opens PatientClinicTime
		// with comeFrom "2" and this order's id.
		if (!StringUtils.isEmpty(item.getVisitagain())) {
			helper.setVisible(R.id.img, true);
			helper.setOnClickListener(R.id.img, new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The tapped icon is remembered so onResume can hide it without reloading.
					img = null;
					img = helper.getView(R.id.img);
					Intent returnIntent = new Intent(context,
							PatientClinicTime.class);
					returnIntent.putExtra("comeFrom", "2");
					returnIntent.putExtra("orderId", item.getId());
					isIn = true;
					startActivity(returnIntent);
				}
			});
		} else {
			helper.setVisible(R.id.img, false);
		}
		if (StringUtils.isEmpty(item.getDatename())) {
			// Rows are reused by the adapter, so each label is reset with setText before any value
			// is appended; appending alone would pile up old text.
			helper.setText(R.id.doctor_time, "就诊时间：");
		} else {
			helper.setText(R.id.doctor_time, "就诊时间：");
			helper.setTextAppend(
					R.id.doctor_time,
					SpannableStringUtils.getColorString(item.getDatename(),
							"#000000"));
		}

		if (StringUtils.isEquals(item.getPatientname(), item.getSex(),
				item.getAge())) {
			helper.setText(R.id.patients_info, "患者信息：");
		} else {
			helper.setText(R.id.patients_info, "患者信息：");
			// Names longer than five characters are cut to five plus "..."; for example "ABCDEFG"
			// with sex M and age 30 shows as "ABCDE...  M  30".
			if (item.getPatientname().length() > 5) {
				helper.setTextAppend(
						R.id.patients_info,
						SpannableStringUtils.getColorString(
								org.apache.commons.lang3.StringUtils.substring(item.getPatientname(), 0,
										5) + "...  " + item.getSex() + "  "
										+ item.getAge(), "#000000"));
			} else {
				helper.setTextAppend(
						R.id.patients_info,
						SpannableStringUtils.getColorString(item
								.getPatientname() + "  " + item.getSex() + "  "
								+ item.getAge(), "#000000"));
			}
		}

		// When StringUtils.isEquals holds for province and city, the region is blanked.
		if (StringUtils.isEquals(item.getProvince(), item.getCity())) {
			helper.setText(R.id.patients_region_place, "");
		} else {
			helper.setText(
					R.id.patients_region_place,
					SpannableStringUtils.getColorString(item.getProvince()
							+ "  " + item.getCity(), "#000000"));
		}

		if (StringUtils.isEmpty(item.getVisitedtype())) {
			helper.setText(R.id.order_type, "就诊类型：");
		} else {
			helper.setText(R.id.order_type, "就诊类型：");
			helper.setTextAppend(
					R.id.order_type,
					SpannableStringUtils.getColorString(item.getVisitedtype(),
							"#000000"));
		}

		if (StringUtils.isEmpty(item.getDescription())) {
			helper.setText(R.id.illness_describe, "");
		} else {
			helper.setText(R.id.illness_describe,
					StringUtils.ToDBC(item.getDescription()));
		}

		if (StringUtils.isEmpty(item.getStatus_str())) {
			helper.setText(R.id.consult_cost, "订单状态：");
		} else {
			helper.setText(R.id.consult_cost, "订单状态：");
			helper.setTextAppend(
					R.id.consult_cost,
					SpannableStringUtils.getColorString(item.getStatus_str(),
							"#007aff"));
		}
	}

	private void showStateLayout() {
		// Resets the text before appending the link, so calls made on every whichShow do not stack
		// up copies of the "开启" link.
		String str_pro = "您已关闭服务，是否";
		String open = "开启";
		state_textview.setText(str_pro);
		SpannableString spStr = new SpannableString(open);

		ClickableSpan clickableSpan = new ClickableSpan() {

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(Color.parseColor("#ff931e"));
				ds.setUnderlineText(true);
			}

			@Override
			public void onClick(View widget) {
				// Tapping the link opens ServiceSetActivity, where the service can be switched on.
				startActivity(new Intent(context, ServiceSetActivity.class));
			}
		};

		spStr.setSpan(clickableSpan, 0, open.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		state_textview.setHighlightColor(Color.TRANSPARENT); // 设置点击后的颜色为透明，否则会一直出现高亮
		state_textview.append(spStr);
		// Without LinkMovementMethod the ClickableSpan would draw but never receive taps.
		state_textview.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private void hideStateLayout() {
		// Detaches service_view from the list header when the service is open.
		if (listview.getRefreshableView().getHeaderViewsCount()>=0) {
			listview.getRefreshableView().removeHeaderView(service_view);
		}
		
	}
}
