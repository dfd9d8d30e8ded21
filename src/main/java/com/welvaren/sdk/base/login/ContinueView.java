/*
 * After a guest login, shows the guest's user name with two buttons. onClick routes the continue
 * button to onClickContinue and the Facebook button to onClickFBSubmit; any other click does
 * nothing.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.welvaren.sdk.LocalizedStrings;

/**
 * Shown after a guest login: go on as the guest, or sign in with Facebook.
 */
class ContinueView extends LoginView {
	private final ContinueListener listener;
	final Button continueButton;
	final Button fbButton;

	ContinueView(Context context, ContinueListener listener, String userName) {
		super(context);
		this.listener = listener;
		addText(LocalizedStrings.get("遊客帳號") + " " + userName);
		continueButton = addButton(LocalizedStrings.get("繼續遊戲"));
		fbButton = addButton("Facebook");
	}

	@Override
	public void onClick(View v) {
		if (v == continueButton) {
			listener.onClickContinue();
		} else if (v == fbButton) {
			listener.onClickFBSubmit();
		}
	}
}
