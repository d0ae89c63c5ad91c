/*
 * Turns the bytes of an image reply into a bitmap that fits the request's size limits. With no
 * limits it decodes directly. Otherwise it reads only the image bounds, gets the target size from
 * fitSize and a power-of-two subsample from sampleSize, decodes at that subsample, and scales down
 * whatever still overshoots. Data that does not decode becomes a ParseError.
 */
package cn.com.fh21.doctor.thirdapi.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.com.fh21.doctor.thirdapi.volley.NetworkResponse;
import cn.com.fh21.doctor.thirdapi.volley.ParseError;
import cn.com.fh21.doctor.thirdapi.volley.Request;
import cn.com.fh21.doctor.thirdapi.volley.Response;

/**
 * A GET request for an image. The decoded bitmap fits in maxWidth x maxHeight, keeping its
 * aspect ratio; 0 for either means no limit on that side.
 */
public class ImageRequest extends Request<Bitmap> {
    private final Response.Listener<Bitmap> mListener;
    private final int mMaxWidth;
    private final int mMaxHeight;
    private final Bitmap.Config mDecodeConfig;

    public ImageRequest(String url, Response.Listener<Bitmap> listener, int maxWidth,
            int maxHeight, Bitmap.Config decodeConfig, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        mListener = listener;
        mMaxWidth = maxWidth;
        mMaxHeight = maxHeight;
        mDecodeConfig = decodeConfig;
    }

    @Override
    protected void deliverResponse(Bitmap response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    @Override
    protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
        byte[] data = response.data;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = mDecodeConfig;
        Bitmap bitmap;
        if (mMaxWidth == 0 && mMaxHeight == 0) {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } else {
            // inJustDecodeBounds makes this decode fill only outWidth and outHeight without
            // allocating pixels, so the flag has to be cleared before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int actualWidth = options.outWidth;
            int actualHeight = options.outHeight;
            int[] size = fitSize(actualWidth, actualHeight);

            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize(actualWidth, actualHeight, size[0], size[1]);
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            // Subsampling only halves, so the decode can still exceed the target: 1000x800 with
            // both limits 300 gives target 300x240 and sample 2, a 500x400 decode that is then
            // scaled to 300x240.
            if (bitmap != null && (bitmap.getWidth() > size[0] || bitmap.getHeight() > size[1])) {
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, size[0], size[1], true);
                // createScaledBitmap can return its source unchanged, and that object must not be
                // recycled.
                if (scaled != bitmap) {
                    bitmap.recycle();
                }
                bitmap = scaled;
            }
        }
        if (bitmap == null) {
            return Response.error(new ParseError(new IllegalArgumentException(
                    "Reply of " + getUrl() + " is not an image")));
        }
        return Response.success(bitmap, HttpHeaderParser.parseCacheHeaders(response));
    }

    /** The largest size within the limits with the image's aspect ratio; never larger than it is. */
    private int[] fitSize(int width, int height) {
        // If the bounds read fails, each side is raised to at least 1 so the later division and
        // scaling get positive numbers.
        if (width <= 0 || height <= 0) {
            return new int[] { Math.max(width, 1), Math.max(height, 1) };
        }
        double scale = 1.0;
        if (mMaxWidth > 0) {
            scale = Math.min(scale, (double) mMaxWidth / width);
        }
        if (mMaxHeight > 0) {
            scale = Math.min(scale, (double) mMaxHeight / height);
        }
        return new int[] { Math.max(1, (int) (width * scale)), Math.max(1, (int) (height * scale)) };
    }

    /** The largest power of two that still decodes at least the wanted size. */
    private static int sampleSize(int actualWidth, int actualHeight, int wantedWidth,
            int wantedHeight) {
        int sample = 1;
        // Doubling stops before either side would fall below the wanted size: 4000x3000 wanting
        // 500x375 goes 1, 2, 4, 8 and stops there, because 4000/16 is 250.
        while (actualWidth / (sample * 2) >= wantedWidth
                && actualHeight / (sample * 2) >= wantedHeight) {
            sample *= 2;
        }
        return sample;
    }
}
