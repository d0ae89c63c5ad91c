/*
 * Wires a RequestQueue from a HurlStack wrapped in BasicNetwork and a delivery that posts results
 * to the main looper, and starts it so that requests run as soon as they are added.
 */
package cn.com.fh21.doctor.thirdapi.volley.toolbox;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.com.fh21.doctor.thirdapi.volley.ExecutorDelivery;
import cn.com.fh21.doctor.thirdapi.volley.RequestQueue;

/**
 * Makes request queues: HTTP over HttpURLConnection on worker threads, results delivered on the
 * main thread.
 */
public class Volley {

    /** A new, started queue. The context is not needed: nothing is cached on disk. */
    public static RequestQueue newRequestQueue(Context context) {
        RequestQueue queue = new RequestQueue(new BasicNetwork(new HurlStack()),
                new ExecutorDelivery(new Handler(Looper.getMainLooper())));
        queue.start();
        return queue;
    }
}
