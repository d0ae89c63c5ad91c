/*
 * Turns one Request into one NetworkResponse, looping over attempts until a 2xx reply arrives or
 * an error is thrown. The request's retry policy decides whether a timeout or a 401/403 gets
 * another attempt. Its retry call either returns, so the loop runs again with the grown timeout,
 * or throws the error out of performRequest. The body is always read in full before the status is
 * checked, so the error types carry the server's reply.
 */
package cn.com.fh21.doctor.thirdapi.volley.toolbox;

import cn.com.fh21.doctor.thirdapi.volley.AuthFailureError;
import cn.com.fh21.doctor.thirdapi.volley.Network;
import cn.com.fh21.doctor.thirdapi.volley.NetworkError;
import cn.com.fh21.doctor.thirdapi.volley.NetworkResponse;
import cn.com.fh21.doctor.thirdapi.volley.NoConnectionError;
import cn.com.fh21.doctor.thirdapi.volley.Request;
import cn.com.fh21.doctor.thirdapi.volley.ServerError;
import cn.com.fh21.doctor.thirdapi.volley.TimeoutError;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * A {@link Network} that sends requests through an {@link HttpStack} and reads the whole reply.
 * <ul>
 * <li>2xx: the reply is returned.</li>
 * <li>401/403: {@link AuthFailureError}; timeouts: {@link TimeoutError}. Both are retried as long
 * as the request's retry policy allows.</li>
 * <li>any other status: {@link ServerError}.</li>
 * <li>no reply at all (host unreachable, refused...): {@link NoConnectionError}; a reply broken
 * off while reading: {@link NetworkError}.</li>
 * </ul>
 */
public class BasicNetwork implements Network {
    private final HttpStack mHttpStack;

    public BasicNetwork(HttpStack httpStack) {
        mHttpStack = httpStack;
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        while (true) {
            HttpResponse httpResponse = null;
            try {
                // No extra headers are added; the stack sends only the request's own.
                httpResponse = mHttpStack.performRequest(request,
                        Collections.<String, String>emptyMap());
                int statusCode = httpResponse.getStatusLine().getStatusCode();
                NetworkResponse networkResponse = new NetworkResponse(statusCode,
                        readBody(httpResponse.getEntity()), headersOf(httpResponse));
                if (statusCode >= 200 && statusCode <= 299) {
                    return networkResponse;
                }
                if (statusCode == 401 || statusCode == 403) {
                    // retry throws the AuthFailureError itself once the retries are used up. It is
                    // a VolleyError, not an IOException, so none of the catches below takes it.
                    request.getRetryPolicy().retry(new AuthFailureError(networkResponse));
                    continue;
                }
                throw new ServerError(networkResponse);
            } catch (SocketTimeoutException e) {
                request.getRetryPolicy().retry(new TimeoutError(e));
            } catch (MalformedURLException e) {
                throw new VolleyError(e);
            } catch (IOException e) {
                // A null response means the failure came before a status line was read. Examples
                // are a refused connection or HurlStack's missing status line.
                if (httpResponse == null) {
                    throw new NoConnectionError(e);
                }
                throw new NetworkError(e);
            }
        }
    }

    private static byte[] readBody(HttpEntity entity) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (entity == null) {
            // An empty array, not null, so NetworkResponse.data is never null.
            return bytes.toByteArray();
        }
        InputStream in = entity.getContent();
        try {
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
        } finally {
            in.close();
        }
        return bytes.toByteArray();
    }

    /** Header names are matched without regard to case. */
    private static Map<String, String> headersOf(HttpResponse httpResponse) {
        Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        for (Header header : httpResponse.getAllHeaders()) {
            // A repeated header keeps only its last value, since put replaces the earlier one.
            headers.put(header.getName(), header.getValue());
        }
        return headers;
    }
}
