package com.welvaren.sdk;

public class ApiConfig {

    /**
     * The account server's address, ending in '/'; set by WelvarenSDK.init from the meta-data
     * com.welvaren.server.
     */
    public static String baseUrl;
}
