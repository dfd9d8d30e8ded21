package com.welvaren.xutils.exception;

/**
 * A failed request: the HTTP status (0 when no answer came) and why.
 */
public class HttpException extends Exception {

    public final int status;

    public HttpException(int status, String message, Throwable cause) {
        super(message, cause);
        this.status = status;
    }

    @Override
    public String toString() {
        return "HttpException(" + status + "): " + getMessage();
    }
}
