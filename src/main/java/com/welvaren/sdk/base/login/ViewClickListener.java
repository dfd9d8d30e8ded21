package com.welvaren.sdk.base.login;

import android.view.View;

class ViewClickListener implements View.OnClickListener {
	final LoginManager loginManager;

	ViewClickListener(LoginManager manager) {
		loginManager = manager;
	}

	@Override
	public void onClick(View v) {
		// The loading dialog is shown before the login form is built.
		loginManager.showLoadingDialog();
		loginManager.showLoginForm();
	}
}
