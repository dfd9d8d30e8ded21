package com.welvaren.xutils.http;

/**
 * A request's answer; result holds the body text.
 */
public class ResponseInfo {

    public String result;

    public ResponseInfo(String body) {
        this.result = body;
    }

    @Override
    public String toString() {
        return String.valueOf(result);
    }
}
