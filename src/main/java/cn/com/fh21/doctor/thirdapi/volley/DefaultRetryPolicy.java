/*
 * BasicNetwork calls retry after each timeout or auth failure. HurlStack reads getCurrentTimeout
 * on the next attempt to set its connect and read timeouts.
 */
package cn.com.fh21.doctor.thirdapi.volley;

/**
 * Retry policy with a fixed number of retries, each with a longer timeout:
 * after a failed attempt the timeout grows by timeout * backoffMultiplier.
 */
public class DefaultRetryPolicy implements RetryPolicy {
    private int mCurrentTimeoutMs;
    private int mCurrentRetryCount;
    private final int mMaxNumRetries;
    private final float mBackoffMultiplier;

    /**
     * @param initialTimeoutMs timeout of the first attempt
     * @param maxNumRetries how many attempts may follow the first one (0: none)
     * @param backoffMultiplier growth of the timeout per retry
     */
    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        mCurrentTimeoutMs = initialTimeoutMs;
        mMaxNumRetries = maxNumRetries;
        mBackoffMultiplier = backoffMultiplier;
    }

    @Override
    public int getCurrentTimeout() {
        return mCurrentTimeoutMs;
    }

    @Override
    public int getCurrentRetryCount() {
        return mCurrentRetryCount;
    }

    /**
     * Counts one more attempt, or rethrows the error when no retry is left.
     */
    @Override
    public void retry(VolleyError error) throws VolleyError {
        // The timeout grows before the limit check, so it also grows on the final call that
        // throws. With Request's default (10000, 1, 1.0f), a first failure gives count 1 and 20000
        // ms, and the retry goes ahead. A second failure gives count 2 > 1 and rethrows.
        mCurrentRetryCount++;
        mCurrentTimeoutMs += (int) (mCurrentTimeoutMs * mBackoffMultiplier);
        if (mCurrentRetryCount > mMaxNumRetries) {
            throw error;
        }
    }
}
