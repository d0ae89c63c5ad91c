/*
 * A VolleyError subtype that can carry a network response or nothing.
 */
package cn.com.fh21.doctor.thirdapi.volley;

public class HttpOkErrorNoError extends VolleyError {
    public HttpOkErrorNoError(NetworkResponse response) {
        super(response);
    }

    public HttpOkErrorNoError() {
    }
}
