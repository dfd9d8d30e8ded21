/*
 * Welcome page with guest, Facebook and account buttons, plus the agreement. The account button
 * has its own listener. onClick sends guest and Facebook clicks to the matching listener methods
 * and a click on protocolLink to onClickSubmit, which GuestViewHandler uses to open the protocol
 * page.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.welvaren.sdk.LocalizedStrings;

/**
 * The first page when no account is saved: guest, Facebook, or the account page.
 */
class GuestView extends LoginView {
	private final GuestViewListener listener;
	final Button guestButton;
	final Button fbButton;
	final Button accountButton;

	GuestView(Context context, GuestViewListener listener, View.OnClickListener accountListener) {
		super(context);
		this.listener = listener;
		addText(LocalizedStrings.get("歡迎"));
		guestButton = addButton(LocalizedStrings.get("遊客登入"));
		fbButton = addButton("Facebook");
		accountButton = addButton(LocalizedStrings.get("帳號登入"));
		accountButton.setOnClickListener(accountListener);
		addAgreement();
	}

	@Override
	public void onClick(View v) {
		if (v == guestButton) {
			listener.onClickGuestSubmit(this);
		} else if (v == fbButton) {
			listener.onClickFBSubmit(this);
		} else if (v == protocolLink) {
			listener.onClickSubmit(this);
		}
	}
}
