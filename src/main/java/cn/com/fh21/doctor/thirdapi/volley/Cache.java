package cn.com.fh21.doctor.thirdapi.volley;

import java.util.Map;

/**
 * Nothing is cached on disk here; {@link Entry} only records a reply's cache metadata, which
 * {@link Response#success} keeps beside the parsed result.
 */
public interface Cache {

    /** Cache metadata of one reply. */
    public static class Entry {
        /** The reply body. */
        public byte[] data;

        /** ETag header, or null. */
        public String etag;

        /** Date header in ms since the epoch, or 0 when absent. */
        public long serverDate;

        /** Time in ms since the epoch until which the reply counts as fresh; 0 means not fresh. */
        public long ttl;

        /** The reply headers. */
        public Map<String, String> responseHeaders;
    }
}
