/*
 * Lazily created singleton whose show hands the context to LoginManager to display its bind form.
 */
package com.welvaren.sdk.base.account.bind;

import android.content.Context;

import com.welvaren.sdk.base.login.LoginManager;

/**
 * Binds the guest session to an account.
 */
public class AccountBinder {
	private static AccountBinder instance;

	/**
	 * Synchronized so concurrent first calls share one instance.
	 */
	public static synchronized AccountBinder getInstance() {
		if (instance == null) {
			instance = new AccountBinder();
		}
		return instance;
	}

	public void show(Context context) {
		LoginManager.getInstance().showBindForm(context);
	}
}
