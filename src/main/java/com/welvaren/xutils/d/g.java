package com.welvaren.xutils.d;

import com.welvaren.net.WelvarenParameters;

/**
 * The parameters of one request.
 */
public class g extends WelvarenParameters {
}
