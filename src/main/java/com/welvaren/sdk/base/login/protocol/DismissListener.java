/*
 * Dismiss listener bound to a UserProtocolDialog. Its onDismiss is empty, so dismissal runs no
 * extra code here.
 */
package com.welvaren.sdk.base.login.protocol;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
	final UserProtocolDialog owner;

	DismissListener(UserProtocolDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {

	}
}
