/*
 * Shows the host activity's queue of pending appointment orders as a paged, pull-to-refresh list
 * that can be filtered by a checkbox. Pull gestures, the checkbox, retry taps and onResume move
 * pageIndex and isVisited, then call requestData, which sends a Volley request through the host's
 * queue. On success it fills mDatas and the host's list_queue together and binds them through
 * getAdapter; on failure it undoes the page step and shows a status view. The shared pageIndex,
 * isPullUp and stepped flags must be set before requestData runs, because the response callbacks
 * read them to decide whether to replace, append or roll back. showNotice keeps at most one status
 * view visible, and isFinish ends both refresh animations after every outcome.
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
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.fragment.BaseBookedFragment;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.model.bean.BookedWaitingList;
import cn.com.fh21.doctor.model.bean.BookedWaitingListBean;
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
import cn.com.fh21.doctor.ui.activity.transfer.TransferOrderDetailActivity;
import cn.com.fh21.doctor.utils.L;
import cn.com.fh21.doctor.utils.NetworkUtils;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;
import cn.com.fh21.doctor.utils.SpannableStringUtils;
import cn.com.fh21.doctor.utils.TimeUtil;
import cn.com.fh21.doctor.utils.adapter.BaseAdapterHelper;
import cn.com.fh21.doctor.utils.adapter.QuickAdapter;
import cn.com.fh21.doctor.view.CheckBox;
import cn.com.fh21.doctor.view.pullrefreshview.PullToRefreshBase;
import cn.com.fh21.doctor.view.pullrefreshview.PullToRefreshListView;

import java.util.LinkedList;
import java.util.List;

/**
 * 约诊订单排队中
 */
public class TempCongsultQUeueFragment extends BaseBookedFragment implements View.OnClickListener {

	/**
	 * 数据集合
	 */
	private List<BookedWaitingListBean> mDatas = new LinkedList<BookedWaitingListBean>();
	/**
	 * 排队中等待人数
	 */
	private TextView waitingTotal;
	/**
	 * 复选框筛选状态（1 选中，0 未选中）
	 */
	private int isVisited = 0;
	/**
	 * 初始页码
	 */
	private int pageIndex = 1;
	/**
	 * Set when the checkbox changes the filter, so the next adapter refresh scrolls back to the
	 * top; getAdapter clears it.
	 */
	private boolean tmpRefreshed = false;
	private PullToRefreshListView refreshListView;
	private QuickAdapter<BookedWaitingListBean> adapter;
	private ListView listView;
	/**
	 * 判断是否下拉或上拉刷新
	 */
	private boolean isPullUp;
	/**
	 * Whether the pull-down in progress stepped pageIndex back, so a failure undoes only that step.
	 */
	private boolean stepped;
	/**
	 * 暂无内容页
	 */
	private View nocontent_checked;
	/**
	 * Variants of the empty, busy and no-network views used while the service-closed bar
	 * (stateShow) is visible.
	 */
	private FrameLayout nocontentState;
	private FrameLayout noserviceState;
	private FrameLayout nocontentStateChecked;

	private FrameLayout nonetState;
	/**
	 * 是否显示"停诊"服务
	 */
	private boolean stateShow;
	private TextView stateText;
	/**
	 * 是否显示暂无订单"复选框状态"
	 */
	private boolean checkedShow;
	/**
	 * "停诊"服务是否显示
	 */
	private LinearLayout titleService;
	/**
	 * 筛选复选框
	 */
	private CheckBox checkBox;
	/**
	 * 旋转的花依图标
	 */
	private View progressImage_JU_HUA;
	/**
	 * 暂无订单
	 */
	private View nocontent;
	/**
	 * 繁忙重试
	 */
	private View noservice;
	/**
	 * 网络异常
	 */
	private View nonet;

