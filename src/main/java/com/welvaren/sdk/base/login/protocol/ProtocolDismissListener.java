/*
 * Dismiss listener attached by ProtocolDialog. It holds that dialog, but its onDismiss is empty.
 */
package com.welvaren.sdk.base.login.protocol;

import android.content.DialogInterface;

class ProtocolDismissListener implements DialogInterface.OnDismissListener {
	final ProtocolDialog dialog;
	
	ProtocolDismissListener(ProtocolDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	
	}
}
