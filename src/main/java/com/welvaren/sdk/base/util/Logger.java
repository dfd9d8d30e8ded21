/*
 * Passes tagged messages on to CommonUtils.log, which writes at debug level.
 */
package com.welvaren.sdk.base.util;

import com.welvaren.sdk.util.CommonUtils;

public class Logger {

	public static void log(String tag, String msg) {
		CommonUtils.log(tag, msg);
	}
}
