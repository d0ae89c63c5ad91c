/*
 * BasicNetwork raises it when a reply had begun but reading it failed with an IOException.
 */
package cn.com.fh21.doctor.thirdapi.volley;

/**
 * The request could not be carried out over the network.
 */
@SuppressWarnings("serial")
public class NetworkError extends VolleyError {
    public NetworkError() {
        super();
    }

    public NetworkError(Throwable cause) {
        super(cause);
    }
}
