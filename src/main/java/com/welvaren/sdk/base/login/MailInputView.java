/*
 * Builds the mail-verification page: a mail input, a code input that starts hidden, a send-code
 * button, a mailbox button and a back button. Send and mailbox clicks go to the MailLoginListener
 * with the mail text and the type given at construction. Back goes straight to the separate
 * backListener. showCodeInput makes the code field visible.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.welvaren.sdk.LocalizedStrings;

/**
 * The mail page: sends a code to the address; the code field shows once a mail has gone.
 */
class MailInputView extends LoginView {
	private final MailLoginListener listener;
	private final int type;
	final InputView accountInput;
	final InputView codeInput;
	final Button submitButton;
	final Button mailBoxButton;

	MailInputView(Context context, int type, MailLoginListener listener, View.OnClickListener backListener) {
		super(context);
		this.type = type;
		this.listener = listener;
		addText(LocalizedStrings.get("信箱驗證"));
		accountInput = new InputView(context, LocalizedStrings.get("信箱"), false);
		addView(accountInput, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		codeInput = new InputView(context, LocalizedStrings.get("驗證碼"), false);
		codeInput.setVisibility(GONE);
		addView(codeInput, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		submitButton = addButton(LocalizedStrings.get("發送驗證碼"));
		mailBoxButton = addButton(LocalizedStrings.get("登入信箱"));
		// Setting backListener here replaces the listener that addButton installed, so this page's
		// onClick never sees the back button.
		addButton(LocalizedStrings.get("返回")).setOnClickListener(backListener);
	}

	void showCodeInput() {
		codeInput.setVisibility(VISIBLE);
	}

	@Override
	public void onClick(View v) {
		String mail = accountInput.editText.getText().toString();
		if (v == submitButton) {
			// The code text is sent even while codeInput is hidden, in which case it is whatever
			// the field holds.
			listener.onClickSubmit(this, type, mail, codeInput.editText.getText().toString());
		} else if (v == mailBoxButton) {
			listener.onEnterMailBox(this, mail, type);
		}
	}
}
