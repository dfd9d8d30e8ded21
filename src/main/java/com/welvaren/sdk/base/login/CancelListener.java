/*
 * ContinueHandler calls onCancel on LoginManager.cancelCallback, if set, before closing.
 */
package com.welvaren.sdk.base.login;

public interface CancelListener {
	void onCancel();
}
