package com.welvaren.xutils.c;

/**
 * A failed request: the HTTP status (0 when no answer came) and why.
 */
public class b extends Exception {

    public final int a;

    public b(int status, String message, Throwable cause) {
        super(message, cause);
        this.a = status;
    }

    @Override
    public String toString() {
        return "HttpException(" + a + "): " + getMessage();
    }
}
