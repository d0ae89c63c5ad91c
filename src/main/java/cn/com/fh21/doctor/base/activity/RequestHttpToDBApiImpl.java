/*
 * Turns a Model value into one or more Volley GSON requests and queues them on the activity's
 * shared request queue, but only while the device has a network connection. Each successful
 * response is passed to the caller's Handler as a message whose what code matches the model's
 * number and whose obj is the parsed bean. Every request's error listener can re-issue the same
 * model once, tracked through the retriedModels set, and logs a message chosen by error type. The
 * activity's params and mQueue fields must already be set, which happens when its onCreate runs.
 */
package cn.com.fh21.doctor.base.activity;

import android.os.Handler;

import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.model.bean.DoctorIndex;
import cn.com.fh21.doctor.model.bean.GetDoctorHospital;
import cn.com.fh21.doctor.model.bean.LoginUserInfo;
import cn.com.fh21.doctor.thirdapi.GsonRequest;
import cn.com.fh21.doctor.thirdapi.volley.HttpOkErrorNoError;
import cn.com.fh21.doctor.thirdapi.volley.Request;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.ServerError;
import cn.com.fh21.doctor.thirdapi.volley.TimeoutError;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;
import cn.com.fh21.doctor.utils.L;
import cn.com.fh21.doctor.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class RequestHttpToDBApiImpl implements RequestHttpToDBApi {

    public BaseActivity mContext = null;

    public Handler handler = null;

    /**
     * Models that have already been retried after a failure; an EnumSet keeps at most one entry
     * per model.
     */
    private final Set<Model> retriedModels = EnumSet.noneOf(Model.class);


    public RequestHttpToDBApiImpl(BaseActivity mContext, Handler handler) {
        this.mContext = mContext;
        this.handler = handler;
    }

    public enum Model {
        REQUEST_ALL,
        REQUEST_API_1,
        REQUEST_API_2,
        REQUEST_API_51,
        REQUEST_API_16

    }


    @Override
    public void request(Model model) {
        List<Request> request_list = new ArrayList<Request>();

        // Values that have no case here add nothing, so an empty list is queued.
        switch (model) {

            // Adds the result of five builders; the builders that return null add null entries to
            // the list.
            case REQUEST_ALL:
                request_list.add(get1Request());
                request_list.add(get2Request());
                request_list.add(get3Request());
                request_list.add(get4Request());
                request_list.add(get5Request());
                break;

            case REQUEST_API_1:
                request_list.add(get1Request());
                break;
            case REQUEST_API_2:
                request_list.add(get2Request());
                break;
            case REQUEST_API_51:
                request_list.add(get51Request());
                break;
            case REQUEST_API_16:
                request_list.add(get16Request());
                break;

        }


        // With no connection the requests are dropped rather than queued, and only a debug line is
        // logged.
        if (NetworkUtils.isConnectInternet(mContext)) {
            mContext.mQueue.addAll(request_list);
        } else {
            L.d("无网络，不请求");

        }
    }


    public Request get1Request(){
        GsonRequest<GetDoctorHospital> gsonRequest = new GsonRequest<GetDoctorHospital>(
                "http://passport.dev.example/app/getdoctorhospital",
                GetDoctorHospital.class,
                mContext.params.getDoctorHospital(),
                new Response.Listener<GetDoctorHospital>() {
                    @Override
                    public void onResponse(GetDoctorHospital response) {


                    }
                },getErrorListener(Model.REQUEST_API_1));
        return gsonRequest;
    }
    public Request get2Request(){
        return null;
    }

    public Request get3Request(){
        return null;
    }

    public Request get4Request(){
        return null;
    }

    public Request get5Request(){
        return null;
    }

    public Request get51Request(){

        GsonRequest<LoginUserInfo> gsonRequest = new GsonRequest<LoginUserInfo>(
                HttpUrlComm.url_loginuserinfo,
                LoginUserInfo.class,
                mContext.params.getVisitList(),
                new Response.Listener<LoginUserInfo>() {
                    @Override
                    public void onResponse(LoginUserInfo response) {
                        L.d("LG", "我在别的地方执行了");
                        // The Handler receives what 51 with the LoginUserInfo as obj, on the
                        // Handler's own thread.
                        handler.obtainMessage(51, response).sendToTarget();
                    }
                },getErrorListener(Model.REQUEST_API_51));
        return gsonRequest;
    }
    public Request get6Request(){
        return null;
    }
    public Request get16Request(){
        GsonRequest gsonRequest=new GsonRequest<DoctorIndex>(
                "http://passport.dev.example/app/doctorindex",
                DoctorIndex.class,
                mContext.params.getDoctorServiceList(),
                new Response.Listener<DoctorIndex>() {
                    @Override
                    public void onResponse(DoctorIndex response) {
                        L.d("LG", "我在别的地方执行了");
                        // Same pattern as the 51 request: what 16 with the parsed DoctorIndex as
                        // obj.
                        handler.obtainMessage(16, response).sendToTarget();
                    }
                },getErrorListener(Model.REQUEST_API_16));
        return  gsonRequest;
    }

    private Response.ErrorListener getErrorListener( final  Model model) {
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // remove returns false when the model was not yet marked, so the first failure
                // marks it and sends the request again, and the next failure clears the mark
                // without retrying; a third failure would start the cycle again.
                if (!retriedModels.remove(model)) {
                    retriedModels.add(model);
                    request(model);
                }
                // Errors that are none of the three types leave the message empty.
                String errmsg = "";
                if (volleyError instanceof ServerError) {

                    errmsg = "服务器繁忙，请稍候再试";
                } else if (volleyError instanceof TimeoutError) {

                    errmsg = "网络不给力";
                } else if (volleyError instanceof HttpOkErrorNoError) {

                    errmsg = "网络返回200时的error_num";
                }

                L.d(errmsg);
            }
        };

        return errorListener;
    }


}
