/*
 * Shows the list of appointments awaiting a visit inside a BookedConsult activity, and casts its
 * context to that activity throughout. getDate posts a request on the activity's queue with the
 * activity's params. On success it stores the total and list both here and on the activity as
 * finish_stay and list_stay, then builds a new adapter. When the fetch fails or the device is
 * offline, showUnNet falls back to the activity's cached list or shows a no-network panel.
 * onResume decides whether to fetch, and isCancel carries one decision across the trip to the
 * order detail screen and back. When the "isopen_appointment" preference is false, a header row
 * and the panels show a link to ServiceSetActivity.
 */
package cn.com.fh21.doctor.ui.fragment.appointment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.fragment.BaseBookedFragment;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.model.bean.StayResolveModle;
import cn.com.fh21.doctor.model.bean.StayResolveOrderList;
import cn.com.fh21.doctor.setinfo.ServiceSetActivity;
import cn.com.fh21.doctor.thirdapi.GsonRequest;
import cn.com.fh21.doctor.thirdapi.volley.HttpOkErrorNoError;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.ServerError;
import cn.com.fh21.doctor.thirdapi.volley.TimeoutError;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;
import cn.com.fh21.doctor.ui.activity.bookedconsult.BookedConsult;
import cn.com.fh21.doctor.ui.activity.transfer.TransferOrderDetailActivity;
import cn.com.fh21.doctor.utils.NetworkUtils;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;
import cn.com.fh21.doctor.utils.TimeUtil;
import cn.com.fh21.doctor.view.pullrefreshview.PullToRefreshBase;
import cn.com.fh21.doctor.view.pullrefreshview.PullToRefreshListView;

import java.util.List;

public class StayResolveOrderFragment extends BaseBookedFragment {

