/*
 * On dismissal it first lets the manager react through onDialogDismissed, then clears the static
 * LoginManager.dialog reference.
 */
package com.welvaren.sdk.base.login;

import android.content.DialogInterface;

class DismissHandler implements DialogInterface.OnDismissListener {
	final LoginManager loginManager;

	DismissHandler(LoginManager manager) {
		loginManager = manager;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		loginManager.onDialogDismissed();
		LoginManager.dialog = null;
	}
}
