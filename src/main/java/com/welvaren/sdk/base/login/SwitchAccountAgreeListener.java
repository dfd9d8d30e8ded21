/*
 * Protocol-agreement callback for switching accounts. Agreeing calls the manager's switchAccount
 * with the stored context and listener. Declining logs an error.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;

import com.welvaren.net.DialogError;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.sdk.base.login.protocol.AgreeListener;
import com.welvaren.sdk.util.CommonUtils;

class SwitchAccountAgreeListener implements AgreeListener {
	final LoginManager loginManager;
	final Context context;
	final WelvarenDialogListener listener;

	SwitchAccountAgreeListener(LoginManager manager, Context context,
			WelvarenDialogListener listener) {
		loginManager = manager;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void onAgree() {
		CommonUtils.logInfo("同意协议，进行切换账号");
		loginManager.switchAccount(context, listener);
	}

	@Override
	public void onDisagree() {
		CommonUtils.logError("未同意协议，切换账号失败");
		// A non-null listener receives error code -1000, unlike the -999 used when the protocol is
		// refused during a normal login.
		if (listener != null) {
			listener.onError(new DialogError("not agree protocol，"
					+ "switch failed", -1000, ""));
		}
	}
}
