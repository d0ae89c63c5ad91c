/*
 * Shows one page at a time of queued booked consultations, filtered by a visited flag from a check
 * box, in a pull-to-refresh list. A load starts from onResume, an empty-state view click, a pull,
 * or a programmatic pull. Pulls move pageIndex through jumpIndex before the request, while the
 * other paths reload the current page. getRequestResult sends the request on the host activity's
 * queue. A success fills mDatas and builds or refreshes the adapter, whose rows resolveResult
 * draws. resolveBackMsg picks which status view shows. pageIndex, isGoPrv and stepped are set
 * before each request because the error listener reads them to roll back a failed step.
 */
package cn.com.fh21.doctor.ui.fragment.appointment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.fragment.BaseBookedFragment;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.model.bean.BookedWaitingList;
import cn.com.fh21.doctor.model.bean.BookedWaitingListBean;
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
import cn.com.fh21.doctor.utils.FeiHuaNetWorkUtil;
import cn.com.fh21.doctor.utils.L;
import cn.com.fh21.doctor.utils.NetworkUtils;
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
 * 预约会诊--排队中
 *
 */
public class ConsultQueuingFragment extends BaseBookedFragment implements View.OnClickListener {
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private QuickAdapter<BookedWaitingListBean> adapter;
    private int pageIndex = 1;
    /**
     * These are the four status views (spinner, no content, busy, no network); resolveBackMsg
     * leaves at most one of them visible.
     */
    private View progressImage_JU_HUA, nocontent, noservice, nonet;
    private CheckBox checkBox;
    /**
     * The same list is handed to the adapter when it is built; each request clears it and a
     * successful response refills it with one page.
     */
    private List<BookedWaitingListBean> mDatas = new LinkedList<>();
    /**
     * Either 0 or 1. It is sent with every request as the filter, set by the check box and reset
     * to 0 by setIsVisited.
     */
    private int isVisited = 0;
    private TextView waitingTotal;
    /**
     * Direction of the last pull; jumpIndex and the error listener both read it, so it must be set
     * before jumpIndex runs.
     */
    private boolean isGoPrv = true;
    /**
     * Whether the load in progress stepped pageIndex, so a failure undoes only that step.
     */
    private boolean stepped;

