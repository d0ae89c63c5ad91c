/*
 * Serves images through a request queue with an in-memory bitmap cache in front. get builds a key
 * from the URL and size limits and answers from the cache when it can. Otherwise it queues an
 * ImageRequest whose success callback fills both the cache and the caller's container. Every get
 * reaches its listener once on the calling thread before returning, and once more later with the
 * loaded bitmap or an error. getImageListener builds a listener that maps those calls onto an
 * ImageView.
 */
package cn.com.fh21.doctor.thirdapi.volley.toolbox;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.com.fh21.doctor.thirdapi.volley.RequestQueue;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;

/**
 * Loads images through a request queue, keeping decoded bitmaps in an {@link ImageCache}.
 * Must be used from the main thread.
 */
public class ImageLoader {

    /** Memory cache of decoded bitmaps, keyed by URL and size limits. */
    public interface ImageCache {
        public Bitmap getBitmap(String url);

        public void putBitmap(String url, Bitmap bitmap);
    }

    /**
     * Called right away from get (isImmediate true; the bitmap is null unless it was cached),
     * then once more when a loaded bitmap arrives (isImmediate false) or through onErrorResponse.
     */
    public interface ImageListener extends Response.ErrorListener {
        public void onResponse(ImageContainer response, boolean isImmediate);
    }

    /** Holds the bitmap of one {@link #get} call once it is there. */
    public static class ImageContainer {
        private Bitmap mBitmap;

        ImageContainer(Bitmap bitmap) {
            mBitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return mBitmap;
        }
    }

    private final RequestQueue mRequestQueue;
    private final ImageCache mCache;

    public ImageLoader(RequestQueue queue, ImageCache imageCache) {
        mRequestQueue = queue;
        mCache = imageCache;
    }

    /**
     * A listener that shows the default image while loading, the bitmap when it arrives and the
     * error image on failure. A resource id of 0 leaves the view as it is.
     */
    public static ImageListener getImageListener(final ImageView view,
            final int defaultImageResId, final int errorImageResId) {
        return new ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (errorImageResId != 0) {
                    view.setImageResource(errorImageResId);
                }
            }

            @Override
            public void onResponse(ImageContainer response, boolean isImmediate) {
                // The immediate call with an empty container lands here, which is what puts the
                // default image up while loading.
                if (response.getBitmap() != null) {
                    view.setImageBitmap(response.getBitmap());
                } else if (defaultImageResId != 0) {
                    view.setImageResource(defaultImageResId);
                }
            }
        };
    }

    /**
     * Loads an image that fits in maxWidth x maxHeight (0: no limit). A cached bitmap is handed
     * over at once; otherwise the listener first gets an empty container, then the result.
     */
    public ImageContainer get(String requestUrl, final ImageListener listener, int maxWidth,
            int maxHeight) {
        // The size limits are part of the key, so one URL at different limits is cached
        // separately; for example "a.png" with limits 100 and 0 gives "#W100#H0a.png".
        final String cacheKey = "#W" + maxWidth + "#H" + maxHeight + requestUrl;
        Bitmap cached = mCache.getBitmap(cacheKey);
        if (cached != null) {
            ImageContainer container = new ImageContainer(cached);
            listener.onResponse(container, true);
            return container;
        }

        // The same container object is returned now and filled in later, so a caller that keeps it
        // will see the bitmap once it loads.
        final ImageContainer container = new ImageContainer(null);
        listener.onResponse(container, true);
        // The listener also serves as the error listener, so a failed load reaches its
        // onErrorResponse and the container stays empty.
        mRequestQueue.add(new ImageRequest(requestUrl, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                // The bitmap goes into the cache under the size-qualified key before the listener
                // is told, and into the container the caller already holds.
                mCache.putBitmap(cacheKey, bitmap);
                container.mBitmap = bitmap;
                listener.onResponse(container, false);
            }
        }, maxWidth, maxHeight, Bitmap.Config.RGB_565, listener));
        return container;
    }
}
