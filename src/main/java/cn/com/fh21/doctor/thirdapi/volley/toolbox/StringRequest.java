/*
 * Turns the reply bytes into a String using the charset named in the reply headers, then delivers
 * the text to the listener together with cache headers parsed from the reply. If that charset is
 * not supported, the platform default is used instead.
 */
package cn.com.fh21.doctor.thirdapi.volley.toolbox;

import cn.com.fh21.doctor.thirdapi.volley.NetworkResponse;
import cn.com.fh21.doctor.thirdapi.volley.Request;
import cn.com.fh21.doctor.thirdapi.volley.Response;

import java.io.UnsupportedEncodingException;

/**
 * A request whose result is the reply body as text, decoded with the reply's charset.
 */
public class StringRequest extends Request<String> {
    private final Response.Listener<String> mListener;

    public StringRequest(int method, String url, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    /** A GET request. */
    public StringRequest(String url, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        this(Method.GET, url, listener, errorListener);
    }

    @Override
    protected void deliverResponse(String response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // Without a charset argument the platform default is used, so an unknown charset name
            // never fails the request.
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
