/*
 * ErrorView passes each button's action code, 1000 to 1006, here.
 */
package com.welvaren.sdk.base.login;

interface LoginActionListener {
	void doSubmit(int action);
}
