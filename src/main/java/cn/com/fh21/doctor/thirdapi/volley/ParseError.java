/*
 * Holds, as its cause, the exception that stopped the reply from being parsed.
 */
package cn.com.fh21.doctor.thirdapi.volley;

/**
 * The reply arrived but could not be turned into the request's result type.
 */
@SuppressWarnings("serial")
public class ParseError extends VolleyError {
    public ParseError(Throwable cause) {
        super(cause);
    }
}
