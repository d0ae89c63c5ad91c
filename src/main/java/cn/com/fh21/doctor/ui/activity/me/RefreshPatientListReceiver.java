/*
 * Broadcast receiver that reloads the doctor's patient list through GetMyPatientListDao on every
 * broadcast it receives.
 */
package cn.com.fh21.doctor.ui.activity.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.fh21.doctor.thirdapi.volley.RequestQueue;
import cn.com.fh21.doctor.thirdapi.volley.toolbox.Volley;

/**
 * 刷新病人列表的广播接收器
 */
public class RefreshPatientListReceiver extends BroadcastReceiver {
    /**
     * Created lazily on the first broadcast from the application context, then reused by later
     * broadcasts to this same receiver instance.
     */
    private RequestQueue mQueue;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        GetMyPatientListDao dao = new GetMyPatientListDao(mQueue, context);
        dao.requestInterface();
    }

}
