package cn.com.fh21.doctor.thirdapi.volley;

/**
 * Implementations either return a response or report failure by throwing VolleyError.
 */
public interface Network {
    /**
     * Performs the specified request.
     * @param request Request to process
     * @return A {@link NetworkResponse} with data and caching metadata
     * @throws VolleyError on errors
     */
    public NetworkResponse performRequest(Request<?> request) throws VolleyError;
}
