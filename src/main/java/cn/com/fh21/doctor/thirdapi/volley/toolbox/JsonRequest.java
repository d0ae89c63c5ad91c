/*
 * Supplies a JSON body encoded as UTF-8, with its content type, and hands the parsed result to the
 * listener; parsing the reply is left to subclasses.
 */
package cn.com.fh21.doctor.thirdapi.volley.toolbox;

import cn.com.fh21.doctor.thirdapi.volley.Request;
import cn.com.fh21.doctor.thirdapi.volley.Response;

import java.io.UnsupportedEncodingException;

/**
 * A request that sends a JSON text as its body (if any); subclasses parse the JSON reply.
 */
public abstract class JsonRequest<T> extends Request<T> {
    private static final String CHARSET = "utf-8";

    private final Response.Listener<T> mListener;
    private final String mRequestBody;

    public JsonRequest(int method, String url, String requestBody,
            Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
        mRequestBody = requestBody;
    }

    @Override
    protected void deliverResponse(T response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=" + CHARSET;
    }

    @Override
    public byte[] getBody() {
        // A null body gives null rather than an empty array.
        if (mRequestBody == null) {
            return null;
        }
        try {
            return mRequestBody.getBytes(CHARSET);
        } catch (UnsupportedEncodingException e) {
            // Java guarantees UTF-8, so this path is not expected to run; it is wrapped in an
            // unchecked exception because this override declares no checked one.
            throw new RuntimeException(e);
        }
    }
}
