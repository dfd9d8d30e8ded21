/*
 * Moves keyboard focus to the name field of an AccountView or the password field of a
 * PasswordView. It then clears the manager's focusPending flag. Any other view type only clears
 * the flag.
 */
package com.welvaren.sdk.base.login;

class FocusThread extends Thread {
	final LoginManager loginManager;
	final LoginView viewBase;

    FocusThread(LoginManager manager, LoginView viewBase) {
		loginManager = manager;
		this.viewBase = viewBase;
	}

	@Override
	public void run() {
		if (viewBase instanceof AccountView) {
			((AccountView) viewBase).nameView.editText.requestFocus();
		} else if (viewBase instanceof PasswordView) {
			((PasswordView) viewBase).passwordInput.editText.requestFocus();
		}
		loginManager.focusPending = false;
	}

}
