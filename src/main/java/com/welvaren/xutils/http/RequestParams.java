package com.welvaren.xutils.http;

import com.welvaren.net.WelvarenParameters;

/**
 * The parameters of one request.
 */
public class RequestParams extends WelvarenParameters {
}
