/*
 * Shows short and long toasts, and skips them when there is no context.
 */
package com.welvaren.sdk.base.util;

import android.content.Context;
import android.widget.Toast;

import com.welvaren.sdk.util.CommonUtils;

public class ToastUtils {

	public static void show(Context context, String msg) {
		if (context != null) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * A longer toast, also written to the error log.
	 */
	public static void showError(Context context, String msg) {
		// Logged before the context check, so the message reaches the error log even when no toast
		// can be shown.
		CommonUtils.logError(msg);
		if (context != null) {
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
		}
	}
}
