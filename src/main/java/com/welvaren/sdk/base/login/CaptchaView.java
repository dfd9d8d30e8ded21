/*
 * Shows the server's captcha challenge in large text above one input field. The submit button
 * hands the typed text to the listener. The back button is wired straight to the given back
 * listener, so onClick only needs to handle submit.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.welvaren.sdk.LocalizedStrings;

/**
 * Asks for the captcha the server gave; its text goes to the CaptchaSubmitListener.
 */
class CaptchaView extends LoginView {
	private final CaptchaSubmitListener listener;
	final InputView captchaInput;
	final Button submitButton;

	CaptchaView(Context context, String challenge, CaptchaSubmitListener listener, View.OnClickListener backListener) {
		super(context);
		this.listener = listener;
		addText(LocalizedStrings.get("請輸入驗證碼"));
		// addText returns the added text view, so the challenge's size is set in place.
		addText(challenge).setTextSize(24);
		captchaInput = new InputView(context, LocalizedStrings.get("驗證碼"), false);
		addView(captchaInput, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		submitButton = addButton(LocalizedStrings.get("確定"));
		addButton(LocalizedStrings.get("返回")).setOnClickListener(backListener);
	}

	@Override
	public void onClick(View v) {
		if (v == submitButton) {
			listener.onSubmit(captchaInput.editText.getText().toString());
		}
	}
}
