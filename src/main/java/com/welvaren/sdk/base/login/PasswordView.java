/*
 * Shows the saved account's user name above a password field, with login and back buttons. Login
 * goes through the manager's accountListener with AccountView.LOGIN, the stored user name and the
 * typed password. Back opens a confirmation dialog: its positive button goes to
 * PasswordBackListener and its negative button to PasswordCancelListener, both given the manager.
 */
package com.welvaren.sdk.base.login;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.data.UserAccount;

/**
 * Asks for the password of a saved account that holds no token; back asks whether to leave.
 */
class PasswordView extends LoginView {
	private final LoginManager loginManager;
	private final UserAccount user;
	final InputView passwordInput;
	final Button submitButton;
	final Button backButton;

	PasswordView(Context context, LoginManager manager, UserAccount user) {
		super(context);
		this.loginManager = manager;
		this.user = user;
		addText(LocalizedStrings.get("請輸入密碼") + ": " + user.userName);
		passwordInput = new InputView(context, LocalizedStrings.get("密碼"), true);
		addView(passwordInput, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		submitButton = addButton(LocalizedStrings.get("登入"));
		backButton = addButton(LocalizedStrings.get("返回"));
	}

	@Override
	public void onClick(View v) {
		if (v == submitButton) {
			// The manager's panel, not this page, is passed as the form. The name comes from the
			// stored account rather than an input, so only the password is typed.
			loginManager.accountListener.onClickSubmit(loginManager.panel, AccountView.LOGIN, user.userName,
					passwordInput.editText.getText().toString());
		} else if (v == backButton) {
			new AlertDialog.Builder(getContext())
					.setMessage(LocalizedStrings.get("要離開登入嗎？"))
					.setPositiveButton(LocalizedStrings.get("關閉"), new PasswordBackListener(loginManager))
					.setNegativeButton(LocalizedStrings.get("返回"), new PasswordCancelListener(loginManager))
					.show();
		}
	}
}
