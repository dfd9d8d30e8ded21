package com.welvaren.xutils.d.b;

/**
 * HTTP methods.
 */
public enum c_2 {
    GET, POST
}
