package com.welvaren.xutils.http.client;

/**
 * HTTP methods.
 */
public enum HttpMethod {
    GET, POST
}