    @Override
    public View onCreateView_getView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_queuing, null);
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.list_queque);
        checkBox = (CheckBox) view.findViewById(R.id.box_twice);
        waitingTotal = (TextView) view.findViewById(R.id.tv_title);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        // When returning to the fragment, this resets to page 1 and drops the adapter, so
        // getAdapter builds a new one. On the first resume the adapter is null and pageIndex is
        // already 1.
        if (adapter != null) {
            pageIndex = 1;
            adapter = null;
            mDatas.clear();
        }

        resolveBackMsg(4);
        stepped = false;
        getRequestResult(pageIndex);
        super.onResume();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The status views are found here, and onResume's resolveBackMsg(4) touches them, so
        // initData must have run before the first onResume.
        progressImage_JU_HUA = view.findViewById(R.id.queue_bar);
        nocontent = view.findViewById(R.id.queue_nocontent);
        noservice = view.findViewById(R.id.queue_busy);
        nonet = view.findViewById(R.id.queue_unnet);
        refreshListView.setPullRefreshEnabled(true);
        // Pull-up starts enabled; onResponse turns it off when a page comes back with other than
        // 10 items.
        refreshListView.setPullLoadEnabled(true);
        refreshListView.setLastUpdatedLabel(TimeUtil.getStringDate());
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without a network the pull is ended at once by isFinish so the header does not
                // keep spinning, and pageIndex is not moved.
                if (FeiHuaNetWorkUtil.isNetworkAvailable(context)) {
                    goPrevPage();
                } else {
                    Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
                    isFinish();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (FeiHuaNetWorkUtil.isNetworkAvailable(context)) {
                    goNextPage();
                } else {
                    Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
                    isFinish();
                }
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
                // A programmatic pull-down goes through onPullDownToRefresh and goPrevPage, so the
                // filter change is fetched from page 1 with the new isVisited value.
                pageIndex = 1;
                // With pageIndex at 1, jumpIndex sets stepped to false, so a failed filter reload
                // leaves pageIndex at 1.
                refreshListView.doPullRefreshing(true, 0l);
            }
        });
        // Each of the three empty-state views acts as a retry button through onClick.
        nocontent.setOnClickListener(this);
        noservice.setOnClickListener(this);
        nonet.setOnClickListener(this);
    }

    private void goPrevPage(){
        // The flag is set first because jumpIndex decides the step and the stepped flag from it.
        isGoPrv = true;
        getRequestResult(jumpIndex());
    }

    private void goNextPage(){
        isGoPrv = false;
        getRequestResult(jumpIndex());
    }

    /**
     * Moves pageIndex, then returns it. Going back from 3 requests page 2 and going forward from 3
     * requests page 4. Going back at 1 or below requests that page and leaves pageIndex unchanged.
     */
    private int jumpIndex(){
        int jumpIndex = 1;
        // Going back from 1 sets stepped to false; going forward always sets it to true, since
        // forward always increments.
        stepped = !isGoPrv || pageIndex > 1;
        if(isGoPrv){
            if(pageIndex >1) {
                --pageIndex;
                jumpIndex = pageIndex;
            } else {
                jumpIndex = pageIndex;
            }
        } else {
            ++pageIndex;
            jumpIndex = pageIndex;
        }
        return jumpIndex;
    }

    /**
     * The parameter shadows the field, which is why the error listener names
     * ConsultQueuingFragment.this.pageIndex to reach the field.
     */
    private void getRequestResult(int pageIndex) {
        // When offline, no request is sent, the no-network view is shown, and pageIndex keeps any
        // step jumpIndex already took.
        if(NetworkUtils.isConnectInternet(context)) {
            // The list is cleared before sending so that addAll in onResponse leaves only the
            // requested page in it.
            mDatas.clear();
            // The context must be a BookedConsult: its params build the page and filter arguments
            // as strings, and its mQueue runs the request.
            GsonRequest<BookedWaitingList> gsonRequest = new GsonRequest<>(HttpUrlComm.url_getbookingqueue, BookedWaitingList.class, ((BookedConsult) context).params.getBookedQueue(String.valueOf(pageIndex), String.valueOf(isVisited)), new Response.Listener<BookedWaitingList>() {
                @Override
                public void onResponse(BookedWaitingList response) {
                    // Errno "0" means success. A null response or any other errno shows the busy
                    // view, and a non-null one also shows the message mapped from its errno.
                    if(response!=null && "0".equals(response.getErrno())){
                        // An empty page shows the no-content view and leaves the adapter and the
                        // pull-up setting as they were.
                        if (response.getListinfo().size() ==0) {
                            resolveBackMsg(0);
                        }else {
                            // Exactly 10 items is taken as a full page that may have a successor.
                            // For example, 7 items disables pull-up because no next page is
                            // expected.
                            if (response.getListinfo().size()==10) {
                                refreshListView.setPullLoadEnabled(true);
                            }else{
                                refreshListView.setPullLoadEnabled(false);
                            }
                            mDatas.addAll(response.getListinfo());
                            // The header count comes from the response total, not from the size of
                            // this page.
                            waitingTotal.setText(Html.fromHtml("共<font color=\"#ff931e\">" + response.getTotal() + "</font>人排队中"));
                            getAdapter();
                        }
                    }else {
                        resolveBackMsg(2);
                        if (response != null) {
                            Toast.makeText(context, FeiHuaErrnoNumManage.getErrnoMsg(response.getErrno()), Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Both branches end here: the spinner is hidden and any pull in progress is
                    // completed.
                    progressImage_JU_HUA.setVisibility(View.GONE);
                    isFinish();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // undo the page step taken before the request, if one was taken
                    if (stepped) {
                        if(isGoPrv){
                            ++ConsultQueuingFragment.this.pageIndex;
                        } else {
                            --ConsultQueuingFragment.this.pageIndex;
                        }
                    }
                    // The default message covers any error type not matched below; the instanceof
                    // checks pick a more specific text.
                    String errmsg = "网络不给力，请稍候再试!";
                    if (error instanceof ServerError) {
                        errmsg = "服务器繁忙，请稍候再试";
                    } else if (error instanceof TimeoutError) {
                        errmsg = "链接超时，请稍后再试！";
                    } else if(error instanceof HttpOkErrorNoError){
                        errmsg = "网络不给力";
                    }
                    L.d(errmsg.toString());
                    // Every error type shows the busy view, whatever message is chosen.
                    resolveBackMsg(2);
                    isFinish();
                    Toast.makeText(context, errmsg.toString(), Toast.LENGTH_SHORT).show();
                }
            });
            ((BookedConsult)context).mQueue.add(gsonRequest);
        } else {
            resolveBackMsg(1);
            Toast.makeText(context, "网络不给力，请稍后再试！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The first call builds the adapter over mDatas and wires item clicks. Later calls replace the
     * rows and scroll to the top, since each page replaces the previous one.
     */
    private void getAdapter() {
        listView = refreshListView.getRefreshableView();
        if (adapter == null) {
            adapter = new QuickAdapter<BookedWaitingListBean>(context, R.layout.item_queueing, mDatas) {
                @Override
                protected void convert(BaseAdapterHelper helper, BookedWaitingListBean item) {
                    resolveResult(helper,item);
                }
            };
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent=new Intent(context, TransferOrderDetailActivity.class);
                    // The item is read through the parent so the position maps through whatever
                    // adapter the list view holds; its id goes to the detail screen as the "id"
                    // extra.
                    intent.putExtra("id", ((BookedWaitingListBean) parent.getItemAtPosition(position)).getId());
                    startActivity(intent);
                }
            });
        } else {
            adapter.replaceAll(mDatas);
            listView.smoothScrollToPosition(0);
        }
    }

    /**
     * Both directions are completed because the code does not track which pull started the load.
     */
    private void isFinish(){
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
    }

    /**
     * Codes: 0 no content, 1 no network, 2 busy, 4 spinner. Any other value, such as 3, leaves all
     * four views hidden.
     */
    private void resolveBackMsg(int x) {
        progressImage_JU_HUA.setVisibility(View.GONE);
        nocontent.setVisibility(View.GONE);
        nonet.setVisibility(View.GONE);
        noservice.setVisibility(View.GONE);
        switch (x) {
            case 0:
                nocontent.setVisibility(View.VISIBLE);
                break;
            case 1:
                nonet.setVisibility(View.VISIBLE);
                break;
            case 2:
                noservice.setVisibility(View.VISIBLE);
                break;
            case 4:
                progressImage_JU_HUA.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }

    }

    /**
     * Each row field is a label plus a coloured value. When the value is missing, the label is
     * shown alone or with a placeholder suffix.
     */
    private void resolveResult(BaseAdapterHelper helper,BookedWaitingListBean item){
        if(StringUtils.isEmpty(item.getCtime())){
            helper.setText(R.id.booked_time,"提交时间：");
        }else{
            helper.setText(R.id.booked_time,"提交时间：");
            helper.setTextAppend(R.id.booked_time, SpannableStringUtils.getColorString(TimeUtil.getStrTime2(item.getCtime()),"#ff3b30"));
        }
        // An expected visit time of "0" counts as empty. Otherwise the row shows the date, the
        // weekday in parentheses, then the time span.
        if(StringUtils.isEmpty(item.getExpect_visittime()) || "0".equals(item.getExpect_visittime())){
            helper.setText(R.id.wanted_time,"期望时间：为空");
        }else{
            helper.setText(R.id.wanted_time,"期望时间：");
            helper.setTextAppend(R.id.wanted_time, SpannableStringUtils.getColorString(item.getDatename()+"("+item.getWeekname()+")"+item.getTimespanname(),"#000000"));
        }
        if (StringUtils.isEquals(item.getPatientname(),item.getSex(),item.getAge())) {
            helper.setText(R.id.patients_info,"患者信息：为空");
        }else {
            helper.setText(R.id.patients_info,"患者信息：");
            helper.setTextAppend(R.id.patients_info, SpannableStringUtils.getColorString(item.getPatientname()+" "+item.getSex()+" "+item.getAge(), "#000000"));
        }
        if (StringUtils.isEquals(item.getProvince(),item.getCity())) {
            helper.setText(R.id.patients_place,"患者地区：为空");
        }else {
            helper.setText(R.id.patients_place,"患者地区：");
            helper.setTextAppend(R.id.patients_place, SpannableStringUtils.getColorString(item.getProvince()+" "+item.getCity(), "#000000"));
        }
        if(StringUtils.isEmpty(item.getRecoupname())){
            helper.setText(R.id.bill_type,"报销类型：为空");
        }else {
            helper.setText(R.id.bill_type,"报销类型：");
            helper.setTextAppend(R.id.bill_type,SpannableStringUtils.getColorString(item.getRecoupname(), "#000000"));
        }
        if(StringUtils.isEmpty(item.getVisitedtype())){
            helper.setText(R.id.diagnosis_type,"就诊类型：");
        }else{
            // When is_visited is "1" only the type is shown. Any other value appends the visit
            // count, for example "（第2次）" for a count of 2.
            if(item.getIs_visited().equals("1")){
                helper.setText(R.id.diagnosis_type,"就诊类型：");
                helper.setTextAppend(R.id.diagnosis_type,SpannableStringUtils.getColorString(item.getVisitedtype(), "#000000"));
            }else{
                helper.setText(R.id.diagnosis_type,"就诊类型：");
                helper.setTextAppend(R.id.diagnosis_type,SpannableStringUtils.getColorString(item.getVisitedtype()+"（第"+item.getVisit_times()+"次）","#000000"));
            }
        }
        // The description replaces the whole text, since this field has no label.
        if (StringUtils.isEmpty(item.getDescription())) {
            helper.setText(R.id.illness_describe,"为空");
        }else{
            helper.setText(R.id.illness_describe,item.getDescription());
        }
    }

    /**
     * This goes through onPullDownToRefresh and goPrevPage, so from page 3 it loads page 2; only
     * at page 1 does it reload page 1.
     */
    public void getRefresh(){
        refreshListView.doPullRefreshing(true,0l);
    }
    /**
     * This resets only the filter value; the check box state is not changed and no reload starts.
     */
    public void setIsVisited() {
        this.isVisited = 0;
    }

    @Override
    public void onClick(View v) {
        // Retries the current pageIndex without stepping, so clearing stepped keeps a failed retry
        // from moving pageIndex.
        resolveBackMsg(4);
        stepped = false;
        getRequestResult(pageIndex);
    }

}
