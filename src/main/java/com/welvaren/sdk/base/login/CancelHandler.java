/*
 * Turns a cancel into completion by passing the Bundle captured at construction to the login
 * listener's onComplete. If no listener is set, nothing happens.
 */
package com.welvaren.sdk.base.login;

import android.os.Bundle;

class CancelHandler implements CancelListener {
	final LoginManager loginManager;
	final Bundle result;

	CancelHandler(LoginManager manager, Bundle result) {
		this.loginManager = manager;
		this.result = result;
	}

	@Override
	public void onCancel() {
		if (loginManager.loginListener != null) {
			loginManager.loginListener.onComplete(result);
		}
	}
}
