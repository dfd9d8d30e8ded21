/*
 * Dismisses its dialog and, only while the manager's current view is a PasswordView, also closes
 * the login dialog.
 */
package com.welvaren.sdk.base.login;

import android.content.DialogInterface;

class PasswordBackListener implements DialogInterface.OnClickListener {
	final LoginManager loginManager;

	PasswordBackListener(LoginManager manager) {
		loginManager = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (loginManager.currentView instanceof PasswordView) {
			loginManager.closeDialog();
		}
	}
}
