/*
 * Wraps a caller's AgreeListener. It forwards agree or disagree when a listener exists, then
 * stores the answer as the protocol-shown flag. Only agreeing therefore skips the prompt on the
 * next check.
 */
package com.welvaren.sdk.base.login.protocol2;

import android.content.Context;

import com.welvaren.sdk.base.login.protocol.AgreeListener;

final class ProtocolCallback implements AgreeListener {
	final AgreeListener listener;
	final Context context;

	ProtocolCallback(AgreeListener listener, Context context) {
		this.listener = listener;
		this.context = context;
	}

	@Override
	public void onAgree() {
		if(listener != null){
			listener.onAgree();
		}
		ProtocolHelper.saveProtocolShown(context, true);
	}

	@Override
	public void onDisagree() {
		if(listener != null){
			listener.onDisagree();
		}
		ProtocolHelper.saveProtocolShown(context, false);
	}
}
