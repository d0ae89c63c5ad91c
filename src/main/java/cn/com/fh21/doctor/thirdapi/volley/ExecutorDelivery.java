/*
 * Moves a worker thread's outcome onto the Handler's thread. Each post becomes one Runnable that
 * marks the request finished and drops it if it was canceled. Otherwise it calls the success or
 * error listener, then the optional runnable.
 */
package cn.com.fh21.doctor.thirdapi.volley;

import android.os.Handler;

/**
 * Delivers results and errors on the thread of the given Handler (the main thread for queues
 * made by Volley.newRequestQueue). A request canceled before its turn comes gets no callback.
 */
public class ExecutorDelivery implements ResponseDelivery {
    private final Handler mHandler;

    public ExecutorDelivery(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void postResponse(Request<?> request, Response<?> response) {
        postResponse(request, response, null);
    }

    @Override
    public void postResponse(final Request<?> request, final Response<?> response,
            final Runnable runnable) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Finished before the listener runs, so a listener that queues the next request
                // with the same tag does not see this one as pending.
                request.finish();
                // The finish call above still runs for a canceled request, so the request leaves
                // the pending set even though its listeners stay silent. The optional runnable is
                // skipped too.
                if (request.isCanceled()) {
                    return;
                }
                if (response.isSuccess()) {
                    deliverResult(request, response.result);
                } else {
                    request.deliverError(response.error);
                }
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
    }

    @Override
    public void postError(Request<?> request, VolleyError error) {
        postResponse(request, Response.error(error), null);
    }

    /**
     * The cast is unchecked because Response<?> loses T. The result came from this request's own
     * parseNetworkResponse, so it has the request's type.
     */
    @SuppressWarnings("unchecked")
    private static <T> void deliverResult(Request<T> request, Object result) {
        request.deliverResponse((T) result);
    }
}
