/*
 * Builds the register-and-bind form from LoginView's helpers: a title, name and password inputs,
 * the agreement row, a submit button and a back button. onClick reads both fields and hands them
 * to the listener. Submit passes AccountView.REGISTER_BIND, a tap on the protocol link passes
 * action 12, and back calls onBackClick.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvaren.sdk.LocalizedStrings;

/**
 * The bind form: name, password, agreement, submit and back.
 */
class LoginPanel extends LoginView {
	final TextView title;
	final InputView nameView;
	final InputView pswView;
	final Button submitButton;
	final Button backButton;
	private final LoginPanelListener panelListener;

	LoginPanel(Context context, LoginPanelListener listener) {
		super(context);
		panelListener = listener;
		title = addText(LocalizedStrings.get("註冊並綁定"));
		nameView = new InputView(context, LocalizedStrings.get("帳號"), false);
		addView(nameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		pswView = new InputView(context, LocalizedStrings.get("密碼"), true);
		addView(pswView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// addAgreement fills the inherited agreement and protocolLink fields, which onClick and
		// isAgreementChecked read. Without it the link branch never matches and isAgreementChecked
		// returns false.
		addAgreement();
		submitButton = addButton(LocalizedStrings.get("註冊並綁定"));
		backButton = addButton(LocalizedStrings.get("返回"));
	}

	@Override
	public void onClick(View v) {
		// Both texts are read before the branch, so they are read on every click, including back.
		String name = nameView.editText.getText().toString();
		String psw = pswView.editText.getText().toString();
		if (v == submitButton) {
			panelListener.onClickSubmit(this, AccountView.REGISTER_BIND, name, psw);
		} else if (v == protocolLink) {
			panelListener.onClickSubmit(this, 12, name, psw);
		} else if (v == backButton) {
			panelListener.onBackClick();
		}
	}
}
