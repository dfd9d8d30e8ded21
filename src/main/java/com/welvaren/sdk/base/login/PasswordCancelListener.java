/*
 * Dismisses its dialog and, only while the current view is a PasswordView, calls
 * togglePasswordView(false) instead of closeDialog.
 */
package com.welvaren.sdk.base.login;

import android.content.DialogInterface;

class PasswordCancelListener implements DialogInterface.OnClickListener {
	final LoginManager loginManager;

	PasswordCancelListener(LoginManager manager) {
		loginManager = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (loginManager.currentView instanceof PasswordView) {
			loginManager.togglePasswordView(false);
		}
	}
}