	@Override
	public View onCreateView_getView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_queuing, null);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		progressImage_JU_HUA = view.findViewById(R.id.queue_bar);
		nocontent = view.findViewById(R.id.queue_nocontent);
		noservice = view.findViewById(R.id.queue_busy);
		nonet = view.findViewById(R.id.queue_unnet);
		nocontent_checked = view.findViewById(R.id.queue_nocontent_checked);

		nocontentState = (FrameLayout) view.findViewById(R.id.queue_nocontent_state);// 暂无订单“"停诊"服务”
		noserviceState = (FrameLayout) view.findViewById(R.id.queue_busy_state);// 繁忙“"停诊"服务”

		nocontentStateChecked = (FrameLayout) view.findViewById(R.id.queue_nocontent_checked_state);// 复选框选中时暂无订单“"停诊"服务”

		nonetState = (FrameLayout) view.findViewById(R.id.queue_unnet_state);// 网络异常"停诊"服务

		titleService = (LinearLayout) view.findViewById(R.id.state_bar);
		stateText = (TextView) view.findViewById(R.id.state_textview);
		refreshListView = (PullToRefreshListView) view.findViewById(R.id.list_queque);
		checkBox = (CheckBox) view.findViewById(R.id.box_twice);
		waitingTotal = (TextView) view.findViewById(R.id.tv_title);

		((TextView) nocontentState.findViewById(R.id.lg_finish)).setText("暂无订单！");
		((TextView) nocontent.findViewById(R.id.lg_finish)).setText("暂无订单！");

		// 启用下拉刷新
		refreshListView.setPullRefreshEnabled(true);
		// 设置上次更新时间
		refreshListView.setLastUpdatedLabel(TimeUtil.getStringDate());
		// 下拉刷新上拉加载
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down goes back one page rather than to page 1. For example, pageIndex 3
				// becomes 2 and stepped is true, so a failed request restores 3. At page 1 nothing
				// changes and stepped stays false.
				isPullUp = false;
				if (stepped = pageIndex > 1)
					pageIndex--;
				requestData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up advances the page first, and both failure paths decrement it again when
				// isPullUp is set.
				isPullUp = true;
				pageIndex++;
				requestData();
			}

		});
		checkBox.setOnCheckListener(new CheckBox.OnCheckListener() {
			@Override
			public void onCheck(boolean check) {
				if (check) {
					isVisited = 1;
				} else {
					isVisited = 0;
				}
				// Changing the filter restarts from page 1 and triggers a pull-down refresh, which
				// is what actually reloads the list.
				tmpRefreshed = true;
				pageIndex = 1;
				refreshListView.doPullRefreshing(true, 0);
			}
		});
		nocontent.setOnClickListener(this);
		noservice.setOnClickListener(this);
		nonet.setOnClickListener(this);
		nocontentState.setOnClickListener(this);
		noserviceState.setOnClickListener(this);
		nonetState.setOnClickListener(this);
		nocontent_checked.setOnClickListener(this);
		// The total stays hidden until a non-empty page or the offline fallback shows it.
		waitingTotal.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onResume() {
		// queueIsFirst allows one load on the first resume and is then cleared. Dropping the
		// adapter makes getAdapter build and attach a fresh one instead of replacing the old one's
		// data.
		if (BookedConsult.queueIsFirst) {
			if (adapter != null) {
				pageIndex = 1;
				adapter = null;
			}
			showNotice(3);
			requestData();
			BookedConsult.queueIsFirst = false;
		}
		// havBeenDone forces another reload. It is cleared only inside requestData when a request
		// is actually sent, so it keeps triggering reloads while offline.
		if (BookedConsult.havBeenDone) {
			if (adapter != null) {
				pageIndex = 1;
				adapter = null;
			}
			showNotice(3);
			requestData();
		}
		// 判断服务状态
		if (!SharedPrefsUtil.getValue(context, "isopen_appointment", false)) {
			showStateLayout();
			stateShow = true;
			titleService.setVisibility(View.VISIBLE);
		} else {
			stateShow = false;
			titleService.setVisibility(View.GONE);
		}
		super.onResume();
	}

	// 获取数据
	private void requestData() {
		if (NetworkUtils.isConnectInternet(context)) {
			// The request carries the current pageIndex and isVisited as strings, so both must be
			// set before this call.
			BookedConsult.havBeenDone = false;
			GsonRequest<BookedWaitingList> gsonRequest = new GsonRequest<BookedWaitingList>(HttpUrlComm.url_getbookingqueue, BookedWaitingList.class, ((BookedConsult) context).params.getBookedQueue(String.valueOf(pageIndex), String.valueOf(isVisited)), new Response.Listener<BookedWaitingList>() {
				@Override
				public void onResponse(BookedWaitingList response) {
					// A null response or any errno other than "0" is treated as failure. The busy
					// view appears only for a first-page pull-down or initial load, and the page
					// step taken by the gesture is undone.
					if (response == null || !"0".equals(response.getErrno())) {
						if (pageIndex == 1 && !isPullUp)
							showNotice(2);
						if (isPullUp) {
							pageIndex--;
						} else if (stepped) {
							pageIndex++;
						}
						Toast.makeText(context, FeiHuaErrnoNumManage.getErrnoMsg(response.getErrno()), Toast.LENGTH_SHORT).show();
					} else if ("0".equals(response.getErrno())) {
						// An empty page 1 clears the local list, the host's copy and the adapter.
						// With the filter on, an overlay is shown instead of showNotice(0).
						if (response.getListinfo().size() == 0) {
							if (pageIndex == 1) {
								mDatas.clear();
								((BookedConsult) context).list_queue.clear();
								if (adapter != null)
									adapter.replaceAll(mDatas);
							}
							if (isVisited == 1) {
								((TextView) nocontent_checked.findViewById(R.id.lg_finish)).setText("暂无订单！");
								nocontent_checked.setVisibility(View.VISIBLE);
								checkedShow = true;
							} else {
								showNotice(0);
							}
						} else {
							// Non-empty data hides the filtered empty overlay if it was shown
							// earlier.
							if (checkedShow) {
								nocontent_checked.setVisibility(View.GONE);
								checkedShow = false;
							}
							// Page 1 replaces both lists; later pages append to them.
							if (pageIndex == 1) {
								mDatas.clear();
								((BookedConsult) context).list_queue.clear();
							}
							mDatas.addAll(response.getListinfo());
							((BookedConsult) context).list_queue.addAll(response.getListinfo());
							// Pull-up loading stays enabled only after exactly 20 items when
							// judgePage is false. For example, total "40" on page 2 gives 40/2 =
							// 20, so judgePage is true and loading is turned off; total "50" on
							// page 2 gives 25 and leaves it on.
							if (response.getListinfo().size() == 20) {
								if (judgePage(response.getTotal(), String.valueOf(pageIndex))) {
									refreshListView.setPullLoadEnabled(false);
								} else {
									refreshListView.setPullLoadEnabled(true);
								}
							} else {
								refreshListView.setPullLoadEnabled(false);
							}
							waitingTotal.setVisibility(View.VISIBLE);
							// The total is wrapped in an HTML font tag so only the number is drawn
							// in orange.
							waitingTotal.setText(Html.fromHtml("共<font color=\"#ff931e\">" + response.getTotal() + "</font>人排队中"));
							getAdapter(mDatas);
						}
					}
					// Runs after both success and failure, so the spinner is always hidden and the
					// refresh gestures always end.
					progressImage_JU_HUA.setVisibility(View.GONE);// 花的消失
					isFinish();
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					String errmsg = "网络不给力，请稍候再试!";
					if (error instanceof ServerError) {
						errmsg = "服务器繁忙，请稍候再试";
					} else if (error instanceof TimeoutError) {
						errmsg = "链接超时，请稍后再试！";
					} else if (error instanceof HttpOkErrorNoError) {
						errmsg = "网络不给力";
					}
					progressImage_JU_HUA.setVisibility(View.GONE);
					// Same rollback as in the errno failure branch: undo pull-up's increment, or
					// undo pull-down's decrement only if it happened.
					if (pageIndex == 1 && !isPullUp)
						showNotice(2);
					if (isPullUp) {
						pageIndex--;
					} else if (stepped) {
						pageIndex++;
					}
					L.d(errmsg.toString());
					isFinish();
					Toast.makeText(context, errmsg.toString(), Toast.LENGTH_SHORT).show();
				}
			});
			((BookedConsult) context).mQueue.add(gsonRequest);
		} else {
			// Offline, the list shown falls back to the host's cached list_queue, or to the
			// no-network view if it is empty. isTfrist suppresses the toast once, on the first
			// offline attempt.
			if (((BookedConsult) context).list_queue.size() == 0) {
				showNotice(1);
			} else {
				waitingTotal.setVisibility(View.VISIBLE);
				getAdapter(((BookedConsult) context).list_queue);
			}
			progressImage_JU_HUA.setVisibility(View.GONE);

			if (!((BookedConsult) context).isTfrist) {
				Toast.makeText(context, "网络不给力！", Toast.LENGTH_SHORT).show();
			} else {
				((BookedConsult) context).isTfrist = false;
			}

			isFinish();
		}
	}

	// 设置adapter
	private void getAdapter(final List<BookedWaitingListBean> mData) {
		// The first call creates the adapter over the list passed in and attaches the click
		// handler. Later calls ignore the argument and reload from mDatas.
		listView = refreshListView.getRefreshableView();
		if (adapter == null) {
			adapter = new QuickAdapter<BookedWaitingListBean>(context, R.layout.item_queueing, mData) {
				@Override
				protected void convert(BaseAdapterHelper helper, BookedWaitingListBean item) {
					resolveResult(helper, item);
				}
			};
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(context, TransferOrderDetailActivity.class);
					// The row position indexes mDatas directly. The detail screen is opened for
					// result with request code 101.
					intent.putExtra("id", mDatas.get(position).getId());
					intent.putExtra("isFromPatient", "false");
					startActivityForResult(intent, 101);
				}
			});
		} else {
			if (tmpRefreshed) {
				listView.smoothScrollToPosition(0);
				tmpRefreshed = false;
			}
			adapter.replaceAll(mDatas);
		}
	}

	private void isFinish() {
		// Both refresh indicators are completed because this method does not know which gesture
		// started the request. Clearing stepped keeps a later non-gesture request from undoing a
		// step it never took.
		refreshListView.onPullDownRefreshComplete();
		refreshListView.onPullUpRefreshComplete();
		stepped = false;
	}

	/**
	 * Fills one list row. Each field gets a label, then a colored value appended, or a "为空"
	 * placeholder when the value is missing.
	 */
	private void resolveResult(BaseAdapterHelper helper, BookedWaitingListBean item) {
		if (StringUtils.isEmpty(item.getCtime())) {
			helper.setText(R.id.booked_time, "提交时间：");
		} else {
			helper.setText(R.id.booked_time, "提交时间：");
			// Submissions made today ("1") show date, "(今天)" and time in red; other submissions
			// show the full time in black.
			if ("1".equals(item.getIstoday())) {
				helper.setTextAppend(R.id.booked_time, SpannableStringUtils.getColorString(TimeUtil.getStrTimeMMdd(item.getCtime()) + "(今天)" + TimeUtil.getStrTime7_1(item.getCtime()), "#ff3b30"));
			} else {
				helper.setTextAppend(R.id.booked_time, SpannableStringUtils.getColorString(TimeUtil.getStrTime2(item.getCtime()), "#000000"));
			}
		}

		// An expected visit time of "0" counts as unset, the same as an empty one.
		if (StringUtils.isEmpty(item.getExpect_visittime()) || "0".equals(item.getExpect_visittime())) {
			helper.setText(R.id.wanted_time, "期望就诊时间：为空");
		} else {
			helper.setText(R.id.wanted_time, "期望就诊时间：");
			if (item.getDatename().equals("任意时间")) {
				helper.setTextAppend(R.id.wanted_time, SpannableStringUtils.getColorString(item.getDatename(), "#000000"));
			} else {
				// isToday2 compares datename with TimeUtil.getCurrentTime2 as plain strings, so
				// both must use the same format. Other dates show the weekday in parentheses.
				if (isToday2(item.getDatename())) {
					helper.setTextAppend(R.id.wanted_time, SpannableStringUtils.getColorString(item.getDatename() + "(今天)" + item.getTimespanname(), "#000000"));
				} else {
					helper.setTextAppend(R.id.wanted_time, SpannableStringUtils.getColorString(item.getDatename() + "(" + item.getWeekname() + ")" + item.getTimespanname(), "#000000"));
				}
			}
		}

		if (StringUtils.isEquals(item.getPatientname(), item.getSex(), item.getAge())) {
			helper.setText(R.id.patients_info, "患者信息：为空");
		} else {
			helper.setText(R.id.patients_info, "患者信息：");

			// Names longer than five characters are cut to five and followed by "...". For
			// example, a seven-character name keeps its first five characters.
			if (item.getPatientname().length() > 5) {
				helper.setTextAppend(R.id.patients_info, SpannableStringUtils.getColorString(org.apache.commons.lang3.StringUtils.substring(item.getPatientname(), 0, 5) + "...  " + item.getSex() + "  " + item.getAge(), "#000000"));
			} else {
				helper.setTextAppend(R.id.patients_info, SpannableStringUtils.getColorString(item.getPatientname() + "  " + item.getSex() + "  " + item.getAge(), "#000000"));
			}
		}

		if (StringUtils.isEquals(item.getProvince(), item.getCity())) {
			helper.setText(R.id.patients_place, "患者地区：");
		} else {
			// The province and city text is written to patients_region_place, not to the
			// patients_place label view.
			helper.setText(R.id.patients_region_place, SpannableStringUtils.getColorString(item.getProvince() + " " + item.getCity(), "#000000"));
		}

		if (StringUtils.isEmpty(item.getRecoupname())) {
			helper.setText(R.id.bill_type, "报销类型：为空");
		} else {
			helper.setText(R.id.bill_type, "报销类型：");
			helper.setTextAppend(R.id.bill_type, SpannableStringUtils.getColorString(item.getRecoupname(), "#000000"));
		}

		if (StringUtils.isEmpty(item.getVisitedtype())) {
			helper.setText(R.id.diagnosis_type, "就诊类型：");
		} else {
			// When is_visited is not "1", the visit count is appended as "（第N次）".
			if (item.getIs_visited().equals("1")) {
				helper.setText(R.id.diagnosis_type, "就诊类型：");
				helper.setTextAppend(R.id.diagnosis_type, SpannableStringUtils.getColorString(item.getVisitedtype(), "#000000"));
			} else {
				helper.setText(R.id.diagnosis_type, "就诊类型：");
				helper.setTextAppend(R.id.diagnosis_type, SpannableStringUtils.getColorString(item.getVisitedtype() + "（第" + item.getVisit_times() + "次）", "#000000"));
			}
		}

		if (StringUtils.isEmpty(item.getDescription())) {
			helper.setText(R.id.illness_describe, "为空");
		} else {
			helper.setText(R.id.illness_describe, item.getDescription());
		}
	}

	/**
	 * 状态提示
	 */
	private void showNotice(int x) {
		// Every status view and the spinner are hidden first, so the code then shows at most one.
		// Codes: 0 empty, 1 no network, 2 busy, 3 loading spinner.
		progressImage_JU_HUA.setVisibility(View.GONE);
		nocontent.setVisibility(View.GONE);
		nonet.setVisibility(View.GONE);
		nocontentStateChecked.setVisibility(View.GONE);
		nocontentState.setVisibility(View.GONE);
		noserviceState.setVisibility(View.GONE);
		nonetState.setVisibility(View.GONE);
		nocontent_checked.setVisibility(View.GONE);
		noservice.setVisibility(View.GONE);
		switch (x) {
			case 0:
				// With the service bar showing, the empty case chooses between the filtered and
				// unfiltered service-closed variants using checkedShow.
				if (stateShow) {
					if (checkedShow) {
						nocontentStateChecked.setVisibility(View.VISIBLE);
					} else {
						nocontentState.setVisibility(View.VISIBLE);
					}
				} else {
					nocontent.setVisibility(View.VISIBLE);
				}
				break;
			case 1:
				if (stateShow) {
					nonetState.setVisibility(View.VISIBLE);
				} else {
					nonet.setVisibility(View.VISIBLE);
				}
				break;
			case 2:
				if (stateShow) {
					noservice.setVisibility(View.VISIBLE);
				} else {
					noservice.setVisibility(View.VISIBLE);
				}
				break;
			case 3:
				if (stateShow) {
					progressImage_JU_HUA.setVisibility(View.VISIBLE);
				} else {
					progressImage_JU_HUA.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
		}
	}

	private void showStateLayout() {
		String str_pro = "您已关闭服务，是否";
		final String open = "开启";
		// setText replaces the earlier content before append, so repeated onResume calls do not
		// stack extra links.
		stateText.setText(str_pro);
		// 创建一个 SpannableString对象
		SpannableString spStr = new SpannableString(open);
		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				// The clickable "开启" span is drawn orange and underlined; tapping it opens the
				// service settings screen.
				ds.setColor(Color.parseColor("#ff931e"));
				ds.setUnderlineText(true);
			}

			@Override
			public void onClick(View widget) {
				startActivity(new Intent(context, ServiceSetActivity.class));
			}
		};
		spStr.setSpan(clickableSpan, 0, open.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The transparent highlight removes the click flash. LinkMovementMethod is needed for the
		// ClickableSpan to receive taps.
		stateText.setHighlightColor(Color.TRANSPARENT);
		stateText.append(spStr);
		stateText.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	public void onClick(View v) {
		// Taps on the plain empty views do nothing. Every other registered view (busy, no-network
		// and the remaining service-closed variants) shows the spinner and retries.
		switch (v.getId()) {
			case R.id.queue_nocontent://暂无订单
				break;
			case R.id.queue_nocontent_checked://复选框选中时暂无订单
				break;
			case R.id.queue_nocontent_state:
				break;
			default://网络异常，繁忙
				showNotice(3);
				requestData();
				break;
		}
	}

	public void setIsVisited() {
		// Resets the filter value only. No reload is started and the checkbox is not changed.
		isVisited = 0;
	}

	/**
	 * 总数除以页码是否正好为 20
	 *
	 * @return
	 */
	private boolean judgePage(String totalStr, String pageIndexStr) {
		// Both strings are parsed as floats, so a non-numeric total throws NumberFormatException.
		// The method is true only when total divided by page is exactly 20.0.
		float total = Float.parseFloat(totalStr);
		float page = Float.parseFloat(pageIndexStr);
		float result = total / page;
		if (result == 20.0) {
			return true;
		} else {
			return false;
		}
	}

	private boolean isToday(String times) {
		// Formats the time with getStrTime5 and compares it as text with getCurrentTime1.
		String time = TimeUtil.getStrTime5(times);
		if (time.equals(TimeUtil.getCurrentTime1())) {
			return true;
		} else {
			return false;
		}
	}

	private boolean isToday2(String times) {
		if (times.equals(TimeUtil.getCurrentTime2())) {
			return true;
		} else {
			return false;
		}
	}

	public void getRefreshing() {
		// Advances the page before starting a pull-down refresh. If that refresh runs
		// onPullDownToRefresh, the handler steps the page back by one again.
		pageIndex++;
		refreshListView.doPullRefreshing(true, 0);
	}

	public void setAdapterClear() {
		// Empties the adapter's rows, which are separate from mDatas and the host's list_queue.
		adapter.clear();
	}
}
