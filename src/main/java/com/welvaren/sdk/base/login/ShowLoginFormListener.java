/*
 * View click that shows the loading dialog before asking the manager to show the login form.
 */
package com.welvaren.sdk.base.login;

import android.view.View;

class ShowLoginFormListener implements View.OnClickListener {
	final LoginManager loginManager;

	ShowLoginFormListener(LoginManager manager) {
		loginManager = manager;
	}

	@Override
	public void onClick(View v) {
		loginManager.showLoadingDialog();
		loginManager.showLoginForm();
	}
}
