/*
 * Sends one attempt of a Request over a fresh HttpURLConnection and wraps the outcome as an Apache
 * HttpResponse for BasicNetwork. Connection settings and headers are applied first, then the
 * method and, for POST, the body. Reading the status code completes the exchange, and the status,
 * body stream and headers are then copied over. The body stream is left open for BasicNetwork to
 * read and close.
 */
package cn.com.fh21.doctor.thirdapi.volley.toolbox;

import cn.com.fh21.doctor.thirdapi.volley.AuthFailureError;
import cn.com.fh21.doctor.thirdapi.volley.Request;
import cn.com.fh21.doctor.thirdapi.volley.Request.Method;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

/**
 * An {@link HttpStack} over {@link HttpURLConnection}, so the JVM's standard proxy settings
 * (http.proxyHost/http.proxyPort) apply to every request.
 */
public class HurlStack implements HttpStack {

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        // Read on each attempt, so a retry uses the timeout the retry policy has already grown.
        int timeoutMs = request.getTimeoutMs();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        connection.setUseCaches(false);
        connection.setDoInput(true);

        Map<String, String> headers = new HashMap<String, String>();
        headers.putAll(request.getHeaders());
        // Applied second, so an additional header overrides a request header of the same name.
        headers.putAll(additionalHeaders);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.addRequestProperty(header.getKey(), header.getValue());
        }

        switch (request.getMethod()) {
            case Method.GET:
                connection.setRequestMethod("GET");
                break;
            case Method.POST:
                connection.setRequestMethod("POST");
                writeBody(connection, request);
                break;
            default:
                // RequestQueue's worker catches this as a general exception and delivers it as a
                // VolleyError.
                throw new IllegalStateException("Unknown method " + request.getMethod());
        }

        int responseCode = connection.getResponseCode();
        if (responseCode == -1) {
            // This IOException comes before any response object exists, so BasicNetwork reports it
            // as NoConnectionError.
            throw new IOException("No valid HTTP status line from " + request.getUrl());
        }
        BasicHttpResponse response = new BasicHttpResponse(new BasicStatusLine(
                new ProtocolVersion("HTTP", 1, 1), responseCode, connection.getResponseMessage()));
        response.setEntity(entityOf(connection));
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            // The status line comes back under a null key.
            if (header.getKey() != null && !header.getValue().isEmpty()) {
                // Only the first value of a multi-valued header is kept.
                response.addHeader(header.getKey(), header.getValue().get(0));
            }
        }
        return response;
    }

    /** A POST always carries a body, empty when the request has none. */
    private static void writeBody(HttpURLConnection connection, Request<?> request)
            throws IOException, AuthFailureError {
        byte[] body = request.getQueuedBody();
        if (body == null) {
            body = new byte[0];
        }
        connection.setDoOutput(true);
        // Like the headers, this must be set before getOutputStream connects. It also sends a
        // matching Content-Length and streams the body without buffering it.
        connection.setFixedLengthStreamingMode(body.length);
        connection.addRequestProperty("Content-Type", request.getBodyContentType());
        OutputStream out = connection.getOutputStream();
        try {
            out.write(body);
        } finally {
            out.close();
        }
    }

    /** The reply body; for an error status it is read from the error stream. */
    private static BasicHttpEntity entityOf(HttpURLConnection connection) {
        InputStream in;
        // getInputStream throws for error statuses (400 and up), so their body comes from the
        // error stream. If that is null too, an empty stream is used.
        try {
            in = connection.getInputStream();
        } catch (IOException e) {
            in = connection.getErrorStream();
        }
        BasicHttpEntity entity = new BasicHttpEntity();
        entity.setContent(in != null ? in : new ByteArrayInputStream(new byte[0]));
        // -1 when the reply gives no length.
        entity.setContentLength(connection.getContentLength());
        entity.setContentEncoding(connection.getContentEncoding());
        entity.setContentType(connection.getContentType());
        return entity;
    }
}
