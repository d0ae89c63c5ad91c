/*
 * Runs a one-time first-launch sync on a background thread, gated by the "startup" preference,
 * which reads as 0 when absent. It starts StartupRequestToDB, then polls four preference flags
 * every two seconds and re-issues the request for each list whose flag still reads 1. Once a
 * single pass reads all four flags as 0, it stores startup=1 so later starts skip the work, turns
 * off the request object's pool flag and starts the BlackIce service.
 */
package cn.com.fh21.doctor.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.com.fh21.doctor.mqtt.ServiceUtils;
import cn.com.fh21.doctor.utils.L;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;

public class StartupService extends Service {

    /**
     * Binding is not supported; the service is only ever started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // The polling loop sleeps and sends requests, so it runs on its own thread rather than on
        // the main thread that calls onStart.
        new Thread() {
            @Override
            public void run() {
                final Context context = StartupService.this.getBaseContext();
                int startup = SharedPrefsUtil.getStartUpValue(
                        context, "startup", 0);
                L.e("sssssssssssssssssssssssssssssssssssssssssssssss:" + startup);

                if (startup == 0) {
                    boolean bStart = true;
                    StartupRequestToDB requestToDB = new StartupRequestToDB(
                            context, true);
                    requestToDB.requestStartupToDb();
                    // Keep requesting every list until all of them are marked as loaded
                    while (bStart) {
                        // Each flag defaults to 1, so a list that was never marked counts as
                        // pending and is requested again; this class only reads these flags and
                        // never writes them.
                        int ChatList = SharedPrefsUtil.getStartUpValue(
                                context, "ChatList", 1);

                        if (ChatList == 1) {
                            requestToDB.requestChatListAPI();
                        }

                        int ChatOrder = SharedPrefsUtil.getStartUpValue(
                                context, "ChatOrder", 1);

                        if (ChatOrder == 1) {
                            requestToDB.requestOrderListAPI();
                        }
                        int Patient = SharedPrefsUtil
                                .getStartUpValue(context,"Patient",1);
                        if (Patient == 1) {
                            requestToDB.requestPatientlistAPI();
                        }

                        int TelOrder = SharedPrefsUtil.getStartUpValue(
                                context, "TelOrder", 1);
                        if(TelOrder == 1){
                            requestToDB.requestTelOrderListAPI();
                        }

                        // Uses the values read at the top of this pass, before that pass's
                        // requests, so a list finished during a pass is seen as done at the next
                        // pass at the earliest.
                        if (ChatOrder == 0 && Patient == 0 && TelOrder == 0 && ChatList == 0) {
                            bStart = false;
                            requestToDB.setBpool(false);
                            SharedPrefsUtil.putStartUpValue(context, "startup", 1);
                            ServiceUtils.startBlackIceService(context);
                        }
                        try {
                            sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
        }.start();
    }
}
