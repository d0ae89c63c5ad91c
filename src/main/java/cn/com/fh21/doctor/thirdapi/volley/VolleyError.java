/*
 * Each constructor sets networkResponse once: to the reply given, or to null when there is only a
 * cause or nothing at all.
 */
package cn.com.fh21.doctor.thirdapi.volley;

/**
 * Base of every error a request can end with. It may carry the server's reply.
 */
@SuppressWarnings("serial")
public class VolleyError extends Exception {
    /** The reply that caused the error, or null when none was received. */
    public final NetworkResponse networkResponse;

    public VolleyError() {
        networkResponse = null;
    }

    /**
     * Used for failures that came with an HTTP reply, such as auth failures.
     */
    public VolleyError(NetworkResponse response) {
        networkResponse = response;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }
}
