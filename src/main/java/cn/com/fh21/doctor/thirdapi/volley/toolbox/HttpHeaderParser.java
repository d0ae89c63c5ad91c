/*
 * Works on the header map of a NetworkResponse. parseCharset picks the text encoding for decoding
 * a body, and parseCacheHeaders packs the body, ETag, Date and a freshness deadline into a
 * Cache.Entry. Both look headers up through a linear, case-insensitive scan, so they work on any
 * map, not only the case-insensitive one BasicNetwork builds.
 */
package cn.com.fh21.doctor.thirdapi.volley.toolbox;

import cn.com.fh21.doctor.thirdapi.volley.Cache;
import cn.com.fh21.doctor.thirdapi.volley.NetworkResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Reads charset and cache metadata from reply headers. Header names are matched without regard
 * to case.
 */
public class HttpHeaderParser {

    /**
     * The charset named in Content-Type, e.g. "GBK" for "text/html; charset=GBK". Without one,
     * UTF-8 (the JSON default).
     */
    public static String parseCharset(Map<String, String> headers) {
        String contentType = header(headers, "Content-Type");
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=", 2);
                // E.g. application/json; charset="utf-8" yields utf-8 once the quotes are
                // stripped. A parameter with no '=' is skipped.
                if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("charset")) {
                    return pair[1].trim().replace("\"", "");
                }
            }
        }
        return "UTF-8";
    }

    /**
     * Cache metadata of a reply. Freshness comes from Cache-Control (no-cache/no-store: none,
     * max-age=N: N seconds from now), else from Expires relative to Date.
     */
    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        Map<String, String> headers = response.headers;
        long now = System.currentTimeMillis();
        long serverDate = parseDate(header(headers, "Date"));
        long ttl = 0;

        String cacheControl = header(headers, "Cache-Control");
        if (cacheControl != null) {
            for (String token : cacheControl.split(",")) {
                token = token.trim();
                // no-cache or no-store ends the scan with ttl 0, overriding an earlier max-age; a
                // max-age after it is never read.
                if (token.equals("no-cache") || token.equals("no-store")) {
                    ttl = 0;
                    break;
                }
                if (token.startsWith("max-age=")) {
                    try {
                        // E.g. max-age=60 gives now + 60000; an unreadable number gives 0.
                        ttl = now + Long.parseLong(token.substring(8)) * 1000;
                    } catch (NumberFormatException e) {
                        ttl = 0;
                    }
                }
            }
        } else {
            // Expires is used only when Cache-Control is absent. A Cache-Control with neither
            // token leaves ttl at 0 even if Expires is set.
            long expires = parseDate(header(headers, "Expires"));
            if (serverDate > 0 && expires >= serverDate) {
                // Expires is taken relative to the server's Date, not the device clock: an Expires
                // 300 s after Date gives now + 300000. Without a Date, ttl stays 0.
                ttl = now + (expires - serverDate);
            }
        }

        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.etag = header(headers, "ETag");
        entry.serverDate = serverDate;
        entry.ttl = ttl;
        entry.responseHeaders = headers;
        return entry;
    }

    private static String header(Map<String, String> headers, String name) {
        if (headers == null) {
            return null;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (name.equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    /** An RFC 1123 date in ms since the epoch, or 0 when absent or unreadable. */
    private static long parseDate(String date) {
        if (date == null) {
            return 0;
        }
        // Locale.US makes English day and month names parse whatever the device locale. A new
        // format is made per call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return format.parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
