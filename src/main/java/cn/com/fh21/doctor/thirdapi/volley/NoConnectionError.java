package cn.com.fh21.doctor.thirdapi.volley;

/**
 * Indicates that there was no connection when performing a Volley request.
 */
public class NoConnectionError extends NetworkError {
    public NoConnectionError() {
        super();
    }

    /**
     * Wraps the underlying cause. The no-argument form carries none.
     */
    public NoConnectionError(Throwable reason) {
        super(reason);
    }
}
