/*
 * BasicNetwork raises it for 401 and 403 replies with the reply attached, and retries while the
 * request's retry policy allows.
 */
package cn.com.fh21.doctor.thirdapi.volley;

/**
 * The server refused the request's credentials (HTTP 401 or 403).
 */
@SuppressWarnings("serial")
public class AuthFailureError extends VolleyError {
    public AuthFailureError() {
        super();
    }

    public AuthFailureError(NetworkResponse response) {
        super(response);
    }
}
