/*
 * Package-private interface of two click callbacks, each without arguments or result.
 */
package com.welvaren.sdk.base.login;

interface ContinueListener {
	void onClickContinue();

	void onClickFBSubmit();
}
