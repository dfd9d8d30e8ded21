/*
 * Connects the protocol-agreement prompt to login. Agreeing hands the stored context and listener
 * to the manager's continueLogin. Declining logs the refusal and reports an error to the caller's
 * dialog listener.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;

import com.welvaren.net.DialogError;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.sdk.base.login.protocol.AgreeListener;
import com.welvaren.sdk.util.CommonUtils;

class AgreeProtocolListener implements AgreeListener {
	final LoginManager loginManager;
	final Context context;
	final WelvarenDialogListener listener;

	AgreeProtocolListener(LoginManager manager, Context context,
			WelvarenDialogListener listener) {
		loginManager = manager;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void onAgree() {
		CommonUtils.logInfo("同意协议...");
		loginManager.continueLogin(context, listener);
	}

	@Override
	public void onDisagree() {
		CommonUtils.logInfo("不同意协议，登录失败");
		// With a null listener the refusal is only logged. Otherwise the caller gets error code
		// -999, which differs from the -1000 used when a refusal happens during an account switch.
		if (listener != null) {
			listener.onError(new DialogError("have no agree Protocol",
					-999, ""));
		}
	}
}
