package cn.com.fh21.doctor.thirdapi.volley;

/**
 * Indicates that the server took too long to send a response.
 */
public class TimeoutError extends VolleyError {
    /**
     * Three forms: no detail, a causing exception, or the received response.
     */
    public TimeoutError() {
        super();
    }
    public TimeoutError(Throwable reason) {
        super(reason);
    }
    public TimeoutError(NetworkResponse networkResponse) {
        super(networkResponse);
    }

}
