/*
 * BasicNetwork builds one from each HTTP reply before it judges the status, so the error types
 * carry it too.
 */
package cn.com.fh21.doctor.thirdapi.volley;

import java.util.Map;

/**
 * A raw HTTP reply: status, body bytes and headers.
 */
public class NetworkResponse {
    /** The HTTP status code, e.g. 200. */
    public final int statusCode;

    /** The body as received. Never null; empty when the reply had no body. */
    public final byte[] data;

    /** Reply headers. Lookups should ignore case, since servers differ in how they spell names. */
    public final Map<String, String> headers;

    /**
     * Stores the given array and map as they are, without copying.
     */
    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
    }
}
