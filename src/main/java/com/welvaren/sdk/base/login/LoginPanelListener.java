package com.welvaren.sdk.base.login;

/**
 * Receives the bind form's submit clicks, with an action code and both texts, and its back clicks.
 */
interface LoginPanelListener {
	void onClickSubmit(LoginPanel panel, int action, String name, String psw);

	void onBackClick();
}