	/**
	 * Null means nothing is loaded yet. showUnNet and the error path then fall back to the
	 * activity's list_stay.
	 */
	private List<StayResolveModle> infolist;
	private PullToRefreshListView listview;
	private LinearLayout nocontent_item;
	private LinearLayout unnet_item;
	private LinearLayout server_busy;
    private LinearLayout opserverbar_ll;
    private TextView open_server_tv;
    private LinearLayout opserverbar_noconent;
    private TextView open_server;
    private ProgressBar jh_progress;
	private StayResolveOrderAdapter stayResolveOrderAdapter;
    private BookedConsult bookedConsultAct;
    private String total;
    private TextView state_textview;
    /**
     * Header row inflated once in initView. It is added to the list at most once and removed again
     * when the service is open.
     */
    private View subscribeView;
    /**
     * Set true when a row is tapped. If it is still true at the next onResume, that resume only
     * clears it and skips the reload check.
     */
    private boolean isCancel=false;
	@Override
	public View onCreateView_getView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_stay_resolve_order, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        initView();
	}

    @Override
    public void onResume() {
        // Returning from the detail screen: onActivityResult has either already reloaded or left
        // isCancel true. In both cases this resume does no fetch.
        if (isCancel) {
            isCancel=false;
        }else {
            if(NetworkUtils.isConnectInternet(context)){
                // The activity's isSfrist flag marks the first showing. It triggers a spinner load
                // and is then cleared so later resumes use the branch below.
                if (((BookedConsult)context).isSfrist) {
                    jh_progress.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.INVISIBLE);
                    getDate();
                    ((BookedConsult)context).isSfrist=false;
                }else {
                    // Reloads on resume only when a list is already loaded and the
                    // "appointment_lg_finish" preference is true.
                    if (infolist!=null&&infolist.size()!=0) {
                        if (SharedPrefsUtil.getValue(context, "appointment_lg_finish", false)) {
                            infolist=null;
                            jh_progress.setVisibility(View.VISIBLE);
                            listview.setVisibility(View.INVISIBLE);
                            getDate();
                        }
                    }
                }
            }else {
                // Dropping the list makes showUnNet take the activity's cached copy.
                infolist=null;
                showUnNet();
            }
        }
        super.onResume();
    }

    @Override
	public void initData(Bundle savedInstanceState) {
	}
	
	/**
	 * Must run before onResume uses the views. onActivityCreated calls it, and that callback comes
	 * before onResume.
	 */
	private void initView() {
        bookedConsultAct = (BookedConsult)context;
        listview = (PullToRefreshListView) view
				.findViewById(R.id.pull_list_view);
		nocontent_item = (LinearLayout)view.findViewById(R.id.nocontent_item);
		unnet_item = (LinearLayout)view.findViewById(R.id.unnet_item);
		server_busy = (LinearLayout)view.findViewById(R.id.server_busy);
        // The retry and open-service controls are looked up inside their panels, not in the root
        // view.
        opserverbar_ll=(LinearLayout)unnet_item.findViewById(R.id.opserverbar_ll);
        open_server_tv=(TextView)unnet_item.findViewById(R.id.open_server_tv);
        opserverbar_noconent=(LinearLayout)nocontent_item.findViewById(R.id.opserverbar_noconent);
        open_server=(TextView)nocontent_item.findViewById(R.id.open_server);
        open_server_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        open_server.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        jh_progress = (ProgressBar) view.findViewById(R.id.jh_progress);
        subscribeView = View.inflate(context,R.layout.activity_phone_counseling_listview_head,null);
        state_textview = (TextView)subscribeView.findViewById(R.id.state_textview);
		// Only pull-down refresh is used; load-more is off.
		listview.setPullRefreshEnabled(true);
		listview.setPullLoadEnabled(false);
		listview.setLastUpdatedLabel(TimeUtil.getStringDate());
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
                // When offline, the pull indicator is stopped at once so it does not stay
                // spinning, and a toast is shown.
                if (NetworkUtils.isConnectInternet(context)) {
                    getDate();
                }else {
                    isFinish();
                    Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
                }
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {

			}
		});
		listview.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
									long id) {
                // Taps on the header row are ignored. Request code 100 is what onActivityResult
                // looks for.
                if (position<listview.getRefreshableView().getHeaderViewsCount()) return;
                isCancel=true;
                // List positions count the "service closed" header row when there is one.
                if (!SharedPrefsUtil.getValue(context,"isopen_appointment",false)) {
                    startActivityForResult(new Intent(context, TransferOrderDetailActivity.class)
                            .putExtra("id",infolist.get(position-listview.getRefreshableView().getHeaderViewsCount()).getId()),100);
                }else {
                    startActivityForResult(new Intent(context, TransferOrderDetailActivity.class)
                            .putExtra("id",infolist.get(position-listview.getRefreshableView().getHeaderViewsCount()).getId()),100);
                }
			}
		});
        // The no-network panel works as a retry button and hides itself before fetching.
        unnet_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isConnectInternet(context)) {
                    unnet_item.setVisibility(View.GONE);
                    jh_progress.setVisibility(View.VISIBLE);
                    getDate();
                }else {
                    Toast.makeText(context,"网络不给力",Toast.LENGTH_SHORT).show();
                }
            }
        });
        opserverbar_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, ServiceSetActivity.class));
            }
        });
        opserverbar_noconent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, ServiceSetActivity.class));
            }
        });
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result leaves isCancel true, so the next onResume skips reloading.
        if (data!=null) {
            switch (requestCode) {
                case 100:
                    // When true, the list is reloaded here right away. isCancel stays true, so the
                    // following onResume only resets it instead of fetching again. When false,
                    // onResume runs its normal checks.
                    isCancel = data.getBooleanExtra("isCancel", false);
                    if (isCancel) {
                        if (infolist != null && infolist.size() > 0) {
                            infolist = null;
                        }
                        if (NetworkUtils.isConnectInternet(context)) {
                            jh_progress.setVisibility(View.VISIBLE);
                            listview.setVisibility(View.INVISIBLE);
                            getDate();
                        } else {
                            showUnNet();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Fetches the waiting list using params from the activity and queues it on the activity's
     * queue. On errno "0" the total and list are stored both here and on the activity for later
     * offline display. Any other errno stops the refresh indicator, hides the spinner and shows the list.
     */
    private void getDate() {
        // The response is parsed into StayResolveOrderList. Both callbacks update this fragment's
        // views directly.
        GsonRequest<StayResolveOrderList> gsonRequest = new GsonRequest<StayResolveOrderList>(
                HttpUrlComm.url_getbookingwaiting, StayResolveOrderList.class, bookedConsultAct.params.getBookingWaiting(),
                new Response.Listener<StayResolveOrderList>() {
                    @Override
                    public void onResponse(StayResolveOrderList response) {
                        // Stops the pull indicator before branching, whatever the outcome.
                        isFinish();
                        if (response!=null && "0".equals(response.getErrno())) {
                            total = response.getTotal();
                            ((BookedConsult)context).finish_stay=total;
                            infolist = response.getInfolist();
                            ((BookedConsult)context).list_stay=infolist;
                            // With rows, the list is shown and the service-closed header is added
                            // or removed to match the preference. A new adapter is then built.
                            if (infolist != null&&infolist.size()>0) {
                                listview.setVisibility(View.VISIBLE);
                                if (!SharedPrefsUtil.getValue(context,"isopen_appointment",false)) {
                                    showStateLayout();
                                }else {
                                    hideStateLayout();
                                }
                                showListDate(infolist,total);
                                hideAllView();
                            }else {
                                // An empty result shows the no-content panel, with its
                                // open-service bar only while the service is closed.
                                hideAllView();
                                nocontent_item.setVisibility(View.VISIBLE);
                                if (!SharedPrefsUtil.getValue(context,"isopen_appointment",false)) {
                                    opserverbar_noconent.setVisibility(View.VISIBLE);
                                }else {
                                    opserverbar_noconent.setVisibility(View.GONE);
                                }
                            }
                        }else {
                            // For a non-zero errno, the list falls back to the activity's copy
                            // only if none is loaded here. The adapter is not rebuilt.
                            if (infolist == null) infolist = ((BookedConsult)context).list_stay;
                            jh_progress.setVisibility(View.GONE);
                            listview.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A ServerError keeps the current list and only shows a toast when rows exist.
                // Otherwise it shows the no-network panel, not server_busy. Every other error type
                // goes to showUnNet.
                isFinish();
                if (error instanceof ServerError) {
                    hideAllView();
                    if (infolist != null&&infolist.size()>0) {
                        Toast.makeText(context, "服务器繁忙", Toast.LENGTH_SHORT).show();
                    }else {
                        unnet_item.setVisibility(View.VISIBLE);
                    }
                }else if (error instanceof TimeoutError) {
                    showUnNet();
                }else if (error instanceof HttpOkErrorNoError){
                    showUnNet();
                }else{
                    showUnNet();
                }
            }
        });
        // Nothing is sent until the request is added to the activity's queue.
        bookedConsultAct.mQueue.add(gsonRequest);
	}
	
	/**
	 * Builds a fresh adapter over the given list and total on each call and replaces any earlier
	 * one.
	 */
	protected void showListDate(List<StayResolveModle> infolist,String total) {
		stayResolveOrderAdapter = new StayResolveOrderAdapter(context,infolist,total);
		listview.getRefreshableView().setAdapter(stayResolveOrderAdapter);
        }

    public void showUnNet() {
        // Adopts the activity's cached list and total only when nothing is loaded here and the
        // cache has rows.
        if (infolist==null&&((BookedConsult)context).list_stay.size()!=0){
            infolist=((BookedConsult)context).list_stay;
            total=((BookedConsult)context).finish_stay;
        }
        // With data, the list stays usable and a "network poor" toast is shown. Without data, the
        // no-network panel replaces everything else.
        if(infolist!=null&&infolist.size()>0){
            hideAllView();
            listview.setVisibility(View.VISIBLE);
            showListDate(infolist,total);
            Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
        }else {
            jh_progress.setVisibility(View.GONE);
            unnet_item.setVisibility(View.VISIBLE);
            if (!SharedPrefsUtil.getValue(context,"isopen_appointment",false)) {
                opserverbar_ll.setVisibility(View.VISIBLE);
            }else {
                opserverbar_ll.setVisibility(View.GONE);
            }
            nocontent_item.setVisibility(View.GONE);
            server_busy.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the spinner and all three status panels. It leaves the list's visibility to the
     * caller.
     */
    public void hideAllView() {
        jh_progress.setVisibility(View.GONE);
        unnet_item.setVisibility(View.GONE);
        nocontent_item.setVisibility(View.GONE);
        server_busy.setVisibility(View.GONE);
    }

    /**
     * Ends both pull states. Each callback calls this first so the indicator stops on success and
     * on failure.
     */
    private void isFinish() {
        listview.onPullDownRefreshComplete();
        listview.onPullUpRefreshComplete();
    }
    private void showStateLayout() {
        String prostr="您已关闭服务，是否";
        final String open="开启";
        // setText resets the text before the link is appended, so repeated calls do not pile up
        // copies of the prompt.
        state_textview.setText(prostr);
        SpannableString spStr = new SpannableString(open);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Colours and underlines only the clickable "开启" part, not the prompt before it.
                ds.setColor(Color.parseColor("#ff931e"));
                ds.setUnderlineText(true); //设置下划线
            }

            @Override
            public void onClick(View widget) {
                startActivity(new Intent(context, ServiceSetActivity.class));
            }
        };
        spStr.setSpan(clickableSpan, 0, open.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //作用等同于android:highlightColor
        state_textview.setHighlightColor(Color.TRANSPARENT);
        state_textview.append(spStr);
        // Without LinkMovementMethod the ClickableSpan would not get clicks.
        state_textview.setMovementMethod(LinkMovementMethod.getInstance());
        // The header is added only when the list has none, so repeated successful loads do not
        // stack copies.
        if(listview.getRefreshableView().getHeaderViewsCount()<1)
        listview.getRefreshableView().addHeaderView(subscribeView);
    }

    /**
     * Removes the service-closed header once the service is open, so list positions no longer
     * count it.
     */
    private void hideStateLayout() {
        if(listview.getRefreshableView().getHeaderViewsCount()>=0)
            listview.getRefreshableView().removeHeaderView(subscribeView);
    }
}
