/*
 * Runs a fixed pool of four daemon worker threads that take requests from one shared blocking
 * queue and send them through the Network. mCurrentRequests, guarded by its own lock, tracks each
 * request from add until finish is called. cancelAll and hasHome work on a copy of that set.
 * Requests wait in mNetworkQueue until start has run. Canceling only sets a flag, so the request
 * stays pending until a worker or the delivery reaches it.
 */
package cn.com.fh21.doctor.thirdapi.volley;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Sends queued requests on a few worker threads and hands each result or error to the
 * {@link ResponseDelivery}. A request counts as pending from {@link #add} until its result has
 * been delivered, or it was canceled.
 */
public class RequestQueue {

    /** Picks requests for {@link RequestQueue#cancelAll(RequestFilter)}. */
    public interface RequestFilter {
        public boolean apply(Request<?> request);
    }

    /**
     * Up to four requests are on the wire at once; further ones wait in mNetworkQueue.
     */
    private static final int THREAD_POOL_SIZE = 4;

    private final Network mNetwork;
    private final ResponseDelivery mDelivery;

    /** Requests added and not yet finished. */
    private final Set<Request<?>> mCurrentRequests = new HashSet<Request<?>>();

    /** Requests waiting for a worker. */
    private final BlockingQueue<Request<?>> mNetworkQueue = new LinkedBlockingQueue<Request<?>>();

    private NetworkDispatcher[] mDispatchers;

    public RequestQueue(Network network, ResponseDelivery delivery) {
        mNetwork = network;
        mDelivery = delivery;
    }

    /** Starts the worker threads. Does nothing if they are already running. */
    public synchronized void start() {
        if (mDispatchers != null) {
            return;
        }
        mDispatchers = new NetworkDispatcher[THREAD_POOL_SIZE];
        for (int i = 0; i < mDispatchers.length; i++) {
            mDispatchers[i] = new NetworkDispatcher();
            mDispatchers[i].start();
        }
    }

    /**
     * Stops the worker threads once their current request is done. Requests not yet taken by a
     * worker stay queued until {@link #start()} is called again.
     */
    public synchronized void stop() {
        if (mDispatchers == null) {
            return;
        }
        for (NetworkDispatcher dispatcher : mDispatchers) {
            dispatcher.quit();
        }
        mDispatchers = null;
    }

    /**
     * Queues a request. Its body is taken now, on the caller's thread (see
     * {@link Request#getQueuedBody()}).
     */
    public <T> Request<T> add(Request<T> request) {
        request.setRequestQueue(this);
        // Runs on the caller's thread, before any worker can see the request.
        request.takeBody();
        synchronized (mCurrentRequests) {
            // Registered as pending before it is queued. Otherwise a worker could finish it before
            // it entered the set, and it would then stay counted as pending for good.
            mCurrentRequests.add(request);
        }
        mNetworkQueue.add(request);
        return request;
    }

    @SuppressWarnings("rawtypes")
    public void addAll(List<Request> requests) {
        for (Request<?> request : requests) {
            add(request);
        }
    }

    /** Cancels every pending request the filter accepts. */
    public void cancelAll(RequestFilter filter) {
        // Iterates a copy, so workers and the delivery can finish requests meanwhile without
        // breaking the loop.
        for (Request<?> request : currentRequests()) {
            if (filter.apply(request)) {
                request.cancel();
            }
        }
    }

    /** Cancels every pending request whose tag equals the given one. */
    public void cancelAll(final Object tag) {
        cancelAll(new RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                // A null tag matches nothing, so cancelAll(null) cancels no request.
                return tag != null && tag.equals(request.getTag());
            }
        });
    }

    /** Whether a request with this tag is pending (added, not canceled, not yet delivered). */
    public boolean hasHome(String tag) {
        for (Request<?> request : currentRequests()) {
            // Canceled requests are skipped because they stay in the set until a worker or the
            // delivery calls finish on them.
            if (!request.isCanceled() && tag != null && tag.equals(request.getTag())) {
                return true;
            }
        }
        return false;
    }

    void finish(Request<?> request) {
        synchronized (mCurrentRequests) {
            mCurrentRequests.remove(request);
        }
    }

    private List<Request<?>> currentRequests() {
        synchronized (mCurrentRequests) {
            // The copy is taken under the same lock that add and finish use.
            return new ArrayList<Request<?>>(mCurrentRequests);
        }
    }

    /** One worker: takes requests off the queue and sends them, one at a time. */
    private class NetworkDispatcher extends Thread {
        private volatile boolean mQuit;

        NetworkDispatcher() {
            super("RequestQueue-worker");
            // Daemon threads do not keep the process alive.
            setDaemon(true);
        }

        void quit() {
            mQuit = true;
            // The interrupt wakes a worker blocked in take; the loop then sees mQuit and ends.
            interrupt();
        }

        @Override
        public void run() {
            while (!mQuit) {
                Request<?> request;
                try {
                    request = mNetworkQueue.take();
                } catch (InterruptedException e) {
                    // An interrupt while waiting goes back to the loop test. That ends the thread
                    // after quit, and otherwise the worker waits again.
                    continue;
                }
                perform(request);
            }
        }

        private void perform(Request<?> request) {
            if (request.isCanceled()) {
                // A request canceled before a worker reached it still has to leave the pending
                // set; it gets no callback.
                request.finish();
                return;
            }
            try {
                NetworkResponse networkResponse = mNetwork.performRequest(request);
                // A request canceled while on the wire is not parsed either: parsing may have
                // side effects (GsonRequest posts a logout event).
                if (request.isCanceled()) {
                    request.finish();
                    return;
                }
                Response<?> response = request.parseNetworkResponse(networkResponse);
                mDelivery.postResponse(request, response);
            } catch (VolleyError e) {
                mDelivery.postError(request, e);
            } catch (Exception e) {
                // Any other exception is wrapped, so the error listener still hears of it. This
                // covers, for instance, an exception thrown while parsing or the unknown-method
                // error from HurlStack.
                mDelivery.postError(request, new VolleyError(e));
            }
        }
    }
}
