/*
 * Holds a request's fixed parts (method, URL, error listener) plus state shared between threads:
 * the cancel flag, the retry policy, the owning queue and the body taken at queue time.
 * RequestQueue.add attaches the queue and takes the body. A worker then sends the request and
 * calls parseNetworkResponse. The delivery calls deliverResponse or deliverError on the main
 * thread, plus finish to drop the request from the pending set. Subclasses supply parsing and
 * delivery, and may add headers and form params.
 */
package cn.com.fh21.doctor.thirdapi.volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * One HTTP call: what to send (method, URL, headers, body) and how to turn the reply into a
 * result of type T. A {@link RequestQueue} sends it on a worker thread and hands the result or
 * error back on the main thread.
 *
 * @param <T> the parsed result type
 */
public abstract class Request<T> {

    /** HTTP methods a request can use. */
    public interface Method {
        /**
         * HurlStack maps only these two values; any other method throws when the request is sent.
         */
        int GET = 0;
        int POST = 1;
    }

    private static final String PARAMS_ENCODING = "UTF-8";

    private final int mMethod;
    private final String mUrl;
    private final Response.ErrorListener mErrorListener;

    private Object mTag;
    /**
     * Volatile because cancel runs on the main thread while workers and the delivery read the
     * flag.
     */
    private volatile boolean mCanceled;
    private RetryPolicy mRetryPolicy;
    private RequestQueue mRequestQueue;

    /** Body taken when the request was queued; see {@link #takeBody()}. */
    private boolean mBodyTaken;
    /**
     * These three fields are written on the adding thread and read on a worker. Handing the
     * request through RequestQueue's BlockingQueue makes those writes visible on the worker.
     */
    private byte[] mTakenBody;
    private AuthFailureError mTakenBodyError;

    public Request(int method, String url, Response.ErrorListener listener) {
        mMethod = method;
        mUrl = url;
        mErrorListener = listener;
        // Goes through the overridable setter, so a subclass that fixes its own policy in
        // setRetryPolicy (GsonRequest) gets it from the start.
        setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
    }

    public int getMethod() {
        return mMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public Object getTag() {
        return mTag;
    }

    /** Once canceled, the request's listeners are never called. */
    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    public void setRetryPolicy(RetryPolicy retryPolicy) {
        mRetryPolicy = retryPolicy;
    }

    public RetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    /** The timeout of the next attempt, in ms. */
    public int getTimeoutMs() {
        return mRetryPolicy.getCurrentTimeout();
    }

    /** Extra HTTP headers. None by default. */
    public Map<String, String> getHeaders() throws AuthFailureError {
        return new HashMap<String, String>();
    }

    /** Form fields of a POST body, or null for none. */
    protected Map<String, String> getParams() throws AuthFailureError {
        return null;
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + PARAMS_ENCODING;
    }

    /**
     * The POST body: {@link #getParams()} form-encoded as UTF-8, or null when there are none.
     * A null value is sent as an empty string.
     */
    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();
        // An empty map gives null rather than an empty array, and HurlStack then sends a
        // zero-length POST body.
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder encoded = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // The separator goes before every pair but the first. E.g. {q="a b", n=null}
                // encodes as q=a+b&n=, in the map's own iteration order.
                if (encoded.length() > 0) {
                    encoded.append('&');
                }
                String value = entry.getValue() == null ? "" : entry.getValue();
                encoded.append(URLEncoder.encode(entry.getKey(), PARAMS_ENCODING)).append('=')
                        .append(URLEncoder.encode(value, PARAMS_ENCODING));
            }
            return encoded.toString().getBytes(PARAMS_ENCODING);
        } catch (UnsupportedEncodingException e) {
            // The Java platform always supports UTF-8, so this is not expected to happen.
            throw new RuntimeException(e);
        }
    }

    /**
     * The body to send. Callers often hand in a params map that they keep changing afterwards
     * (one Params map per screen), so the body is taken on the caller's thread when the request is
     * queued, not later on the worker thread.
     */
    public byte[] getQueuedBody() throws AuthFailureError {
        // Until the request is queued, the body is built fresh on every call.
        if (!mBodyTaken) {
            return getBody();
        }
        if (mTakenBodyError != null) {
            // An AuthFailureError that getBody threw at queue time is rethrown here, on the
            // worker, so it reaches the error listener as the request's error.
            throw mTakenBodyError;
        }
        return mTakenBody;
    }

    void takeBody() {
        try {
            mTakenBody = getBody();
        } catch (AuthFailureError e) {
            mTakenBodyError = e;
        }
        // Set even when getBody failed, so getQueuedBody reports the stored error instead of
        // trying again.
        mBodyTaken = true;
    }

    void setRequestQueue(RequestQueue requestQueue) {
        mRequestQueue = requestQueue;
    }

    /** Tells the queue this request is done, so it no longer counts as pending. */
    void finish() {
        // A request never added to a queue has no queue, so finish does nothing for it.
        if (mRequestQueue != null) {
            mRequestQueue.finish(this);
        }
    }

    /** Turns the raw reply into a result. Runs on a worker thread. */
    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    /** Hands a parsed result to the listener. Runs on the main thread. */
    protected abstract void deliverResponse(T response);

    /** Hands an error to the error listener, if any. Runs on the main thread. */
    protected void deliverError(VolleyError error) {
        // A null error listener is allowed; the error is then dropped.
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }
}
